/*
 * Adds one product row to the local cart and refreshes every place that product shows on the home
 * page. The row is inserted through the Room cart DAO held by DataManager before the cart is read
 * back, so the listener call and the offer loop both run after the new row is stored. The
 * adapter's listener is then asked to show the cart list and notify the adapter. Last, each
 * offer's product list is scanned and each entry with a matching productId is redrawn through
 * setProductCartCheckInsideNotify.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable

fun PaginationAdapter.addCartAndNotify(
    cartList: CartTable,
    productListItem: ProductResDataItems,
    offerId: String,
    holder: PaginationAdapter.ListViewHolder
) {
    Log.e("cartparams_add : ", "add in cartList " + cartList.productName + ", " + cartList.price + ", " + cartList.storeId)
    DataManager.instance.database.cartDao().insertCart(cartList)
    val productsList = DataManager.instance.database.cartDao().getAllCartItems() as ArrayList<CartTable>
    for (model in productsList) {
        Log.e("cartparams_add : ", "add in forloop " + model.productName + ", " + model.price + ", " + cartList.storeId)
    }
    Log.e("inside_calculated", "count:- " + productsList.size)
    if (paginationAdapterClick != null) {
        paginationAdapterClick!!.onClickPaginationListener(
            false,
            showCartItemList = true,
            isAdapterNotify = true,
            productListItem
        )
    }
    Log.d("inside_adapterpag", "product_add_top_item:- "+ productListItem.productName)
    // offerList and each offer's products are force-unwrapped here, so both must be non-null
    // before this runs.
    for (i in offerList!!.indices) {
        // For offers with ids A and B and offerId B, position is -1 at i = 0 and 1 at i = 1.
        val position = if (offerList!![i]._id == offerId) i else -1
        for (j in offerList!![i].products!!.indices) {
            // A product listed in several offers is redrawn once for each offer that holds it.
            if (offerList!![i].products?.get(j)?.productId == productListItem.productId) {
                Log.d("inside_adapterpag", "product_add_top:- "+ offerList!!.get(i).products?.get(j)?.productName + ", " +             offerList!!.get(i).title + ", " +  j)
           setProductCartCheckInsideNotify(offerList!![i].products, j, i, position, holder)
            }
        }
    }

}
