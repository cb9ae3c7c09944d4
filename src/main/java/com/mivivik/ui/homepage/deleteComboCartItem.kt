/*
 * Deletes combo cart rows matching the first list item's productType; a null item or productType
 * deletes nothing.
 */
package com.mivivik.ui.homepage

import com.mivivik.data.DataManager
import com.mivivik.ui.dashboard.cart.OfferProductsItem

fun deleteComboCartItem(productList: List<OfferProductsItem?>) {
    // Requires a non-empty list, because index 0 is read without a size check.
    productList[0]?.productType?.let { DataManager.getInstance().database.cartDao().deleteComboCart(it) }
}
