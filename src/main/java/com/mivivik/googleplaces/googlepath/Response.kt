package com.mivivik.googleplaces.googlepath

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Google Directions API reply: the geocoded waypoints, the candidate routes and the status.
 */
class Response {
    @SerializedName("geocoded_waypoints")
    @Expose
    var geocodedWaypoints: List<GeocodedWaypointsItem>? = null

    /**
     * May be empty or null, so read status before taking routes[0].
     */
    @SerializedName("routes")
    @Expose
    var routes: List<RoutesItem>? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
