/*
 * Asks the user to confirm removing a combo item from the cart. On confirmation it hands
 * productType and slectioID, unchanged and possibly null, to the ComboAdapterCallback passed in.
 * Cancel only closes the dialog and notifies nobody. Both buttons are wired in onCreate, and
 * onClick picks the path by view id.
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
import com.mivivik.listeners.ComboAdapterCallback

class ComboCartItemRemoveDialog(
    context: Context,
    val productType: String?,
    private val callbackremoveInterface: ComboAdapterCallback,
    val slectioID: String?
) : Dialog(context), ComboAdapterCallback, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cart_item_remove_dialog)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        val tv_detail_cart: AppCompatTextView = findViewById<AppCompatTextView>(R.id.tv_detail_cart)
        val btn_remove_items: AppCompatTextView = findViewById<AppCompatTextView>(R.id.btn_remove_itemscart)
        val btn_cancel_view: AppCompatTextView = findViewById<AppCompatTextView>(R.id.btn_cancel_viewcart)

        // format() with no arguments still runs the resource text through String.format, so the
        // text must not hold specifiers that need arguments.
        val detailRemove : String = getContext().getString(R.string.do_you_want_to_remove_from_cart_combo)
            .format()
        tv_detail_cart.setText(detailRemove.format())
        btn_cancel_view.setOnClickListener(this@ComboCartItemRemoveDialog)
        btn_remove_items.setOnClickListener(this@ComboCartItemRemoveDialog)

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_remove_itemscart -> {
                dismiss()
                // The dialog is dismissed first, so whatever the callback does happens after the
                // window is gone.
                callbackremoveInterface.passResulRemovetCallback(productType, slectioID)
            }
            // Cancel only closes the dialog, so the caller gets no signal and the item stays in
            // the cart.
            R.id.btn_cancel_viewcart -> dismiss()
            else -> {}
        }
    }
}
