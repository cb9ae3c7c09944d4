package com.mivivik.marketing_scheme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One magic-coin transaction row: coins moved, when (epoch millis), credit or debit, and the order it belongs to.
 * Serializable because the list sits in the Serializable MegaCoinListResponse.
 */
class Datum1 : Serializable {
    /**
     * A string, not a number, so parse it before any arithmetic.
     */
    @SerializedName("totalCoins")
    @Expose
    var totalCoins: String? = null

    @SerializedName("createdAt")
    @Expose
    var createdAt: Long? = null

    /**
     * Null when absent; compare to true to tell credit from debit.
     */
    @SerializedName("isCredited")
    @Expose
    var isCredited: Boolean? = null

    @SerializedName("orderId")
    @Expose
    var orderId: String? = null
}
