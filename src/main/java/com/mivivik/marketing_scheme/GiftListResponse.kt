/*
 * Gson reads the response envelope: a Data7 payload, a message and a numeric status code.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class GiftListResponse(
    @SerializedName("data")
    val data: Data7? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
