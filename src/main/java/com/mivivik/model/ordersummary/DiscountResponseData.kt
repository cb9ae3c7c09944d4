/*
 * Carries the discount breakdown nested under MyOrderSummaryResponse.discount, filled only by
 * Gson. Its fields lack @Expose, so a Gson built to require that annotation leaves every one of
 * them null.
 */
package com.mivivik.model.ordersummary

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DiscountResponseData : Serializable {
    @SerializedName("overallTotalDiscount")
    val overallTotalDiscount: Float? = null

    @SerializedName("comboOfferDiscount")
    val comboOfferDiscount: Float? = null

    @SerializedName("comboProductDiscount")
    val comboProductDiscount: Float? = null

    @SerializedName("couponDiscount")
    val couponDiscount: Float? = null

    @SerializedName("productDiscount")
    val productDiscount: Float? = null
}
