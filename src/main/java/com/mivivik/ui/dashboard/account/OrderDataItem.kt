/*
 * Gson-mapped order referral rule: referee and referrer amounts, time limits, a minimum order
 * value and an id read from the "_id" key.
 */
package com.mivivik.ui.dashboard.account

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must null-check amounts and limits before using them.
 */
data class OrderDataItem(

	@field:SerializedName("referralType")
	val referralType: String? = null,

	@field:SerializedName("refereeAmount")
	val refereeAmount: Int? = null,

	@field:SerializedName("maxOrderTime")
	val maxOrderTime: Int? = null,

	@field:SerializedName("maxRedemptionTime")
	val maxRedemptionTime: Int? = null,

	@field:SerializedName("referrerAmount")
	val referrerAmount: Int? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("minOrderValue")
	val minOrderValue: Int? = null
)
