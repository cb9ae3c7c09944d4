/*
 * Gson-mapped show price, its price type and a store id, each nullable with an empty or zero
 * default.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class ShowProductDataItem(

	@field:SerializedName("showPriceType")
	val showPriceType: String? = "",

	@field:SerializedName("showPrice")
	val showPrice: Float? = 0.0f,

	@field:SerializedName("storeId")
	val storeId: String? = ""
)
