/*
 * Deletes a product's stored cart row, then drops the same entry from the activity's in-memory
 * list so the two match.
 */
package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun deleteCartAndRemoveItem(activity: CartActivity, table: CartTable) {
    // Nothing is deleted or removed when the item has no product id.
    table.productId?.let { productId ->
        val dataManager = DataManager.getInstance()!!
        val database = dataManager.database
        database.cartDao()!!.deleteCart(productId)
        // If the activity's list is null, only the database row is removed.
        activity.cartAddedItem?.remove(table)
    }
}
