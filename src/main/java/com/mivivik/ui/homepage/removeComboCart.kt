package com.mivivik.ui.homepage

import com.mivivik.data.DataManager

/**
 * Deletes combo cart rows matching productType; a null productType matches no row.
 */
fun removeComboCart(productType: String?) {
    productType?.let { DataManager.getInstance().database.cartDao().deleteComboCart(it) }
}
