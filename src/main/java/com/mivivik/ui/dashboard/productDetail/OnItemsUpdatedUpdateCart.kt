/*
 * Writes an edited cart row, logs every stored row and the row count, then redraws the cart list
 * on the UI thread.
 */
package com.mivivik.ui.dashboard.productDetail

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun ProductDetailActivity.onItemsUpdatedUpdateCart(cartTable: CartTable){
    DataManager.getInstance().database.cartDao().updateCart(cartTable)
    var cartList = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
    cartList.forEach{
        // The store id printed on each line is the edited row's store id, not each listed row's.
        Log.e("cartparams_add : ", "add in forloop ${it.productName}, ${it.price}, ${cartTable.storeId}")
    }
    Log.e("inside_calculated","count1:- ${cartList.size}")
    runOnUiThread {
        showCartItemsList()
    }
}
