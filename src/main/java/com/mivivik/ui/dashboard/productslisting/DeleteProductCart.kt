/*
 * Removes one product from the Room cart by its productId, then reads the cart again to update
 * HomeActivity. An empty or null cart makes the activity clear its cart item. Otherwise the
 * activity rebuilds its cart list on the UI thread.
 */
package com.mivivik.ui.dashboard.productslisting

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.roomdatabase.allCartItems
import com.mivivik.ui.dashboard.HomeActivity

fun ProductsFragment.deleteProductCart(productListItem: ProductResDataItems) {

    // Nothing is deleted or refreshed when productId is null.
    productListItem?.productId?.let {
        DataManager.getInstance().getDatabase().cartDao()!!.deleteCart(it)
        Log.e("inside_deletedata", "delete cart done")
        // The cart is read after the delete, so the branch below sees only the remaining rows.
        val list = DataManager.getInstance().getDatabase().cartDao()!!.allCartItems
        if (list == null || list!!.isEmpty()) {
            Log.e("inside_deletedata", "else is null")
            (activity as HomeActivity).setCartItemToNull()
        } else {
            Log.e("inside_deletedata", "if null")
            val cartItemCount = (DataManager.getInstance().getDatabase().cartDao()!!.allCartItems as ArrayList<CartTable>).size
            // The refresh is posted with runOnUiThread, and it is skipped if the fragment has no
            // activity at that moment.
            activity?.runOnUiThread {
                (activity as HomeActivity).showCartItemsList()
            }
        }
    }
}
