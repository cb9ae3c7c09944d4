/*
 * Calls the cart DAO's combo delete with the key comboOffer on a new IO coroutine and returns
 * without waiting for it.
 */
package com.mivivik.ui.dashboard.deliveryoptions

import com.mivivik.data.DataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun RemoveComboApplied() {
    CoroutineScope(Dispatchers.IO).launch { DataManager.getInstance().database.cartDao().deleteComboCart("comboOffer") }
}
