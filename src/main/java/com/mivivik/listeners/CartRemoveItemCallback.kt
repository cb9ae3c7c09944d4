/*
 * A hook with an empty default that reports a nullable CartTable row along with an operation
 * string and an Int tag.
 */
package com.mivivik.listeners

import com.mivivik.roomdatabase.CartTable

interface CartRemoveItemCallback {
    fun cartItemRemoved(product: CartTable?, operation: String, getTAG: Int)  {}

}
