/*
 * Pairs a LastData payload with a message and statusCode, which Gson maps from JSON keys.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class LastBuyListResponse(
    @SerializedName("data") val data: LastData? = null,
    @SerializedName("message") val message: String? = "",
    @SerializedName("statusCode") val statusCode: Int? = 0
)
