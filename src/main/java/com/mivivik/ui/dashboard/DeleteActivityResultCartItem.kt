/*
 * Deletes the local cart row whose product id matches the entry at index i; the list passed in
 * stays unchanged.
 */
package com.mivivik.ui.dashboard

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.cart.CartResponseData

suspend fun HomeActivity.deleteActivityResultCartItem(
    addressChangeCartItems: ArrayList<CartResponseData>,
    i: Int
) {
    Log.e(
        "inside_homefrag",
        "main_address_data_delete cart:- " + addressChangeCartItems.size
    )
    // A null productId skips the delete silently.
    addressChangeCartItems[i].productId?.let {
        DataManager.getInstance().database.cartDao().deleteCart(it)
    }
}
