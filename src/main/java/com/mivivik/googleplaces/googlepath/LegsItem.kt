package com.mivivik.googleplaces.googlepath

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One leg of a Directions route: its distance, travel duration and end point.
 */
class LegsItem {
    @SerializedName("distance")
    @Expose
    var distance: Distance? = null

    @SerializedName("duration")
    @Expose
    var duration: Duration? = null

    /**
     * Where this leg ends; with a single leg that is the route's destination.
     */
    @SerializedName("end_location")
    @Expose
    var endLocation: EndLocation? = null
}
