/*
 * Deletes the cart row for a product's productId, then checks what is left in the cart and, on the
 * UI thread, tells the host HomeActivity to refresh its cart list or clear it. Nothing happens
 * when productId is null.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity

fun HomeFragment.deleteProductFromCart(productListItem: ProductResDataItems) {
    productListItem.productId?.let {
        DataManager.getInstance().database.cartDao().deleteCart(productId = it)
        Log.e("inside_deletedata", "delete cart done")

        // The cart is read after the delete, so removing the last row leads to the else branch.
        if (!DataManager.getInstance().database.cartDao().getAllCartItems().isNullOrEmpty()) {
            Log.e("inside_deletedata", "if null")
            val cartList = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
            val sizeCart = cartList.size
            activity?.runOnUiThread {
                (activity as HomeActivity).showCartItemsList()
            }
        } else {
            Log.e("inside_deletedata", "else is null")
            activity?.runOnUiThread {
                (activity as HomeActivity).setCartItemToNull()
            }
        }
    }
}
