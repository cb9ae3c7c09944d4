/*
 * Tests the service-rating flow of MyOrderSummary_Hawker. openDeliveredOrder logs in a fresh user,
 * adds a delivered order to the server's orders, fetches its summary through DataManager the way
 * the orders list would, and opens the summary with it. Each test then submits the rating popup.
 * The result is read back from the same JsonObject the server holds, along with the toast and the
 * summary's own rating bar.
 */
package com.mivivik.ui1.dashboard.ordersummary

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.ui.dashboard.account.AccountUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** Rating a delivered order from its summary (the rating popup and PUT user/feedback). */
@RunWith(RobolectricTestRunner::class)
class MyOrderSummaryHawkerTest {
    private val server = AppRun.server()

    /** A hawker's order, delivered an hour ago and rated [userRate] before, opened in its summary. */
    private fun openDeliveredOrder(orderId: String, userRate: Int, userFeedback: String): Pair<JsonObject, MyOrderSummary_Hawker> {
        // A fresh id on every call keeps each test's order and requestId apart from the other
        // orders in server.orders.
        val userId = "rate-" + UUID.randomUUID()
        AppRun.logIn(mutableMapOf("_id" to userId, "name" to "Asha Rao", "mobileNo" to "9876543210"))
        val now = System.currentTimeMillis()
        // The order as the server keeps it.
        val order = JsonParser.parseString("""{"_id":"${UUID.randomUUID()}","orderId":"$orderId","requestId":"req-$userId","grpId":"",
            "userId":"$userId","createdAt":${now - 7200_000},"created":${now - 7200_000},"orderCreated":${now - 7200_000},
            "deliveryDate":${now - 3600_000},"requestType":"requestNow","status":"delivered","paymentStatus":"success",
            "paymentMode":"Cash","totalPrice":180,"subTotalPrice":0,"totalWallet":0,"totalDiscount":0,"deliveryCharges":{"amount":0},
            "products":[{"productId":"prod-orange","productName":"nagpur orange","priceType":"Kg","kg":2,"gm":0,"price":90,"productStatus":"pending"}],
            "userRate":$userRate,"itemRate":0,"userFeedback":"$userFeedback","itemFeedback":""}""").asJsonObject
        // This same object is returned below, so assertions see the fields the feedback request
        // writes into it.
        server.orders.add(order)
        // MyOrdersActivity opens the summary with the order as GET user/order-summary answers it.
        val summaryData = AppRun.offMain {
            DataManager.getInstance().hitMyOrderSummaryApi(hashMapOf("requestId" to "req-$userId", "isOriginalOrder" to "false")).execute().body()
        }
        // Built as the orders list builds it: the summary body goes under orderSummaryData, and
        // classname is myOrderClass.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MyOrderSummary_Hawker::class.java)
            .putExtra("orderSummaryData", summaryData).putExtra("classname", "myOrderClass")
        val summary = Robolectric.buildActivity(MyOrderSummary_Hawker::class.java, intent).setup().get()
        // idle() lets the screen finish drawing the summary before the test clicks.
        AppRun.idle()
        return order to summary
    }

    @Test
    fun ratingTheServiceOfADeliveredOrderStoresTheRatingAndFeedback() {
        // Never rated before: rate 0 and empty feedback.
        val (order, summary) = openDeliveredOrder("MV900001", 0, "")

        val rateService = summary.findViewById<View>(R.id.rl_rating_service)
        // The rate-the-service row is shown for this delivered order.
        assertEquals(View.VISIBLE, rateService.visibility)
        rateService.performClick()
        val popup = ShadowDialog.getLatestDialog()
        // Set directly, in the state a user's drag would leave it.
        popup.findViewById<AppCompatRatingBar>(R.id.emojiratingbar).rating = 4f
        popup.findViewById<EditText>(R.id.txt_content_rating).setText("Quick and friendly")
        popup.findViewById<View>(R.id.submit_rating).performClick()
        // Submitting ends by finishing the summary, so finishing marks the request as done.
        AccountUser.waitFor { summary.isFinishing }

        // The server stores the 4-star rating as a number, which reads back as 4.0.
        assertEquals(4.0, order["userRate"].asDouble, 0.0)
        assertEquals("Quick and friendly", order["userFeedback"].asString)
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
        // Before finishing, the summary's own bar shows the new rating.
        assertEquals(4f, summary.findViewById<AppCompatRatingBar>(R.id.emojiratingbar_summary).rating, 0f)
        assertTrue(summary.isFinishing)
    }

    @Test
    fun submittingTheServiceRatingWithoutMovingTheBarKeepsTheShownRating() {
        // A delivered hawker's order the user rated 3 before.
        val (order, summary) = openDeliveredOrder("MV900002", 3, "Fine")

        // Only the words change; the bar stays at 3.
        summary.findViewById<View>(R.id.rl_rating_service).performClick()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.txt_content_rating).setText("Fine, and on time")
        popup.findViewById<View>(R.id.submit_rating).performClick()
        AccountUser.waitFor { summary.isFinishing }

        // The bar was never moved, yet the stored rating is still 3, so the popup starts from the
        // rating the summary showed.
        assertEquals(3.0, order["userRate"].asDouble, 0.0)
        assertEquals("Fine, and on time", order["userFeedback"].asString)
        assertEquals(3f, summary.findViewById<AppCompatRatingBar>(R.id.emojiratingbar_summary).rating, 0f)
    }
}
