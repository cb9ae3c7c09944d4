package com.mivivik.ui.homepage

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.AlarmClock
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.base.BaseFragment
import com.mivivik.data.DataManager
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.ui.dashboard.productslisting.ProductListViewModel
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeFragment :
    BaseFragment(),
    ProductQtyDialogCommonCallback, CouponsAdapterCallback,
    ProductAdapterOnClick,
    PaginationAdapterClickListener,
    ComboAdapterCallback,
    PaginationAdapterQuantityListener, MainCategoryClickInterface, MainListNotifyListener,
    onItemNotifyListener {
    companion object {
        @JvmStatic
        fun newInstance(message: String): HomeFragment {
            val f = HomeFragment()
            val bdl = Bundle(1)
            // The message is stored under AlarmClock.EXTRA_MESSAGE purely as a bundle key.
            bdl.putString(AlarmClock.EXTRA_MESSAGE, message)
            f.arguments = bdl
            return f
        }

        @JvmStatic
        fun getInstance(): HomeFragment {
            // Returns a new, unattached fragment whenever homeFragment is null.
            return homeFragment ?: HomeFragment()
        }
    }

    private lateinit var productListViewModel: ProductListViewModel
    private var repeatOrderDialog: Dialog? = null
    var qtySselectedPrice = 0.0f
    private var lastBuyList = ArrayList<ProductResDataItems>()
    private var cartAddedProductItem = ArrayList<CartTable>()
    private fun ReorderDialog1() {
        repeatOrderDialog = Dialog(requireContext())
        // Transparent window background so only the layout's own shape is drawn.
        repeatOrderDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        repeatOrderDialog?.setContentView(com.mivivik.R.layout.cart_item_remove_dialog)
        val tv_detail_cart = repeatOrderDialog!!.findViewById<View>(com.mivivik.R.id.tv_detail_cart) as AppCompatTextView
        val btn_cancel_cart = repeatOrderDialog!!.findViewById<View>(com.mivivik.R.id.btn_cancel_viewcart) as AppCompatTextView
        val btn_remove_cart = repeatOrderDialog!!.findViewById<View>(com.mivivik.R.id.btn_remove_itemscart) as AppCompatTextView
        btn_remove_cart.setText("Yes")
        tv_detail_cart.setText(getString(com.mivivik.R.string.do_you_want_to_Add_to_cart))
        repeatOrderDialog!!.show()
        // Back and outside taps cannot close the dialog; only its two buttons can.
        repeatOrderDialog!!.setCancelable(false)
        btn_cancel_cart.setOnClickListener {
            // Cancelling also unticks the wallet checkbox.
            checkbox_wallet_cart.isChecked = false
            repeatOrderDialog!!.dismiss()
        }
        btn_remove_cart.setOnClickListener {
            // Only items not already in the cart (cartItemNo below 1) are added, each as a single
            // packet; items already in the cart are left as they are.
            for (item in lastBuyList) {
                if (item.cartItemNo!! < 1) {
                    val cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
                    val productAddedAction = mapOf(
                        "Page" to "Home",
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Product Name" to item.productName,
                        "Product type" to item.productType,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to DataManager.getInstance().userDetail?.email,
                        "type" to "Repeat Order"
                    )
                    cleverTapDefaultInstance?.pushEvent("Add Product", productAddedAction)
                    // Set before the row is built so packetNo below records one packet.
                    item.cartItemNo = 1
                    val table = CartTable()
                    table.productId = (item.productId)
                    table.productName = (item.productName)
                    table.price = (item.price)
                    // Uses the fragment's current selected price, not a per-item value, so every
                    // reordered row gets the same cartPrice.
                    table.cartPrice = (qtySselectedPrice)
                    // Unit and pack size come from the item's selected packaging entry; a null
                    // packagingSize leaves both null.
                    table.cartPriceType = (item.packagingSize?.get(item.selectedQuantityPosition)?.unit)
                    table.storeId = (item.storeId)
                    table.productType = (item.productType)
                    table.priceType = (item.priceType)
                    table.packetNo = (item.cartItemNo)
                    table.offerPrice = (item.offerPrice)
                    table.offerDiscount = (item.offerDiscount)
                    // The pack size is truncated to Int.
                    table.packetSize = (item.packagingSize?.get(item.selectedQuantityPosition)?.packSize?.toInt())
                    if (item.images != null) {
                        table.images = (item.images!!)
                    }
                    // Flags that the local cart changed, so swipeProductRefresh will push the cart
                    // to the server.
                    DataManager.getInstance().setcartApiHit(true)
                    // The insert runs off the main thread and is not awaited, so CartActivity may
                    // open before every row is written.
                    GlobalScope.launch {
                        insertReorderItem(table)
                    }
                }
            }
            val moveToCart = Intent(context, CartActivity::class.java)
            requireActivity().startActivity(moveToCart)
            repeatOrderDialog!!.dismiss()
        }
    }

    /**
     * Only clicks from the "horizontal" list switch to the delivery screen; others are only
     * logged.
     */
    override fun onClickAdapter(catId: String, storeId: String, which: String) {
        Log.d("inside_homeactivity", "onclicj adapter:- $catId, $which")
        if (which == "horizontal") {
            AppUtils.setClickCategoryTab(0)
            (activity as HomeActivity).setDeliveryFragment( catId,storeId,0)
        }
    }

    private fun swipeProductRefresh() {
        Log.e("inside_homefrag_cart", "inside_swipeprod:- " + DataManager.getInstance().getcartApiHit())
        // The flag is force-unwrapped, so a null value here throws instead of skipping the update.
        if (DataManager.getInstance().getcartApiHit()!!) {
            hitUpdateCartlistApi()
        } else {
            Log.e("inside_homefrag", "onswipeproductrefresh")
        }
    }

    private fun hitUpdateCartlistApi() {
        Log.e("inside_productfrag_cart", "inside_hitupdatecart")
        GlobalScope.launch {
            if (isInternetAvailable()) {
                // Sends the whole local cart table, not only the changed rows.
                productListViewModel.updateCartList(DataManager.getInstance().database.cartDao().allCartItems)
            } else {
                // The toast must be posted to the UI thread because this block runs in a
                // background coroutine.
                activity?.runOnUiThread { showToastShort(getString(com.mivivik.R.string.no_internet)) }
            }
        }
    }

    override fun onAdapteritemClick( productListItem: ProductResDataItems, operation: String) {
        // A zero price means no quantity pick was recorded for this click, so it is derived from
        // the item before the cart row is built.
        if (qtySselectedPrice == 0.0f) {
            updateSelectedPrice(productListItem)
        }
        val table = CartTable()
        table.productId = (productListItem.productId)
        table.productName = (productListItem.productName)
        table.price = (productListItem.price)
        table.maxPacketCount = (productListItem.maxPacketCount)
        table.productType = (productListItem.productType)
        table.cartPrice = (qtySselectedPrice)
        table.offerPrice = (productListItem.offerPrice)
        table.offerDiscount = (productListItem.offerDiscount)
        table.cartPriceType = (productListItem.packagingSize?.get(productListItem.selectedQuantityPosition)?.unit)
        table.storeId = (productListItem.storeId)
        table.priceType = (productListItem.priceType)
        table.packetNo = (productListItem.cartItemNo)
        table.packetSize = (productListItem.packagingSize?.get(productListItem.selectedQuantityPosition)?.packSize?.toInt())
        if (productListItem.images != null) {
            table.images = (productListItem.images!!)
        }
        Log.d("inside_adapterclick", "nadapter_click:- " + productListItem.productName.toString() + ", " + productListItem.cartItemNo + ", " + productListItem.id)
        DataManager.getInstance().setcartApiHit(true)
        // "addItem" with a count of 1 means the product is new to the cart; a larger count means
        // another packet of a product already there.
        if (operation == "addItem") {
            Log.d("inside_homefrag_data", "adding " + productListItem.productName.toString() + ", " + productListItem.price)
             if (productListItem.cartItemNo == 1) {
                 GlobalScope.launch {
                     addFirstItemToCart(
                         table, this@HomeFragment,
                         productListItem
                     )
                 }
            } else if (productListItem.cartItemNo!! > 1) {
                (activity as HomeActivity).setCartItemToNull()
                 GlobalScope.launch {
                     addPacketToCart(
                         table,
                         this@HomeFragment,
                         productListItem
                     )
                 }
            }
        } else if (operation == "removeItem") {
             // A count still above zero after a removal means the row stays with fewer packets;
             // exactly zero means the product leaves the cart.
             if (productListItem.cartItemNo!! > 0) {
                GlobalScope.launch {
                    removeItemFromCart(
                        table, this@HomeFragment,
                        productListItem
                    )
                }
            } else if (productListItem.cartItemNo != null && productListItem.cartItemNo == 0) {
                Log.e("inside_deletedata", "else item 0")
                 GlobalScope.launch {
                     // The cart is read on a background coroutine; the snapshot is kept only when
                     // the table is non-empty, otherwise the previous list stays.
                     if (!DataManager.getInstance().database.cartDao().allCartItems.isNullOrEmpty()) {
                         cartAddedProductItem =
                             DataManager.getInstance().database.cartDao().allCartItems as ArrayList<CartTable>
                     }

                     activity?.runOnUiThread {

                         // Runs on the UI thread because it changes the shown list.
                         removeDataFromList(productListItem)
                         val cartSize = cartAddedProductItem.size
                         Log.e("inside_deletedata", "runUI:- $cartSize")
                         // For example, with 3 rows of which 3 are "comboOffer", cartSize minus
                         // comboProdSize is 0 and the cart update is announced.
                         if (cartSize > 0) {
                             var comboProdSize = 0
                             for (product in  cartAddedProductItem) {
                                 if (product.productType.equals("comboOffer")) {
                                     ++comboProdSize
                                 }
                             }
                             // only combo offers are left in the cart
                             if ((cartSize-comboProdSize)==0) {
                                 GlobalScope.launch { notifyCartUpdated(this@HomeFragment) }
                             }
                         }
                     }
                 }
                 // Launched separately from the block above, so the two coroutines have no fixed
                 // order.
                 GlobalScope.launch {
                     refreshAfterRemove(productListItem, this@HomeFragment)
                 }
            }
        }
        // Reset after every click so the next item's price is never carried over from this one;
        // the check at the top depends on it.
        qtySselectedPrice = 0.0f
    }

}
