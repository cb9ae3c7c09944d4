/*
 * Copies one product's cart fields from the stored cart rows into the adapter's list and redraws
 * it. With a non-empty cart, matching rows supply price type, packet size and count, and each
 * matching adapter row is refreshed singly. With an empty cart, only the count is zeroed and the
 * whole list is refreshed.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.allCartItems

/**
 * Copies the stored cart state into [productItems], puts it back into the adapter's list
 * and refreshes the matching rows on the UI thread.
 */
internal fun notifyProductDataChanged(
        productItems: ProductResDataItems, adapter: DealsOfDayAdapter
    ) {
        if (DataManager.getInstance().getDatabase().cartDao().allCartItems.size > 0) {
            // Reset first so a product missing from the cart shows zero; if several cart rows
            // match, the last one wins.
            productItems.cartItemNo = 0
            for (i in 0 until DataManager.getInstance().getDatabase().cartDao().allCartItems.size) {
                try {
                    // A null productId throws here and the catch skips that row. For example, a
                    // matching row with packetNo 2 sets cartItemNo to 2.
                    if (DataManager.getInstance().getDatabase().cartDao().allCartItems[i].productId!! == productItems.productId) {
                        productItems.cartPriceType =
                            DataManager.getInstance().getDatabase().cartDao().allCartItems[i].cartPriceType
                        productItems.cartPacketSize = DataManager.getInstance()
                            .getDatabase().cartDao().allCartItems[i].packetSize
                        productItems.cartItemNo = DataManager.getInstance().getDatabase()
                            .cartDao().allCartItems[i].packetNo
                        Log.e(
                            "inside_homefrag_data",
                            "getdata_else_itemNo_deals:- " + productItems.cartItemNo + ", " + adapter.productListResponseData?.size
                        )
                    }
                } catch (e: Exception) {
                }
            }
            // Ids are matched case-sensitively, and every matching row is replaced by this same
            // object.
            for (i in adapter.productListResponseData!!.indices) {
                if (adapter.productListResponseData!![i].productId.equals(productItems.productId, ignoreCase = false)) {
                    adapter.productListResponseData!![i] = productItems
                    adapter.context?.runOnUiThread { adapter.notifyItemChanged(i) }
                }
            }

        } else {
            // Empty cart: only the count is reset, and the other cart fields keep their values.
            for (i in adapter.productListResponseData!!.indices) {
                try {

                    if (adapter.productListResponseData!![i].productId.equals(productItems.productId, ignoreCase = false)) {
                        productItems.cartItemNo = 0
                        Log.e(
                            "inside_productLast_data_adap",
                            "getdata_else_itemNo_productLast_0:- " + productItems.cartItemNo
                        )
                        adapter.productListResponseData!![i] = productItems
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Refreshes every row rather than just the matching ones.
            adapter.context?.runOnUiThread { adapter.notifyDataSetChanged() }
        }
    }
