/*
 * Gson model holding one brand name, read from the JSON "name" key.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class Brand(

	@field:SerializedName("name")
	val name: String? = ""
)
