/*
 * Three hooks default to no-ops, but callUpdateCart has no body, so every implementer must define
 * it.
 */
package com.mivivik.listeners

import com.mivivik.roomdatabase.CartTable
import java.util.ArrayList

interface DeliveryItemCallback {
    fun onDeleteItemCheck(size: Int) {}
    fun onDeletePriceCart(deletedCartPrice: ArrayList<CartTable>) {  }
    fun onDeletePriceCartSingle(deletedCartPrice: CartTable, checkedItemSize: Int) {  }
    fun callUpdateCart()
}
