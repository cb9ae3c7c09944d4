package com.mivivik.ui.homepage

import com.mivivik.data.DataManager

/**
 * Deletes combo cart rows matching productType, which may be null.
 */
fun removeComboCart(productType: String?) {
    DataManager.getInstance().database.cartDao().deleteComboCart(productType)
}
