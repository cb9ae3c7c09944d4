/*
 * Drives the checkout screen, PaymentActivityV2, from a seeded cart through to whichever screen it
 * opens next, against the test server from AppRun.server(). Each test fills the cart with cart(),
 * which writes the same rows to Room and to this user's server cart. It then starts the screen
 * with checkout(), presses proceed and follows the next started activity with next(). Assertions
 * read the orders the server stored for this user through myOrders() and the Room cart through
 * cartRows(). logIn runs before every test with a fresh user id and a delivery address, and unpaid
 * runs after each test to set Paytm answers back to unpaid.
 */
package com.mivivik.ui.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.customviews.CartItemStockoutRemoveDialog
import com.mivivik.data.DataManager
import com.mivivik.model.ApiCartSent
import com.mivivik.model.address.AddressListResponse
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.account.AccountUser
import com.mivivik.ui.dashboard.account.myorders.MyOrdersActivity
import com.mivivik.ui.dashboard.account.myorders.OrdersUser
import com.mivivik.ui.dashboard.cart.CartRun.proceed
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import com.mivivik.ui.dashboard.ordersummary.MyOrderNewSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary
import com.paytm.pgsdk.TransactionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** Checkout from the cart: placing the order, paying, and the stock-out refusal. */
@RunWith(RobolectricTestRunner::class)
class PaymentActivityV2Test {
    /**
     * Each test instance gets this server; cart() fills its carts map and myOrders() reads its
     * orders list.
     */
    private val server = AppRun.server()
    private lateinit var userId: String

    @Before
    fun logIn() {
        // A random id per test keys myOrders() and the server cart to this test alone, even if
        // orders from other tests remain on the same server.
        userId = "pay-" + UUID.randomUUID()
        AppRun.logIn(mutableMapOf("_id" to userId, "name" to "Asha Rao", "mobileNo" to "9876543210", "countryCode" to "91", "email" to "asha@example.com"))
        // The saved address's pincode matches the "110001" extra that checkout() passes.
        DataManager.getInstance().saveUserDeliveryAddress(Gson().fromJson("""{"houseNo":"12","address":"Connaught Place, Delhi",
            "landmark":"Metro","city":"Delhi","state":"Delhi","pincode":110001,"coordinates":[77.209,28.6139]}""", AddressListResponse::class.java))
    }

    /**
     * Runs after every test, so a test that switched payment to paid, as the pay-later test does,
     * leaves unpaid as the answer for the next one.
     */
    @After
    fun unpaid() = TransactionManager.answerPaidForTest(false)

    /** The cart in Room and on the server, as the cart screen leaves it: 1 kg packets of catalogue products. */
    private fun cart(vararg lines: Pair<String, Int>) {
        // Prices come from the server's seed, so the cart rows carry the same price, offer price
        // and discount that the server holds.
        val catalogue = server.seed.getAsJsonArray("products").map { it.asJsonObject }
        val rows = lines.map { (id, packets) ->
            val product = catalogue.first { it["productId"].asString == id }
            CartTable().apply {
                price = product["price"].asFloat; offerPrice = product["offerPrice"].asFloat; offerDiscount = product["offerDiscount"].asFloat
                // The name is the id without its prefix: "prod-apple" gives "apple" and the image
                // path "products/apple.png".
                productId = id; productName = id.removePrefix("prod-"); productType = "S"; storeId = "store-delhi"
                // Each line is packetNo packets of size 1 priced per kg, so ("prod-apple" to 2)
                // means 2 kg.
                packetSize = 1; packetNo = packets; cartPriceType = "Kg"; priceType = "Kg"
                // The seed's delivery groups: fruits tomorrow, vegetables today.
                groupName = if (product["categoryId"].asString == "cat-fruits") "tomorrow" else "today"
                // groupId follows the group name, giving "group-tomorrow" or "group-today"; the
                // slot built in checkout() uses group-tomorrow.
                groupId = "group-$groupName"; images = listOf("products/$productName.png")
            }
        }
        AppRun.offMain { rows.forEach { DataManager.getInstance().database.cartDao().insertCart(it) } }
        // The server copy is built field by field from the same rows, so the Room and server carts
        // agree; assigning replaces any cart the user already had.
        server.carts[userId] = rows.map { row ->
            Gson().toJsonTree(ApiCartSent().apply {
                productId = row.productId; productName = row.productName; productType = row.productType; storeId = row.storeId
                packetSize = row.packetSize; packetNo = row.packetNo; cartPriceType = row.cartPriceType; priceType = row.priceType
                groupId = row.groupId; groupName = row.groupName; images = row.images
                price = row.price; offerPrice = row.offerPrice; offerDiscount = row.offerDiscount
            }).asJsonObject
        }.toMutableList()
    }

