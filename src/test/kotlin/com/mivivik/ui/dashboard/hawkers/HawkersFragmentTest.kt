/*
 * Tests the hawker tab of HomeActivity against Firestore and the server, each test first logging
 * in HawkerUser with one saved address. Requests start from the tab's buttons and go through
 * AddressActivity, where picking the address writes a document to the requests collection and
 * returns its id to the home screen. The hawker's answers are written to those documents with
 * hawkerSets and read back as dialogs, whose texts dialogTexts collects.
 */
package com.mivivik.ui.dashboard.hawkers

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.hawkers.HawkerUser.hawkerSets
import com.mivivik.AppRun.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Calendar

/** The VeCart tab of HomeActivity: requesting a hawker's visit, and the hawker's answers as the home screen shows them. */
@RunWith(RobolectricTestRunner::class)
class HawkersFragmentTest {

    private fun openVeCart(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Switched right after setup so that HawkersFragment is attached before any test looks it
        // up.
        home.setVeCartLayout()
        return home
    }

    @Test
    fun theHawkersNearTheUserAreFollowed() {
        HawkerUser.logIn()
        // Online hawkers as their app keeps them: one near the device (Connaught Place), one in Bangalore.
        val hawkers = FirebaseFirestore.getInstance().collection("hawkers")
        // Each hawker document holds l, a latitude and longitude pair, and online; 28.63, 77.22
        // lies near the user's 28.6315, 77.2167, while 12.97, 77.59 is far away.
        hawkers.document("hawker-near").set(mapOf("l" to listOf(28.63, 77.22), "online" to true))
        hawkers.document("hawker-far").set(mapOf("l" to listOf(12.97, 77.59), "online" to true))
        openVeCart()
        // The map does not render here; the page's query logs each hawker that enters the user's area.
        val entered = { ShadowLog.getLogsForTag("TAG").map { it.msg }.filter { it.startsWith("onDocumentEntered") }.toSet() }
        waitFor("the hawker near the user") { entered().isNotEmpty() }
        // Being a set, entered() counts a hawker logged twice once, and the far hawker must not
        // appear in it.
        assertEquals(setOf("onDocumentEntered : The location for this document is GeoPoint { latitude=28.63, longitude=77.22 }"), entered())
    }

    /**
     * No dialog, or one already dismissed, gives an empty list instead of failing.
     */
    private fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.let { AppRun.texts((it as Dialog).window!!.decorView) }.orEmpty()

    @Test
    fun requestNowAsksForTheAddressWritesTheRequestAndShowsTheWait() {
        HawkerUser.logIn()
        val home = openVeCart()
        val page = home.supportFragmentManager.fragments.filterIsInstance<HawkersFragment>().single().requireView()
        val button = page.findViewById<Button>(R.id.btn_requestnow)
        waitFor("the request button") { button.text == home.getString(R.string.request_now) }
        button.performClick()

        // Started for a result because the address screen returns the request id, which is fed
        // back to home later.
        val toAddress = shadowOf(home).nextStartedActivityForResult
        assertEquals(AddressActivity::class.java.name, toAddress.intent.component!!.className)
        val address = Robolectric.buildActivity(AddressActivity::class.java, toAddress.intent).setup().get()
        val list = address.findViewById<RecyclerView>(R.id.address_recycler)
        waitFor("the saved address") { list.adapter!!.itemCount == 1 }
        // rows lays the list out first, and single also asserts that there is exactly one saved
        // address.
        HawkerUser.rows(list).single().performClick()
        waitFor("the request to be written") { address.isFinishing }

        // single asserts that exactly one request document was written.
        val request = FirebaseFirestore.getInstance().collection("requests").get().result.single()
        assertEquals(HawkerUser.ID, request["userId"])
        assertEquals("requestNow", request["requestType"])
        assertEquals("pending", request["status"])
        // The address line joins houseNo, address and landmark with commas, and the city field is
        // not added.
        assertEquals("14, Barakhamba Road, New Delhi, Metro gate 3", request["address"])
        // The latitude comes from the second element of coordinates, which are stored longitude
        // first.
        assertEquals(28.6315, request["latitude"] as Double, 1e-9)

        // Back on the home screen the user waits for a hawker to accept.
        val result = shadowOf(address)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(request.id, result.resultIntent.getStringExtra("requestId"))
        // The result is delivered to home by hand, and home then shows the waiting dialog.
        shadowOf(home).receiveResult(toAddress.intent, result.resultCode, result.resultIntent)
        waitFor("the waiting dialog") { dialogTexts().isNotEmpty() }
        val waiting = listOf(R.string.request_case, R.string.request_case1).map { home.getString(it) }
        // Either of two waiting texts passes, and a failing run reports the dialog's texts.
        assertTrue(dialogTexts().toString(), dialogTexts().any { it in waiting })
    }

