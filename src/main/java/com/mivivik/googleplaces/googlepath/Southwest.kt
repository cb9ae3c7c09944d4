package com.mivivik.googleplaces.googlepath

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * South-west corner of a route's bounds, in degrees.
 */
class Southwest {
    /**
     * Latitude lies between -90 and 90, longitude between -180 and 180.
     */
    @SerializedName("lat")
    @Expose
    var lat: Double? = null

    @SerializedName("lng")
    @Expose
    var lng: Double? = null
}
