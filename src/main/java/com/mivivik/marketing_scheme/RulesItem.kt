/*
 * Gson model of one scheme rule with nullable minValue, delCoin and cartCoin integers, which
 * SchemeActivity reads.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class RulesItem(

	@field:SerializedName("minValue")
	val minValue: Int? = null,

	@field:SerializedName("delCoin")
	val delCoin: Int? = null,

	@field:SerializedName("cartCoin")
	val cartCoin: Int? = null
)
