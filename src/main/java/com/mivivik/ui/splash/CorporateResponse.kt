/*
 * Wraps a JSON reply whose data, message and statusCode keys Gson maps onto nullable fields.
 */
package com.mivivik.ui.splash

import com.google.gson.annotations.SerializedName

data class CorporateResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null
)
