/*
 * Test fixture that logs a fresh user in when constructed and seeds data for that user. Delivery
 * orders are JSON objects appended to the test server's order list. Hawker visits are documents in
 * Firestore's requests collection. order returns the very JsonObject it adds, so tests can read
 * the changes made to it later, and visitStatus reads a request's status back. The companion's
 * helpers walk from My Orders into an order summary, and lay out a RecyclerView so that its rows
 * exist as child views.
 */
package com.mivivik.ui.dashboard.account.myorders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.account.AccountUser
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The order tests' user, their placed orders (as the server keeps them) and hawker visits (in Firestore). */
class OrdersUser {
    /**
     * A random id per instance keeps this user's orders and visits apart from anything written
     * under other ids.
     */
    val id = "ord-" + UUID.randomUUID()

    init {
        AppRun.logIn(mutableMapOf("_id" to id, "name" to "Ravi Kumar", "mobileNo" to "9812345678", "countryCode" to "91", "isNewUser" to false))
    }

    /** A delivery order placed `minutesAgo` minutes ago, with one kilo-priced line still "pending" (returnable). */
    fun order(orderId: String, status: String, minutesAgo: Long = 1, requestType: String = "asapDelivery", paid: Boolean = true): JsonObject {
        // Every timestamp field uses this instant. With minutesAgo = 1 it is 60000 ms before now,
        // and the delivery date is 1800000 ms (30 minutes) after it.
        val at = System.currentTimeMillis() - minutesAgo * 60_000
        // The other ids derive from orderId. For MV700001 they are id-MV700001, GRP-MV700001 and
        // req-MV700001, which tests then expect in intents and in Firestore. A paid order is
        // success with Cash; an unpaid one keeps payment pending.
        val order = JsonParser.parseString("""{"_id":"id-$orderId","orderId":"$orderId","grpId":"GRP-$orderId","requestId":"req-$orderId",
            "userId":"$id","houseNo":"Flat 4B","address":"12 MG Road, Pune","landmark":"Near City Mall","createdAt":$at,"created":$at,"orderCreated":$at,"deliveryDate":${at + 1800_000},"requestType":"$requestType",
            "status":"$status","paymentStatus":"${if (paid) "success" else "pending"}","paymentMode":"${if (paid) "Cash" else "Paytm"}",
            "storeId":"store-1","totalPrice":240,"updatedTotalPrice":240,"subTotalPrice":0,"totalWallet":0,"updatedTotalWallet":0,"mrp":240,
            "productDiscount":0,"couponDiscount":0,"totalDiscount":0,"deliveryCharges":{"amount":0,"gstPercentage":0},"isOrderUpdated":false,
            "totalRefund":0,"userRate":0,"itemRate":0,"userFeedback":"","itemFeedback":"","payments":[],"products":[],
            "deliveryProducts":[{"productId":"p-apple","productName":"shimla apple","packetNo":2,"packetSize":1,"cartPriceType":"Kg",
            "priceType":"Kg","price":120,"productPrice":240,"refundProductPrice":240,"images":[],"storeId":"store-1","productStatus":"pending"}]}""").asJsonObject
        AppRun.server().orders.add(order)
        return order
    }

    /** A hawker visit as the app writes it and the hawker's side moves it on (requests/{id}). */
    fun visit(requestId: String, orderId: String, status: String) {
        // Every visit names hawker-7, which the tracking intent is expected to carry.
        FirebaseFirestore.getInstance().collection("requests").document(requestId).set(mapOf("userId" to id, "orderId" to orderId,
            "hawkerId" to "hawker-7", "requestType" to "requestNow", "productType" to "fruits", "status" to status,
            "createdAt" to System.currentTimeMillis()))
    }

    /**
     * Returns the status field of requests/{requestId}, reading the get task's result immediately
     * without waiting on it.
     */
    fun visitStatus(requestId: String) =
        FirebaseFirestore.getInstance().collection("requests").document(requestId).get().result.get("status")

    companion object {
        /** My orders → its only order's summary (a delivered delivery order opens MyOrderSummary). */
        fun openOnlyOrderSummary(): MyOrderSummary {
            val orders = Robolectric.buildActivity(MyOrdersActivity::class.java).setup().get()
            val list = orders.findViewById<RecyclerView>(R.id.myorders_recycler)
            AccountUser.waitFor { list.adapter!!.itemCount == 1 }
            // single() throws unless exactly one row is laid out, which matches the awaited count
            // of 1.
            rows(list).single().performClick()
            AccountUser.waitFor { shadowOf(orders).peekNextStartedActivity() != null }
            // The summary is built from the exact intent that My Orders started. AppRun.idle runs
            // before the summary is returned.
            return Robolectric.buildActivity(MyOrderSummary::class.java, shadowOf(orders).nextStartedActivity).setup().get().also { AppRun.idle() }
        }

        /** The list's rows, laid out on a phone-sized screen. */
        fun rows(list: RecyclerView): List<View> {
            // A RecyclerView creates child views only after it is measured and laid out. Only the
            // rows that fit within the 1080 by 4000 pixel box are returned.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
    }
}
