/*
 * A reusable two-button confirmation dialog whose button labels and message all come from the
 * caller. The caller's position is echoed back through DeleteDialogCallback so the handler can
 * tell which item was confirmed. Yes calls onSubmit and No calls onCancel, each with an empty
 * string.
 */
package com.mivivik.customviews

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.listeners.DeleteDialogCallback

/**
 * position is not used for display; it exists only to be passed back unchanged in onSubmit or
 * onCancel.
 */
class DeleteDialog(
    context: Context,
    val dialogCallback: DeleteDialogCallback,
    val ok: String,
    val cancel: String,
    val detail: String,
    val position: Int
) : Dialog(context), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_delete)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        val tv_yes: AppCompatTextView = findViewById(R.id.tv_yes_delete)
        val tv_no: AppCompatTextView = findViewById(R.id.tv_no_delete)
        val tv_detail: AppCompatTextView = findViewById(R.id.tv_detail_delete)

        tv_yes.text = ok
        tv_no.text = cancel
        tv_detail.text = detail
        tv_yes.setOnClickListener(this@DeleteDialog)
        tv_no.setOnClickListener(this@DeleteDialog)

    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.tv_yes_delete -> {
                dismiss()
                dialogCallback.onSubmit(view,"",position)
            }
            R.id.tv_no_delete -> {
                dismiss()
                dialogCallback.onCancel(view,"",position)
            }
        }
        // This trailing dismiss also closes the dialog for clicks from any view other than the two
        // buttons.
        dismiss()
    }
}
