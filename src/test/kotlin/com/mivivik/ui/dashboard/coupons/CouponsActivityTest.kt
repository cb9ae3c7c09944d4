/*
 * Tests coupons from the cart: cartAndCoupons stores two rows, opens the cart, waits for its
 * price, taps the coupon row and builds CouponsActivity from the intent the cart started, and
 * takeResult hands that screen's result code and intent back to the cart. One test applies a
 * listed store coupon and then removes it; the other checks typed codes with the server, sees the
 * accepted code kept when the cart opens again, and finds its discount on the placed order.
 */
package com.mivivik.ui.dashboard.coupons

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.cart.CartRun.openCart
import com.mivivik.ui.dashboard.cart.CartRun.placeOrder
import com.mivivik.ui.dashboard.cart.CartRun.row
import com.mivivik.ui.dashboard.cart.CartRun.rows
import com.mivivik.ui.dashboard.cart.CartRun.settle
import com.mivivik.ui.dashboard.cart.CartRun.shown
import com.mivivik.ui.dashboard.cart.CartRun.store
import com.mivivik.ui.dashboard.cart.CartRun.text
import com.mivivik.ui.dashboard.cart.CartRun.userAt
import com.mivivik.AppRun.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Applying a coupon from the cart: the coupons screen (CouponsActivity) and its result back in the cart. */
@RunWith(RobolectricTestRunner::class)
class CouponsActivityTest {

    /** The cart of 414 (2 kg apples less 10%, 1 kg oranges) with 30 delivery, and the coupons screen its coupon row opens. */
    private fun cartAndCoupons(user: String): Triple<CartActivity, Intent, CouponsActivity> {
        userAt(user)
        // Apples are 2 packets of 1 kg at 180 less 10%, so 324; oranges add 90, giving the 414
        // subtotal.
        store(row("prod-apple", "shimla apple", 180f, 1, "Kg", 2, discount = 10f), row("prod-orange", "nagpur orange", 90f, 1, "Kg", 1))
        val cart = openCart()
        // 444 is the 414 subtotal plus 30 delivery.
        waitFor("the priced cart") { cart.window.decorView.text(R.id.totalPriceCartAmount) == "₹444.00" }
        // Lets the cart's delayed steps finish so the coupon tap lands on a settled screen.
        settle()
        cart.window.decorView.findViewById<View>(R.id.couponLayout).performClick()
        val request = shadowOf(cart).nextStartedActivity
        assertEquals(CouponsActivity::class.java.name, request.component?.className)
        // The cart passes the subtotal before delivery, 414, not the 444 total.
        assertEquals(414f, request.getFloatExtra("cartAmount", 0f))
        return Triple(cart, request, Robolectric.buildActivity(CouponsActivity::class.java, request).setup().get())
    }

    private fun CartActivity.takeResult(request: Intent, coupons: CouponsActivity) {
        // Robolectric does not route a finished activity's result back on its own, so the code and
        // intent the coupons screen set are delivered to the cart here.
        shadowOf(this).receiveResult(request, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
    }

    @Test
    fun applyingAStoreCouponLowersTheTotalUntilItIsRemoved() {
        val (cart, request, coupons) = cartAndCoupons("coupon-user-store")
        val list = coupons.findViewById<RecyclerView>(R.id.rv_coupons_list)
        waitFor("the store's coupons") { list.childCount == 2 }
        assertEquals(listOf("FRESH10", "FLAT30"), list.rows().map { it.text(R.id.txt_coupon) })
        list.getChildAt(0).findViewById<View>(R.id.txt_apply).performClick()
        waitFor("the coupon result") { coupons.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).resultCode)

        // 10% of 414 is 41.40 (under the 50 cap): 414 - 41 + 30 delivery.
        cart.takeResult(request, coupons)
        val screen = cart.window.decorView
        waitFor("the coupon line") { screen.text(R.id.totalPriceCartAmount) == "₹403.00" }
        assertEquals("-₹41.0", screen.text(R.id.couponAppliedCart))
        assertEquals("Coupon applied", screen.text(R.id.tv_combo_text))

        // With a coupon applied, tapping the coupon row asks to remove it instead of opening the
        // coupons screen.
        screen.findViewById<View>(R.id.couponLayout).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("Do you want to remove the coupon offer?", confirm.findViewById<android.widget.TextView>(R.id.tv_detail_delete).text.toString())
        confirm.findViewById<View>(R.id.tv_yes_delete).performClick()
        waitFor("the total without coupon") { screen.text(R.id.totalPriceCartAmount) == "₹444.00" }
        assertEquals(false, screen.shown(R.id.couponAppliedLayout))
    }

    @Test
    fun aCorporateCodeIsCheckedByTheServerAppliedInTheCartAndTakenByTheOrder() {
        val (cart, request, coupons) = cartAndCoupons("coupon-user-corporate")
        val code = coupons.findViewById<EditText>(R.id.editTextEnterCouponCode)
        code.setText("ACME")
        coupons.findViewById<View>(R.id.txt_apply).performClick()
        // ACME is refused without a server round trip, so its toast is read at once; NOTACODE
        // needs the server's answer, hence the wait.
        assertEquals("Please Enter Valid Coupon Code", ShadowToast.getTextOfLatestToast())
        code.setText("NOTACODE")
        coupons.findViewById<View>(R.id.txt_apply).performClick()
        waitFor("the server's answer") { ShadowToast.showedToast("NOTACODE is not a valid coupon code.") }

        code.setText("ACMECORP")
        coupons.findViewById<View>(R.id.txt_apply).performClick()
        waitFor("the coupon result") { coupons.isFinishing }
        // The typed corporate code finishes with result code 7, unlike the RESULT_OK of the store
        // coupon list.
        assertEquals(7, shadowOf(coupons).resultCode)
        // 15% of 414 is 62.10, capped at 60: 414 - 60 + 30 delivery.
        cart.takeResult(request, coupons)
        val screen = cart.window.decorView
        waitFor("the corporate discount") { screen.text(R.id.totalPriceCartAmount) == "₹384.00" }
        assertEquals("-₹60.0", screen.text(R.id.couponAppliedCart))

        // The cart opened again checks the code with the server and keeps it; the order placed takes it.
        val again = openCart()
        // The fresh cart checks the code with the server again, and the wait passes only once the
        // total is back at 384.
        waitFor("the code checked again") { again.window.decorView.text(R.id.totalPriceCartAmount) == "₹384.00" }
        settle()
        // The placed order must carry the 60 discount within 0.01.
        assertEquals(60.0, placeOrder(again, "coupon-user-corporate")["couponDiscount"].asDouble, 0.01)
    }
}
