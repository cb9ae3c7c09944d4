/*
 * Checks the referral round trip: the logged-in user's screen shows their code and the rules,
 * Refer Now shares a link carrying the code, and a new phone opening that link reaches sign-up
 * with the code filled in. On the friend's side, the test clears preferences and runs the splash
 * with the link. It then builds OnboardActivity without that intent, so the app itself must keep
 * the code between those steps.
 */
package com.mivivik.ui.dashboard.account

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.onboard.login.signup.SignUpFragment
import com.mivivik.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Refer and earn: the rules and the user's code, the shared link, and the friend's sign-up that reads the code back. */
@RunWith(RobolectricTestRunner::class)
class ReferandEarnActivityTest {

    @Test
    fun referralLinkCarriesTheCodeIntoTheFriendsSignUp() {
        val server = AppRun.server()
        AppRun.logIn(mutableMapOf("_id" to "refer-user-1", "name" to "Nisha Pal", "mobileNo" to "9811100005", "countryCode" to "91", "referralCode" to "NISHA5"))
        DataManager.getInstance().saveReferredCode("NISHA5") // as log-in saves the user's own code

        val refer = Robolectric.buildActivity(ReferandEarnActivity::class.java).setup().get()
        // The code text fills in asynchronously, so the assertions wait until it is non-empty.
        AccountUser.waitFor { refer.findViewById<TextView>(R.id.tv_refcode).text.isNotEmpty() }
        assertEquals("NISHA5", refer.findViewById<TextView>(R.id.tv_refcode).text.toString())
        // startsWith allows more text after the fixed rule sentence.
        assertTrue(refer.findViewById<TextView>(R.id.getpoint).text.startsWith("Your friend get Rs.50 on sign up. You get Rs.50 When they complete an order of Rs.300"))
        assertTrue(AppRun.texts(refer.window.decorView).containsAll(listOf("1st order", "₹300", "2nd order", "₹500", "75")))

        refer.findViewById<TextView>(R.id.btnReferNow).performClick()
        val share = shadowOf(refer).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // Takes the first http link from the share text; the !! fails the test if there is none.
        val link = Regex("http://\\S+").find(share.getStringExtra(Intent.EXTRA_TEXT)!!)!!.value
        assertEquals("http://applink.shop.example/api/user/share?code=NISHA5&type=customer", link)

        // The friend's phone (nobody logged in) opens the link, and signs up with a new number.
        DataManager.getInstance().clearPreferences()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // Waits until the splash has started its next screen, which is onboarding when nobody is
        // logged in.
        AccountUser.waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(OnboardActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        val onboard = Robolectric.buildActivity(OnboardActivity::class.java).setup().get()
        // A lambda, because the container's fragment changes from login to OTP to sign-up and must
        // be looked up again each time.
        val screen = { onboard.supportFragmentManager.findFragmentById(R.id.onboard_container)!! }
        // Typing the number alone triggers the OTP request; no button is clicked.
        screen().requireView().findViewById<EditText>(R.id.et_phone).setText("9811100006")
        // Waits both for the server to hold a code and for the OTP field to exist; view?. handles
        // a fragment whose view is not created yet.
        AccountUser.waitFor { server.otps["9811100006"] != null && screen().view?.findViewById<EditText>(R.id.otp_view) != null }
        screen().requireView().findViewById<EditText>(R.id.otp_view).setText(server.otps["9811100006"])
        AccountUser.waitFor { screen() is SignUpFragment }
        assertEquals("NISHA5", screen().requireView().findViewById<EditText>(R.id.referalCode).text.toString())
    }
}
