/*
 * Wraps the list of cancel reasons found under the key cancelReasonList.
 */
package com.mivivik.ui.dashboard.ordersummary

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("cancelReasonList")
    val cancelReasonList: List<CancelReasonListItem>? = null
)
