/*
 * Deletes a product's cart row by its id, then reads the cart back. If any rows remain, it redraws
 * the cart list; otherwise it clears the cart display.
 */
package com.mivivik.ui.dashboard.productsearch

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems

//<------------------Delete Cart Item----------------->//

fun ProductSearchActivity.deleteCartItem(productListItem: ProductResDataItems) {
    // A null productId skips everything, including any UI update.
    productListItem.productId?.let {
        DataManager.getInstance().database.cartDao().deleteCart(it)

        Log.e("inside_deletedata", "delete cart done")
        val cart = DataManager.getInstance().database.cartDao().getAllCartItems()

        // isNullOrEmpty treats a null cart and an empty cart alike, and both lead to
        // setCartItemToNull.
        if (!cart.isNullOrEmpty()) {
            Log.e("inside_deletedata", "if null")
            val allCartItems = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList
            allCartItems.size
            runOnUiThread {
                showCartItemsList()
            }
        }
        else {
            Log.e("inside_deletedata", "else is null")
            runOnUiThread {
                setCartItemToNull()
            }
        }
    }
}
