/*
 * Delegates to the cart DAO's emptyCartData, with no UI refresh afterwards.
 */
package com.mivivik.ui.homepage

import com.mivivik.data.DataManager

suspend fun emptyCartData() {
    DataManager.getInstance().database.cartDao().emptyCartData()
}
