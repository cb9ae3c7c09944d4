/*
 * Removes cart rows of the combo offer type and clears the activity's cart item. It then deletes
 * the stored offer id, combo price and total discount, and has the fragment drop its combo offers.
 */
package com.mivivik.ui.homepage

import android.content.Context.MODE_PRIVATE
import com.mivivik.data.DataManager
import com.mivivik.ui.dashboard.HomeActivity

suspend fun clearComboOffers(fragment: HomeFragment) {
    DataManager.getInstance().database.cartDao().deleteComboCart("comboOffer")
    (fragment.activity as HomeActivity).setCartItemToNull()
    // The preference removal is skipped when the fragment has no context.
    fragment.context?.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)?.edit()
        ?.let { editor ->
            editor.remove("offerId").commit()
            editor.remove("comboPrice").commit()
            editor.remove("totalDiscount").commit()
            editor.commit()
            editor.apply()
        }
    fragment.removeComboOffers()
}
