/*
 * Inserts a cart row, then on the UI thread has the host HomeActivity refresh its cart list.
 */
package com.mivivik.ui.homepage

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity

fun HomeFragment.insertCartItem(
    cartTable: CartTable
) {
    DataManager.getInstance().database.cartDao().insertCart(cartTable)
    activity?.runOnUiThread {
        (activity as HomeActivity).showCartItemsList()
    }
}
