/*
 * Robolectric tests of the notification inbox against the server object from AppRun. Before each
 * test a new random user is logged in. Each test then seeds server.notifications for that user,
 * opens the activity through open(), which idles the looper so the server's answer is in place,
 * and reads the rows by lays-out of the list. The first test covers paging, newest-first order and
 * marking a row read; the second covers clearing and the empty state, both on screen and on the
 * server.
 */
package com.miritix.hawker.ui.notifications

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.login.LoginUserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    private val server = AppRun.server()
    private lateinit var userId: String
    private val now = System.currentTimeMillis()

    /** A logged-in user, as log-in leaves one. */
    @Before
    fun logIn() {
        // A random id keeps this test's seeded notifications apart from any other user's entry on
        // the server.
        userId = "noti-user-" + UUID.randomUUID()
        AppRun.logIn(mutableMapOf("_id" to userId, "name" to "Asha", "mobileNo" to "9876543210"))
    }

    /** The inbox, as the home toolbar's bell opens it. */
    private fun open(): NotificationActivity {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), NotificationActivity::class.java)).setup().get()
        // Idling after setup lets the inbox request's answer reach the list before anything is
        // asserted.
        AppRun.idle()
        return activity
    }

    /** The list laid out in a 400 px high window, and the titles of the rows on screen. */
    private fun list(activity: Activity): RecyclerView = activity.findViewById<RecyclerView>(R.id.rv_notifications).apply {
        // The fixed 400 px height decides how many rows are laid out as children, which is all
        // rows() can see.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 400)
    }

    /**
     * Keys are titles; if two laid-out rows shared a title, associateBy would keep only the last.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .associateBy { it.findViewById<TextView>(R.id.tv_title).text.toString() }

    private fun assertEmptyState(activity: Activity) {
        assertEquals(0, list(activity).adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_data_found).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_toolbar_right).visibility)
    }

    @Test
    fun inboxPagesNewestFirstAndATapMarksARowRead() {
        // Twelve notifications, the i-th one i minutes old, so n1 is the newest. Only i = 1 and 2
        // have isRead false, which gives the unread count of 2 checked below.
        server.notifications[userId] = (1..12).map { i ->
            mutableMapOf<String, Any?>("_id" to "n$i", "message" to "Order $i delivered", "created" to now - i * 60_000L, "isRead" to (i > 2))
        }.toMutableList()
        val activity = open()

        var list = list(activity)
        // Only the first page of 10 out of the 12 is loaded at first.
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("Order 1 delivered", rows(list).keys.first())
        assertEquals(2, DataManager.getInstance().getNotificationUnreadCount())
        // Scrolling to the end of the first page loads the second, the last.
        list.scrollBy(0, 100_000)
        AppRun.idle()
        // The second page adds the remaining 2, making 12.
        assertEquals(12, list(activity).adapter!!.itemCount)

        // Scrolling back and laying the list out again brings the "Order 1" row back among the
        // children before it is looked up.
        list.scrollToPosition(0)
        list = list(activity)
        rows(list).getValue("Order 1 delivered").performClick()
        AppRun.idle()
        // The tap is checked on the server's copy: n1 is now read, and the local unread count
        // drops from 2 to 1.
        assertEquals(true, server.notifications[userId]!!.single { it["_id"] == "n1" }["isRead"])
        assertEquals(1, DataManager.getInstance().getNotificationUnreadCount())
    }

    @Test
    fun clearEmptiesTheInboxAndAnEmptyInboxShowsItsEmptyState() {
        server.notifications[userId] = mutableListOf(mutableMapOf("_id" to "n1", "message" to "Welcome to the shop", "created" to now, "isRead" to false))
        val activity = open()
        assertEquals(setOf("Welcome to the shop"), rows(list(activity)).keys)

        // The right toolbar button opens a confirmation dialog, and tv_yes_delete confirms it.
        activity.findViewById<View>(R.id.tv_toolbar_right).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes_delete).performClick()
        AppRun.idle()
        // Clearing removes the user's whole entry, so the map gives null rather than an empty
        // list.
        assertNull(server.notifications[userId])
        assertEmptyState(activity)

        // Opened again, the inbox is empty on the server too and shows the same empty state.
        assertEmptyState(open())
    }
}
