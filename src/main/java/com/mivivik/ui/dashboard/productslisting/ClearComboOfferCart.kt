/*
 * Clears the combo offer from the cart. It deletes the Room cart rows matched by the "comboOffer"
 * key, has HomeActivity clear its cart item and hides the order bar. It also removes the stored
 * offerId, comboPrice and totalDiscount preferences.
 */
package com.mivivik.ui.dashboard.productslisting

import android.content.Context
import android.view.View
import com.mivivik.data.DataManager
import com.mivivik.ui.dashboard.HomeActivity

fun ProductsFragment.clearComboOfferCart()
{
    DataManager.getInstance().getDatabase().cartDao()!!.deleteComboCart("comboOffer")
    (activity as HomeActivity).setCartItemToNull()
    // The !! throws if rl_order is null when this runs.
    rl_order!!.visibility = View.GONE
    var sharedPreferences = context?.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
    var editor = sharedPreferences?.edit()
    editor?.remove("offerId")?.commit()
    editor?.remove("comboPrice")?.commit()
    editor?.remove("totalDiscount")?.commit()
    editor?.commit()
    editor?.apply()
}
