/*
 * Syncs each product in the list with its cart row by product id, setting price type, packet size
 * and packet count on the product objects themselves.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.allCartItems

fun PaginationAdapter.setProductCartCheckNotify1(products: ArrayList<ProductResDataItems?>?) {

  for (i in 0 until DataManager.instance.database.cartDao().allCartItems.size) {

      // Iterates list indices inside each cart row, so 3 rows and 20 products give 60 comparisons.
      products!!.indices.forEach { it ->
          try {
              // A null cart id throws on the assertion, which the catch turns into a printed trace
              // for that pair alone.
              if (DataManager.instance.database.cartDao().allCartItems[i].productId!! == products[it]?.productId){
                  products[it]?.cartPriceType=DataManager.instance.database.cartDao().allCartItems[i].cartPriceType

                  products[it]?.cartPacketSize=DataManager.instance.database.cartDao().allCartItems[i].packetSize

                  products[it]?.cartItemNo=DataManager.instance.database.cartDao().allCartItems[i].packetNo

                  Log.e("inside_homefrag_data_pagi", "getdata_else_itemNo_deals:- ${products[it]?.cartItemNo}, ${products[it]?.productName}")
              }

          }catch (e: Exception){
              e.printStackTrace()
          }

      }


  }

}
