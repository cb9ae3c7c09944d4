/*
 * Follows a return from start to listing. A delivered order seeded through OrdersUser is opened
 * from My Orders. Its only item is returned with one reason checked, and the Return requests
 * screen then lists that item. The return's effect is checked on the same JsonObject the test
 * seeded, since its product status is changed in place.
 */
package com.mivivik.ui.dashboard.account.returnrequests

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.account.AccountUser
import com.mivivik.ui.dashboard.account.myorders.OrdersUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReturnRequestsActivityTest {

    @Test
    fun aReturnedItemOfADeliveredOrderIsListedInReturnRequests() {
        val user = OrdersUser()
        val order = user.order("MV700020", "delivered")

        // My orders → the delivered order's summary (its whole address) → return its item.
        val summary = OrdersUser.openOnlyOrderSummary()
        // The summary joins house number, address and landmark with commas.
        assertEquals("Flat 4B, 12 MG Road, Pune, Near City Mall", summary.findViewById<TextView>(R.id.txt_address_full).text.toString())
        OrdersUser.rows(summary.findViewById(R.id.recycler_orderItem)).single().findViewById<View>(R.id.tv_return).performClick()
        val reason = ShadowDialog.getLatestDialog()
        // The first reason box is checked before submitting. The toast awaited next confirms that
        // the request was raised.
        reason.findViewById<CheckBox>(R.id.checkbox_1).isChecked = true
        reason.findViewById<View>(R.id.btn_submit_reason).performClick()
        AccountUser.waitFor { ShadowToast.getTextOfLatestToast() == "Your return request is raised." }
        // The seeded order object was changed in place, so its product status is read straight
        // from it.
        assertEquals("returnRequested", order.getAsJsonArray("deliveryProducts")[0].asJsonObject["productStatus"].asString)

        // Account → Return requests.
        val requests = Robolectric.buildActivity(ReturnRequestsActivity::class.java).setup().get()
        val rows = requests.findViewById<RecyclerView>(R.id.myorders_recycler)
        AccountUser.waitFor { rows.adapter!!.itemCount == 1 }
        val texts = AppRun.texts(OrdersUser.rows(rows).single())
        // The reference id is generated, so only its RT prefix is checked. The remaining texts
        // follow from the seeded line: price 120 per Kg, and 2 packets of 1 Kg shown as 1 Kg X 2.
        assertTrue(texts[0], texts[0].startsWith("Ref. id: RT"))
        assertEquals(listOf("shimla apple", "@₹120.00/Kg", "Quantity: 1 Kg X 2", "ReturnRequested"), texts.drop(1))
    }
}
