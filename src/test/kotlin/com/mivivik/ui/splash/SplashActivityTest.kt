package com.mivivik.ui.splash

import android.app.Dialog
import android.widget.TextView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.onboard.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun newUserEndsOnLoginScreen() {
        AppRun.server().guests.clear()
        val activity = AppRun.launch()
        assertTrue(activity is OnboardActivity)
        val fragment = (activity as OnboardActivity).supportFragmentManager.findFragmentById(R.id.onboard_container)
        assertTrue(fragment is LoginFragment)
        // The guest's device was registered on the way.
        assertTrue(AppRun.server().guests.isNotEmpty())
    }

    @Test
    fun loggedInUserGoesToHome() {
        DataManager.getInstance().saveAccessToken(AppRun.server().newSession("u1"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppRun.idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun maintenanceStopsOnTheServersDialog() {
        val app = AppRun.server().seed.getAsJsonObject("app")
        app.addProperty("maintenance", true)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            AppRun.idle()
            assertNull(shadowOf(splash).nextStartedActivity)
            val dialog: Dialog = ShadowDialog.getLatestDialog()
            assertEquals("Under maintenance", dialog.findViewById<TextView>(R.id.txt_title).text.toString())
            dialog.findViewById<android.view.View>(R.id.btn_ok).performClick()
            assertTrue(splash.isFinishing)
        } finally {
            app.addProperty("maintenance", false)
        }
    }
}
