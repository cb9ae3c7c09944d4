/*
 * Gson model of a place-details reply: its result and status text.
 */
package com.mivivik.googleplaces

import com.google.gson.annotations.SerializedName

data class PlacesDetail(
        @SerializedName("result") val result: Result?= null,
        @SerializedName("status") val status: String?= null
)
