/*
 * Removes the combo-offer rows from the cart table through deleteComboCart("comboOffer"). It also
 * drops the offerId, comboPrice and totalDiscount keys from the private preferences; when context
 * is null, the preferences are left alone.
 */
package com.mivivik.ui.homepage

import android.content.Context.MODE_PRIVATE
import com.mivivik.data.DataManager

fun PaginationAdapter.clearComboOffer() {
    DataManager.instance.database.cartDao().deleteComboCart("comboOffer")
    val sharedPreferences = context?.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
    val editor = sharedPreferences?.edit()
    editor?.remove("offerId")
        ?.commit()
    editor?.remove("comboPrice")
        ?.commit()
    editor?.remove("totalDiscount")
        ?.commit()
    editor?.commit()
    editor?.apply()
}
