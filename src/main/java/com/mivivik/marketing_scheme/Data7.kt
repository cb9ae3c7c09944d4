/*
 * A Gson wrapper around a nullable list of GiftListItem entries under the giftList key.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class Data7(

	@SerializedName("giftList")
	val giftList: List<GiftListItem>? = null
)
