package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

/**
 * Inserts the given cart row through the cart DAO, the same call insertCartItem makes.
 */
fun insertCartTable(cartTable: CartTable) {
    val dataManager = DataManager.getInstance()!!
    val database = dataManager.database
    database.cartDao()!!.insertCart(cartTable)
}
