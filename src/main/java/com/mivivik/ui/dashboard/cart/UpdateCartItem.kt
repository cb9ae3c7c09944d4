package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

/**
 * Writes changes to an existing cart row through the cart DAO; the !! calls throw if the manager
 * or DAO is null.
 */
fun updateCartItem(cartItem: CartTable) {
    val dataManager = DataManager.getInstance()!!
    val database = dataManager.database
    database.cartDao()!!.updateCart(cartItem)
}
