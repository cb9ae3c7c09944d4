/*
 * Gson model holding a single url string read from the key url.
 */
package com.mivivik.ui.dashboard.ordersummary

import com.google.gson.annotations.SerializedName

data class DataLink(
    @SerializedName("url")
    val url: String? = null
)
