/*
 * Gson model holding a place's location under the JSON key location.
 */
package com.mivivik.googleplaces

import com.google.gson.annotations.SerializedName

data class Geometry(
        @SerializedName("location") val location: Location?= null
)
