/*
 * Gson-mapped payload with valid, discount and offerId, each left null when its key is missing.
 */
package com.mivivik.ui.splash

import com.google.gson.annotations.SerializedName

data class Data(

	@field:SerializedName("valid")
	val valid: Boolean? = null,

	@field:SerializedName("discount")
	val discount: Float? = null,

	@field:SerializedName("offerId")
	val offerId: String? = null
)
