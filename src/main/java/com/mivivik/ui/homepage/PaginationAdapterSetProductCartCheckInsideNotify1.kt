/*
 * Marks the products in a list with the cart values stored for them, matching each cart row to
 * products by product id and overwriting price type, packet size and packet count.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.allCartItems

fun PaginationAdapter.setProductCartCheckInsideNotify1(movie: ArrayList<ProductResDataItems?>?) {

    // The row count is taken once before looping, so the loop bounds stay fixed while the rows are
    // read.
    val nsize = DataManager.instance.database.cartDao().allCartItems.size

    for (i in 0 until nsize) {
        for (index in 0 until movie!!.size) {
            // Each pair is guarded on its own, so a failing comparison does not stop later rows or
            // products from being matched.
            try {
                if (DataManager.instance.database.cartDao().allCartItems[i].productId!! == movie[index]?.productId){
                    movie[index]?.cartPriceType=DataManager.instance.database.cartDao().allCartItems[i].cartPriceType
                    movie[index]?.cartPacketSize=DataManager.instance.database.cartDao().allCartItems[i].packetSize
                    // A product with no cart row keeps whatever cart fields it already had,
                    // because nothing here clears them.
                    movie[index]?.cartItemNo=DataManager.instance.database.cartDao().allCartItems[i].packetNo

                    Log.e("inside_homefrag_data_pagi", "getdata_else_itemNo_deals_noti:- ${movie[index]?.cartItemNo}, ${movie[index]?.productName}")

                }
            }catch (e: Exception)
            {
                e.printStackTrace()
            }
        }


    }

}
