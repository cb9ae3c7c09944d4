/*
 * Writes a reduced cart row back with updateCart, then branches on whether the cart still holds
 * any rows. In both branches, the index of every entry in mainProductListresponse matching the
 * removed product's productId is passed to setProductCartCheckInsideNotify. A non-empty cart makes
 * HomeActivity show the cart list and hides rl_order on the UI thread. An empty cart instead calls
 * setCartItemToNull on HomeActivity's UI thread.
 */
package com.mivivik.ui.dashboard.productslisting

import android.util.Log
import android.view.View
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable
import com.mivivik.roomdatabase.allCartItems
import com.mivivik.ui.dashboard.HomeActivity

internal suspend fun ProductsFragment.removeCartItem(
    cartTb: CartTable,
    productItem: com.mivivik.model.productList.ProductResDataItems
) {

    DataManager.instance.database.cartDao().updateCart(cartTb)

    val get_list = DataManager.instance.database.cartDao().allCartItems
    // A null list and an empty list both count as an empty cart and take the else branch.
    if (!get_list.isNullOrEmpty()) {

        // Reads the cart again, and this list shadows the outer get_list inside this branch.
        val get_list = DataManager.instance.database.cartDao().allCartItems as ArrayList<CartTable>
        get_list.size

        for (i in mainProductListresponse!!.indices) {
            if (mainProductListresponse!![i].productId == productItem.productId) {
                Log.d(
                    "inside_productfrag",
                    "product_remove_top:- " + mainProductListresponse!![i].productName + ", " + mainProductListresponse!![i].cartItemNo + ", " + i
                )

                setProductCartCheckInsideNotify(i)

            }
        }

        activity?.runOnUiThread {
            (activity as? HomeActivity)?.showCartItemsList()
            rl_order.visibility = View.GONE
        }
    } else {
        for (i in mainProductListresponse!!.indices) {
            if (mainProductListresponse!![i].productId == productItem.productId) {
                Log.d(
                    "inside_productfrag",
                    "product_remove_bottom:- " + mainProductListresponse!![i].productName + ", " + mainProductListresponse!![i].cartItemNo + ", " + i
                )

                setProductCartCheckInsideNotify(i)

            }
        }

        (activity as? HomeActivity)?.let { act -> act.runOnUiThread { act.setCartItemToNull() } }
    }
}
