package com.miritix.hawker.model.notificationlist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Payload of the notification list call: one page of notifications and the user's unread count.
 */
class NotificationListResponse {
    @SerializedName("notificationList")
    @Expose
    var notificationList: NotificationList? = null

    /**
     * Null when the key is absent; Gson leaves the default rather than writing 0.
     */
    @SerializedName("notificationUnreadCount")
    @Expose
    var notificationUnreadCount: Int? = null
}
