/*
 * Checks HomeActivity's Account tab for a logged-in user and for a guest. openAccountTab builds
 * HomeActivity, moves its pager to the tab and idles so the fragment is created. The logged-in
 * test then clicks each account row and the contact row. The guest test instead finds a
 * placeholder profile and a log-in prompt where the chat would open.
 */
package com.mivivik.ui.dashboard.account

import android.view.View
import android.widget.TextView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.account.editaccount.EditAccountActivity
import com.mivivik.ui.dashboard.payments.PaymentCardListActivity
import com.mivivik.ui.dashboard.settings.SettingsActivity
import com.mivivik.ui.dashboard.termsandapp.AboutAppActivity
import com.mivivik.ui.dashboard.termsandapp.TermsOfUseActivity
import com.zoho.livechat.android.ZohoLiveChat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {

    /**
     * Resets the chat before each test, so the guest test's check that no chat is open cannot see
     * one left by the logged-in test.
     */
    @Before
    fun noChatYet() = ZohoLiveChat.Chat.resetForTest()

    /** The Account tab, page 4 of HomeActivity. */
    private fun openAccountTab(): Pair<HomeActivity, View> {
        AppRun.server()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.vp_pager.currentItem = 4
        // Idling lets the pager create the fragment before it is looked up.
        AppRun.idle()
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single()
        return home to fragment.requireView()
    }

    @Test
    fun loggedInTabShowsTheProfileAndOpensTheAccountScreensAndTheChat() {
        AccountUser.logIn()
        val (home, tab) = openAccountTab()
        assertEquals("Asha Rao", tab.findViewById<TextView>(R.id.tv_name).text.toString())
        // The country code 91 and the mobile number are joined with a plus and a dash.
        assertEquals("+91-9876543210", tab.findViewById<TextView>(R.id.tv_no).text.toString())
        assertEquals("asha@example.com", tab.findViewById<TextView>(R.id.tv_email).text.toString())

        val links = mapOf(
            R.id.tv_view_details to EditAccountActivity::class.java,
            R.id.item_settings to SettingsActivity::class.java,
            R.id.tv_terms_of_use to TermsOfUseActivity::class.java,
            R.id.txt_aboutapp to AboutAppActivity::class.java,
            R.id.txt_saved_cards to PaymentCardListActivity::class.java
        )
        // nextStartedActivity removes the intent it returns, so each pass sees only the activity
        // started by its own click.
        for ((id, screen) in links) {
            tab.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity?.component?.className)
        }

        tab.findViewById<View>(R.id.txt_contact_us).performClick()
        assertTrue(ZohoLiveChat.Chat.isOpen())
        assertEquals("Asha Rao", ZohoLiveChat.Visitor.getName())
        // The chat visitor gets the bare mobile number, without the country code shown on the tab.
        assertEquals("9876543210", ZohoLiveChat.Visitor.getContactNumber())
    }

    @Test
    fun guestTabHasNoProfileAndHelpAsksToLogIn() {
        // With no logIn call, the tab loads in guest state.
        val (_, tab) = openAccountTab()
        assertEquals("Guest", tab.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(View.GONE, tab.findViewById<View>(R.id.tv_view_details).visibility)

        tab.findViewById<View>(R.id.txt_contact_us).performClick()
        // The latest dialog is the log-in prompt, recognised by its log-in button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok_login))
        assertFalse(ZohoLiveChat.Chat.isOpen())
    }
}
