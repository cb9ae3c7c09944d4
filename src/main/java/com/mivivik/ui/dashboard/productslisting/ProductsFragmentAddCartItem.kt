/*
 * Inserts a new cart row through the cart DAO, reads the whole cart back to log it, then passes
 * the index of every entry in mainProductListresponse whose productId matches the added product to
 * setProductCartCheckInsideNotify. It ends by asking HomeActivity to show the cart list, posted
 * with runOnUiThread because this suspend function may run off the main thread.
 */
package com.mivivik.ui.dashboard.productslisting

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable
import com.mivivik.roomdatabase.allCartItems
import com.mivivik.ui.dashboard.HomeActivity

internal suspend fun ProductsFragment.addCartItem(
    cartTb: CartTable,
    productItem: com.mivivik.model.productList.ProductResDataItems
) {
    Log.e(
        "cartparams_add : ",
        "add in cartList " + cartTb.productName + ", " + cartTb.price + ", " + cartTb.storeId
    )
    // Inserting before the read means the logged rows and count include the new item.
    DataManager.instance.database.cartDao().insertCart(cartTb)
    val get_list = DataManager.instance.database.cartDao().allCartItems as ArrayList<CartTable>

    for (i in get_list.indices) {

        Log.e(
            "cartparams_add : ",
            "add in forloop " + get_list[i].productName + ", " + get_list[i].price + ", " + cartTb.storeId
        )
    }
    Log.e("inside_calculated", "count:- ${get_list.size}")

    // Each matching index is notified, so a product listed twice is refreshed twice.
    for (i in mainProductListresponse!!.indices) {

        if (mainProductListresponse!![i].productId == productItem.productId) {
            Log.d(
                "inside_productfrag",
                "product_add_top:- " + mainProductListresponse!![i].productName + ", " + mainProductListresponse!![i].cartItemNo + ", " + i
            )

            setProductCartCheckInsideNotify(i)
        }
    }

    activity?.runOnUiThread {
        (activity as? HomeActivity)?.showCartItemsList()
    }
}
