/*
 * Writes an updated cart row, then reloads all cart rows to choose how the screen refreshes. A
 * non-empty cart makes the activity show its cart list, while a null or empty result makes it
 * clear its cart item. Both branches refresh the fragment's adapters on the UI thread.
 */
package com.mivivik.ui.homepage

import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity

suspend fun updateCartAndRefresh(
    cartTable: CartTable,
    fragment: HomeFragment,
    productListItem: ProductResDataItems
) {
    DataManager.getInstance().database.cartDao().updateCart(cartTable)
    val list = DataManager.getInstance().database.cartDao().getAllCartItems()
    if (!list.isNullOrEmpty()) {
        val list1 = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
        val cartCount = list1.size

        fragment.activity?.runOnUiThread {
            (fragment.activity as? HomeActivity)?.showCartItemsList()
            fragment.allNotifyAdapters(productListItem)
        }
    } else {
        fragment.activity?.runOnUiThread {
            (fragment.activity as? HomeActivity)?.setCartItemToNull()
            fragment.allNotifyAdapters(productListItem)
        }
    }


}
