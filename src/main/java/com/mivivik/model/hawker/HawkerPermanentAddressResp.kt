/*
 * Gson model for a permanent address that mirrors CurrentAddressResp, except that the address text
 * arrives under the key permanentAddress.
 */
package com.mivivik.model.hawker

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HawkerPermanentAddressResp {
    @SerializedName("coordinates")
    @Expose
    val coordinates: List<Double>? = null

    @SerializedName("type")
    @Expose
    val type: String? = null

    @SerializedName("permanentAddress")
    @Expose
    val permanentAddress: String? = null

}
