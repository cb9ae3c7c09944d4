/*
 * Wraps the list of orders that Gson reads from the JSON key orders.
 */
package com.mivivik.model.myorders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyOrderListResponse : Serializable {

    @SerializedName("orders")
    @Expose
    var orders: List<MyOrderListResponseData>? = null
        /**
         * Gson fills the field by reflection, so Kotlin callers can only read it.
         */
        private set

}
