/*
 * Writes an edited cart row, reads every cart row back only to log how many there are, then
 * redraws the cart list on the UI thread.
 */
package com.mivivik.ui.dashboard.productDetail

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun ProductDetailActivity.onItemsUpdatedAdapterUpdateCart(cartTable: CartTable){
    DataManager.getInstance().database.cartDao().updateCart(cartTable)
    var cartList = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
    Log.e("inside_calculated", "count1:- ${cartList.size}")
    runOnUiThread {
        showCartItemsList()
    }
}
