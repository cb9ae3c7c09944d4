/*
 * Shows a non-cancelable notice that one or more cart products are out of stock and reports the
 * user's choice through AddressChangeRemoveItemCallback. onCreate builds the message from
 * cartRemoveItems. One product gets a "remove or schedule" message, and several get a
 * comma-separated list of capitalized names. Remove dismisses the dialog, raises the cart-API flag
 * on DataManager, then calls onDeleteAddressChangeCartItemsCheck. Cancel dismisses and calls
 * onCancelPressedDialog. onDeleteItemCheck replaces the whole content with a different binding
 * layout and toggles its two buttons by the count passed in.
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
import com.mivivik.data.DataManager
import com.mivivik.databinding.ActivityDeliveryItemDialogLayoutBinding
import com.mivivik.listeners.AddressChangeRemoveItemCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.utils.AppUtils

/**
 * cartRemoveItems is read only in onCreate, so its contents decide the message shown; every
 * element's productName must be non-null or the !! throws.
 */
class CartItemStockoutRemoveDialog(
    context: Context,
    private val cartRemoveItems: ArrayList<DeliveryProductRes>,
    private val callback: AddressChangeRemoveItemCallback,

    ) : Dialog(context), DeliveryItemCallback, View.OnClickListener {
    /**
     * The lateinit view fields are bound in onCreate, and reading them before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btn_remove_items: AppCompatTextView
    private lateinit var btn_cancel_view: AppCompatTextView

    private lateinit var rcv_delivery_items_cart: AppCompatTextView

    private lateinit var tv_detail: AppCompatTextView

    /**
     * Assigned only by onDeleteItemCheck, so it stays uninitialized until that callback runs.
     */
    private lateinit var bindingActivityDeliveryItemDialogLayoutBinding: ActivityDeliveryItemDialogLayoutBinding
    /**
     * Accumulates the joined names in the multi-item branch, for example "Milk" and "Curd" become
     * "Milk,Curd," before the sentence is appended.
     */
    private var dataProducts: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.addresschange_cart_item_dialog_layout)
        // Removing the window's default background leaves only the layout's own views drawn inside
        // the full-width, content-height window set next.
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window!!.attributes.windowAnimations = R.style.DialogAnimation

        tv_detail = findViewById(R.id.tv_detail)
        btn_remove_items = findViewById(R.id.btn_remove_items)
        rcv_delivery_items_cart = findViewById(R.id.rcv_delivery_items_cart)
        btn_cancel_view = findViewById(R.id.btn_cancel_view)


        tv_detail.text = "Cart Update"

        // A single product uses its capitalized name in a message offering removal or scheduling;
        // any other size, including zero, goes to the list branch.
        if(cartRemoveItems.size == 1){
            rcv_delivery_items_cart.text =
                "${
                    AppUtils.textCapatalizeWords(
                        cartRemoveItems[0].productName!!
                    )
                } product quantity is not available in Stock. Remove or Schedule for future dates"
        }
        else{
            for (item in cartRemoveItems.indices){
                dataProducts += "${
                    AppUtils.textCapatalizeWords(
                        cartRemoveItems[item].productName!!
                    )},"
            }
            rcv_delivery_items_cart.text =
              dataProducts+
                " products quantity are not available in Stock. Remove the item to proceed further"
        }

        btn_remove_items.text = "Remove Item"

        btn_cancel_view.setOnClickListener(this@CartItemStockoutRemoveDialog)
        btn_remove_items.setOnClickListener(this@CartItemStockoutRemoveDialog)
        // Back presses and outside taps no longer close the dialog, so the two buttons are the
        // only exits and both notify the callback.
        setCancelable(false)
    }



    /**
     * Inflating a new binding discards the views bound in onCreate from the screen; a checkCount
     * above zero shows btnRemoveConfirm, and zero or less shows btnRemove.
     */
    override fun onDeleteItemCheck(checkCount: Int) {
        bindingActivityDeliveryItemDialogLayoutBinding =
            ActivityDeliveryItemDialogLayoutBinding.inflate(
                layoutInflater
            )
        setContentView(bindingActivityDeliveryItemDialogLayoutBinding.root)

        if (checkCount > 0) {
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemoveConfirm.visibility = View.VISIBLE
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemove.visibility = View.GONE
        } else {
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemoveConfirm.visibility = View.GONE
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemove.visibility = View.VISIBLE
        }
    }

    override fun callUpdateCart() {

    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_remove_items -> {
                dismiss()
                // The flag is set before the callback runs, so the handler already sees it raised.
                DataManager.getInstance().setcartApiHit(true)
                callback.onDeleteAddressChangeCartItemsCheck()

            }
            R.id.btn_cancel_view -> {
                dismiss()
                callback.onCancelPressedDialog()
            }
        }
    }
}
