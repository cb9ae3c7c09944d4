package com.mivivik.ui.dashboard.cart

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.address.AddressListResponse
import com.mivivik.roomdatabase.CartTable
import com.mivivik.standin.slotClock
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.utils.AppUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** What the cart tests share: a Delhi user with a delivery address, cart rows as the product screens store them, the cart screen. */
object CartRun {

    /** A logged-in user (as log-in leaves one) whose delivery address has the pincode given; slots are told at 06:00 today. */
    fun userAt(id: String, pincode: Int = 110001) {
        // Pins the clock the slots are read from to 06:00:00.000 today, so the slots offered do
        // not depend on the hour the test runs.
        val server = AppRun.server()
        slotClock = { Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 6); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis }
        // Drops any cart the fake server still holds for this id from an earlier test, so the user
        // starts with no server cart.
        server.carts.remove(id)
        AppUtils.globalStoreId = "store-delhi"   // as the home page leaves it
        AppRun.logIn(mutableMapOf("_id" to id, "name" to "Meera", "mobileNo" to "9811111111", "email" to "meera@example.com", "countryCode" to "91", "isNewUser" to false))
        // The pincode is the only part of the address a caller can change; 110001 is the default.
        DataManager.getInstance().saveUserDeliveryAddress(Gson().fromJson(
            """{"_id":"addr-$id","addressType":"home","houseNo":"12","address":"Main Road","landmark":"Near park","city":"Delhi","pincode":$pincode,"coordinates":[77.2090,28.6139]}""",
            AddressListResponse::class.java))
    }

    /** A cart row of a seed product, as the product screens insert it into Room. */
    fun row(productId: String, name: String, price: Float, size: Int, unit: String, packets: Int, discount: Float = 0f) = CartTable().apply {
        this.productId = productId; productName = name; this.price = price; priceType = "Kg"; cartPriceType = unit
        packetSize = size; packetNo = packets; productType = "S"; offerDiscount = discount; offerPrice = 0f
        // Every row gets the same store as globalStoreId above, and at most 10 packets.
        storeId = "store-delhi"; maxPacketCount = 10; images = listOf("products/$productId.png")
    }

    /**
     * Room refuses queries on the main thread unless the database allows them, so each DAO call
     * goes through AppRun.offMain.
     */
    fun store(vararg rows: CartTable) = AppRun.offMain { rows.forEach { DataManager.getInstance().database.cartDao().insertCart(it) } }

    fun localCart(): List<CartTable> = AppRun.offMain { DataManager.getInstance().database.cartDao().getAllCartItems() }

    fun openCart(): CartActivity = Robolectric.buildActivity(CartActivity::class.java).setup().get()


    /** Checks out from the cart and proceeds on the payment screen it opens (cash, as it starts); the order the server placed. */
    fun placeOrder(cart: CartActivity, userId: String): JsonObject {
        cart.window.decorView.findViewById<View>(R.id.checkout_btn).performClick()
        // Peeks without taking the intent, so the next line can still take it with
        // nextStartedActivity.
        AppRun.waitFor("the payment screen") { shadowOf(cart).peekNextStartedActivity() != null }
        proceed(Robolectric.buildActivity(PaymentActivityV2::class.java, shadowOf(cart).nextStartedActivity).setup().get())
        AppRun.waitFor("the order") { AppRun.server().orders.any { it["userId"].asString == userId } }
        // single() throws if this user already has an order, so each test that places one needs
        // its own user id.
        return AppRun.server().orders.single { it["userId"].asString == userId }
    }

    /** Taps proceed on the payment screen as a person does, well after it opened (the button ignores taps within a second of the last). */
    fun proceed(payment: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        payment.findViewById<View>(R.id.btn_proceed_to_pay).performClick()
    }

    /** Lets the cart's delayed steps (list refresh, delivery charge, slots) run out. */
    fun settle() = repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as not shown.
     */
    fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * childCount counts only the rows laid out, not every item in the adapter.
     */
    fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }
}
