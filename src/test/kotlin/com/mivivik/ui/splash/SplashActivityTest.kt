/*
 * Follows SplashActivity to where it sends each kind of user: a new guest to the login screen, a
 * logged-in user to HomeActivity, and anyone to a stopping dialog while the server reports
 * maintenance. Server state is changed through AppRun.server(), its guest list and its seed,
 * before the splash starts.
 */
package com.mivivik.ui.splash

import android.app.Dialog
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun newUserEndsOnLoginScreen() {
        // Emptying the guest list first lets the later isNotEmpty check show that this launch
        // registered the device.
        AppRun.server().guests.clear()
        val activity = AppRun.launch()
        assertTrue(activity is OnboardActivity)
        val fragment = (activity as OnboardActivity).supportFragmentManager.findFragmentById(R.id.onboard_container)
        assertTrue(fragment is LoginFragment)
        // The guest's device was registered on the way.
        assertTrue(AppRun.server().guests.isNotEmpty())
    }

    /**
     * Native graphics and a fixed 360 dp xhdpi screen give real text measurement, so lineCount and
     * the ellipsis count reflect the actual layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun loggedInUserGoesToHomeWhoseTabsNamesShowWhole() {
        // A stored access token for a server session is what lets the splash treat the user as
        // logged in.
        DataManager.getInstance().saveAccessToken(AppRun.server().newSession("u1"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppRun.idle()
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)

        // On a 360 dp phone each bottom tab's name shows whole, on one line.
        val tabs = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get().findViewById<TabLayout>(R.id.tb_tabLayout)
        // Each tab view must hold exactly one TextView; single() fails otherwise.
        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.view.children.filterIsInstance<TextView>().single() }
        // Only names laid out on one line and not cut by an ellipsis pass the filter, so the list
        // equals all five only if every name fits.
        assertEquals(listOf("Home", "VeCart", "Delivery", "Offers", "Account"),
            names.filter { it.lineCount == 1 && it.layout.getEllipsisCount(0) == 0 }.map { it.text.toString() })
    }

    @Test
    fun maintenanceStopsOnTheServersDialog() {
        val app = AppRun.server().seed.getAsJsonObject("app")
        // The flag is set in the seed's app object, and the finally block clears it again so that
        // later tests do not see maintenance.
        app.addProperty("maintenance", true)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            AppRun.idle()
            // Null means the splash started no next screen.
            assertNull(shadowOf(splash).nextStartedActivity)
            val dialog: Dialog = ShadowDialog.getLatestDialog()
            assertEquals("Under maintenance", dialog.findViewById<TextView>(R.id.txt_title).text.toString())
            dialog.findViewById<android.view.View>(R.id.btn_ok).performClick()
            // OK on the dialog closes the splash.
            assertTrue(splash.isFinishing)
        } finally {
            app.addProperty("maintenance", false)
        }
    }
}
