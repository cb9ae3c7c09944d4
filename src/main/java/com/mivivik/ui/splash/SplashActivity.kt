/*
 * Decides which screen follows the launcher. onCreate keeps any referral query values, asks for
 * the FCM token and calls the version API. Its callback either shows the server's dialog and stays
 * on this screen, or calls steerToNextScreen, which chooses onboarding or the dashboard by the
 * stored access token and finishes this activity. A failed or errored version call goes on the
 * same way as a normal answer.
 */
package com.mivivik.ui.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.mivivik.R
import com.mivivik.base.BaseActivitySplash
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.GetGuestTockenResponce
import com.mivivik.model.version.VersionData
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.utils.AppUtils

/**
 * The launcher: checks the app version, then opens onboarding for a user without an access token
 * (after sending the guest device token) or the dashboard for a logged-in one.
 */
class SplashActivity : BaseActivitySplash() {

    override fun getResourceId(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A referral link (ReferandEarnActivity's share text) leaves its code and type where
        // SignUpFragment reads them back and log-out removes them.
        intent.data?.takeIf { it.path == "/api/user/share" }?.let { link ->
            getSharedPreferences("PREFERENCE_NAME", MODE_PRIVATE).edit()
                .putString("refcode", link.getQueryParameter("code"))
                .putString("type", link.getQueryParameter("type")).apply()
        }
        // This runs before the version call; sendGuestToken later reads whatever token DataManager
        // holds at that moment.
        AppUtils.getFCMToken(this)
        hitVersionApi()
    }

    /**
     * A forced update or maintenance stops here with the server's dialog; any other answer, or no
     * answer, goes on.
     */
    private fun hitVersionApi() {
        DataManager.getInstance().hitVersionAPI()
            .enqueue(object : NetworkCallback<CommonResponse<VersionData>>() {
                override fun onSuccess(t: CommonResponse<VersionData>?) {
                    val versionData = t?.data
                    // Maintenance is tested before forceUpdate, so when both are true the dialog
                    // gets true. A null body or null data makes both comparisons false and goes
                    // straight to the next screen.
                    if (versionData?.isMaintenance == true) {
                        AppUtils.showForceUpdateDialog(
                            this@SplashActivity, versionData.title ?: "",
                            versionData.description ?: "", true
                        )
                    } else if (versionData?.forceUpdate == true) {
                        AppUtils.showForceUpdateDialog(
                            this@SplashActivity, versionData.title ?: "",
                            versionData.description ?: "", false
                        )
                    } else {
                        steerToNextScreen()
                    }
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    steerToNextScreen()
                }

                override fun onError(throwable: Throwable) {
                    steerToNextScreen()
                }
            })
    }

    private fun steerToNextScreen() {
        // A null token and an empty one both count as logged out.
        if (DataManager.getInstance().accessToken.isNullOrEmpty()) {
            // This only enqueues the request, so onboarding opens without waiting, and the answer
            // is only logged.
            sendGuestToken()
            startActivity(Intent(this, OnboardActivity::class.java))
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
        }
        // Finishing removes the splash from the back stack once the next screen has been started.
        finish()
    }

    private fun sendGuestToken() {
        // When no FCM token is stored yet, the empty string is sent in its place.
        DataManager.getInstance()
            .hitsendTocken(AppUtils.getDeviceId(this), DataManager.getInstance().fcmToken ?: "", 1)
            .enqueue(object : NetworkCallback<GetGuestTockenResponce>() {
                override fun onSuccess(t: GetGuestTockenResponce?) {
                    Log.e("inside_splash", "guest token:- " + t?.message)
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    Log.e("inside_splash", "guest token:- " + failureResponse.errorMessage)
                }

                override fun onError(throwable: Throwable) {
                    Log.e("inside_splash", "guest token:- " + throwable.message)
                }
            })
    }
}
