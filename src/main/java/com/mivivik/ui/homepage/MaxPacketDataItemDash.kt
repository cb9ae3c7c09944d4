/*
 * Gson model pairing a store identifier with its maximum packet count.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class MaxPacketDataItemDash(
    @SerializedName("maxPacketCount") val maxPacketCount: Int? = 0,
    @SerializedName("storeId") val storeId: String? = ""
)
