/*
 * Holds the result of checking one coupon: whether it is valid, its discount and the offer id,
 * each null when absent.
 */
package com.mivivik.model.coupons

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CouponVerifyResponse {
    @Expose
    @SerializedName("discount")
    val discount: Float? = null

    @Expose
    @SerializedName("offerId")
    val offerId: String? = null

    @Expose
    @SerializedName("valid")
    val valid: Boolean? = null
}
