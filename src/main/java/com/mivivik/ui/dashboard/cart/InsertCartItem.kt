package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

/**
 * Inserts one cart row through the shared database's cart DAO; the !! calls throw if the manager
 * or DAO is null.
 */
fun insertCartItem(cartItem: CartTable) {
    val dataManager = DataManager.getInstance()!!
    val database = dataManager.database
    database.cartDao()!!.insertCart(cartItem)

}
