/*
 * Hosts every onboarding screen as a fragment in one container and implements each fragment's host
 * interface, so fragments navigate by calling back into this activity. The "fromPopup" extra picks
 * the first screen: sign-up when it is "true", login otherwise. After that, a "BUNDLE" extra
 * naming "EditAccountActivity" pushes the OTP screen on top. Back presses are handled per visible
 * fragment, and leaving for home finishes this activity.
 */
package com.mivivik.ui

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.onboard.forgotpassword.ForgotPassword
import com.mivivik.ui.onboard.login.LoginFragment
import com.mivivik.ui.onboard.login.signup.SignUpFragment
import com.mivivik.ui.onboard.otp.OtpFragment
import com.mivivik.ui.onboard.resetpassword.ResetPasswordFragment
import com.mivivik.utils.AppUtils
import com.zoho.livechat.android.ZohoLiveChat

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnboardActivity : BaseActivity(), LoginFragment.ILoginHost, OtpFragment.IOtpHost,
    ForgotPassword.IForgotPasswordHost,
    SignUpFragment.ISignUpHost, ResetPasswordFragment.IResetPasswordHost {

    var credential: Credential? = null
    /**
     * Only the exact string "true" opens sign-up first. A missing extra gives null, which compares
     * unequal.
     */
    private var fromPopup: String? = ""
    /**
     * Set by the first back press on login and cleared 2000 ms later, so exiting needs two presses
     * within that window.
     */
    var doubleBackToExitPressedOnce = false
    private var intentFilter: IntentFilter? = null

    /**
     * Stays empty unless a "BUNDLE" extra is present. A bundle without the key yields the text
     * "null".
     */
    private var classname = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)
        fromPopup = intent.getStringExtra("fromPopup")
        if (fromPopup.equals("true")) {
            loadBannerSignup()
        } else {
            showInitialFragment()

        }

        // Runs after the first fragment is added, so an OTP screen opened here stacks above it on
        // the back stack.
        getDataFromIntent()
        AppUtils.getFCMToken(this)
    }

    private fun initSmsListener() {
        val client: SmsRetrieverClient = SmsRetriever.getClient(this)
        // Starting retrieval is what lets SmsReceiver get SMS_RETRIEVED_ACTION broadcasts for this
        // app.
        client.startSmsRetriever()

    }


    override fun getResourceId(): Int {
        return R.layout.activity_onboard
    }

    fun showInitialFragment() {
        // Added without a back-stack entry, so login is the root screen that back presses fall
        // through to.
        addFragment(R.id.onboard_container, LoginFragment.getInstance(), "LoginFragment")
    }

    private fun loadBannerSignup(){
        addFragmentWithBackstack(
            R.id.onboard_container,
            SignUpFragment.getInstance(),
            "SignUpFragment",
            null,
            true
        )
    }

    private fun getDataFromIntent() {
        try {
            val bundle = intent.getBundleExtra("BUNDLE")
            if (bundle != null) {
                classname = bundle.getString("classname").toString()
            }

            if (classname.isNotEmpty() && classname.equals("EditAccountActivity")) {


                val bundle1 = Bundle()
                bundle1.putString("mobileNo", bundle?.getString("mobileNo"))
                // The country code is always "91" on this path, whatever the caller passed.
                bundle1.putString("countryCode", "91")
                bundle1.putString("classname", classname)
                showOtpFragment(bundle1)
            }
        } catch (e: Exception) {

        }

    }

    companion object {
        /**
         * Mutable shared request code, kept on the companion so it outlives any instance.
         */
        var CREDENTIAL_PICKER_REQUEST = 1
    }

    override fun showSignUpFragment() {
        addFragmentWithBackstack(
            R.id.onboard_container,
            SignUpFragment.getInstance(),
            "SignUpFragment",
            null,
            true
        )
    }

    override fun showSignUpFragmentWithData(bundle: Bundle) {
        addFragmentWithBackstack(
            R.id.onboard_container,
            SignUpFragment.getInstance(),
            "SignUpFragment",
            bundle,
            true
        )
    }

    override fun closecurrentFragment() {
        // Removes only the top back-stack entry, leaving whatever was shown before it.
        supportFragmentManager.popBackStack()
    }

    override fun showLoginFragmentScreen() {
        addFragmentWithBackstack(
            R.id.onboard_container,
            LoginFragment.getInstance(),
            "LoginFragment",
            null,
            true
        )
    }

    override fun showForgotPassword() {
        addFragmentWithBackstack(
            R.id.onboard_container,
            ForgotPassword.getInstance(),
            "ForgotPassword",
            null,
            true
        )
    }

    override fun steerToHomeActivity() {
        val userId = DataManager.getInstance().userId
        // With no logged-in user the local cart is emptied. The launch on GlobalScope is not tied
        // to this activity, and navigation below does not wait for it.
        if (userId.isNullOrBlank()) {
            GlobalScope.launch {
                DataManager.getInstance().database.cartDao().emptyCartData()
            }
        }
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes onboarding from the task, so back from home does not return here.
        finish()
    }

    override fun showOtpFragment(bundle: Bundle?) {
        addFragmentWithBackstack(
            R.id.onboard_container,
            OtpFragment.getInstance(),
            "OtpFragment",
            bundle,
            true
        )
    }

    override fun showResetPassword(bundle: Bundle) {
        val mobno=bundle.getString("mobileNo")
        // Logs the mobile number at error level, tagged with this activity's class name.
        mobno?.let { Log.e(localClassName, it) }
        addFragmentWithBackstack(
            R.id.onboard_container,
            ResetPasswordFragment.getInstance(),
            "ResetPasswordFragment",
            bundle,
            true
        )
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.onboard_container)

        // Pops three entries at once, unwinding the reset screen and the two screens pushed
        // beneath it, rather than stepping back one screen.
        if (currentFragment is ResetPasswordFragment){
            supportFragmentManager.popBackStack()
            supportFragmentManager.popBackStack()
            supportFragmentManager.popBackStack()
        }else{
            // Only login and OTP are handled. On any other fragment, such as sign-up or forgot
            // password, the back press does nothing.
            when(currentFragment){
                is LoginFragment->{
                    if (doubleBackToExitPressedOnce) {
                        super.onBackPressed()
                        // After the default back handling, finishAffinity closes every activity in
                        // this task, not just this one.
                        finishAffinity()
                        return
                    }
                    doubleBackToExitPressedOnce = true
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
                    // The no-argument Handler binds to the calling thread's looper, here the main
                    // thread, so the flag resets on the UI thread.
                    Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                }
                is OtpFragment->{
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onResume() {
        // Adds no behaviour beyond the base class.
        super.onResume()
    }
}
