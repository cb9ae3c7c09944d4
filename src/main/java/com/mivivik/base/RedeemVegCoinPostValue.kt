/*
 * Holds a redemption request: gift item lines, address fields, total price and store id. Every
 * field is nullable and defaults to null.
 */
package com.mivivik.base

data class RedeemVegCoinPostValue(
    var giftItems: List<RedeemVegCoinPostValue1>? = null,
    var pincode: String? = null,
    var address: String? = null,
    var city: String? = null,
    val houseNo: String? = null,
    var totalPrice: Int? = null,
    var storeId: String? = null
)
