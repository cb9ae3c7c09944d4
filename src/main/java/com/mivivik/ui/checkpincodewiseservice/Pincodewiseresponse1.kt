/*
 * Reply envelope as Gson fills it: statusCode, message and one Data entry, each null when its key
 * is absent.
 */
package com.mivivik.ui.checkpincodewiseservice

import com.google.gson.annotations.SerializedName

data class Pincodewiseresponse1(

	@field:SerializedName("data")
	val data: Data? = null,
	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("statusCode")
	val statusCode: Int? = null
)
