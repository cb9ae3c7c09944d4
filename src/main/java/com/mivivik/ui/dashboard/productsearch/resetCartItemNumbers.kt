/*
 * Sets cartItemNo to 0 on every product in the list and logs each reset.
 */
package com.mivivik.ui.dashboard.productsearch

import android.util.Log
import com.mivivik.model.productList.ProductResDataItems

fun ArrayList<ProductResDataItems>.resetCartItemNumbers() {
    for(i in 0 until size) {
        // An exception on one item is printed, and the loop goes on with the next index.
        try {
            get(i).cartItemNo = 0
            Log.e("inside_homefrag_search", "getdata_else_itemNo_productLast_0:- ${get(i).cartItemNo }")
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }
}
