/*
 * Inserts a cart row into the local database and reads the whole cart back for logging. It then
 * redraws the cart list on the UI thread.
 */
package com.mivivik.ui.dashboard.productsearch

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun ProductSearchActivity.addCartItem(cartTable: CartTable) {
    Log.e("cartparams_add : ", "add in cartList "+cartTable.productName+", "+cartTable.price+", "+cartTable.storeId)
    DataManager.getInstance().database.cartDao().insertCart(cartTable)
    // The cast expects getAllCartItems to return an ArrayList; any other list type throws
    // ClassCastException.
    val allCartItems = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList

    for(a in allCartItems)
    {
        Log.e("cartparams_add : ", "add in forloop "+a.productName+", "+a.price+", "+cartTable.storeId)
    }

    Log.e("inside_calculated", "count:- ${allCartItems.size}")
    // The database calls run on the calling thread, and only the showCartItemsList call is posted
    // to the UI thread.
    runOnUiThread {
        showCartItemsList()
    }
}
