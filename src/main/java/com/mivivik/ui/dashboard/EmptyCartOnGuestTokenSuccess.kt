/*
 * Calls the cart DAO's emptyCartData as a suspend HomeActivity extension, so it must run inside a
 * coroutine.
 */
package com.mivivik.ui.dashboard

import com.mivivik.data.DataManager

suspend fun HomeActivity.emptyCartOnGuestTokenSuccess() {
    DataManager.getInstance().database.cartDao().emptyCartData() }
