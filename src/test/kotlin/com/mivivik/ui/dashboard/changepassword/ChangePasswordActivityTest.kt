/*
 * Checks the change-password flow opened from Settings: with the server holding secret1 for the
 * account user, a wrong current password gets a toast and leaves both the screen and the stored
 * password unchanged, while the right one finishes the screen and stores the new password.
 */
package com.mivivik.ui.dashboard.changepassword

import android.view.View
import android.widget.EditText
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.account.AccountUser
import com.mivivik.ui.dashboard.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {

    @Test
    fun wrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() {
        val server = AppRun.server()
        AccountUser.logIn()
        server.passwords[AccountUser.ID] = "secret1"
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.txt_change_password).performClick()
        // nextStartedActivity takes the queued intent off the list, so it can be read only once.
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get()
        val current = activity.findViewById<EditText>(R.id.txt_current_password)
        val new = activity.findViewById<EditText>(R.id.txt_new_password)

        current.setText("wrong1")
        new.setText("newsecret")
        activity.findViewById<View>(R.id.reset_password).performClick()
        // The answer comes back asynchronously, so the test waits for a toast instead of reading
        // it at once.
        AccountUser.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your current password is incorrect", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals("secret1", server.passwords[AccountUser.ID])

        // The new password field still holds newsecret from the first try; only the current
        // password is typed again.
        current.setText("secret1")
        activity.findViewById<View>(R.id.reset_password).performClick()
        AccountUser.waitFor { activity.isFinishing }
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals("newsecret", server.passwords[AccountUser.ID])
    }
}
