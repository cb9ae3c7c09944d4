/*
 * Saves a cart row after its quantity is lowered and reacts to whether the cart still holds any
 * rows. When rows remain, the listener is told to keep the cart list shown without notifying the
 * adapter. When the cart is empty, the listener receives true as its first argument and the cart
 * list is hidden. In both cases every offer entry with a matching productId is redrawn through
 * setProductCartCheckInsideNotify. The update must come before the read, because the branch
 * depends on the stored state after the change.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable

fun PaginationAdapter.updateCartAndNotifyOrRemove(
    cartList: CartTable,
    productListItem: ProductResDataItems,
    offerId: String,
    holder: PaginationAdapter.ListViewHolder
) {
    DataManager.instance.database.cartDao().updateCart(cartList)
    val productsList =
        DataManager.instance.database.cartDao().getAllCartItems() as Collection<CartTable?>?
    if (productsList != null && productsList.isNotEmpty()) {
        val productsList = DataManager.instance.database.cartDao().getAllCartItems() as ArrayList<CartTable>
        productsList.size
        if (paginationAdapterClick != null) {
            paginationAdapterClick!!.onClickPaginationListener(
                false,
                showCartItemList = true,
                isAdapterNotify = false,
                productListItem
            )
        }
        for (i in offerList!!.indices) {
            // As in the other cart helpers, only the offer matching offerId gets its own index
            // here; every other offer gets -1.
            val position = if (offerList!![i]._id == offerId) i else -1
            for (j in offerList!![i].products!!.indices) {
                if (offerList!![i].products?.get(j)?.productId == productListItem.productId) {
                    Log.d(
                        "inside_adapterpag", "product_remove_top:- " +
                                offerList!!.get(i).products
                                    ?.get(j)?.productName + ", " + offerList!!.get(i)
                    )
                    setProductCartCheckInsideNotify(
                        offerList!![i].products,
                        j,
                        i,
                        position,
                        holder
                    )
                }
            }
        }
    } else {
        // The cart has become empty, so the listener gets true first and showCartItemList false.
        // The matching products below are still redrawn, so their controls match the empty cart.
        if (paginationAdapterClick != null) {
            paginationAdapterClick!!.onClickPaginationListener(
                true,
                showCartItemList = false,
                isAdapterNotify = false,
                productListItem
            )
        }
        for (i in offerList!!.indices) {
            val position = if (offerList!![i]._id == offerId) i else -1
            for (j in offerList!![i].products!!.indices) {
                if (offerList!![i].products?.get(j)?.productId == productListItem.productId) {
                    Log.d(
                        "inside_adapterpag", "product_remove_else:- " +
                                offerList!!.get(i).products
                                    ?.get(j)?.productName + ", " + offerList!!.get(i)
                    )
                    setProductCartCheckInsideNotify(
                        offerList!![i].products,
                        j,
                        i,
                        position,
                        holder
                    )
                }
            }
        }
    }
}
