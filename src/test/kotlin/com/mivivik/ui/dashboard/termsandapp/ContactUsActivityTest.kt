/*
 * Checks that the contact form sends nothing until both fields are filled. The server's message
 * list is captured, and its size is noted once the screen is built, so only messages sent by this
 * test count. An empty submit must show a toast and leave the screen open. A filled submit must
 * finish the screen and append exactly one message carrying the user's id, title and description.
 */
package com.mivivik.ui.dashboard.termsandapp

import android.view.View
import android.widget.EditText
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.standin.account
import com.mivivik.ui.dashboard.account.AccountUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactUsActivityTest {

    @Test
    fun contactFormReachesTheServerOnlyWhenFilledIn() {
        val messages = AppRun.server().account.contactMessages
        AccountUser.logIn()
        val activity = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        val before = messages.size

        activity.findViewById<View>(R.id.reset_password).performClick()
        AccountUser.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please enter a title and a description", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.findViewById<EditText>(R.id.txt_current_password).setText("Late delivery")
        activity.findViewById<EditText>(R.id.txt_new_password).setText("My order came a day late.")
        activity.findViewById<View>(R.id.reset_password).performClick()
        AccountUser.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // before + 1 means the filled submit added exactly one message and the empty submit added
        // none.
        assertEquals(before + 1, messages.size)
        assertEquals(AccountUser.ID, messages.last()["userId"])
        assertEquals("Late delivery", messages.last()["title"])
        assertEquals("My order came a day late.", messages.last()["description"])
    }
}
