package com.mivivik.ui

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.facebook.FacebookActivity
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.service.SmsReceiver
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.homepage.HomeFragment
import com.mivivik.ui.onboard.forgotpassword.ForgotPassword
import com.mivivik.ui.onboard.login.LoginFragment
import com.mivivik.ui.onboard.login.signup.SignUpFragment
import com.mivivik.ui.onboard.otp.OtpFragment
import com.mivivik.ui.onboard.resetpassword.ResetPasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Log in, sign up, forgot/reset password and guest browsing, from the onboarding screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardActivityTest {

    private val server = AppRun.server()
    /**
     * Referrals and sessions for this mobile number are checked against this id.
     */
    private val asha = "5f3c1a000000000000000001" // seed-login.json's user, mobile 9876500001

    /**
     * Idling lets the first screen attach before the test touches it.
     */
    private fun start(): OnboardActivity =
        Robolectric.buildActivity(OnboardActivity::class.java).setup().get().also { AppRun.idle() }

    /**
     * The current screen is whichever fragment is in the container.
     */
    private val OnboardActivity.screen: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.onboard_container)!!

    private fun OnboardActivity.type(id: Int, text: String) {
        screen.requireView().findViewById<EditText>(id).setText(text)
        AppRun.idle()
    }

    private fun OnboardActivity.click(id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        AppRun.idle()
    }

    /** Idles the main looper until the condition holds (the server's answers come back on it), at most 5 s. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        // At most 5 s. On timeout the assertion that follows fails with its own message.
        while (!condition() && System.currentTimeMillis() < end) AppRun.idle()
    }

    /**
     * peek leaves the started activity in place for nextStartedActivity in assertStartedHome.
     */
    private fun OnboardActivity.waitForStart() = waitFor { shadowOf(this).peekNextStartedActivity() != null }

    /** The login screen asks for an OTP by itself once the tenth digit is typed. */
    private fun askOtp(mobileNo: String): OnboardActivity = start().apply {
        type(R.id.et_phone, mobileNo)
        waitFor { screen is OtpFragment }
        assertTrue(screen is OtpFragment)
    }

    private fun assertStartedHome(activity: Activity) {
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun registeredUserLogsInWithTheResentCodeReadFromTheSms() {
        val activity = askOtp("9876500001")
        // The number is shown with the +91 prefix added.
        assertEquals("OTP sent to +91 9876500001", ShadowToast.getTextOfLatestToast())
        // Kept so the code can be shown to change on resend.
        val first = server.otps["9876500001"]
        // The resend row shows after the 59 s countdown; the test does not wait for it.
        activity.click(R.id.txt_resend)
        waitFor { ShadowToast.getTextOfLatestToast().startsWith("A new OTP") }
        assertEquals("A new OTP was sent to +91 9876500001", ShadowToast.getTextOfLatestToast())
        val code = server.otps["9876500001"]!!
        assertTrue(code != first)

        // The SMS Retriever (Play services) hands the SMS to the receiver the OTP screen relies on. The screen
        // registers it as apps that target API 33 do (no RECEIVER_EXPORTED flag, which Android 14 requires from 34 on).
        assertEquals(33, activity.applicationInfo.targetSdkVersion)
        // The receiver is called with the status and text that SMS_RETRIEVED carries. The code has
        // to be read out of the message text.
        SmsReceiver().onReceive(activity, Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your Mivivik OTP is $code. Do not share it."))
        activity.waitForStart()

        assertStartedHome(activity)
        assertEquals(asha, DataManager.instance.userId)
        // The server's session for the stored token belongs to the same user.
        assertEquals(asha, server.sessions[DataManager.instance.accessToken])
    }

    @Test
    fun emptyOrWrongOtpShowsItsMessageAndDoesNotLogIn() {
        val activity = askOtp("9876500002")
        val code = server.otps["9876500002"]!!
        // The code hides the verify button (the OTP field sends a complete code by itself).
        activity.click(R.id.btn_verify)
        // An empty code shows otp_validate.
        assertEquals(activity.getString(R.string.otp_validate), ShadowToast.getTextOfLatestToast())

        // The code is always wrong: if the sent code is 1111 this types 2222, otherwise 1111.
        activity.type(R.id.otp_view, if (code == "1111") "2222" else "1111")
        // Waits for the second toast, which replaces the empty-code message.
        waitFor { ShadowToast.getTextOfLatestToast() != activity.getString(R.string.otp_validate) }
        assertEquals("The OTP you entered is incorrect", ShadowToast.getTextOfLatestToast())

        assertNull(shadowOf(activity).nextStartedActivity)
        // A wrong code stores no session.
        assertNull(DataManager.instance.accessToken)
        assertTrue(activity.screen is OtpFragment)
    }

    @Test
    fun newUserCompletesTheProfileWithAReferralCode() {
        val activity = askOtp("9876500003")
        activity.type(R.id.otp_view, server.otps["9876500003"]!!)
        waitFor { activity.screen is SignUpFragment }
        assertTrue(activity.screen is SignUpFragment)
        // The terms line's bold links: the first opens the terms, the second the privacy policy.
        val terms = activity.screen.requireView().findViewById<TextView>(R.id.txt_tc)
        // Pairs each clickable span's text with its span, in the order getSpans returns them.
        val links = (terms.text as Spanned).let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).map { t.substring(t.getSpanStart(it), t.getSpanEnd(it)) to it } }
        assertEquals(listOf("Terms and Conditions", "Privacy Policy"), links.map { it.first })
        assertEquals(listOf("https://shop.example/tnc", "https://shop.example/privacy-policy"),
            links.map { it.second.onClick(terms); shadowOf(activity).nextStartedActivity.dataString })

        activity.type(R.id.et_fullname, "Ravi Kumar")
        activity.type(R.id.et_email, "ravi@example.com")
        // The referral code ties the new user to Asha (checked below).
        activity.type(R.id.referalCode, "ASHA10")
        activity.screen.requireView().findViewById<CheckBox>(R.id.cb_accept).isChecked = true
        activity.click(R.id.btn_submit_signup)
        activity.waitForStart()

        assertStartedHome(activity)
        val user = server.users.values.single { it["mobileNo"] == "9876500003" }
        assertEquals("Ravi Kumar", user["name"])
        assertEquals("ravi@example.com", user["email"])
        // Completing the profile clears the new-user flag.
        assertEquals(false, user["isNewUser"])
        assertEquals(asha, server.referrals[user["_id"]])

        // Home, with no delivery address yet: the feed of the device's place, deals included.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val deals = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.recyclerViewDealsofTheday)
        // Waits until a deal row is bound with its product name.
        AppRun.waitFor("the deals") { deals.childCount > 0 && deals.getChildAt(0).findViewById<View>(R.id.txtcommon_product_name) != null }
    }

    @Test
    fun forgottenPasswordIsResetAfterTheOtp() {
        val activity = start()
        activity.click(R.id.txt_forgot)
        assertTrue(activity.screen is ForgotPassword)
        activity.type(R.id.et_phone, "9876500001")
        activity.click(R.id.btn_proceed)
        waitFor { activity.screen is OtpFragment }
        assertTrue(activity.screen is OtpFragment)

        activity.type(R.id.otp_view, server.otps["9876500001"]!!)
        waitFor { activity.screen is ResetPasswordFragment }
        assertTrue(activity.screen is ResetPasswordFragment)
        activity.type(R.id.etpassword_new, "fresh-pass")
        activity.click(R.id.btn_reset)
        waitFor { activity.screen is LoginFragment }

        assertEquals("Your password has been changed; please log in", ShadowToast.getTextOfLatestToast())
        // The reset stores the new password but logs nobody in.
        assertEquals("fresh-pass", server.passwords[asha])
        assertTrue(activity.screen is LoginFragment)
        assertNull(DataManager.instance.accessToken)
    }

    /** "Continue with Google": Google's sign-in screen (Play services, absent here) answers with the account picked. */
    private fun OnboardActivity.continueWithGoogle() {
        click(R.id.btn_gmail_login)
        val google = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(SignInHubActivity::class.java.name, google.component!!.className)
        // Play services' own factory: id, id token, e-mail, name, given/family name, photo, expiry, account key, scopes.
        val account = GoogleSignInAccount.zab("1077", null, "ravi.k@gmail.com", "Ravi Kumar", null, null, null, 0L, "ravi", emptySet<Scope>())
        shadowOf(this).receiveResult(google, Activity.RESULT_OK, Intent()
            .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
    }

    @Test
    fun googleAndFacebookButtonsHandOverToTheirSdksAndAnUnknownGoogleAccountSignsUp() {
        val activity = start()
        activity.click(R.id.btn_fb_login)
        val facebook = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(FacebookActivity::class.java.name, facebook.component!!.className)
        // Facebook's screen can't log in here (no Facebook server): the user closes it.
        shadowOf(activity).receiveResult(facebook, Activity.RESULT_CANCELED, null)
        AppRun.idle()
        assertTrue(activity.screen is LoginFragment)

        activity.continueWithGoogle()
        waitFor { activity.screen is SignUpFragment }

        // The server does not know this account yet (410), so sign-up opens with its name and e-mail.
        assertTrue(activity.screen is SignUpFragment)
        val form = activity.screen.requireView()
        assertEquals("Ravi Kumar", form.findViewById<EditText>(R.id.et_fullname).text.toString())
        assertEquals("ravi.k@gmail.com", form.findViewById<EditText>(R.id.et_email).text.toString())
        // A Google sign-up asks for no password.
        assertEquals(View.GONE, form.findViewById<View>(R.id.et_password).visibility)

        // A mobile number (its field opens on touch), the terms, Sign up; the OTP sent to it completes the sign-up.
        form.findViewById<View>(R.id.et_phone_new_sign).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        activity.type(R.id.et_phone_sign, "9876500007")
        form.findViewById<CheckBox>(R.id.cb_accept).isChecked = true
        activity.click(R.id.btn_submit_signup)
        waitFor { activity.screen is OtpFragment }
        activity.type(R.id.otp_view, server.otps["9876500007"]!!)
        activity.waitForStart()
        assertStartedHome(activity)
        val user = server.users.values.single { it["mobileNo"] == "9876500007" }
        assertEquals(listOf("Ravi Kumar", "ravi.k@gmail.com"), listOf(user["name"], user["email"]))
        assertEquals(user["_id"], server.sessions[DataManager.instance.accessToken])

        // Later, "Continue with Google" with the same account logs in.
        val signUpSession = DataManager.instance.accessToken
        val again = start().apply { continueWithGoogle() }
        // A successful login finishes the onboarding activity.
        waitFor { again.isFinishing }
        assertStartedHome(again)
        assertTrue(DataManager.instance.accessToken != signUpSession)
        assertEquals(user["_id"], server.sessions[DataManager.instance.accessToken])
    }

    @Test
    fun guestBrowsesAndTheLoginPromptLeadsBackToLogin() {
        val activity = start()
        activity.click(R.id.txt_browse_asguest)
        assertStartedHome(activity)
        assertNull(DataManager.instance.accessToken)

        // A guest-only action on any screen opens the prompt; its button goes back to login.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoginDailog(host).apply { show() }
        dialog.findViewById<View>(R.id.btn_ok_login).performClick()
        AppRun.idle()
        val login = shadowOf(host).nextStartedActivity
        assertEquals(OnboardActivity::class.java.name, login.component!!.className)
        // The prompt finishes the screen it was shown on.
        assertTrue(host.isFinishing)
        // The intent the prompt sent opens onboarding on its login screen.
        val again = Robolectric.buildActivity(OnboardActivity::class.java, login).setup().get()
        AppRun.idle()
        assertTrue(again.supportFragmentManager.findFragmentById(R.id.onboard_container) is LoginFragment)
    }
}
