/*
 * Gson model for a current address, made up of a coordinate list, a type string and the address
 * text; each stays null when its JSON key is missing.
 */
package com.mivivik.model.hawker

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CurrentAddressResp {
    @SerializedName("coordinates")
    @Expose
    val coordinates: List<Double>? = null

    @SerializedName("type")
    @Expose
    val type: String? = null

    @SerializedName("currentAddress")
    @Expose
    val currentAddress: String? = null

}
