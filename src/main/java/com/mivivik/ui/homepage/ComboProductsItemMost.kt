/*
 * Gson model for a combo product with id, name, quantity, images and both price-type strings, but
 * no price or discount fields.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class ComboProductsItemMost(

	@field:SerializedName("images")
	val images: List<Any>? = null,

	@field:SerializedName("quantity")
	val quantity: Int? = 0,

	@field:SerializedName("productId")
	val productId: String? = "",

	@field:SerializedName("priceType")
	val priceType: String? = "",

	@field:SerializedName("cartPriceType")
	val cartPriceType: String? = "",

	@field:SerializedName("productName")
	val productName: String? = ""
)
