package com.mivivik.ui.dashboard.cart

import com.mivivik.data.DataManager

// Removes the applied combo offer from the cart
suspend fun CartActivity.removeComboApplied() {
    DataManager.instance.database.cartDao().deleteComboCart("comboOffer")
}
