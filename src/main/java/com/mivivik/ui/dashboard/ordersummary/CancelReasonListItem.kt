/*
 * Gson model of one entry in the cancel reason list, whose title the adapter shows and whose id it
 * reports as the selection.
 */
package com.mivivik.ui.dashboard.ordersummary

import com.google.gson.annotations.SerializedName

data class CancelReasonListItem(
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null
)
