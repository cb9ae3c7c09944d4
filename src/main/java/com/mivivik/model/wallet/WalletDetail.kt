package com.mivivik.model.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One wallet month (month 1-12 and year). Serializable because it is passed as the "productData"
 * Intent extra.
 */
class WalletDetail : Serializable {
    /**
     * 1-12, not Calendar's 0-11: subtract one before Calendar.set(Calendar.MONTH, ...).
     */
    @SerializedName("month")
    @Expose
    var month: Int? = null

    @SerializedName("year")
    @Expose
    var year: Int? = null
}
