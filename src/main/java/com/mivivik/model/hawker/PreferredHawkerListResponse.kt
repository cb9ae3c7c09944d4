/*
 * Serializable Gson wrapper holding a list of HawkerSearchResponse read from the JSON key
 * prefferedHawker.
 */
package com.mivivik.model.hawker

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PreferredHawkerListResponse : Serializable {
    @SerializedName("prefferedHawker")
    @Expose
    val prefferedHawker: List<HawkerSearchResponse>? = null

}
