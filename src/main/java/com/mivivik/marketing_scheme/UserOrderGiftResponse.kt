/*
 * Wraps a server reply: a Data8 payload, a message and a numeric status code, each nullable.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class UserOrderGiftResponse(
    @SerializedName("data")
    val data: Data8? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
