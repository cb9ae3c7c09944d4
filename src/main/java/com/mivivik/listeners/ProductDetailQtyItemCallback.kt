/*
 * A hook with an empty default that receives a position and two nullable strings.
 */
package com.mivivik.listeners

interface ProductDetailQtyItemCallback {
    fun onAdapterClick(position: Int, productPackID: String?, getStringvaleCut: String?) {

    }
}
