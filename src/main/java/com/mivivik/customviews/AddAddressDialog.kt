/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a confirm control and a
 * cancel control, and reports a confirm to the AddAddressDialogInterface passed in. The listener
 * is kept from construction and used only by the confirm click handler, which notifies it and then
 * dismisses the dialog; cancel only dismisses.
 */
package com.mivivik.customviews

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R

class AddAddressDialog(context: Context, addressInterface: AddAddressDialogInterface) : Dialog(context)
{
    private val addressInterface = addressInterface
    private lateinit var tv_detail_button: AppCompatTextView
    private lateinit var cancel_button: ImageView

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.add_address_dialog_layout)

        // set background transparent
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        window!!.setGravity(Gravity.BOTTOM)

        tv_detail_button = findViewById(R.id.tv_detail_button)
        cancel_button = findViewById(R.id.cancel_button)
        // The listener is called before dismissal, and the isShowing check skips dismiss when the
        // dialog has already closed.
        tv_detail_button.setOnClickListener {
            addressInterface.addressAdded()
            if (isShowing) {
                dismiss()
            }
        }
        cancel_button.setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }
    }

    // callback method to be implemented by class which wants to get a notify
    interface AddAddressDialogInterface
    {
        fun addressAdded()
    }

}
