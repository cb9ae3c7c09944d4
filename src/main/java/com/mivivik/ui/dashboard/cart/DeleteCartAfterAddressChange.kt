/*
 * Removes the stored cart row for the product at index i of the list, leaving the list itself
 * unchanged.
 */
package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager
import com.mivivik.model.cart.CartResponseData

fun deleteCartAfterAddressChange(addressChangeCartItems: ArrayList<CartResponseData>, i: Int) {
    // An index outside the list throws; an item with a null product id is skipped and touches
    // nothing.
    addressChangeCartItems[i].productId?.let { productId ->
        val dataManager = DataManager.getInstance()!!
        val database = dataManager.database
        database.cartDao()!!
            .deleteCart(productId)
    }
}
