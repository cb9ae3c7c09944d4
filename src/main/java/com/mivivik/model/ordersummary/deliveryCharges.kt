/*
 * Holds the delivery charge amount and its gstPercentage as nullable Floats, parsed by Gson from
 * the order's "deliveryCharges" object.
 */
package com.mivivik.model.ordersummary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class deliveryCharges : Serializable {
    @SerializedName(value = "amount")
    @Expose
    var amount: Float? = null

    @SerializedName(value = "gstPercentage")
    @Expose
    var gstPercentage: Float? = null
}
