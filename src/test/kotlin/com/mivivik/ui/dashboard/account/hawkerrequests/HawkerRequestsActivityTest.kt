/*
 * Checks the hawker requests list. Requests in Firestore for the user logged in through HawkerUser
 * appear newest first, each labelled with its status. Only an accepted request opens tracking. A
 * request owned by another user is also written, and it must stay out of the list. The texts
 * helper reads one TextView from each row that HawkerUser.rows lays out.
 */
package com.mivivik.ui.dashboard.account.hawkerrequests

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.mivivik.R
import com.mivivik.ui.dashboard.hawkers.HawkerUser
import com.mivivik.ui.dashboard.hawkers.HawkerUser.hawkerSets
import com.mivivik.ui.dashboard.hawkers.HawkerUser.rows
import com.mivivik.AppRun.waitFor
import com.mivivik.ui.dashboard.orderongoing.OrderOngoingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The user's hawker requests (account page, "hawker requests"), newest first, each with its state. */
@RunWith(RobolectricTestRunner::class)
class HawkerRequestsActivityTest {

    /**
     * Rows are returned in layout order, so the resulting list of texts follows the order shown on
     * screen.
     */
    private fun RecyclerView.texts(id: Int) = rows(this).map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun theRequestsShowTheirStateAndAnAcceptedOneOpensItsTracking() {
        HawkerUser.logIn()
        // The createdAt values make req-2 newer than req-1, so a newest-first list puts req-2 on
        // top.
        hawkerSets("req-1", "status" to "autoReject", "orderId" to "VC-2001", "createdAt" to 1_700_000_000_000L)
        hawkerSets("req-2", "status" to "accept", "orderId" to "VC-2002", "hawkerId" to "hawker-ramesh", "createdAt" to 1_700_000_100_000L)
        // This request belongs to another userId. The list must show only two rows, not three.
        FirebaseFirestore.getInstance().collection("requests").document("req-x")
            .set(mapOf("userId" to "someone-else", "requestType" to "requestNow", "status" to "accept", "orderId" to "VC-9999"))

        val activity = Robolectric.buildActivity(HawkerRequestsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.myorders_recycler)
        waitFor("the requests") { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("VeCart Request VC-2002", "VeCart Request VC-2001"), list.texts(R.id.hawker_name))
        assertEquals(listOf(activity.getString(R.string.accepted), activity.getString(R.string.auto_rejected)), list.texts(R.id.txt_status))

        // An auto-rejected request (no hawker took it) opens nothing.
        rows(list).last().performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        // The accepted request starts tracking and carries both its request id and its order id as
        // extras.
        rows(list).first().performClick()
        val tracking = shadowOf(activity).nextStartedActivity
        assertEquals(OrderOngoingActivity::class.java.name, tracking.component!!.className)
        assertEquals("req-2", tracking.getStringExtra("requestId"))
        assertEquals("VC-2002", tracking.getStringExtra("orderId"))
    }
}
