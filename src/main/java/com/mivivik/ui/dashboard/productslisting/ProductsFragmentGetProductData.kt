/*
 * Merges stored cart state into a freshly fetched product list and then shows that list. For each
 * stored cart row, every fetched product with the same productId gets the row's cartPriceType,
 * packetSize and packetNo copied onto it. The merged list then replaces the contents of
 * productListResponseData. On the UI thread, productAdapter is refreshed, both frame layouts are
 * hidden and products_recycler is shown.
 */
package com.mivivik.ui.dashboard.productslisting

import android.util.Log
import android.view.View
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.roomdatabase.allCartItems

internal suspend fun ProductsFragment.getProductData(tempProductListItems: ArrayList<ProductResDataItems>?) {
    // Copy the cart state of every stored cart item onto the matching fetched product
    for (i in 0 until DataManager.instance.database.cartDao().allCartItems.size) {
        // This line is reached only when the cart has rows. With an empty cart a null
        // tempProductListItems is never dereferenced, and productListResponseData is simply
        // cleared and left empty.
        for (j in 0 until tempProductListItems!!.size) {
            try {
                // Any exception while matching or copying, such as a null productId on the cart
                // row, is swallowed, and the loop moves on to the next product.
                if ((DataManager.instance.database.cartDao().allCartItems[i] as CartTable).productId!! == tempProductListItems[j].productId) {
                    tempProductListItems[j].cartPriceType =
                        (DataManager.instance.database.cartDao().allCartItems[i] as CartTable).cartPriceType
                    tempProductListItems[j].cartPacketSize =
                        (DataManager.instance.database.cartDao().allCartItems[i] as CartTable).packetSize
                    tempProductListItems[j].cartItemNo =
                        (DataManager.instance.database.cartDao().allCartItems[i] as CartTable).packetNo
                    val demo = tempProductListItems[j].cartItemNo.toString()
                    Log.e(
                        "inside_tabadap_product",
                        "getdata_else_itemNo:- $demo, " + tempProductListItems[j].productName
                    )
                }
            } catch (e: Exception) {
            }

        }
    }

    productListResponseData?.clear()
    tempProductListItems?.let { productListResponseData?.addAll(it) }

    requireActivity().runOnUiThread {
        productAdapter.notifyDataSetChanged()

        mFrameLayout!!.visibility = View.GONE
        mFrameLayout_list!!.visibility = View.GONE

        products_recycler.visibility = View.VISIBLE
    }
}
