/*
 * A Gson wrapper around a nullable list of UserGiftListItem2 entries under the userGiftList key.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class Data8(

	@SerializedName("userGiftList")
	val userGiftList: List<UserGiftListItem2>? = null
)
