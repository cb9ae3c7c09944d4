/*
 * Syncs one product's cart state into the LikeMostAdapter's list and redraws the affected rows. A
 * coroutine on the IO dispatcher reads the cart rows from the Room cart DAO. If a cart row's
 * productId matches, it copies that row's price type, packet size and packet number onto the
 * product. The product is then written over the matching entries in productListResponseData. The
 * with(adapter) receiver supplies the list, context and notify methods, so the adapter must hold a
 * non-null list before this runs.
 */
package com.mivivik.ui.homepage

import android.util.Log

import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.mivivik.roomdatabase.allCartItems

// Copies the matching cart entry's state into productItems, stores it in the list and refreshes the adapter on the UI thread.
fun likeMostSetProductDataNotify(productItems: ProductResDataItems, adapter: LikeMostAdapter) = with(adapter) {
    // UI notifications are posted back through context.runOnUiThread because this block runs off
    // the main thread.
    CoroutineScope(Dispatchers.IO).launch {
        if (DataManager.getInstance().database.cartDao().allCartItems.isNotEmpty()) {
            for (i in 0 until DataManager.getInstance().database.cartDao().allCartItems.size) {
                try {
                    // A null cart productId throws here and the empty catch skips that row. If
                    // several cart rows match, the last one's values stay on productItems.
                    if (DataManager.getInstance().database.cartDao().allCartItems[i].productId!!.equals(
                            productItems.productId
                        )
                    ) {
                        productItems.cartPriceType =
                            DataManager.getInstance().database.cartDao().allCartItems[i].cartPriceType
                        productItems.cartPacketSize =
                            DataManager.getInstance().database.cartDao().allCartItems[i].packetSize
                        productItems.cartItemNo =
                            DataManager.getInstance().database.cartDao().allCartItems[i].packetNo
                        Log.e(
                            "inside_likemost_data",
                            "getdata_else_itemNo_likemost:- ${productItems.cartItemNo}, ${productListResponseData?.size}, ${productItems.productName}"
                        )

                    }
                } catch (e: Exception) {
                }

            }
            // The cart copy is finished before this loop, so every matching list slot receives the
            // fully updated product.
            for (i in 0 until productListResponseData!!.size) {

                if (productListResponseData!![i].productId.equals(productItems.productId)) {
                    productListResponseData!![i] = productItems
                    for (i in 0 until productListResponseData!!.size) {
                        Log.e(
                            "inside_likemost_data",
                            "getdata_else_itemNo_likemost_list:- ${productListResponseData!![i].cartItemNo.toString()}, ${productListResponseData!![i].productName}"
                        )

                    }
                    // Here i is the outer loop's index of the replaced row, not the logging loop's
                    // index. If context is null, the row is updated but not redrawn.
                    context?.runOnUiThread {
                        notifyItemChanged(i)
                    }
                }
            }

        } else {
            // With an empty cart, any matching row is reset to zero items rather than left with
            // stale cart values.
            for (i in 0 until productListResponseData!!.size) {
                try {
                    if (productListResponseData!![i].productId.equals(productItems.productId)) {
                        productItems.cartItemNo = 0
                        Log.e(
                            "inside_likemost_data",
                            "getdata_else_itemNo_productLast_0_likemost:- ${productItems.cartItemNo.toString()}, ${productItems.productName}"
                        )
                        productListResponseData!![i] = productItems
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The whole list is redrawn here, even when no row matched.
            context?.runOnUiThread {
                notifyDataSetChanged()
            }
        }
    }
}
