/*
 * Writes an updated cart row, reloads all rows to log their count, then shows the activity's cart
 * list and refreshes the fragment's adapters on the UI thread. Unlike updateCartAndRefresh, it
 * never clears the cart item, even when the cart is empty.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity

suspend fun updateCartItemAndRefresh(
    cartTable: CartTable,
    fragment: HomeFragment
    ,productListItem: ProductResDataItems
) {
    DataManager.getInstance().database.cartDao().updateCart(cartTable)
    val list = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
    Log.e("inside_calculated", "count1:- " + list.size)
    fragment.activity?.runOnUiThread {
        (fragment.activity as? HomeActivity)?.showCartItemsList()
        fragment.allNotifyAdapters(productListItem)
    }
}
