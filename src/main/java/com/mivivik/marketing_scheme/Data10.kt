/*
 * A Gson model that carries only a nullable store id string.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class Data10(

	@SerializedName("storeId")
	val storeId: String? = null
)
