/*
 * Gson reads a gift order reply carrying only a message and status code.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class GiftOrderResponse(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
