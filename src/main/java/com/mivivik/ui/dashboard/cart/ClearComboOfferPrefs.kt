/*
 * Deletes the combo-offer rows through the cart DAO, then removes the offerId, comboPrice and
 * totalDiscount keys from a private SharedPreferences file.
 */
package com.mivivik.ui.dashboard.cart

import android.content.Context
import com.mivivik.data.DataManager

suspend fun CartActivity.clearComboOfferPrefs() {
    DataManager.instance.database.cartDao().deleteComboCart("comboOffer")
    val sharedPreferences = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.remove("offerId").commit()
    editor.remove("comboPrice").commit()
    editor.remove("totalDiscount").commit()
    editor.commit()
    editor.apply()
}
