/*
 * Checks the loyalty scheme: the scheme screen lists tiers and gifts and links to the redeem page,
 * and the redeem page spends coins on a gift only when the balance covers it. logInWithCoins gives
 * each test its own user and one credit entry. openRedeemPage builds NewActivity directly, because
 * Robolectric records started activities but does not launch them. It then waits until both the
 * balance and the continue button are shown. The confirm dialog is prefilled from the saved
 * delivery address, and confirming it places the order.
 */
package com.mivivik.marketing_scheme

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.address.AddressListResponse
import com.mivivik.standin.wallet
import com.mivivik.ui.dashboard.account.AccountUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The loyalty program (AccountFragment's scheme row): its tiers and gifts, and redeeming coins for gifts. */
@RunWith(RobolectricTestRunner::class)
class SchemeActivityTest {

    /**
     * The single credited entry sets the balance to coins: 120 in the first test and 40 in the
     * second.
     */
    private fun logInWithCoins(id: String, coins: Int) {
        AppRun.logIn(mutableMapOf("_id" to id, "name" to "Farah Khan", "mobileNo" to "9811100003", "countryCode" to "91"))
        AppRun.server().wallet.coins(id).add(mutableMapOf("totalCoins" to coins, "createdAt" to 1762300800000L, "isCredited" to true, "orderId" to "MV4001"))
    }

    /** The redeem page (NewActivity's only page) once the coins and the gifts are in. */
    private fun openRedeemPage(): View {
        val redeem = Robolectric.buildActivity(NewActivity::class.java).setup().get()
        val page = redeem.supportFragmentManager.fragments.filterIsInstance<RedeemVegCoinFragment>().single().requireView()
        // The balance and the button arrive separately, so the helper waits for both before any
        // gift is clicked.
        AccountUser.waitFor { page.findViewById<TextView>(R.id.txtMagicCoinAvailable).text.isNotEmpty() &&
            page.findViewById<View>(R.id.btnAcceptandContinue).visibility == View.VISIBLE }
        return page
    }

    /**
     * findViewHolderForAdapterPosition returns null when that row is not laid out, so the !! fails
     * the test at that point.
     */
    private fun View.gift(position: Int): View = findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun schemeShowsItsTiersAndGiftsAndCoinsBuyAGiftDeliveredToTheAddress() {
        logInWithCoins("scheme-user-1", 120)
        // pincode is a JSON number here, but it is read back as the text 560001 in the dialog and
        // in the stored order.
        DataManager.getInstance().saveUserDeliveryAddress(Gson().fromJson(
            """{"houseNo":"12B","address":"MG Road","state":"Karnataka","pincode":560001}""", AddressListResponse::class.java))

        val scheme = Robolectric.buildActivity(SchemeActivity::class.java).setup().get()
        AccountUser.waitFor { AppRun.texts(scheme.window.decorView).containsAll(listOf("Steel water bottle", "1000")) }
        val texts = AppRun.texts(scheme.window.decorView)
        assertEquals("On every Rs.100 spent get 1 Magic Coin", scheme.findViewById<TextView>(R.id.minvalue).text.toString())
        assertTrue(texts.toString(), texts.containsAll(listOf("50 Points", "500", "6")))
        scheme.findViewById<View>(R.id.card_magic).performClick()
        // Only the started intent is checked here; openRedeemPage then builds the redeem page
        // separately.
        assertEquals(NewActivity::class.java.name, shadowOf(scheme).nextStartedActivity.component!!.className)

        val page = openRedeemPage()
        assertEquals("120 Coins", page.findViewById<TextView>(R.id.txtMagicCoinAvailable).text.toString())
        // Two increments set quantity 2 on the first gift.
        repeat(2) { page.gift(0).findViewById<View>(R.id.increment).performClick() }
        page.findViewById<View>(R.id.btnAcceptandContinue).performClick()

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("12B", dialog.findViewById<TextView>(R.id.editText_HouseNo).text.toString())
        assertEquals("560001", dialog.findViewById<TextView>(R.id.editTextPincode).text.toString())
        dialog.findViewById<CheckBox>(R.id.checkBoxAcceptTermandCondition).isChecked = true
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        // 120 coins less the 100 redeemed leaves 20, so two of the first gift cost 50 coins each.
        AccountUser.waitFor { page.findViewById<TextView>(R.id.txtMagicCoinAvailable).text.toString() == "20 Coins" }

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches(Regex("Your gift order GO\\d+ is placed")))
        assertEquals("20 Coins", page.findViewById<TextView>(R.id.txtMagicCoinAvailable).text.toString())
        assertEquals("100 Coins", page.findViewById<TextView>(R.id.txtMagicCoinRedeemed).text.toString())
        val order = AppRun.server().wallet.giftOrders.single { it["userId"] == "scheme-user-1" }
        // The address's state, Karnataka, is stored as the order's city.
        assertEquals(listOf("gift-bottle", 2, "12B", "MG Road", "Karnataka", "560001"),
            listOf("giftId", "quantity", "houseNo", "address", "city", "pincode").map { order[it] })
    }

    @Test
    fun tooFewCoinsShowTheCodesMessageAndOrderNoGift() {
        logInWithCoins("scheme-user-2", 40)
        val page = openRedeemPage()
        page.gift(0).findViewById<View>(R.id.increment).performClick()
        page.findViewById<View>(R.id.btnAcceptandContinue).performClick()
        // A single idle is enough, since no dialog or balance change is expected.
        AppRun.idle()

        // The 10 equals a 50-coin gift less the 40 coins held.
        assertEquals("You need more than 10 coins to redeem this gift", ShadowToast.getTextOfLatestToast())
        // Passes whether no dialog was shown at all or the latest one has no confirm button;
        // either way the address dialog never opened.
        assertNull(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnConfirm))
        assertTrue(AppRun.server().wallet.giftOrders.none { it["userId"] == "scheme-user-2" })
        // The balance is read as a Long and stays at the seeded 40.
        assertEquals(40L, AppRun.server().wallet.coinsAvailable("scheme-user-2"))
    }
}
