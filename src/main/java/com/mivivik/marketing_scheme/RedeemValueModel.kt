/*
 * Holds one redeemable item; only coins, quantity and isSelected can change after construction.
 */
package com.mivivik.marketing_scheme

data class RedeemValueModel(
    val imgUrl: String?,
    val title: String?,
    var coins: Int? = 0,
    val subTotal: String?,
    val _id: String?,
    var quantity: Int = 0,
    var isSelected: Boolean = false,
    val description: String?
) {

}
