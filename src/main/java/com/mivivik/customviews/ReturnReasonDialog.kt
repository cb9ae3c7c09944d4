/*
 * Shows a full-width, untitled dialog that asks why an order is being returned and reports the
 * answer. Submitting builds a reason from the single checkbox. It then pushes a "Return Request
 * Raised" event through CleverTap with the user's name, number and email from DataManager, plus
 * the order id and product name, and then closes and calls onSubmit. Cancelling closes and calls
 * onCancel. Both callbacks get an empty string and the position given at construction, and onClick
 * relies on onCreate having looked up the checkbox first.
 */
package com.mivivik.customviews

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeleteDialogCallback

class ReturnReasonDialog(
    context: Context,
    val dialogCallback: DeleteDialogCallback,
    val position: Int,
    val orderId: String,
    val productName: String?
) : Dialog(context), View.OnClickListener {

    private lateinit var checkbox_1:AppCompatCheckBox

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_return_reason)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        val btn_cancel_reason = findViewById<View>(R.id.btn_cancel_reason) as AppCompatButton
        val btn_submit_reason = findViewById<View>(R.id.btn_submit_reason) as AppCompatButton
        checkbox_1 =  findViewById<View>(R.id.checkbox_1) as AppCompatCheckBox
        btn_cancel_reason.setOnClickListener(this)
        btn_submit_reason.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_submit_reason -> {
                // A checked box gives "Product quality not good" and an unchecked one gives "Wrong
                // product", so the reason is never empty.
                val mapBuilder = "Product quality not good".takeIf { checkbox_1.isChecked } ?: "Wrong product"
                // If there is no default CleverTap instance, the safe call skips the event, but
                // the dialog still closes and the callback still runs.
                CleverTapAPI.getDefaultInstance(context)
                    ?.pushEvent("Return Request Raised", mapOf(
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to ( DataManager.getInstance().userDetail?.email ?: null),
                        "Order Id" to orderId,
                        "Product Name" to productName,
                        "Reasons" to  mapBuilder,
                    ))
                dismiss()
                dialogCallback.onSubmit(v, "", position);
            }
            R.id.btn_cancel_reason -> {
                dismiss()
                dialogCallback.onCancel(v, "", position)
            }
        }
        dismiss()
    }
}
