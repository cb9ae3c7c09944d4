/*
 * Gson model of a coordinate; lng or lat stays null when absent.
 */
package com.mivivik.googleplaces

import com.google.gson.annotations.SerializedName

data class Location(
        @SerializedName("lng") val lng: Double?= null,
        @SerializedName("lat") val lat: Double?= null
)
