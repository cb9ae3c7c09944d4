/*
 * Top-level Gson response wrapping the referral Data with a message and status code, all nullable.
 */
package com.mivivik.ui.dashboard.account

import com.google.gson.annotations.SerializedName

data class ReferListResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null
)
