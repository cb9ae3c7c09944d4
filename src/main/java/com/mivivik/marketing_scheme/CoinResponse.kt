/*
 * A Gson-mapped response wrapper in which every field is nullable, so a missing JSON key leaves
 * that field null.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class CoinResponse(

	@SerializedName("data")
	val data: Data9? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("statusCode")
	val statusCode: Int? = null
)
