/*
 * Carries one product offer as Gson decodes it, with each field bound to the JSON key named in its
 * @SerializedName. Every field is nullable and writable, and Serializable lets the whole object go
 * through Java serialization.
 */
package com.mivivik.model.myorders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OfferProductResponse : Serializable {
    @SerializedName("productId")
    @Expose
    var productId: String? = null

    @SerializedName("productName")
    @Expose
    var productName: String? = null

    @SerializedName("priceType")
    @Expose
    var priceType: String? = null

    @SerializedName("price")
    @Expose
    var price: Float? = null

    /**
     * The 0f initializer survives only when the key is absent from the JSON; an explicit null
     * there still sets null.
     */
    @SerializedName("walletAmount")
    @Expose
    var walletAmount: Float? = 0f

    @SerializedName("sponsor")
    @Expose
    var sponsor: String? = null

    @SerializedName("offerTitle")
    @Expose
    var offerTitle: String? = null

    @SerializedName("discount")
    @Expose
    var discount: Int? = null

    @SerializedName("maxDiscount")
    @Expose
    var maxDiscount: Int? = null

    @SerializedName("minAmount")
    @Expose
    var minAmount: Int? = null

    @SerializedName("totalRedemption")
    @Expose
    var totalRedemption: Int? = null

    /**
     * Bound to the JSON key _id rather than id.
     */
    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("details")
    @Expose
    var details: String? = null

    @SerializedName("images")
    @Expose
    var images: List<String>? = null

    /**
     * These Long fields need whole JSON numbers; a fractional value makes Gson fail the parse.
     */
    @SerializedName("startDate")
    @Expose
    var startDate: Long? = null

    @SerializedName("endDate")
    @Expose
    var endDate: Long? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("couponCode")
    @Expose
    var couponCode: String? = null

    /**
     * With element type Any, Gson fills this with its default types, such as maps, strings and
     * doubles.
     */
    @SerializedName("users")
    @Expose
    var users: List<Any>? = null

    @SerializedName("productType")
    @Expose
    var productType: String? = null

    @SerializedName("packetSize")
    @Expose
    var packetSize: Int? = null

    @SerializedName("storeId")
    @Expose
    var storeId: String? = null
}
