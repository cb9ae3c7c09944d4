/*
 * Asks the user to confirm removing one cart product, naming that product in the message.
 * Confirming sets the product's packetNo to 0, closes the dialog and passes the same CartTable,
 * the remove string and the position back through CartRemoveItemCallback. Cancel only closes the
 * dialog. The DeliveryItemCallback method callUpdateCart does nothing here.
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
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.roomdatabase.CartTable

class CartItemRemoveDialog(context: Context,
                         private val callback: CartRemoveItemCallback,
                           private var cartTable: CartTable,
                           val remove:String,
                           val position:Int) : Dialog(context), DeliveryItemCallback, View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cart_item_remove_dialog)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        val tvMessagecart = findViewById<AppCompatTextView>(R.id.tv_detail_cart)
        val btnCancelcart = findViewById<AppCompatTextView>(R.id.btn_cancel_viewcart)
        val btnRemovecart = findViewById<AppCompatTextView>(R.id.btn_remove_itemscart)
        val sMessage = context.getString(R.string.do_you_want_to_remove_from_cart)

        // This throws if productName is null; otherwise the capitalized name fills the placeholder
        // in the string resource, so for example "apple" becomes "Apple".
        val msg = String.format(sMessage,cartTable.productName!!.capitalize())
        // msg is shown as it is, so a percent sign in the product name is displayed literally.
        tvMessagecart.text = msg

        btnCancelcart.setOnClickListener(this)
        btnRemovecart.setOnClickListener(this)
    }

    /**
     * The body is empty, so update requests that arrive through DeliveryItemCallback have no
     * effect on this dialog.
     */
    override fun callUpdateCart() {}

    override fun onClick(v: View?) {

        if(v?.id==R.id.btn_remove_itemscart){
            // The change is made on the CartTable instance passed in, so the callback receives
            // that instance with packetNo already set to 0.
            cartTable.packetNo=0
            dismiss()
            callback.cartItemRemoved(cartTable,remove,position)
        } else if(v?.id==R.id.btn_cancel_viewcart){
            dismiss()
        }

    }

}
