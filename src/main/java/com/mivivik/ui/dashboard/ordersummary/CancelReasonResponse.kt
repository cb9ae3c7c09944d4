/*
 * Gson envelope for the cancel reason list, with the payload in data plus a message and status
 * code.
 */
package com.mivivik.ui.dashboard.ordersummary

import com.google.gson.annotations.SerializedName

data class CancelReasonResponse(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
