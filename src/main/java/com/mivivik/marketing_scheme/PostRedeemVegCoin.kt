/*
 * Mutable record of one redeemed item; defaults let any field be left out.
 */
package com.mivivik.marketing_scheme

data class PostRedeemVegCoin(
    var imgUrl: String? = null,
    var quantity: Int = 0,
    var _id: String? = null,
    var totalPrice: Int = 0,
    var coin : Int = 0,
    var title: String? = null
) {
}
