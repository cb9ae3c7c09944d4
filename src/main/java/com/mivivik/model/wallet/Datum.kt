package com.mivivik.model.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One wallet transaction: description, amount, time (epoch millis) and type ("received" = credit).
 * Serializable because it sits in the Serializable WalletListResponse.
 */
class Datum : Serializable {
    @SerializedName("description")
    @Expose
    var description: String? = null

    /**
     * A Float keeps about seven significant digits, e.g. 12345.67 is already at the limit.
     */
    @SerializedName("amount")
    @Expose
    var amount: Float? = null

    /**
     * Milliseconds, not seconds, e.g. 1000 is one second after the epoch.
     */
    @SerializedName("createdAt")
    @Expose
    var createdAt: Long? = null

    @SerializedName("type")
    @Expose
    var type: String? = null
}
