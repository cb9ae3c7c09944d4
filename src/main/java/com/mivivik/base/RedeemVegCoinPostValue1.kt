/*
 * One gift line of a redemption request; quantity defaults to 0 rather than null.
 */
package com.mivivik.base

data class RedeemVegCoinPostValue1 (

    var quantity: Int? = 0,
    var giftId: String? = null

)
