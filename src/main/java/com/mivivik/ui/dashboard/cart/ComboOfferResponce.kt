/*
 * Top-level Gson response holding a Data payload, message and statusCode, each null when its key
 * is absent.
 */
package com.mivivik.ui.dashboard.cart

import com.google.gson.annotations.SerializedName

data class ComboOfferResponce(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
)
