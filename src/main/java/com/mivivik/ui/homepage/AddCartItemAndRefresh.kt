/*
 * Saves a new cart row, reads back every cart row to log each one and the total count, then
 * switches to the UI thread so the host activity shows its cart list and the fragment refreshes
 * its adapters for the given product.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity

suspend fun addCartItemAndRefresh(
    cartTable: CartTable,
    fragment: HomeFragment,
    productListItem: ProductResDataItems
) {
    Log.e(
        "cartparams_add : ",
        "add in cartList " + cartTable.productName + ", " + cartTable.price + ", " + cartTable.storeId
    )
    DataManager.getInstance().database.cartDao().insertCart(cartTable)

    var cartList = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
    for (item in cartList) {
        Log.e(
            "cartparams_add : ",
            "add in forloop ${item.productName}, ${item.price}, ${cartTable.storeId}"
        )
    }
    Log.e("inside_calculated", "count:- " + cartList.size)
    // The view updates are posted to the UI thread; when fragment.activity is null the block is
    // skipped and nothing is refreshed.
    fragment.activity?.runOnUiThread {
        (fragment.activity as HomeActivity).showCartItemsList()
        fragment.allNotifyAdapters(productListItem)
    }
}
