/*
 * Deletes combo cart rows whose type matches the first product's type, without inserting anything.
 */
package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager

fun insertComboCartFromList(productList: List<OfferProductsItem?>) {
    val dataManager = DataManager.getInstance()!!
    val database = dataManager.database
    // An empty list, a null first entry or a null product type throws here.
    database.cartDao()!!.deleteComboCart(productList[0]?.productType!!)
}
