/*
 * Brings one product item into line with the local cart table and writes it back into the
 * adapter's list. If the cart has rows, the item takes price type, packet size and packet count
 * from the cart row with the same productId. Each list entry with that id is then replaced and
 * redrawn on its own. If the cart is empty, the item's cartItemNo is reset to 0, matching entries
 * are replaced, and the whole list is redrawn. Cart reads and list writes run on the calling
 * thread; only the notify calls are posted to the UI thread.
 */
package com.mivivik.ui.homepage

import android.util.Log

import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems

class ProductBuyLastAdapterSetProductDataNotify1(
    private val productItems: ProductResDataItems,
    private val adapter: ProductBuyLastAdapter
) {

    // Copies the stored cart state onto the item and refreshes the matching rows
    fun process() {
        // The empty-cart check picks the branch: a non-empty cart copies the stored values, an
        // empty one clears the packet count.
        if (DataManager.instance.database.cartDao().getAllCartItems().isNotEmpty()) {
            for (i in 0 until DataManager.instance.database.cartDao().getAllCartItems().size) {
                try {
                    // A cart row with a null productId makes !! throw, and the empty catch skips
                    // that row. If several rows match, the values from the last one stay.
                    if (DataManager.instance.database.cartDao().getAllCartItems()[i].productId!!.equals(
                            productItems.productId)
                    ) {
                        productItems.cartPriceType =
                            DataManager.instance.database.cartDao().getAllCartItems()[i].cartPriceType
                        productItems.cartPacketSize =
                            DataManager.instance.database.cartDao()
                                .getAllCartItems()[i].packetSize
                        productItems.cartItemNo = DataManager.instance.database.cartDao()
                            .getAllCartItems()[i].packetNo
                        Log.e(
                            "inside_homefrag_data",
                            "getdata_else_itemNo_deals:- ${productItems.cartItemNo}, ${adapter.productListResponseData?.size}")

                    }
                } catch (e: Exception) {
                }
            }

            // The adapter list must be non-null here. The match is case-sensitive because
            // ignoreCase is false.
            for (n in 0 until adapter.productListResponseData!!.size) {
                if ((adapter.productListResponseData as ArrayList<ProductResDataItems>?)!![n].productId.equals(
                        productItems.productId, false
                    )
                ) {
                    // The list slot now holds productItems itself, so later changes to that object
                    // show up in this row.
                    adapter.productListResponseData!![n] = productItems

                    // If the adapter's context is null, nothing is posted and the row is not
                    // redrawn.
                    adapter.context?.runOnUiThread {
                        adapter.notifyItemChanged(n)
                    }
                }
            }
        } else {
            for (itemNo in adapter.productListResponseData!!.indices) {
                try {
                    if ((adapter.productListResponseData as ArrayList<ProductResDataItems>?)!![itemNo].productId.equals(
                            productItems.productId, false
                        )
                    ) {
                        // With an empty cart, no packet count can apply, so a matching item shows
                        // 0. If nothing matches, the item is left as it is.
                        productItems.cartItemNo = 0
                        Log.e(
                            "inside_productLast_data_adap",
                            "getdata_else_itemNo_productLast_0:- ${productItems.cartItemNo}")
                        adapter.productListResponseData!![itemNo] = productItems
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The whole list is refreshed once after the loop, even when no entry matched.
            adapter.context?.runOnUiThread {
                adapter.notifyDataSetChanged()
            }


        }

    }
}