    /** PaymentActivityV2 as CartActivity's checkout starts it. */
    private fun checkout(amount: Float, delivery: Float): Activity {
        // Both slot times are built from now, at three and at two hours ahead, so they lie in the
        // future whenever the test runs.
        val now = System.currentTimeMillis()
        val slot = TimeSlotDataModel("${now + 3 * 3600_000}", "${now + 2 * 3600_000}", "tomorrow", "group-tomorrow")
        // cartAmount includes the delivery charge, as the totals in the tests show; wallet,
        // discount and GST are all zero, so they add nothing to it.
        val intent = Intent(ApplicationProvider.getApplicationContext(), PaymentActivityV2::class.java)
            .putExtra("deliveryType", "scheduleDevlivery").putExtra("scheduleTime", arrayListOf(slot))
            .putExtra("currentTime", now).putExtra("year", 2026).putExtra("month", 12).putExtra("days", 15)
            .putExtra("cartAmount", amount).putExtra("deliveryGstPercentage", 0f).putExtra("deliveryCharges", delivery)
            .putExtra("walletAmount", 0f).putExtra("discountValueApi", 0f).putExtra("couponId", "")
            .putExtra("pincode", "110001").putExtra("cod", true)
        return Robolectric.buildActivity(PaymentActivityV2::class.java, intent).setup().get().also { AppRun.idle() }
    }


    /**
     * Only orders whose userId is this test's id count, and every order count in the tests relies
     * on this filter.
     */
    private fun myOrders() = server.orders.filter { it["userId"].asString == userId }

    private fun cartRows() = AppRun.offMain { DataManager.getInstance().database.cartDao().getAllCartItems() }

    /** Follows the app to its next screen and waits for what that screen loads. */
    private fun next(from: Activity): Activity {
        var started: Intent? = null
        // Polls until Robolectric records an activity started from `from`; nextStartedActivity
        // removes the intent it returns, so each started screen is followed only once.
        AccountUser.waitFor { started = shadowOf(from).nextStartedActivity; started != null }
        // The started intent is reused to build the named class, so the new screen sees the same
        // extras; a missing component throws here.
        return Robolectric.buildActivity(Class.forName(started!!.component!!.className) as Class<Activity>, started).setup().get()
            .also { AppRun.idle() }
    }

