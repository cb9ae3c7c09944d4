/*
 * Makes the same DAO update as updateCartItem, writing the clicked cart item back as its row.
 */
package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun updateCartItemOnClick(cartItem: CartTable) {
    val dataManager = DataManager.getInstance()!!
    val database = dataManager.database
    database.cartDao()!!.updateCart(cartItem)
}
