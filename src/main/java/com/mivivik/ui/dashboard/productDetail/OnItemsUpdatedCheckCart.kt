/*
 * Writes an edited cart row, then reads the whole cart to decide what the screen shows. If rows
 * remain, the cart list is redrawn; if none remain, the cart display is reset.
 */
package com.mivivik.ui.dashboard.productDetail

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun ProductDetailActivity.onItemsUpdatedCheckCart(cartTable: CartTable) {
    DataManager.getInstance().database.cartDao().updateCart(cartTable)
    var cartList = DataManager.getInstance().database.cartDao().getAllCartItems()
    // A null or empty result from the DAO takes the false branch, so the cart display is reset
    // instead of listed.
    when (cartList != null && !cartList.isEmpty()) {
        true -> {
            var cartList1 = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
            val cartValue = cartList1.size
            runOnUiThread {
                showCartItemsList()
            }
        }
        false -> { runOnUiThread{ setCartItemToNull()} }
    }
}
