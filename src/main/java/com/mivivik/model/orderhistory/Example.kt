/*
 * Wraps an order history payload with the response's statusCode and message, all three read by
 * Gson from JSON.
 */
package com.mivivik.model.orderhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Example {
    @SerializedName("data")
    @Expose
    var data: OrderHistoryModel? = null

    @SerializedName("statusCode")
    @Expose
    var statusCode: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}
