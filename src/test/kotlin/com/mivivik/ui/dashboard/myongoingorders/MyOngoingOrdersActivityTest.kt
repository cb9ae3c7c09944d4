/*
 * Checks MyOngoingOrdersActivity against orders and visits seeded through OrdersUser. Only
 * unfinished ones are listed, and each row opens the right follow-up screen. A Firestore status
 * change closes the live tracking screen, and once the list is reloaded the entry is gone. Each
 * step waits with AccountUser.waitFor or AppRun.idle, because lists, toasts and Firestore updates
 * arrive after the clicks that start them.
 */
package com.mivivik.ui.dashboard.myongoingorders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.account.AccountUser
import com.mivivik.ui.dashboard.account.myorders.OrdersUser
import com.mivivik.ui.dashboard.orderongoing.OrderOngoingActivity
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyOngoingOrdersActivityTest {

    @Test
    fun ongoingOrdersAndVisitsAreTrackedLiveAndTheHawkerCanBeCalled() {
        // Two orders and one visit are seeded; the delivered order must never be listed.
        val user = OrdersUser()
        user.order("MV700010", "accept", requestType = "scheduleDevlivery")
        user.order("MV700011", "delivered")
        user.visit("visit-live", "VC500010", "accept")

        // The Hawkers tab's "view" link asks HomeActivity for the ongoing orders.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Produces the same intent the home screen starts, which is then run as the list activity.
        home.openOrderOngoingScreen()
        val intent = shadowOf(home).nextStartedActivity
        // The controller is kept so the list can be paused and resumed later.
        val controller = Robolectric.buildActivity(MyOngoingOrdersActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.myorders_recycler)
        // Two rows, because the delivered order is left out.
        AccountUser.waitFor { list.adapter!!.itemCount == 2 }

        // Only what is still on its way: the visit, and the accepted delivery with its tracking bar.
        val (visit, delivery) = OrdersUser.rows(list)
        assertEquals("VeCart Request VC500010", visit.findViewById<TextView>(R.id.hawker_name).text.toString())
        assertEquals("Delivery Order MV700010", delivery.findViewById<TextView>(R.id.hawker_name).text.toString())
        // An accepted delivery lights the first tracking step but not the second.
        assertEquals(View.VISIBLE, delivery.findViewById<View>(R.id.ll_tracking).visibility)
        assertEquals(View.VISIBLE, delivery.findViewById<View>(R.id.ivone).visibility)
        assertEquals(View.GONE, delivery.findViewById<View>(R.id.ivtwo).visibility)

        visit.performClick()
        val tracking = shadowOf(activity).nextStartedActivity
        assertEquals(OrderOngoingActivity::class.java.name, tracking.component!!.className)
        // The visit opens tracking with requestType requestNow.
        assertEquals("requestNow", tracking.getStringExtra("requestType"))
        val ongoing = Robolectric.buildActivity(OrderOngoingActivity::class.java, tracking).setup().get()
        AppRun.idle()
        // The lowercase status accept is shown capitalised.
        assertEquals("Accept", ongoing.findViewById<TextView>(R.id.txt_status_icon).text.toString())

        ongoing.findViewById<View>(R.id.call_hawker).performClick()
        AccountUser.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Connecting you to your hawker, you will get a call shortly.", ShadowToast.getTextOfLatestToast())

        // The hawker's side marks the visit delivered: the live screen closes, the list drops it.
        FirebaseFirestore.getInstance().collection("requests").document("visit-live").update(mapOf("status" to "delivered"))
        // Updating the visit document to delivered is what finishes the tracking screen.
        AccountUser.waitFor { ongoing.isFinishing }
        assertTrue(ongoing.isFinishing)
        // Pausing and resuming reloads the list, which then holds only the delivery.
        controller.pause().resume()
        AccountUser.waitFor { list.adapter!!.itemCount == 1 }
        assertFalse(OrdersUser.rows(list).any { it.findViewById<TextView>(R.id.hawker_name).text.contains("VC500010") })
    }

    @Test
    fun openingAnOngoingOrderWithoutAGroupIdShowsItsSummary() {
        // An order placed on its own: the server keeps no group id for it.
        OrdersUser().order("MV700020", "accept").remove("grpId")

        // Opened with no intent, unlike the first test.
        val activity = Robolectric.buildActivity(MyOngoingOrdersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.myorders_recycler)
        AccountUser.waitFor { list.adapter!!.itemCount == 1 }
        OrdersUser.rows(list).single().performClick()
        AccountUser.waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MyOrderSummary::class.java.name, intent.component!!.className)
        // The summary is asked for by the requestId seeded for this order.
        assertEquals("req-MV700020", intent.getStringExtra("requestId"))
        val summary = Robolectric.buildActivity(MyOrderSummary::class.java, intent).setup().get()
        AppRun.idle()
        // The summary does not finish, so it accepts an order that has no group id.
        assertFalse(summary.isFinishing)
    }
}
