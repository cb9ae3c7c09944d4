/*
 * Gson model for one item of a combo product; every field is nullable with a default, so absent
 * JSON keys keep that default.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class ComboProductsItems(
    @SerializedName("images") val images: List<Any>? = null,
    @SerializedName("quantity") val quantity: Int? = 0,
    @SerializedName("productId") val productId: String? = "",
    @SerializedName("priceType") val priceType: String? = "",
    @SerializedName("cartPriceType") val cartPriceType: String? = "",
    @SerializedName("productName") val productName: String? = "",
)
