/*
 * Exercises the My Orders list, which merges delivery orders held by the test server with hawker
 * visits stored in Firestore. Both kinds are seeded through OrdersUser. The first test checks day
 * grouping, status labels and which screen each row opens. The other two cancel through a dialog
 * of cancel reasons: one cancels a pending visit from the list, the other an unpaid order from its
 * group summary. Every step that waits on server or Firestore work is followed by
 * AccountUser.waitFor polling before anything is asserted.
 */
package com.mivivik.ui.dashboard.account.myorders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.model.CommonResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.ui.dashboard.account.AccountUser
import com.mivivik.ui.dashboard.orderongoing.OrderOngoingActivity
import com.mivivik.ui.dashboard.ordersummary.MyOrderNewSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyOrdersActivityTest {
    /**
     * JUnit creates a new instance for each test method, so this reference is read once per test.
     */
    private val server = AppRun.server()

    /**
     * Returns the set-up activity together with its list, so tests can click rows and also inspect
     * the intents the activity started.
     */
    private fun open(): Pair<MyOrdersActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MyOrdersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.myorders_recycler)
        return activity to list
    }

    @Test
    fun ordersAreGroupedByDayAndOpenTrackingOrTheirSummary() {
        val user = OrdersUser()
        user.order("MV700001", "delivered")
        // This order was placed 20 × 24 × 60 = 28800 minutes ago, twenty days back. That keeps it
        // out of today's group and puts it under the All orders header.
        user.order("MV700002", "cancelByUser", minutesAgo = 20 * 24 * 60, requestType = "scheduleDevlivery")
        user.visit("visit-acc", "VC500001", "accept")
        val (activity, list) = open()
        // Three rows are expected. Each day header sits inside its first row's view rather than
        // being an item of its own.
        AccountUser.waitFor { list.adapter!!.itemCount == 3 }

        val rows = OrdersUser.rows(list)
        val texts = rows.map { AppRun.texts(it) }
        // AppRun.texts gives a row's texts in order. The first row begins with the header, then
        // the visit's title, and its fourth text is the status.
        assertEquals(listOf("Today's orders", "VeCart Request VC500001"), texts[0].take(2))
        assertEquals("Accepted", texts[0][3])
        assertEquals(listOf("Delivery Order MV700001"), texts[1].filter { it.startsWith("Delivery") })
        assertEquals("Delivered", rows[1].findViewById<android.widget.TextView>(R.id.txt_status).text.toString())
        assertEquals("All orders", texts[2][0])
        assertEquals("Cancelled by you", rows[2].findViewById<android.widget.TextView>(R.id.txt_status).text.toString())

        // An accepted visit opens live tracking with the request's ids.
        rows[0].performClick()
        val tracking = shadowOf(activity).nextStartedActivity
        assertEquals(OrderOngoingActivity::class.java.name, tracking.component!!.className)
        assertEquals("hawker-7", tracking.getStringExtra("hawkerId"))
        assertEquals("VC500001", tracking.getStringExtra("orderId"))
        assertEquals("visit-acc", tracking.getStringExtra("requestId"))
        assertEquals("visit-acc", tracking.getStringExtra("orderIdCancel"))

        // A delivered order opens its summary with the server's summary of it.
        rows[1].performClick()
        // Unlike the visit, the delivered order's summary appears only after a wait. Its server
        // summary travels inside the intent.
        AccountUser.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val summary = shadowOf(activity).nextStartedActivity
        assertEquals(MyOrderSummary::class.java.name, summary.component!!.className)
        assertEquals("req-MV700001", summary.getStringExtra("requestId"))
        assertEquals("myOrderClass", summary.getStringExtra("classname"))
        // The extra holds the whole server response. The order id inside its data must match the
        // clicked row.
        @Suppress("UNCHECKED_CAST")
        val data = (summary.getSerializableExtra("orderSummaryData") as CommonResponse<MyOrderSummaryResponse>).data!!
        assertEquals("MV700001", data.orderId)
    }

    @Test
    fun cancellingASearchingVisitNeedsAReasonThenCancelsIt() {
        val user = OrdersUser()
        user.visit("visit-pending", "VC500002", "pending")
        val (activity, list) = open()
        AccountUser.waitFor { list.adapter!!.itemCount == 1 }
        val row = OrdersUser.rows(list).single()
        assertEquals("Searching VeCarts…", row.findViewById<android.widget.TextView>(R.id.txt_status).text.toString())

        row.findViewById<View>(R.id.txt_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes_delete).performClick()
        // Confirming the first dialog opens a second one. The test waits until the latest dialog
        // holds the reasons list.
        AccountUser.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rcv_delivery_items) != null }
        val sheet = ShadowDialog.getLatestDialog()

        // No reason chosen: the code's own message, and nothing is cancelled.
        sheet.findViewById<View>(R.id.btn_submit).performClick()
        AppRun.idle()
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast())
        assertNull(server.requestCancelReasons["visit-pending"])
        assertEquals("pending", user.visitStatus("visit-pending"))

        val reasons = OrdersUser.rows(sheet.findViewById(R.id.rcv_delivery_items))
        assertEquals(3, reasons.size)
        // This picks the second of three reasons, whose id must arrive on the server as cr-cart-2.
        reasons[1].performClick()
        sheet.findViewById<View>(R.id.btn_submit).performClick()
        AccountUser.waitFor { user.visitStatus("visit-pending") == "cancelByUser" }
        assertFalse(sheet.isShowing)
        assertEquals("cr-cart-2", server.requestCancelReasons["visit-pending"]!!["cancelReasonId"].asString)

        // The row updates from Firestore without another action, so the test polls for the new
        // status. Once the visit is cancelled, its cancel link is gone.
        AccountUser.waitFor { OrdersUser.rows(list).single().findViewById<android.widget.TextView>(R.id.txt_status).text == "Cancelled by you" }
        assertEquals("Cancelled by you", OrdersUser.rows(list).single().findViewById<android.widget.TextView>(R.id.txt_status).text.toString())
        assertEquals(View.GONE, OrdersUser.rows(list).single().findViewById<View>(R.id.txt_cancel).visibility)
    }

    @Test
    fun cancellingAnUnpaidOrderFromItsSummaryKeepsTheReasonAndCancelsIt() {
        val user = OrdersUser()
        val order = user.order("MV700030", "pending", paid = false)
        val (activity, list) = open()
        AccountUser.waitFor { list.adapter!!.itemCount == 1 }
        OrdersUser.rows(list).single().performClick()
        AccountUser.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MyOrderNewSummary::class.java.name, intent.component!!.className)
        // An unpaid pending order opens the new summary screen. It is keyed by the group id, which
        // OrdersUser builds as GRP- plus the order id.
        assertEquals("GRP-MV700030", intent.getStringExtra("paymentId"))

        val summary = Robolectric.buildActivity(MyOrderNewSummary::class.java, intent).setup().get()
        val options = summary.findViewById<View>(R.id.img_options)
        val heading = summary.findViewById<android.widget.TextView>(R.id.toolbar_heading)
        // The heading and the options icon change only after the summary has loaded, so both are
        // awaited before the menu is opened.
        AccountUser.waitFor { heading.text == summary.getString(R.string.group_order_summary) && options.visibility == View.VISIBLE }
        options.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The cancel item is fired through the click listener that the popup's shadow holds.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.cancel))
        // This cancel dialog is recognised by its wallet radio button.
        AccountUser.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.radio_wallet) != null }
        val sheet = ShadowDialog.getLatestDialog()
        OrdersUser.rows(sheet.findViewById(R.id.rcv_delivery_items))[0].performClick()
        sheet.findViewById<View>(R.id.btn_submit).performClick()

        // The order's requestId, req- plus the order id, is also a Firestore request document, and
        // its status turns to cancelByUser. The reason is written into the same JsonObject the
        // test seeded.
        AccountUser.waitFor { user.visitStatus("req-MV700030") == "cancelByUser" }
        assertEquals("cancelByUser", user.visitStatus("req-MV700030"))
        assertEquals("cr-user-1", order.getAsJsonObject("cancelReason")["cancelReasonId"].asString)
    }
}
