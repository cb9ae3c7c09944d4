/*
 * Copies cart state (price type, packet size, packet count) from stored cart rows onto every
 * product in the list with a matching id, changing the products in place.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.allCartItems

fun PaginationAdapter.setProductCartCheck1(products: ArrayList<ProductResDataItems?>?) {
    Log.d("inside_adapterpagi_adap", "inside indices if")
    val nsize = DataManager.instance.database.cartDao().allCartItems.size


    // Outer loop walks cart rows and inner loop walks products, so every pair is compared; if two
    // rows share an id, the later row's values win.
    for (i in 0 until nsize) {
        for (index in 0 until products!!.size) {
            // An exception on one pair, such as a null cart product id, is printed and only that
            // pair is skipped.
            try {
                // Null list entries never match, since their id evaluates to null against a
                // non-null cart id.
                if (DataManager.instance.database.cartDao().allCartItems[i].productId!! == products[index]?.productId){
                    products[index]?.cartPriceType=DataManager.instance.database.cartDao().allCartItems[i].cartPriceType

                    products[index]?.cartPacketSize=DataManager.instance.database.cartDao().allCartItems[i].packetSize

                    products[index]?.cartItemNo=DataManager.instance.database.cartDao().allCartItems[i].packetNo

                    Log.e("inside_homefrag_data", "getdata_else_itemNo_deals:- ${products[index]?.cartItemNo}, ${products.size}")
                }

            }catch (e: Exception){
                e.printStackTrace()
            }
        }


    }
}
