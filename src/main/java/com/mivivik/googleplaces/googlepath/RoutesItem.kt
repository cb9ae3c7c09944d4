package com.mivivik.googleplaces.googlepath

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One Directions route: its bounding box and its legs (one per origin/destination pair).
 */
class RoutesItem {
    @SerializedName("bounds")
    @Expose
    var bounds: Bounds? = null

    /**
     * Null when the key is absent; check it before reading legs[0].
     */
    @SerializedName("legs")
    @Expose
    var legs: List<LegsItem>? = null
}
