/*
 * Writes an existing cart row back with updateCart and reads the full cart to log its size. It
 * then passes the index of every entry in mainProductListresponse matching the updated productId
 * to setProductCartCheckInsideNotify. Finally it asks HomeActivity to show the cart list on the UI
 * thread, since this suspend function may run off it.
 */
package com.mivivik.ui.dashboard.productslisting

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable
import com.mivivik.roomdatabase.allCartItems
import com.mivivik.ui.dashboard.HomeActivity

internal suspend fun ProductsFragment.updateCartItem(
    cartTb: CartTable,
    productItem: com.mivivik.model.productList.ProductResDataItems
) {

    DataManager.instance.database.cartDao().updateCart(cartTb)
    val get_list_update = DataManager.instance.database.cartDao().allCartItems as ArrayList<CartTable>
    Log.e("inside_calculated", "count1:- ${get_list_update.size}")
    for (i in mainProductListresponse!!.indices) {
        if (mainProductListresponse!![i].productId == productItem.productId) {
            Log.d(
                "inside_productfrag",
                "product_add_top_bottom:- " + mainProductListresponse!![i].productName + ", " + mainProductListresponse!![i].cartItemNo + ", " + i
            )

            setProductCartCheckInsideNotify(i)

        }
    }

    activity?.runOnUiThread {
        (activity as? HomeActivity)?.showCartItemsList()
    }
}
