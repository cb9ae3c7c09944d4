/*
 * Holds a JSON reply that Gson reads by the listed key names.
 */
package com.mivivik.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key leaves null, or false for isNewUser.
 */
data class PincodeResponse (
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("isNewUser")
    val isNewUser: Boolean? = false
)
