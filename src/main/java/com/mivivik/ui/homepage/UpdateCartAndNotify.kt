/*
 * Saves a changed cart row, such as a new quantity, and refreshes every home-page entry for that
 * product. It follows the same order as addCartAndNotify but calls updateCart, so the row must
 * already exist. The listener is asked to show the cart list and notify the adapter. Then each
 * offer whose products include the same productId is redrawn in place.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable

fun PaginationAdapter.updateCartAndNotify(
    cartList: CartTable,
    productListItem: ProductResDataItems,
    offerId: String,
    holder: PaginationAdapter.ListViewHolder
) {
    DataManager.instance.database.cartDao().updateCart(cartList)
    val productsList = DataManager.instance.database.cartDao().getAllCartItems() as ArrayList<CartTable>
    Log.e("inside_calculated", "count1:- " + productsList.size)
    if (paginationAdapterClick != null) {
        paginationAdapterClick!!.onClickPaginationListener(
            false,
            showCartItemList = true,
            isAdapterNotify = true,
            productListItem
        )
    }
    for (i in offerList!!.indices) {
        // position holds i only for the offer whose _id equals offerId, so only that offer gets a
        // real index and all others get -1.
        val position = if (offerList!![i]._id == offerId) i else -1
        for (j in offerList!![i].products!!.indices) {
            if (offerList!![i].products?.get(j)?.productId == productListItem.productId) {
                Log.d(
                    "inside_adapterpag", "product_add_bott:- " + offerList!!.get(i).products
                        ?.get(j)?.productName + ", " + offerList!!.get(i).title + ", " + j
                )
                setProductCartCheckInsideNotify(offerList!![i].products, j, i, position, holder)
            }
        }
    }
}
