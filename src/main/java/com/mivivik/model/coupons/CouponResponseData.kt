/*
 * Holds one coupon offer as Gson maps it from JSON, listed inside CouponsResponse.offers; every
 * field is a nullable var, so any key the server omits stays null.
 */
package com.mivivik.model.coupons

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CouponResponseData : Serializable {
    @Expose
    @SerializedName("usedBy")
    var usedBy: List<Any>? = null

    @Expose
    @SerializedName("details")
    var details: String? = null

    /**
     * Bound to the JSON key "_id", not "id", so changing the annotation would leave this null
     * after parsing.
     */
    @Expose
    @SerializedName("_id")
    var id: String? = null

    @Expose
    @SerializedName("couponCode")
    var couponCode: String? = null

    @Expose
    @SerializedName("userCodeLimit")
    var userCodeLimit: Int? = null

    @Expose
    @SerializedName("maxDiscount")
    var maxDiscount: Float? = null

    @Expose
    @SerializedName("totalRedemption")
    var totalRedemption: Int? = null

    @Expose
    @SerializedName("discount")
    var discount: Float? = null

    @Expose
    @SerializedName("users")
    var users: List<Any>? = null

    @Expose
    @SerializedName("minAmount")
    var minAmount: Float? = null

    @Expose
    @SerializedName("discountType")
    var discountType: String? = null

    /**
     * Read as a JSON integer into Long; a fractional number here makes Gson throw during parsing,
     * and the same holds for startDate.
     */
    @Expose
    @SerializedName("endDate")
    var endDate: Long? = null

    @Expose
    @SerializedName("offerOn")
    var offerOn: List<String>? = null

    @Expose
    @SerializedName("sponsor")
    var sponsor: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("startDate")
    var startDate: Long? = null

    @Expose
    @SerializedName("offerTitle")
    var offerTitle: String? = null
}
