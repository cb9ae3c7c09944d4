/*
 * Gson envelope for a most-buying response: a Datamost payload, message and status code.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class MostBuyingResponce(
    @SerializedName("data") val data: Datamost? = null,
    @SerializedName("message") val message: String? = "null",
    @SerializedName("statusCode") val statusCode: Int? = 0
)
