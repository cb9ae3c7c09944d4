/*
 * Checks two settings actions for a logged-in user. The first flips the push-notification switch
 * and waits until both the user map and a toast change, then also reads the stored user detail.
 * The second seeds a Room cart row and two preference files, confirms logout in its dialog, and
 * checks that the token, user id, cart, preferences and server session are all gone and that
 * OnboardActivity starts with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.mivivik.ui.dashboard.settings

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.account.AccountUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Test
    fun pushNotificationsTurnOffOnTheServerAndInTheStoredUser() {
        // With push = true the switch starts checked; the map that logIn returns is read again
        // after the toggle.
        val user = AccountUser.logIn(push = true)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val switch = activity.findViewById<SwitchCompat>(R.id.switch_noti)
        assertTrue(switch.isChecked)

        switch.performClick()
        // Waits on both the map value and the toast, since the two need not arrive together.
        AccountUser.waitFor { user["isPushNotification"] == false && ShadowToast.getTextOfLatestToast() != null }

        assertEquals(false, user["isPushNotification"])
        assertEquals("Notifications turned off", ShadowToast.getTextOfLatestToast())
        assertEquals(false, DataManager.getInstance().userDetail?.isPushNotification)
    }

    @Test
    fun logOutEndsTheSessionClearsPreferencesAndCartAndOpensLogin() {
        AppRun.server()
        AccountUser.logIn()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val cartDao = DataManager.getInstance().database.cartDao()
        AppRun.offMain { cartDao.insertCart(CartTable().apply { productId = "p1"; productName = "Tomato"; productType = "S" }) }
        // commit() writes the preferences synchronously, so they are on disk before logout runs.
        context.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).edit().putString("offerId", "o1").commit()
        context.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE).edit().putString("refcode", "R1").commit()

        // Read before logout, because logout clears it; it is the key checked against the server's
        // sessions at the end.
        val token = DataManager.getInstance().accessToken
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.txt_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        // Waits for both the finish and the empty cart, since the two need not happen at the same
        // moment.
        AccountUser.waitFor { activity.isFinishing && AppRun.offMain { cartDao.getAllCartItems() }.isEmpty() }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardActivity::class.java.name, started.component?.className)
        // Tests the bit rather than equality, so other flags may be set as well.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
        assertNull(DataManager.getInstance().userId)
        assertNull(DataManager.getInstance().accessToken)
        assertTrue(AppRun.offMain { cartDao.getAllCartItems() }.isEmpty())
        assertFalse(context.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).contains("offerId"))
        assertFalse(context.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE).contains("refcode"))
        assertFalse(AppRun.server().sessions.containsKey(token))
    }
}
