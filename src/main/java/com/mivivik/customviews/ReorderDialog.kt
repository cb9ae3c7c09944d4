/*
 * Asks whether to add a previous purchase to the cart, reusing the cart-remove layout with its
 * remove button relabelled "Yes". On Yes, each product in lastBuyList whose cartItemNo is below 1
 * is set to one packet and copied into a CartTable row. Each row is inserted into Room from a
 * coroutine on GlobalScope. CartActivity then opens and the dialog closes. Products that already
 * have a count of 1 or more are skipped. Cancel only closes the dialog, and callUpdateCart does
 * nothing.
 */
package com.mivivik.customviews

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.widget.AppCompatTextView

import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.cart.CartActivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReorderDialog(
    context: Context,
    private val lastBuyList: ArrayList<ProductResDataItems>,
    private var qtySselectedPrice: Float

) : Dialog(context),
    DeliveryItemCallback, View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cart_item_remove_dialog)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        val tvDetail: AppCompatTextView = findViewById(R.id.tv_detail_cart)
        val btnCancel: AppCompatTextView = findViewById(R.id.btn_cancel_viewcart)
        val btnRemove: AppCompatTextView = findViewById(R.id.btn_remove_itemscart)
        btnRemove.text = "Yes"
        tvDetail.text = context.getString(R.string.do_you_want_to_Add_to_cart)
        btnCancel.setOnClickListener(this)
        btnRemove.setOnClickListener(this)

    }

    override fun callUpdateCart() {

    }

    override fun onClick(v: View?) {

        when (v?.id) {


            R.id.btn_remove_itemscart -> {
                for (objectt in lastBuyList) {
                    // cartItemNo must not be null. Zero or negative counts are treated as not in
                    // the cart yet.
                    if (objectt.cartItemNo!! < 1) {
                        // Changes the product object in the caller's list as well as the new row.
                        objectt.cartItemNo = 1
                        val cart = CartTable()
                        cart.productId = objectt.productId!!
                        cart.productName = objectt.productName
                        cart.price = objectt.price
                        // Each row gets its own selected pack's price; the price passed to the
                        // dialog stands only where that pack carries none.
                        cart.cartPrice = objectt.packagingSize?.get(objectt.selectedQuantityPosition)?.packPrice
                            ?: qtySselectedPrice
                        // Null when the product has no packaging list; selectedQuantityPosition
                        // must be a valid index into it.
                        cart.cartPriceType =
                            objectt.packagingSize?.get(objectt.selectedQuantityPosition)?.unit
                        cart.storeId = objectt.storeId
                        cart.productType = objectt.productType
                        cart.priceType = objectt.priceType
                        // Always 1 here, because the count was just set.
                        cart.packetNo = objectt.cartItemNo
                        cart.offerPrice = objectt.offerPrice
                        cart.offerDiscount = objectt.offerDiscount
                        // The selected pack's size is converted with toInt, and is null without a
                        // packaging list.
                        cart.packetSize =
                            objectt.packagingSize?.get(objectt.selectedQuantityPosition)?.packSize?.toInt()
                        // Images are copied into a new mutable list only when present; otherwise
                        // the row keeps its default.
                        if (objectt.images != null) {
                            cart.images = objectt.images!!.toMutableList()
                        }
                        // The flag is set before the insert is launched.
                        DataManager.instance.setcartApiHit(true)
                        // launch returns at once, so the loop and the CartActivity start do not
                        // wait for the insert.
                        GlobalScope.launch {
                            DataManager.instance.database.cartDao().insertCart(cart)


                        }
                    }
                }
                val i = Intent(context, CartActivity::class.java)
                context.startActivity(i)
                dismiss()
            }
            // Closes without touching the list or the database.
            R.id.btn_cancel_viewcart -> {
                dismiss()

            }

        }

    }


}
