/*
 * Writes an updated cart row, then reads the cart back. It redraws the cart list if any rows
 * remain, or clears the cart display when the result is null or empty.
 */
package com.mivivik.ui.dashboard.productsearch

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun ProductSearchActivity.updateCartAndRefresh(cartTable: CartTable) {

    DataManager.getInstance().database.cartDao().updateCart(cartTable)
    val cart = DataManager.getInstance().database.cartDao().getAllCartItems()

    if (!cart.isNullOrEmpty()) {
        val allCartItems = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList
        allCartItems.size
        runOnUiThread {
            showCartItemsList()
        }
    }
    else {
        runOnUiThread {
            setCartItemToNull()
        }
    }
}
