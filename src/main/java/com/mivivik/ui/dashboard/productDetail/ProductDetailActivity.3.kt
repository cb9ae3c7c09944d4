package com.mivivik.ui.dashboard.productDetail

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.productslisting.ProductDetailsViewModel
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProductDetailActivity : BaseActivity(), View.OnClickListener, ProductDetailQtyItemCallback,
    AddAddressDialog.AddAddressDialogInterface {

    private var productDetailData: ProductResDataItems = ProductResDataItems()
    private lateinit var productDetailsViewModel: ProductDetailsViewModel

    private var storeId : String?=""
    private var productId= ""
    private var cartAddedItem : java.util.ArrayList<CartTable> = java.util.ArrayList()

    private lateinit var productQuantity: AppCompatTextView
    private lateinit var rl_main: RelativeLayout
    private lateinit var rl_product_common: RelativeLayout
    private lateinit var txt_product_amount: AppCompatTextView
    private lateinit var txt_product_ongoing_common: AppCompatTextView

    private fun getDataAndUpdate() {
        GlobalScope.launch() {
            // The size is read once, and the list is read again on each pass. If the cart shrinks
            // meanwhile, the index error is caught for that pass only.
            val size =
                DataManager.getInstance().database.cartDao().getAllCartItems().size

            for (i in 0 until size) {
                try {
                    val productList =
                        DataManager.getInstance().database.cartDao().getAllCartItems()

                    // Only the cart row whose productId matches the shown product sets the
                    // quantity, so a product not in the cart keeps its current text.
                    if (productList[i].productId!!.equals(getProductDetailData()!!.productId))
                        productQuantity.text =
                            productList[i].packetNo.toString()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun showCartItemsList() {
        var count: Int = 0
        GlobalScope.launch() {

            // Runs on a background coroutine. The views are touched only inside runOnUiThread.
            var cartList = DataManager.getInstance().database.cartDao().getAllCartItems()

            if (!cartList.isNullOrEmpty()) {
                cartAddedItem = cartList as java.util.ArrayList<CartTable>
                // The count is taken before switching threads, so the UI shows the size seen at
                // read time.
                count = cartAddedItem.size
                runOnUiThread {

                    Log.e("inside_calculated" , "homeUi_top:- ${count}, ${cartAddedItem.size}")

                    when {
                        count == 0 -> {
                            rl_product_common.visibility = View.GONE
                        }

                        count > 1 -> {
                            Log.e("inside_deletedata" , "homepage_if:- ${count}, ${cartAddedItem.size}")
                            txt_product_ongoing_common.text = "$count items"
                            calculatePrice(cartAddedItem, txt_product_amount)
                        }

                        else -> {
                            Log.e("inside_deletedata" , "homepage_else:- ${count}, ${cartAddedItem.size}")
                            txt_product_ongoing_common.text = "$count items"
                            calculatePrice(cartAddedItem, txt_product_amount)
                        }
                    }
                    // This runs after every branch of the when, so the summary bar ends up visible
                    // whenever the cart list was non-empty.
                    rl_product_common.visibility = View.VISIBLE

                }
            }
            else{
                runOnUiThread {
                    rl_product_common.visibility = View.GONE
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Receivers registered for the "notify_adapter_back" action are told the screen closed, so
        // they can refresh their lists.
        val localIntent = Intent("notify_adapter_back")
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
    }

    var cartTotalPrice: Float = 0.0F

    private fun calculatePrice(
        cartItem: ArrayList<CartTable>?,
        txtOrderAmount: AppCompatTextView?
    ) {
        // Combo offers are billed at offerPrice times packetNo with no further discount; every
        // other type applies offerDiscount to cartPrice times packetNo.
        var totalPrice: Float = 0.0F
        for (product in 0 until cartItem!!.size) {
            try {
                val itemPrice: Float
                if (cartItem[product].productType == "comboOffer") {
                    itemPrice = cartItem[product].offerPrice!! * cartItem[product].packetNo!!
                } else {
                    itemPrice = AppUtils.getOfferDiscountedPrice(
                        cartItem[product].cartPrice!! * cartItem[product].packetNo!!,
                        cartItem[product].offerDiscount!!
                    )
                    Log.d(
                        "inside_calculated",
                        "totalPrice: " + itemPrice + ", " + totalPrice
                    )
                }
                // An item whose price fields are null throws before this line and is left out of
                // the total, so the sum covers only items that priced fully.
                totalPrice += itemPrice
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Keeps the last computed total on the activity so it can be read after the view is
        // updated.
        cartTotalPrice = totalPrice

        if (txtOrderAmount != null) {
            // Always shows two decimals, so a total of 12.5 appears as "₹ 12.50".
            txtOrderAmount.text = "\u20B9 " + "%.2f".format(totalPrice)
        }
    }

    private fun setBackgroundColor(data: ProductResDataItems) {
        // Product types not listed here leave the background as it is.
        when (data.productType) {
            "vegetable" -> {
                rl_main.setBackgroundColor(
                    ResourceUtils.getInstance()
                        .getColor(R.color.white)
                )
            }

            "fruit" -> {
                rl_main.setBackgroundColor(
                    ResourceUtils.getInstance()
                        .getColor(R.color.white)
                )
            }

            "exoticFruit" -> {
                rl_main.setBackgroundColor(
                    ResourceUtils.getInstance()
                        .getColor(R.color.white)
                )
            }

            "exoticVegetable" -> {
                rl_main.setBackgroundColor(
                    ResourceUtils.getInstance()
                        .getColor(R.color.white)
                )
            }
        }
    }

    private fun getProductsList() {
        if (isInternetAvailable()) {
            // The dialog stays up until the observer in listeners() receives a response.
            showProgressDialog(false)
            productDetailsViewModel.getProductDetails(productId, storeId)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun listeners() {
        productDetailsViewModel.productListLiveData.observe(this) { response ->
            hideProgressDialog()
            // Asserts the response and its data are non-null. The data is stored before the UI is
            // filled, so later calls to getProductDetailData see the same item.
            val data = response?.data!!
            productDetailData = data
            setDataOnui(data)
        }
    }

    private fun setupRecyclerview() {
        TODO("Not yet implemented")
    }
}
