package com.mivivik.model.myorders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One order or hawker request in the order lists: ids, type, status, timing, payment and tracking.
 * Serializable because the list wrappers holding it are.
 */
class MyOrderListResponseData : Serializable {

    /**
     * The record's own id, separate from orderId and requestId.
     */
    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("orderId")
    @Expose
    var orderId: String? = null

    @SerializedName("requestId")
    @Expose
    var requestId: String? = null

    @SerializedName("hawkerId")
    @Expose
    var hawkerId: String? = null

    @SerializedName("requestType")
    @Expose
    var requestType: String? = null

    @SerializedName("productType")
    @Expose
    var productType: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    /** Non-null: callers test it directly; false when the key is absent. */
    @SerializedName("atDoorStep")
    @Expose
    var atDoorStep: Boolean = false

    /** Non-null: callers test it directly; false when the key is absent. */
    @SerializedName("isDeliveryBoy")
    @Expose
    var isDeliveryBoy: Boolean = false

    /** Schedule start in milliseconds. */
    @SerializedName("scheduleTime")
    @Expose
    var scheduleTime: Long? = null

    /** Schedule end in milliseconds; 0 means the delivery has no end time. */
    @SerializedName("scheduleEndTime")
    @Expose
    var scheduleEndTime: Long? = null

    /** Creation time in milliseconds, as text; callers convert it with toLong(). */
    @SerializedName("createdAt")
    @Expose
    var createdAt: String? = null

    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

    @SerializedName("paymentMode")
    @Expose
    var paymentMode: String? = null

    /**
     * The key keeps the server's spelling.
     */
    @SerializedName("transectionId")
    @Expose
    var transectionId: String? = null

    /**
     * Null when the key is absent; callers need a default before counting.
     */
    @SerializedName("customerServed")
    @Expose
    var customerServed: Int? = null

    /**
     * Null when the server sends no tracking block.
     */
    @SerializedName("trackability")
    @Expose
    var trackability: Trackability? = null

    /**
     * Section heading drawn above this row by the orders adapter; set on the client through
     * setSeperator, not read from the JSON.
     */
    var seperator: String? = null
        /**
         * Only setSeperator can write it; it travels with the object when the object is
         * serialized.
         */
        private set

    /**
     * Accepts null, which removes the heading.
     */
    fun setSeperator(seperator: String?) {
        this.seperator = seperator
    }
}
