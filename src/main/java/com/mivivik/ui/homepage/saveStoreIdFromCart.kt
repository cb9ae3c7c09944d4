/*
 * Sets DataManager's shared storeId from the cart rows; an empty cart leaves it unchanged.
 */
package com.mivivik.ui.homepage

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun saveStoreIdFromCart() {
    val cartList = DataManager.getInstance().database.cartDao().getAllCartItems()
    if (!cartList.isNullOrEmpty()) {
        val cartItems = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
        // Each row overwrites storeId, so the last row's value wins.
        cartItems.forEachIndexed { index, table ->
            DataManager.getInstance().storeId = cartItems[index].storeId.toString()
        }
    }
}
