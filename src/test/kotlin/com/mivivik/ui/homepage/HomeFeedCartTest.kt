package com.mivivik.ui.homepage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.address.AddressListResponse
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.cart.CartRun.localCart
import com.mivivik.ui.dashboard.cart.CartRun.shown
import com.mivivik.ui.dashboard.cart.CartRun.text
import com.mivivik.AppRun.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Adding a product to the cart from the home feed: a guest is asked to log in, a user without an address to add one. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedCartTest {

    @Test
    fun addingADealToTheCartFromTheHomeFeed() {
        // No one is logged in yet, so the first add is a guest's.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val page = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
        val deals = page.findViewById<RecyclerView>(R.id.recyclerViewDealsofTheday)
        // Wait for a laid-out first row that holds a product name before clicking on it.
        waitFor("the deals") { deals.childCount > 0 && deals.getChildAt(0).findViewById<View>(R.id.txtcommon_product_name) != null }
        // Child 0 is looked up again on each call, so a rebound row is still found.
        val add = { deals.getChildAt(0).findViewById<View>(R.id.common_add_item).performClick() }

        // A guest is asked to log in.
        add()
        // The login dialog is recognised by its btn_ok_login button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok_login) != null)
        ShadowDialog.getLatestDialog().dismiss()

        // A user without a delivery address is sent to add one.
        AppRun.logIn(mutableMapOf("_id" to "feed-user", "name" to "Meera", "mobileNo" to "9811111112", "countryCode" to "91", "isNewUser" to false))
        add()
        // The dialog's button starts AddressActivity for a home delivery address.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_detail_button).performClick()
        val address = shadowOf(home).nextStartedActivity
        assertEquals(AddressActivity::class.java.name, address.component?.className)
        assertEquals("homedeliveryAdd", address.getStringExtra("addressType"))
        // No cart row is made while the address is missing.
        assertTrue(localCart().isEmpty())

        // With an address the deal goes into the cart, and the cart bar shows it.
        DataManager.getInstance().saveUserDeliveryAddress(Gson().fromJson(
            """{"_id":"addr-feed","address":"Main Road","city":"Delhi","pincode":110001,"coordinates":[77.2090,28.6139]}""", AddressListResponse::class.java))
        add()
        waitFor("the cart row") { localCart().size == 1 }
        assertEquals("prod-apple", localCart().single().productId)
        assertEquals(1, localCart().single().packetNo)
        waitFor("the cart bar") { home.findViewById<View>(R.id.rl_order_common).visibility == View.VISIBLE }
        // The badge counts cart rows.
        assertEquals("1", home.window.decorView.text(R.id.cart_badge))

        home.findViewById<View>(R.id.iv_toolbar_right).performClick()
        val cartIntent = shadowOf(home).nextStartedActivity
        assertEquals(CartActivity::class.java.name, cartIntent.component?.className)
        // The cart screen sends the row to the server, which keeps the user's cart.
        val cart = Robolectric.buildActivity(CartActivity::class.java, cartIntent).setup().get()
        // The server keeps carts by user id.
        waitFor("the server's cart") { AppRun.server().carts["feed-user"]?.map { it["productId"].asString } == listOf("prod-apple") }
        // llPricing appears once the cart list has loaded.
        waitFor("the cart list") { cart.window.decorView.shown(R.id.llPricing) }
    }
}
