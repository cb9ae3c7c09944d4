/*
 * Holds one service entry as Gson parses it, each property bound to its JSON key; type carries the
 * labels that PincodeWiseService tests for "delivery" and "cart".
 */
package com.mivivik.ui.checkpincodewiseservice

import com.google.gson.annotations.SerializedName

data class Data(
	@field:SerializedName("address")
	val address: String? = null,
	@field:SerializedName("name")
	val name: String? = null,
	@field:SerializedName("_id")
	val _id: String? = null,
	@field:SerializedName("id")
	val id: String? = null,
	@field:SerializedName("type")
	val type: List<String?>? = null,
	@field:SerializedName("status")
	val status: String? = null
)
