/*
 * Shows a full-width dialog with two buttons whose labels come from the caller and an editable
 * phone number prefilled from detail. Confirming closes the dialog and passes the trimmed field
 * text with the stored position to onSubmit. Cancelling passes an empty string to onCancel. Taps
 * on any other view only close the dialog.
 */
package com.mivivik.customviews

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.listeners.DeleteDialogCallback

class UpdatePhoneNumDialog(
    context: Context,
    val dialogCallback: DeleteDialogCallback,
    val ok: String,
    val cancel: String,
    val detail: String,
    val position: Int
) : Dialog(context), View.OnClickListener {

    private lateinit var tv_yes_delete: AppCompatTextView
    private lateinit var tv_no_delete: AppCompatTextView
    private lateinit var tv_update_num: AppCompatEditText

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_update_phone_num)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        tv_yes_delete = findViewById<View>(R.id.tv_yes_delete) as AppCompatTextView
        tv_no_delete = findViewById<View>(R.id.tv_no_delete) as AppCompatTextView
        // No cast is needed here, because the declared type of the field lets findViewById infer
        // AppCompatEditText.
        tv_update_num = findViewById(R.id.tv_update_num)
        tv_yes_delete.text = ok
        tv_no_delete.text = cancel
        tv_update_num.setText(detail)
        tv_yes_delete.setOnClickListener(this)
        tv_no_delete.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_yes_delete -> {
                dismiss()
                // The text is only trimmed, not checked, so " 98765 " arrives as "98765" and a
                // cleared field arrives as an empty string.
                dialogCallback.onSubmit(v, tv_update_num.text.toString().trim(), position);
            }
            R.id.tv_no_delete -> {
                dismiss()
                dialogCallback.onCancel(v, "", position)
            }
        }
        dismiss()
    }
}
