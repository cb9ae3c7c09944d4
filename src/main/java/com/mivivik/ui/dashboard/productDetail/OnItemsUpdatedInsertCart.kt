/*
 * Inserts a new cart row, logs it, then logs every stored row and the total count before redrawing
 * the cart list on the UI thread.
 */
package com.mivivik.ui.dashboard.productDetail

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable

fun ProductDetailActivity.onItemsUpdatedInsertCart(cartTable: CartTable){
    Log.e("cartparams_add : ", "add in cartList ${cartTable.productName}, ${cartTable.price}, ${cartTable.storeId}")
    DataManager.getInstance().database.cartDao().insertCart(cartTable)
    var cartList = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
    cartList.forEach{
        // The store id printed on each line is the inserted row's store id, not the store id of
        // the row being logged.
        Log.e("cartparams_add : ", "add in forloop ${it.productName}, ${it.price}, ${cartTable.storeId}")
    }
    Log.e("inside_calculated","count:- ${cartList.size}")
    runOnUiThread {
        showCartItemsList()
    }
}