    @Test
    fun aScheduledVisitTakesTheDayAndSlotPickedOnTheAddressScreen() {
        HawkerUser.logIn()
        val home = openVeCart()
        val page = home.supportFragmentManager.fragments.filterIsInstance<HawkersFragment>().single().requireView()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        page.findViewById<Button>(R.id.btn_schedule).performClick()

        val address = Robolectric.buildActivity(AddressActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        val list = address.findViewById<RecyclerView>(R.id.address_recycler)
        waitFor("the saved address") { list.adapter!!.itemCount == 1 }
        HawkerUser.rows(list).single().performClick()
        // The slot sheet is found among the shown dialogs by its time spinner rather than taken as
        // the latest dialog.
        val sheet = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.txt_select_time) != null }
        val slots = sheet.findViewById<Spinner>(R.id.txt_select_time)
        waitFor("tomorrow's slots") { slots.adapter?.count == 2 }
        slots.setSelection(1)
        sheet.findViewById<View>(R.id.btn_submit_schdule).performClick()
        waitFor("the request to be written") { address.isFinishing }

        val request = FirebaseFirestore.getInstance().collection("requests").get().result.single()
        assertEquals("schedule", request["requestType"])
        val tomorrowAt5 = Calendar.getInstance().apply { add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 17); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // scheduleTime must equal tomorrow at 17:00 local time to the millisecond, so the second
        // of the two slots starts at 17:00.
        assertEquals(tomorrowAt5.timeInMillis, (request["scheduleTime"] as Number).toLong())
    }

    @Test
    fun theHawkersAnswersShowAsDialogsOnTheHomeScreen() {
        HawkerUser.logIn()
        // Earlier requests: the listeners take what is there when they start as already told.
        hawkerSets("old-1", "status" to "accept", "orderId" to "VC-0990")
        hawkerSets("old-2", "status" to "autoReject", "orderId" to "VC-0991")
        hawkerSets("old-3", "status" to "cancelByHawker", "orderId" to "VC-0992")
        val home = openVeCart()
        AppRun.idle()
        // Idling after the tab opens shows that none of the three earlier statuses raised a
        // dialog.
        assertTrue(dialogTexts().isEmpty())

        // req-1 is first seen as pending, so its accept arrives as a change to a document the
        // listener already knows.
        hawkerSets("req-1", "status" to "pending")
        hawkerSets("req-1", "status" to "accept", "orderId" to "VC-1001", "hawkerId" to "hawker-ramesh")
        // The accepted text is formatted with the orderId, the busy text for autoReject takes no
        // id, and the cancelled text is formatted with its own id.
        waitFor("the accepted dialog") { home.getString(R.string.accept_popup_content).format("VC-1001") in dialogTexts() }

        hawkerSets("req-2", "status" to "autoReject", "orderId" to "VC-1002")
        waitFor("the no-hawker dialog") { home.getString(R.string.txt_sorry_all_hawkers_busy) in dialogTexts() }

        hawkerSets("req-3", "status" to "cancelByHawker", "orderId" to "VC-1003")
        waitFor("the cancelled dialog") { home.getString(R.string.orderid_canceled).format("VC-1003") in dialogTexts() }
    }
}
