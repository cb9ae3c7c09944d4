/*
 * Gson model for one product inside a combo, filled from the JSON keys named in each
 * @SerializedName. It carries id, name, quantity, images, price, discount figures and two
 * price-type strings. A missing key leaves numbers at zero, strings empty and images null.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class ComboProductsItem(

	@field:SerializedName("images")
	val images: List<Any>? = null,

	@field:SerializedName("quantity")
	val quantity: Int? = 0,

	@field:SerializedName("comboProductDiscountAmount")
	val comboProductDiscountAmount: Float? = 0f,

	@field:SerializedName("productId")
	val productId: String? = "",

	@field:SerializedName("price")
	val price: Float? = 0f,

	@field:SerializedName("comboProductDiscount")
	val comboProductDiscount: Float? = 0f,

	@field:SerializedName("priceType")
	val priceType: String? = "",

	@field:SerializedName("cartPriceType")
	val cartPriceType: String? = "",

	@field:SerializedName("productName")
	val productName: String? = ""
)
