/*
 * Drives the offers screen and the Offers tab under Robolectric against the server data reached
 * through AppRun.server(), checking which coupons each one lists. The first test logs in, builds
 * OfferActivity, waits for the coupon texts and opens the first row's detail sheet, then builds
 * HomeActivity and moves its pager to position 3 to read OffersFragment's view. The second adds an
 * order carrying a coupon's offerId to the server's orders before HomeActivity is built, so the
 * tab loads with that use already recorded, and expects the coupon to drop out.
 */
package com.mivivik.ui.dashboard.offers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.account.AccountUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Offers: the screen AccountFragment opens, and HomeActivity's Offers tab, list the running coupons. */
@RunWith(RobolectricTestRunner::class)
class OfferActivityTest {

    @Test
    fun offersListTheRunningCouponsAndOpenTheirDetails() {
        AccountUser.logIn()
        val offers = Robolectric.buildActivity(OfferActivity::class.java).setup().get()
        // The coupons load asynchronously, so the test waits for FRESH10 to appear before reading
        // every text; reading at once could see an empty list.
        AccountUser.waitFor { AppRun.texts(offers.window.decorView).contains("FRESH10") }
        val texts = AppRun.texts(offers.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("FRESH10", "10% off on fruits", "FLAT30")))
        assertFalse(texts.contains("DIWALI")) // ended
        // A GONE empty view shows the list was populated rather than falling back to the
        // no-coupons state.
        assertEquals(View.GONE, offers.findViewById<View>(R.id.empty_coupon_view).visibility)

        // Position 0 must be FRESH10, since the sheet's title checked below is its text; the !!
        // fails the test if that row has no view holder yet.
        offers.findViewById<RecyclerView>(R.id.rv_coupons_list).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.rl_item).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("10% off on fruits", sheet.findViewById<TextView>(R.id.coupon_title).text.toString())
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.txt_coupon_apply).visibility)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Index 3 of the pager is the Offers tab; single() below fails if no OffersFragment, or
        // more than one, is attached.
        home.vp_pager.currentItem = 3
        val tab = home.supportFragmentManager.fragments.filterIsInstance<OffersFragment>().single().requireView()
        AccountUser.waitFor { AppRun.texts(tab).contains("FLAT30") }
        assertTrue(AppRun.texts(tab).containsAll(listOf("FRESH10", "FLAT30")))
    }

    @Test
    fun aCouponTheUserHasUsedUpIsNotOffered() {
        AccountUser.logIn()
        // FLAT30 (once per user) was taken on an order the user placed.
        AppRun.server().orders.add(JsonParser.parseString(
            """{"_id":"order-flat30","grpId":"GRP1","userId":"${AccountUser.ID}","offerId":"coupon-flat30","products":[]}""").asJsonObject)
        // The order is added before HomeActivity is built, so the tab's first load already sees
        // the coupon as used.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<TabLayout>(R.id.tb_tabLayout).getTabAt(3)!!.view.performClick()
        val tab = home.supportFragmentManager.fragments.filterIsInstance<OffersFragment>().single().requireView()
        AccountUser.waitFor { AppRun.texts(tab).contains("FRESH10") }
        assertTrue(AppRun.texts(tab).contains("FRESH10"))
        assertFalse(AppRun.texts(tab).contains("FLAT30"))
    }
}
