/*
 * Wraps the list of coupon offers under the JSON key "offers"; the list is null when that key is
 * absent.
 */
package com.mivivik.model.coupons

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CouponsResponse : Serializable {
    @Expose
    @SerializedName("offers")
    val offers: List<CouponResponseData>? = null
}
