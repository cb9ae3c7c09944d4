/*
 * Gson model of a cancel result, pairing a CancelReason with an order id and a status code.
 */
package com.mivivik.ui.dashboard.ordersummary

import com.google.gson.annotations.SerializedName

data class CanceReason(
    @SerializedName("cancelReason")
    var cancelList: CancelReason? = null,
    @SerializedName("orderId")
    var orderId: String?=null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
