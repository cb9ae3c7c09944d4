package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

/**
 * The scheme a store runs; only its id is read (saved and sent with the gift list request).
 */
data class SchemeRule(

	@SerializedName("schemeId")
	val schemeId: String? = null
)
