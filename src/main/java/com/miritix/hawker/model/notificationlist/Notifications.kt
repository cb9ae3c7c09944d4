package com.miritix.hawker.model.notificationlist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A single notification row: its id, message, creation time in milliseconds and read state.
 */
class Notifications {
    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * A Long because millisecond timestamps overflow an Int.
     */
    @SerializedName("created")
    @Expose
    var created: Long? = null

    /**
     * Null when the key is absent, so compare it to true rather than negating it.
     */
    @SerializedName("isRead")
    @Expose
    var isRead: Boolean? = null
}
