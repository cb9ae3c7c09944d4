package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager

/**
 * Asks the cart DAO to delete combo cart rows of the fixed type "comboOffer".
 */
fun deleteComboOfferCart() {
    val dataManager = DataManager.getInstance()!!
    val database = dataManager.database
    database.cartDao()!!.deleteComboCart("comboOffer")
}
