/*
 * Envelope pairing a Data payload with message and statusCode; no field carries @Expose.
 */
package com.mivivik.model.cart

import com.google.gson.annotations.SerializedName

data class MinimumCartResponse (

    @SerializedName("data") val data : Data? = null,
    @SerializedName("message") val message : String? = null,
    @SerializedName("statusCode") val statusCode : Int? = null
)