    @Test
    fun cashOnDeliveryPlacesTheOrderAndShowsItsSummary() {
        cart("prod-apple" to 2, "prod-orange" to 1)
        // 2 kg apples at the offer price 162 + 1 kg oranges at 90 + delivery 30.
        val payment = checkout(444f, 30f)
        // The test relies on cash on delivery being preselected when cod is passed as true, so
        // proceed places a cash order without any radio button being touched.
        assertTrue(payment.findViewById<AppCompatRadioButton>(R.id.pay_cod).isChecked)
        proceed(payment)
        val summary = next(payment)

        // single() fails if more than one order was made; apples and oranges are both fruits and
        // share the tomorrow group.
        val order = myOrders().single()
        assertEquals("Cash", order["paymentMode"].asString)
        // 444 = 2 × 162 for the apples + 90 for the oranges + 30 delivery, equal to the cartAmount
        // passed to checkout.
        assertEquals(444.0, order["totalPrice"].asDouble, 0.01)
        assertEquals(36.0, order["productDiscount"].asDouble, 0.01)
        assertEquals(30.0, order.getAsJsonObject("deliveryCharges")["amount"].asDouble, 0.01)
        assertEquals(2, order.getAsJsonArray("deliveryProducts").size())
        // Placing the order removes this user's server cart, and the payment screen finishes with
        // RESULT_OK.
        assertFalse(server.carts.containsKey(userId))
        assertTrue(payment.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)
        // The Room cart may be emptied after the screen finishes, so it is polled before the
        // assertion.
        AccountUser.waitFor { cartRows().isEmpty() }
        assertTrue(cartRows().isEmpty())

        // The group summary shows the order as the server stored it.
        assertTrue(summary is MyOrderNewSummary)
        AccountUser.waitFor { summary.findViewById<TextView>(R.id.total_new_payableamount).text.isNotEmpty() }
        val screen = summary.window.decorView
        // Measures the window at 1080 px wide and up to 1920 px high, then lays it out at its
        // measured height, so the summary's views are laid out before AppRun.texts collects their
        // text.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        screen.layout(0, 0, 1080, screen.measuredHeight)
        val texts = AppRun.texts(screen)
        assertTrue(texts.toString(), texts.contains("Order ID: " + order["orderId"].asString))
        // Shows the rupee sign and two decimals for the server's total of 444.
        assertEquals("\u20B9444.00", summary.findViewById<TextView>(R.id.total_new_payableamount).text.toString())
    }

    @Test
    fun fruitsAndVegetablesAreTwoOrdersEachWithItsNumberAndTheUnitPricePaid() {
        // In cart(), oranges go to the tomorrow group and carrots to today by their categories, so
        // one checkout splits into two orders.
        cart("prod-orange" to 1, "prod-carrot" to 1)
        // 1 kg oranges at 90 + 1 kg carrots at 60 (neither on offer) + delivery 30, delivered on two days.
        val payment = checkout(180f, 30f)
        proceed(payment)
        val summary = next(payment)
        // The count is of distinct orderIds, so the two stored orders must carry different
        // numbers.
        assertEquals(2, myOrders().map { it["orderId"].asString }.toSet().size)
        // No carry bags were bought: the summary has no bag row.
        AccountUser.waitFor { summary.findViewById<TextView>(R.id.total_new_payableamount).text.isNotEmpty() }
        // isShown is false when the row or any of its parents is not visible.
        assertFalse(summary.findViewById<View>(R.id.carry_bag_new_price).isShown)

        // My orders → the oranges' order: its row at the kilo price paid.
        val orders = Robolectric.buildActivity(MyOrdersActivity::class.java).setup().get()
        val list = orders.findViewById<RecyclerView>(R.id.myorders_recycler)
        AccountUser.waitFor { list.adapter!!.itemCount == 2 }
        // The oranges' order is the one whose first delivery product is prod-orange.
        val orange = myOrders().single { it.getAsJsonArray("deliveryProducts")[0].asJsonObject["productId"].asString == "prod-orange" }
        // Clicks the list row whose text ends with that order id.
        OrdersUser.rows(list).single { row -> AppRun.texts(row).any { it.endsWith(orange["orderId"].asString) } }.performClick()
        val orderSummary = next(orders)
        assertTrue(orderSummary is MyOrderSummary)
        val rows = OrdersUser.rows(orderSummary.findViewById(R.id.recycler_orderItem))
        // The order's single row shows the price paid per kilo, here 90 rupees.
        assertEquals("@\u20B990.00/Kg", rows.single().findViewById<TextView>(R.id.txt_qty_per).text.toString())
    }

