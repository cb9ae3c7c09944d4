/*
 * A Gson model of an order summary: a result list, a list of delivery products and one set of
 * summary totals. It is Serializable, so the whole object can go in an Intent or Bundle, provided
 * every referenced type is serializable too. All properties are read-only vals that start null.
 * Gson sets them by reflection, and a missing key leaves the value null.
 */
package com.mivivik.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import java.io.Serializable

class OrderSummeryNewModel : Serializable {
    @SerializedName("result")
    @Expose
    val result: List<MyOrderSummaryResponse>? = null

    @SerializedName("deliveryProducts")
    @Expose
    val deliveryProducts: List<DeliveryProductRes>? = null


    @SerializedName("summaryCalculation")
    @Expose
    val summaryCalculation: SummaryCalculation? = null


    /**
     * Serializable, so an OrderSummeryNewModel with a non-null summaryCalculation can go in
     * Intent extras.
     */
    class SummaryCalculation : Serializable {
        /**
         * All twelve totals are nullable Floats, so an absent key stays null rather than 0.
         * Callers must check for null before adding or formatting them.
         */
        @SerializedName("totalPrice")
        @Expose
        val totalPrice: Float? = null

        @SerializedName("totalProductDiscount")
        @Expose
        val totalProductDiscount: Float? = null

        @SerializedName("totalComboProductDiscount")
        @Expose
        val totalComboProductDiscount: Float? = null

        @SerializedName("totalCouponDiscount")
        @Expose
        val totalCouponDiscount: Float? = null

        @SerializedName("totalComboOfferDiscount")
        @Expose
        val totalComboOfferDiscount: Float? = null

        @SerializedName("totalOverallTotalDiscount")
        @Expose
        val totalOverallTotalDiscount: Float? = null

        @SerializedName("totalDeliveryCharges")
        @Expose
        val totalDeliveryCharges: Float? = null

        @SerializedName("totalWalletAmount")
        @Expose
        val totalWalletAmount: Float? = null

        @SerializedName("totalSubTotalPrice")
        @Expose
        val totalSubTotalPrice: Float? = null

        /**
         * The three totalUpdated values are separate keys from the price, discount and wallet
         * totals above. Nothing here derives one from another.
         */
        @SerializedName("totalUpdatedTotalPrice")
        @Expose
        val totalUpdatedTotalPrice: Float? = null

        @SerializedName("totalUpdatedTotalDiscount")
        @Expose
        val totalUpdatedTotalDiscount: Float? = null

        @SerializedName("totalUpdatedTotalWallet")
        @Expose
        val totalUpdatedTotalWallet: Float? = null
    }
}
