// Part of the stand-in for the shop's server (see StandInServer.kt): the paths of the notifications area
// (the user's inbox: pages of notifications newest first, read state, clear). Device tokens are kept by
// the device-token paths in StandInServer.kt.
package com.mivivik.standin

internal fun StandInServer.notificationRoutes() {
    fun notLoggedIn() = fail(423, "Your login session has been expired.")

    // A page of the user's inbox in NotificationListResponse's shape; nextHit is the next page, 0 on the last.
    route("GET", "user/notification") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        val pageNo = call.params["pageNo"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        val limit = call.params["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val all = notifications[userId].orEmpty().sortedByDescending { (it["created"] as Number).toLong() }
        val page = all.drop((pageNo - 1) * limit).take(limit)
        ok(mapOf(
            "notificationList" to mapOf("nextHit" to (if (pageNo * limit < all.size) pageNo + 1 else 0), "data" to page),
            "notificationUnreadCount" to all.count { it["isRead"] != true }
        ))
    }
    route("PUT", "user/read-notification") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        val notification = notifications[userId]?.firstOrNull { it["_id"] == call.params["notificationId"] }
            ?: return@route fail(404, "Notification not found")
        notification["isRead"] = true
        ok(emptyMap<String, Any>(), "Notification read")
    }
    route("DELETE", "user/notifications") { call ->
        val userId = call.userId ?: return@route notLoggedIn()
        notifications.remove(userId)
        ok(emptyMap<String, Any>(), "Notifications cleared")
    }
}
