/*
 * Writes an updated cart row and redraws the cart list on the UI thread, with no empty-cart
 * branch.
 */
package com.mivivik.ui.dashboard.productsearch

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun ProductSearchActivity.updateCartItem(cartTable: CartTable) {
    DataManager.getInstance().database.cartDao().updateCart(cartTable)
    // The re-read cart is used only for its count in the log.
    val allCartItems = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList
    Log.e("inside_calculated", "count1:- ${allCartItems.size}")

    runOnUiThread {
        showCartItemsList()
    }
}
