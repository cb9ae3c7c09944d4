/*
 * Robolectric tests of MyFirebaseMessagingService. The first test checks that a data message posts
 * exactly one notification whose tap, and whose cancel action, open HomeActivity carrying the
 * request's fields. The second checks that a new token goes to the server under the device id
 * while no one is logged in, and under the user's id after AppRun.logIn. Server answers come back
 * on the main looper, which is why the local waitFor idles it.
 */
package com.mivivik.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.mivivik.AppRun
import com.mivivik.data.DataManager
import com.mivivik.model.login.LoginUserData
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val server = AppRun.server()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    /** Idles the main looper until the condition holds (network answers come back on it), at most 5 s. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        // On timeout this returns quietly; the assertEquals that follows then reports the failure.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun pushMessageIsPostedAndItsTapOpensHome() {
        // A data-only message, so every field the service reads comes from this map.
        service.onMessageReceived(RemoteMessage.Builder("shop@fcm.googleapis.com").setData(mapOf(
            "notificationType" to "requestAccepted", "type" to "2", "title" to "Order accepted",
            "message" to "Your hawker is on the way", "requestId" to "req-7")).build())

        val manager = context.getSystemService(NotificationManager::class.java)
        // single() fails if no notification was posted or if more than one was.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Order accepted", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your hawker is on the way", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The posted notification's channel has to exist on the manager, as Android requires for
        // channels.
        assertNotNull(manager.getNotificationChannel(posted.channelId))
        // savedIntent recovers the Intent wrapped inside the PendingIntent.
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertEquals("notificationType", intent.action)
        assertEquals("req-7", intent.getStringExtra("requestId"))
        // The whole message also travels as a serialised NotificationModel under "firestorData".
        assertEquals("requestAccepted", (intent.getSerializableExtra("firestorData") as NotificationModel).notificationType)
        // Type "2" adds a cancel action that fires the same intent.
        val cancel = posted.actions.single()
        assertEquals("Cancel", cancel.title.toString())
        assertEquals(intent, shadowOf(cancel.actionIntent).savedIntent)
    }

    @Test
    fun newTokenIsSentAsTheGuestsAndThenAsTheLoggedInUsers() {
        val guestToken = "guest-token-" + UUID.randomUUID()
        // No access token is stored yet, so this token is expected on the guest path, keyed by the
        // device id.
        service.onNewToken(guestToken)
        val deviceId = AppUtils.getDeviceId(context)
        waitFor { server.guests[deviceId] == guestToken }
        assertEquals(guestToken, server.guests[deviceId])
        // The token is also kept locally in DataManager.
        assertEquals(guestToken, DataManager.getInstance().fcmToken)

        val userId = "fcm-user-" + UUID.randomUUID()
        AppRun.logIn(mutableMapOf("_id" to userId, "name" to "Asha", "mobileNo" to "9876543210"))
        val userToken = "user-token-" + UUID.randomUUID()
        // After logIn the same service sends the next token to the server as this user's device
        // token.
        service.onNewToken(userToken)
        waitFor { server.deviceTokens[userId] == userToken }
        assertEquals(userToken, server.deviceTokens[userId])
    }
}
