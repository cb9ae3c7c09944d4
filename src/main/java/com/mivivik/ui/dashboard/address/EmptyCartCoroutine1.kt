/*
 * Suspends while the shared database's cart DAO empties the stored cart.
 */
package com.mivivik.ui.dashboard.address

import com.mivivik.data.DataManager
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.emptyCartCoroutine1() {
    DataManager.getInstance().database.cartDao().emptyCartData()
}
