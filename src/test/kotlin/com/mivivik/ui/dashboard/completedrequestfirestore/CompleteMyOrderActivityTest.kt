/*
 * Drives a request that a hawker completes through the home screen, into its settlement screen and
 * then a cash payment, as a Robolectric test. HomeActivity first starts with a request that is
 * already completed, to show that such a request opens nothing. Next the server gets an order, and
 * one Firestore request is written as accepted and then completed, which makes home start
 * CompleteMyOrderActivity for that document. The test checks the settlement summary, follows Pay
 * Now into PaymentActivityV2, and hands the payment's result back so that the request ends up
 * recorded as cash. Each later step polls with waitFor because the screens load and write
 * asynchronously.
 */
package com.mivivik.ui.dashboard.completedrequestfirestore

import android.view.View
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonParser
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.hawkers.HawkerUser
import com.mivivik.ui.dashboard.hawkers.HawkerUser.hawkerSets
import com.mivivik.ui.dashboard.cart.CartRun.proceed
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.AppRun.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A hawker finishes a visit and sets the request completed: the home screen opens its settlement. */
@RunWith(RobolectricTestRunner::class)
class CompleteMyOrderActivityTest {

    @Test
    fun aVisitTheHawkerCompletesOpensItsSettlementAndIsPaidInCash() {
        HawkerUser.logIn()
        // This request exists as completed before home starts, so the assertNull below shows that
        // a request first seen already completed does not open a settlement.
        hawkerSets("old-1", "status" to "completed", "orderId" to "VC-0980", "paymentMode" to "cash")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        AppRun.idle()
        // A visit settled before is not opened again.
        assertNull(shadowOf(home).peekNextStartedActivity())

        // The hawker's side: what was handed over (the server's order) and the request's new status.
        val order = JsonParser.parseString("""{"_id":"order-1001","orderId":"VC-1001","grpId":"","isOrderUpdated":false,"requestId":"req-1",
            "userId":"${HawkerUser.ID}","hawkerId":"hawker-ramesh","storeId":"store-delhi","requestType":"requestNow","productType":"vegetable",
            "address":"14, Barakhamba Road, New Delhi","orderCreated":1700000000000,"createdAt":1700000000000,"totalPrice":75.0,
            "products":[{"productId":"hp-potato","productName":"potato","price":30,"offerPrice":30,"offerDiscount":0,"packetSize":1,
            "priceType":"Kg","cartPriceType":"Kg","kg":2,"gm":500,"piece":0,"productStatus":"delivered","productImage":[]}]}""").asJsonObject
        // The order goes onto the server before any request names VC-1001, because the settlement
        // screen loads its summary from that server order.
        AppRun.server().orders.add(order)
        // The request is written as accept and then as completed in two steps, so home sees a
        // change to completed rather than a request that was already settled.
        hawkerSets("req-1", "status" to "accept", "orderId" to "VC-1001", "hawkerId" to "hawker-ramesh")
        hawkerSets("req-1", "status" to "completed")
        waitFor("the settlement screen") { shadowOf(home).peekNextStartedActivity() != null }
        val settle = shadowOf(home).nextStartedActivity
        assertEquals(CompleteMyOrderActivity::class.java.name, settle.component!!.className)
        // The "document" extra carries the Firestore document id of the request, not the order id.
        assertEquals("req-1", settle.getStringExtra("document"))

        val screen = Robolectric.buildActivity(CompleteMyOrderActivity::class.java, settle).setup().get()
        val orderId = screen.findViewById<TextView>(R.id.order_id_order)
        waitFor("the order summary") { orderId.text.isNotEmpty() }
        assertEquals("VC-1001", orderId.text.toString())
        assertEquals("14, Barakhamba Road, New Delhi", screen.findViewById<TextView>(R.id.txt_address_order).text.toString())
        // The single entry in products gives a count of 1, and totalPrice 75.0 shows as ₹75.00,
        // with two decimals.
        assertEquals("1", screen.findViewById<TextView>(R.id.txt_count_item).text.toString())
        assertEquals("\u20B975.00", screen.findViewById<TextView>(R.id.total_amount_complete).text.toString())

        // Pay Now, cash at the cart: the visit's order is recorded as paid by cash and its summary opens.
        screen.findViewById<View>(R.id.btn_paynow).performClick()
        val paying = shadowOf(screen).nextStartedActivity
        val payment = Robolectric.buildActivity(PaymentActivityV2::class.java, paying).setup().get()
        proceed(payment)
        // This polls the JsonObject that was added to the server's orders, so it only passes if
        // the server changes that object in place; the order gets "Cash" while the request later
        // gets "cash".
        waitFor("the cash payment") { order["paymentMode"]?.asString == "Cash" }
        waitFor("the paid order's summary") { shadowOf(payment).peekNextStartedActivity() != null }

        // The payment screen's answer comes back, and the visit's request is recorded as paid in cash.
        shadowOf(screen).receiveResult(paying, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        val request = FirebaseFirestore.getInstance().collection("requests").document("req-1")
        // Each poll issues a fresh Firestore get and reads its result.
        waitFor("the request's payment") { request.get().result.get("paymentMode") == "cash" }
    }
}
