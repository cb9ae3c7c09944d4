/*
 * Inserts a reorder cart row; no UI is refreshed afterwards.
 */
package com.mivivik.ui.homepage

import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

suspend fun insertReorderCart(cartTable:CartTable) {
    DataManager.getInstance().database.cartDao().insertCart(cartTable)
}
