package com.mivivik.ui.dashboard.productDetail

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProductDetailActivity : BaseActivity(), View.OnClickListener, ProductDetailQtyItemCallback, AddAddressDialog.AddAddressDialogInterface {

    private var cartAddedProductItem : ArrayList<CartTable> = ArrayList()
    private var productDetailData: ProductResDataItems?= ProductResDataItems()
    private var productId: String?=null
    private var qtySselectedPrice:Float = 0f
    private lateinit var rl_product_common: RelativeLayout
    private lateinit var txt_product_amount: AppCompatTextView
    private lateinit var txt_product_ongoing_common: AppCompatTextView


    /**
     * Builds a cart row from the current product and selected pack, then adds, updates or deletes
     * it on GlobalScope, so the work outlives this activity. Every call raises the cart API flag
     * first, whatever the event.
     */
    @DelicateCoroutinesApi
    @SuppressLint("NewApi")
    private fun onItemsUpdated(event: String) {
        val data = CartTable()
        data.productId = productDetailData!!.productId
        data.productName = productDetailData!!.productName
        data.price = productDetailData!!.price
        // qtySselectedPrice must already match the selected pack, as set by updateSelectedPrice.
        data.cartPrice = qtySselectedPrice
        // selectedQuantityPosition must lie inside packagingSize, or this throws; a null list
        // gives a null unit.
        data.cartPriceType = productDetailData!!.packagingSize?.let {
            productDetailData!!.packagingSize!![productDetailData!!.selectedQuantityPosition]
        }?.unit
        data.storeId = productDetailData!!.storeId
        data.productType = productDetailData!!.productType
        data.priceType = productDetailData!!.priceType
        data.packetNo = productDetailData!!.cartItemNo
        data.offerPrice = productDetailData!!.offerPrice
        data.offerDiscount = productDetailData!!.offerDiscount
        // packSize must parse as an integer; a decimal or empty string throws
        // NumberFormatException.
        data.packetSize = productDetailData!!.packagingSize?.let {
            productDetailData!!.packagingSize!![productDetailData!!.selectedQuantityPosition]
        }?.packSize?.let { Integer.parseInt(it) }
        if (productDetailData!!.images != null) {
            data.images = productDetailData!!.images!!
        }
        DataManager.instance.setcartApiHit(true)
        if(event.equals("addItem")){

            val clevertapDefaultInstance: CleverTapAPI? = CleverTapAPI.getDefaultInstance(this)

            val prodObj = HashMap<String, Any?>()
            prodObj["Page"] = "Product deatil"

            prodObj["Name"] = DataManager.instance.userDetail?.name
            prodObj["Product Name"] = productDetailData!!.productName
            prodObj["Product type"] = productDetailData!!.productType
            prodObj["Number"] = DataManager.instance.userDetail?.mobileNo
            prodObj["Email"] = DataManager.instance.userDetail?.email
            prodObj["type"] = "Add Product"

            clevertapDefaultInstance?.pushEvent("Add Product", prodObj)


            // A count of exactly 1 means this is the first unit, yet it goes to updateCartItem
            // while higher counts go to insertCartItem. A null count is not caught by this check
            // and throws at the next branch.
            if (productDetailData!!.cartItemNo != null && productDetailData!!.cartItemNo == 1) {

                GlobalScope.launch {
                    updateCartItem(data, this@ProductDetailActivity)

                }

            } else if (productDetailData!!.cartItemNo!! > 1) {


                GlobalScope.launch {
                    insertCartItem(data, this@ProductDetailActivity)

                }
            }

        }
        else if(event.equals("removeItem")){
            // Any positive count left after removal updates the stored row; only a count of 0
            // drops the product from the cart below.
            if (productDetailData!!.cartItemNo!! > 0) {

                GlobalScope.launch {
                    removeCartItem(data, this@ProductDetailActivity)

                }
            } else if (productDetailData!!.cartItemNo!=null &&  productDetailData!!.cartItemNo == 0) {
                Log.e("inside_deletedata","else item 0")


                // This block and the delete block below start as separate coroutines with no
                // ordering, so the combo check may read the cart before or after this product is
                // deleted.
                GlobalScope.launch {
                  var cartItems   =  DataManager.instance.database?.cartDao()?.getAllCartItems()

                    // cartAddedProductItem is only replaced when the cart is non-empty; an empty
                    // cart leaves the earlier list in place for the count below.
                    if(cartItems!=null && cartItems.isNotEmpty()) {
                      cartAddedProductItem = DataManager.instance.database?.cartDao()?.getAllCartItems() as ArrayList<CartTable>
                    }
                    this@ProductDetailActivity.runOnUiThread {
                        var itemSize = cartAddedProductItem?.size!!
                        Log.e("inside_deletedata","runUI:- "+itemSize)
                        if(itemSize>0) {
                            var comboitemcount = 0

                            for(cartItems in cartAddedProductItem){
                                if(cartItems.productType.equals("comboOffer")){
                                  comboitemcount++
                                }
                            }
                     // only combo offers are left in the cart
                     if(itemSize - comboitemcount==0){
                        GlobalScope.launch {
                            removeComboOffers(this@ProductDetailActivity)
                        }
                     }
                        }
                        }
                }
                GlobalScope.launch {
                    if(productDetailData!!.productId!=null) {
                        // Deletes every cart row for this productId, not a single unit.
                        DataManager.instance.database?.cartDao()
                            ?.deleteCart(productDetailData!!.productId!!)
                        Log.e("inside_deletedata","delete cart done")
                        var cartItems   =  DataManager.instance.database?.cartDao()?.getAllCartItems()

                        // With items left the cart bar is refreshed; otherwise it is reset to zero
                        // and hidden.
                        if(cartItems!=null && cartItems.isNotEmpty()) {
                            Log.e("inside_deletedata","if null")
                            (DataManager.instance.database?.cartDao()?.getAllCartItems() as ArrayList<CartTable>).size
                            this@ProductDetailActivity.runOnUiThread{
                              showCartItemsList()
                            }
                        }else{
                                    Log.e("inside_deletedata","else is null")
                                    this@ProductDetailActivity.runOnUiThread {
                                       setCartItemToNull()
                                    }
                                }
                    }
                    }

                Log.d("inside_productseatc","id:- "+productDetailData!!.productId)

                val returnIntent = Intent("brodcastRemoveItem")
                returnIntent.putExtra("productId", productDetailData!!.productId)
            }


        }
    }

    /**
     * Same row building as onItemsUpdated, but only addItem is handled and it always inserts via
     * insertCartItemAdapter, whatever the count; other events do nothing beyond setting the cart
     * API flag.
     */
    @SuppressLint("NewApi")
    private fun onItemsUpdatedAdapter(event: String) {
        val data = CartTable()
        data.productId = productDetailData!!.productId
        data.productName = productDetailData!!.productName
        data.price = productDetailData!!.price
        data.cartPrice = qtySselectedPrice
        data.cartPriceType = productDetailData!!.packagingSize?.let {
            productDetailData!!.packagingSize!![productDetailData!!.selectedQuantityPosition]
        }?.unit
        data.storeId = productDetailData!!.storeId
        data.productType = productDetailData!!.productType
        data.priceType = productDetailData!!.priceType
        data.packetNo = productDetailData!!.cartItemNo
        data.offerPrice = productDetailData!!.offerPrice
        data.offerDiscount = productDetailData!!.offerDiscount
        data.packetSize = productDetailData!!.packagingSize?.let {
            productDetailData!!.packagingSize!![productDetailData!!.selectedQuantityPosition]
        }?.packSize?.let { Integer.parseInt(it) }
        if (productDetailData!!.images != null) {
            data.images = productDetailData!!.images!!
        }
        DataManager.instance.setcartApiHit(true)
        if(event.equals("addItem")){

                GlobalScope.launch {
                    insertCartItemAdapter(data, this@ProductDetailActivity)

                }

        }

    }




    /**
     * Posts to the UI thread itself, so it may be called from a background coroutine.
     */
    internal fun setCartItemToNull(){
        this@ProductDetailActivity.runOnUiThread {
            Log.e("inside_productfrag","cart null")
            txt_product_ongoing_common.text = "0 items"
            txt_product_amount.text = "₹ 0.00"
            rl_product_common.visibility = View.GONE

        }
    }


    /**
     * Sets qtySselectedPrice from price, priceType and the selected pack. A priceType outside Kg,
     * Gm and Piece leaves the previous value untouched; a null priceType, price or packSize, or a
     * non-numeric packSize, throws.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSelectedPrice(productDetailData: ProductResDataItems) {
        if (productDetailData.priceType!!.equals(
                "Kg",
                true
            )
        ) {
            if (productDetailData.packagingSize?.let {
                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition]
                }?.unit.equals(
                    "Gm",
                    true
                )
            ) {
                // Price is per kg but the pack is in grams, so scale by pack size / 1000: price
                // 80, pack 250 Gm gives 80 * 250 / 1000 = 20.0.
                qtySselectedPrice = (productDetailData.price!!
                    .times(
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!
                    )).div(1000)
            } else {
                // Units match (or the pack unit is not Gm), so the price is multiplied by pack
                // size unchanged: price 80, pack 2 gives 160.0.
                qtySselectedPrice =
                    productDetailData.price!!.times(
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!
                    )
            }
        } else if (productDetailData.priceType!!.equals(
                "Gm",
                true
            )
        ) {

            if (productDetailData.packagingSize?.let {
                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition]
                }?.unit.equals(
                    "Kg",
                    true
                )
            ) {
                // Price is per gram but the pack is in kg, so price is scaled up by 1000 before
                // multiplying: price 0.05, pack 2 Kg gives 0.05 * 1000 * 2 = 100.0.
                qtySselectedPrice = ((productDetailData.price!!
                    .times(1000))
                    .times(productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!))
            } else {
                qtySselectedPrice =
                    productDetailData.price!!.times(
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!
                    )
            }
        } else if (productDetailData.priceType!!.equals(
                "Piece",
                true
            )
        ) {

                // Per-piece price times the pack count; no unit conversion applies.
                qtySselectedPrice = productDetailData.price!!
                    .times(productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!
                    )
        }
    }

}
