/*
 * Removes combo-offer rows from the cart table, resets the cart display on the UI thread, then
 * deletes the three stored combo values from shared preferences.
 */
package com.mivivik.ui.dashboard.productDetail

import android.content.Context
import com.mivivik.data.DataManager

fun ProductDetailActivity.clearComboOffer() {
    DataManager.getInstance().database.cartDao().deleteComboCart("comboOffer")
    runOnUiThread {
        setCartItemToNull()
    }
    // Clear the combo offer values from SharedPreferences
    val sharedPref = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
    val editor = sharedPref?.edit()
    // Each remove is committed synchronously on the same editor before the next key is removed.
    editor?.remove("offerId")?.commit()
    editor?.remove("comboPrice")?.commit()
    editor?.remove("totalDiscount")?.commit()
    editor?.commit()
    editor?.apply()
}
