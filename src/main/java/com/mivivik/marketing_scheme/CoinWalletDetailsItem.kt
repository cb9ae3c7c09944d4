/*
 * A Gson model that holds a nullable month and year as integers.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class CoinWalletDetailsItem(

	@SerializedName("month")
	val month: Int? = null,

	@SerializedName("year")
	val year: Int? = null
)
