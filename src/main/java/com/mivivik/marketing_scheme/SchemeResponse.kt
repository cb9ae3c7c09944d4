/*
 * Gson model of the scheme reply: a data payload, a message and a statusCode, which SchemeActivity
 * checks for 200.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class SchemeResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null
)
