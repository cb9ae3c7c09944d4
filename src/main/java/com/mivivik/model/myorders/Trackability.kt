/*
 * Immutable flags for the stages placed, accept, dispatched and delivered; each is null when its
 * key is missing.
 */
package com.mivivik.model.myorders

import com.google.gson.annotations.SerializedName

data class Trackability(

	@field:SerializedName("placed")
	val placed: Boolean? = null,

	@field:SerializedName("dispatched")
	val dispatched: Boolean? = null,

	@field:SerializedName("delivered")
	val delivered: Boolean? = null,

	@field:SerializedName("accept")
	val accept: Boolean? = null
)
