/*
 * Gson-mapped referral payload with referee and referrer sign-up amounts, a referral code and a
 * list of order rules; missing JSON keys stay null.
 */
package com.mivivik.ui.dashboard.account

import com.google.gson.annotations.SerializedName

data class Data(

	@field:SerializedName("signUpRefereeAmount")
	val signUpRefereeAmount: Int? = null,

	@field:SerializedName("referralCode")
	val referralCode: String? = null,

	@field:SerializedName("signUpReferrerAmount")
	val signUpReferrerAmount: Int? = null,

	@field:SerializedName("orderData")
	val orderData: List<OrderDataItem>? = null
)
