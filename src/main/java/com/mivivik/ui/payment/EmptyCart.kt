/*
 * Calls the cart DAO's emptyCartData directly, on whichever thread invokes it.
 */
package com.mivivik.ui.payment

import com.mivivik.data.DataManager

internal fun emptyCart() {
    DataManager.getInstance().database.cartDao().emptyCartData()
}
