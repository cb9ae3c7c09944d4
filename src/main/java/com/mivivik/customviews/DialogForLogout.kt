/*
 * A logout confirmation dialog with yes and no buttons, where every click closes it. Only yes
 * notifies LogoutDialogCallback.onSubmit, passing the yes button's current label and position 0.
 * No simply closes the dialog.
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
import com.mivivik.listeners.LogoutDialogCallback

class DialogForLogout(context: Context, val dialogCallback: LogoutDialogCallback, text: String
) : Dialog(context), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_logout)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        tv_yes = findViewById(R.id.tv_yes)
        tv_no = findViewById(R.id.tv_no)

        tv_yes.setOnClickListener(this@DialogForLogout)
        tv_no.setOnClickListener(this@DialogForLogout)

    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.tv_yes -> run {
                // The label read here is whatever the layout gives tv_yes, since nothing in this
                // class sets its text.
                dialogCallback.onSubmit(view,tv_yes.text.toString(),0)

            }

        }
        // Unlike the other dialogs, dismissal happens after the callback, so the dialog is still
        // showing while onSubmit runs.
        dismiss()
    }

    /**
     * These lateinit fields are bound in onCreate, so onClick can use them only after the dialog
     * has been created.
     */
    private lateinit var tv_yes: AppCompatTextView
    private lateinit var tv_no: AppCompatTextView


}
