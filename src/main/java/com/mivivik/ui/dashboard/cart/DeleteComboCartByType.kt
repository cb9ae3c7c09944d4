package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager

/**
 * Asks the cart DAO to delete combo cart rows of the given product type.
 */
fun deleteComboCartByType(productType: String) {
    val dataManager = DataManager.getInstance()!!
    val database = dataManager.database
    database.cartDao()!!.deleteComboCart(productType)
}
