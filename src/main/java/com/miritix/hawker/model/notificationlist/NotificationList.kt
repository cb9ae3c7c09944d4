package com.miritix.hawker.model.notificationlist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page of notifications plus nextHit, the next page number to request (0 on the last page).
 */
class NotificationList {
    /**
     * 0 marks the last page; null means the key was absent, not the last page.
     */
    @SerializedName("nextHit")
    @Expose
    var nextHit: Int? = null

    @SerializedName("data")
    @Expose
    var data: List<Notifications>? = null
}
