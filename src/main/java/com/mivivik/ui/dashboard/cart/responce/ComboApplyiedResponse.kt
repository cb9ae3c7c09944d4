/*
 * Gson fills this from a JSON reply with data, message and statusCode; any absent field stays
 * null.
 */
package com.mivivik.ui.dashboard.cart.responce

import com.google.gson.annotations.SerializedName

data class ComboApplyiedResponse(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
