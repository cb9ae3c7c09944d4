/*
 * Deletes the combo-offer rows from the cart table and clears the cart display on the UI thread.
 * It then removes the stored offer id, combo price and total discount from the activity's
 * preferences.
 */
package com.mivivik.ui.dashboard.productsearch

import android.annotation.SuppressLint
import android.content.Context
import com.mivivik.data.DataManager

@SuppressLint("CommitPrefEdits")
fun ProductSearchActivity.clearComboOffer() {
    DataManager.getInstance().database.cartDao().deleteComboCart("comboOffer")

    runOnUiThread {
        setCartItemToNull()
    }

    val preferences = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
    val editor = preferences?.edit()
    editor?.remove("offerId")?.commit()
    editor?.remove("comboPrice")?.commit()
    editor?.remove("totalDiscount")?.commit()
    editor?.commit()
    editor?.apply()
}