    @Test
    fun anOutOfStockProductShowsTheStockOutDialogAndRemovesIt() {
        cart("prod-apple" to 1, "prod-banana" to 1)
        val payment = checkout(168f, 0f)
        proceed(payment)
        AccountUser.waitFor { ShadowDialog.getLatestDialog() is CartItemStockoutRemoveDialog }

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is CartItemStockoutRemoveDialog)
        // The message names the product the server refused, here Banana.
        assertTrue(dialog.findViewById<TextView>(R.id.rcv_delivery_items_cart).text.startsWith("Banana product quantity is not available"))
        // No order exists while the dialog is open, because the refusal comes before any order is
        // stored.
        assertTrue(myOrders().isEmpty())

        dialog.findViewById<View>(R.id.btn_remove_items).performClick()
        // Removing drops the banana row from Room, leaving only the apple row, and the payment
        // screen then finishes with RESULT_CANCELED.
        AccountUser.waitFor { cartRows().size == 1 }
        assertEquals(listOf("prod-apple"), cartRows().map { it.productId })
        assertTrue(payment.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).resultCode)
    }

    @Test
    fun aChangedPriceShowsThePriceDifferenceDialogAndNoOrderIsPlaced() {
        cart("prod-apple" to 1)
        // The cart still shows the old price: 1 kg apples now cost 162.
        val payment = checkout(150f, 0f)
        proceed(payment)
        // The price-difference dialog is found by its tv_yes button, since its class is not
        // checked.
        AccountUser.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_yes) != null }

        val dialog = ShadowDialog.getLatestDialog()
        // The dialog names the server's current price of 162.00, not the 150 the cart passed.
        assertTrue(dialog.findViewById<TextView>(R.id.tv_detail).text.contains("\u20B9162.00"))
        assertTrue(myOrders().isEmpty())
        // Confirming closes the payment screen with RESULT_CANCELED, and still no order exists.
        dialog.findViewById<View>(R.id.tv_yes).performClick()
        assertTrue(payment.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).resultCode)
    }

    @Test
    fun anUnpaidPaytmOrderIsPaidLaterFromItsSummary() {
        cart("prod-orange" to 2)
        // 2 kg oranges at 90 make 180, with no delivery charge.
        val payment = checkout(180f, 0f)
        // Selecting Paytm before proceed replaces the preselected cash choice.
        payment.findViewById<AppCompatRadioButton>(R.id.pay_paytm).isChecked = true
        proceed(payment)
        // The Paytm stand-in answers unpaid: the order stays pending and the summary offers to pay.
        val summary = next(payment)
        val order = myOrders().single()
        assertEquals("Paytm", order["paymentMode"].asString)
        assertEquals("pending", order["paymentStatus"].asString)
        // The pay button gets its listener once the summary has loaded the pending order.
        AccountUser.waitFor { summary.findViewById<View>(R.id.btn_new_pay).hasOnClickListeners() }
        assertEquals("Pending", summary.findViewById<TextView>(R.id.new_paymentmode).text.toString())

        // From here on, payment answers paid; unpaid restores the default after the test.
        TransactionManager.answerPaidForTest(true)
        summary.findViewById<View>(R.id.btn_new_pay).performClick()
        // Pay opens a second PaymentActivityV2 for the existing order.
        val payLater = next(summary)
        assertTrue(payLater is PaymentActivityV2)
        payLater.findViewById<AppCompatRadioButton>(R.id.pay_paytm).isChecked = true
        proceed(payLater)
        val paidSummary = next(payLater)

        // order is the object read before the second payment, so these checks pass only if the
        // server updates that stored order in place.
        assertEquals("success", order["paymentStatus"].asString)
        // The transaction id is TEST-TXN- followed by the order's paytmOrderId.
        assertEquals("TEST-TXN-" + order["paytmOrderId"].asString, order["transectionId"].asString)
        // Paying later creates no second order.
        assertEquals(1, myOrders().size)
        assertTrue(paidSummary is MyOrderNewSummary)
        // The paid summary receives the order id under the paymentId extra.
        assertEquals(order["orderId"].asString, paidSummary.intent.getStringExtra("paymentId"))
    }
}
