/*
 * Builds a full-width confirmation dialog that names the cart products not available at the chosen
 * address. onCreate composes the message once from cartRemoveItems, and the dialog handles both
 * button clicks itself. Remove dismisses, sets the DataManager cart-API flag and calls
 * onDeleteAddressChangeCartItemsCheck, while cancel dismisses and calls onCancelPressedDialog. As
 * a DeliveryItemCallback it also switches between two buttons of a separately bound layout based
 * on a checked count.
 */
package com.mivivik.customviews

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.databinding.ActivityDeliveryItemDialogLayoutBinding
import com.mivivik.listeners.AddressChangeRemoveItemCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.cart.CartResponseData

class AddressChangeCartItemRemoveDialog(
    context: Context,
    private val cartRemoveItems: ArrayList<CartResponseData>,
    private val callback: AddressChangeRemoveItemCallback
) : Dialog(context),
    DeliveryItemCallback, View.OnClickListener
{
    private lateinit var rcv_delivery_items_cart: AppCompatTextView
    private lateinit var btn_remove_items: AppCompatTextView
    private lateinit var btn_cancel_view: AppCompatTextView
    // Collects the comma-joined product names for the multi-item message; it starts empty and is
    // appended to only in onCreate.
    private var dataProducts:String = ""
    private lateinit var bindingActivityDeliveryItemDialogLayoutBinding: ActivityDeliveryItemDialogLayoutBinding
    private lateinit var context1: Context

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.addresschange_cart_item_dialog_layout)

        // set background transparent
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window!!.attributes.windowAnimations = R.style.DialogAnimation

        rcv_delivery_items_cart = findViewById(R.id.rcv_delivery_items_cart)
        btn_cancel_view = findViewById(R.id.btn_cancel_view)
        btn_remove_items = findViewById(R.id.btn_remove_items)

        val innerCartRemoveItemSize = cartRemoveItems.size
        // A single item keeps its name exactly as given, so productName "milk" yields "milk
        // product is not available ..." with no capitalization.
        if (innerCartRemoveItemSize == 1){
            rcv_delivery_items_cart.setText(cartRemoveItems[0].productName + " product is not available for this address, Want to remove this product" )
        }
        else{
            // Each name is capitalized and followed by a comma, so names "milk" and "eggs" build
            // "Milk,Eggs,". An empty list also lands here, which leaves the message starting with
            // " products".
            for (i in 0 until innerCartRemoveItemSize)
            {
                dataProducts += "" + cartRemoveItems[i].productName.toString().capitalize()+","
            }
            rcv_delivery_items_cart.setText(dataProducts + " products are not available for this address, Want to remove these products" )}


        btn_cancel_view.setOnClickListener(this)
        btn_remove_items.setOnClickListener(this)

    }

    override fun onClick(view: View?)
    {
        when (view?.id)
        {
            R.id.btn_remove_items ->
            {
                dismiss()
                // The flag is set before the callback runs, so a receiver that reads DataManager
                // finds it already set.
                DataManager.getInstance().setcartApiHit(true)
                callback.onDeleteAddressChangeCartItemsCheck()

            }
            R.id.btn_cancel_view ->{

                dismiss()
                callback.onCancelPressedDialog()
            }
        }
    }


    override fun onDeleteItemCheck(checkCount: Int)
    {
        bindingActivityDeliveryItemDialogLayoutBinding =
            DataBindingUtil.setContentView(context1 as AppCompatActivity, R.layout.activity_delivery_item_dialog_layout)

        // A positive count shows the confirm button and hides the plain remove button, and zero or
        // a negative count does the reverse.
        if (checkCount > 0)
        {
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemoveConfirm.visibility =
                View.VISIBLE
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemove.visibility = View.GONE
        } else
        {
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemoveConfirm.visibility =
                View.GONE
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemove.visibility =
                View.VISIBLE
        }
    }

    override fun callUpdateCart()
    {

    }
}
