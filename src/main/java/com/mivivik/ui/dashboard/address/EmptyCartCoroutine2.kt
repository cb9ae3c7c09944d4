/*
 * Empties the stored cart through the cart DAO, with the same body as emptyCartCoroutine1.
 */
package com.mivivik.ui.dashboard.address

import com.mivivik.data.DataManager
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.emptyCartCoroutine2() {
    DataManager.getInstance().database.cartDao().emptyCartData()
}
