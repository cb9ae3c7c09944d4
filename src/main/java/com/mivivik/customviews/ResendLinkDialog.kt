/*
 * Shows a two-button confirmation dialog whose heading, detail text and button labels all come
 * from the constructor. The positive button calls onSubmit and the negative one calls onCancel on
 * the DeleteDialogCallback. Each call passes the clicked view, an empty string and the
 * constructor's position, so the caller can tell which item the answer refers to.
 */
package com.mivivik.customviews

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.widget.AppCompatTextView

import com.mivivik.R
import com.mivivik.listeners.DeleteDialogCallback

class ResendLinkDialog(
    context: Context,
    val dialogCallback: DeleteDialogCallback,
    val ok: String,
    val cancel: String,
    val detail: String,
    val heading: String,
    val position: Int
) : Dialog(context), View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_resend_link)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        window!!.attributes.windowAnimations = R.style.DialogAnimation

        // Only the labels change here; the ids tv_yes_delete and tv_no_delete decide which
        // callback fires.
        val btnDelete: AppCompatTextView = findViewById(R.id.tv_yes_delete)
        val btnNo: AppCompatTextView = findViewById(R.id.tv_no_delete)

        val tvDetail: AppCompatTextView = findViewById(R.id.txt_detail)
        val tvHeading: AppCompatTextView = findViewById(R.id.txt_heading)

        btnDelete.text = ok
        btnNo.text = cancel
        tvDetail.text = detail
        tvHeading.text = heading

        btnDelete.setOnClickListener(this)
        btnNo.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_yes_delete -> {
                dismiss()
                // The dialog is dismissed before the callback runs, so the caller can open another
                // dialog from it.
                dialogCallback.onSubmit(view, "", position)
            }

            R.id.tv_no_delete -> {
                dismiss()
                dialogCallback.onCancel(view, "", position)
            }
        }
        // Runs after either branch and for any other view id; for the two buttons the dialog is
        // already dismissed.
        dismiss()
    }

}
