/*
 * Deletes a product's row from the local cart table, then re-reads the cart and calls the
 * registered click listener with flags that separate a cart that still has items from an emptied
 * one.
 */
package com.mivivik.ui.homepage

import android.util.Log
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.roomdatabase.allCartItems

fun PaginationAdapter.onAdapteritemPaginationClick5(productListItem: ProductResDataItems) {
          val id = productListItem.productId

          // A product without an id deletes nothing and fires no callback.
          if (id != null) {
            DataManager.instance.database.cartDao().deleteCart(id)
              Log.e("inside_deletedata", "delete cart done")


              // The check runs after the delete, so it sees only the rows left: removing the last
              // cart item takes the else branch and sends (true, false, true).
              if (!DataManager.instance.database.cartDao().allCartItems.isNullOrEmpty()) {


                  Log.e("inside_deletedata", "if null")

                  (DataManager.instance.database.cartDao().allCartItems as ArrayList<CartTable>).size
                  // some data exists
                  paginationAdapterClick?.onClickPaginationListener(
                      false,
                      true,
                      true,
                      productListItem
                  )

              } else {

                  Log.e("inside_deletedata", "else is null")
                  // The listener is nullable, so with none registered the delete still happens but
                  // nobody is told.
                  paginationAdapterClick?.onClickPaginationListener(
                      true,
                      false,
                      true,
                      productListItem
                  )

              }

          }

}
