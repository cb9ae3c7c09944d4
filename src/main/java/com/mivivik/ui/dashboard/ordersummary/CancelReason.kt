/*
 * Gson model holding a cancel reason's id, title and text, each read from the JSON key of the same
 * name.
 */
package com.mivivik.ui.dashboard.ordersummary

import com.google.gson.annotations.SerializedName

data class CancelReason(
    @SerializedName("cancelReasonId")
    var cancelReasonId: String?=null,
    @SerializedName("cancelReasonTitle")
    var cancelReasonTitle: String?=null,
    @SerializedName("cancelReason")
    var cancelReason: String?=null
)
