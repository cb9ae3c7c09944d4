/*
 * Deletes a cart row by product id through the cart DAO, then removes it from cartAddedItem; items
 * without a productId are skipped.
 */
package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

suspend fun CartActivity.removeCartItem(selectedItem: CartTable) {
    val productId = selectedItem.productId ?: return
    DataManager.instance.database.cartDao().deleteCart(productId)
    cartAddedItem?.remove(selectedItem)
}
