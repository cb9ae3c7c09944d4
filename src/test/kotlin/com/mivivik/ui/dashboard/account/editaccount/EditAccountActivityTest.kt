/*
 * Drives the account-editing screen under Robolectric through three flows: picking a profile photo
 * from a content chooser, saving a changed name and email, and changing the phone number through
 * the onboarding screen's OTP step. Each test logs in through AccountUser, which gives back a user
 * record whose fields the assertions read. It then builds the activity and acts on its views.
 * AccountUser.waitFor polls until the background work lands. Results are checked in the user
 * record, in DataManager's cached fields and in the toasts or dialogs the screen shows.
 */
package com.mivivik.ui.dashboard.account.editaccount

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.standin.account
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.account.AccountUser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditAccountActivityTest {

    @Test
    fun aPickedPhotoIsUploadedAndKeptAsTheProfileImage() {
        val user = AccountUser.logIn()
        val activity = Robolectric.buildActivity(EditAccountActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_user_camera).performClick()
        // The camera icon must start an ACTION_GET_CONTENT request for a result. Taking it from
        // the shadow's queue lets its intent be reused below, so the result is matched to that
        // exact request.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)

        // A three-byte file in the cache directory is the picked image. Its length of 3 is what
        // the stored profile file is compared against below.
        val picked = File(activity.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The upload finishes after the result is delivered, so the test polls until DataManager
        // holds a profile path instead of asserting at once.
        AccountUser.waitFor { DataManager.getInstance().userProfile != null }

        assertEquals(3L, File(DataManager.getInstance().userProfile!!).length())
        // Only the ending of the picture path is fixed: a directory named by the user's id, then
        // profile.jpg.
        assertTrue((user["profilePicture"] as String).endsWith("/${AccountUser.ID}/profile.jpg"))
        assertEquals("Profile photo updated", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newNameAndEmailAreSavedAndTheUnverifiedEmailGetsItsLink() {
        val server = AppRun.server()
        val user = AccountUser.logIn()
        val activity = Robolectric.buildActivity(EditAccountActivity::class.java).setup().get()
        // Before any edit, the form is prefilled from the logged-in user's name.
        assertEquals("Asha Rao", activity.findViewById<EditText>(R.id.et_fullname).text.toString())

        activity.findViewById<EditText>(R.id.et_fullname).setText("Asha R")
        activity.findViewById<EditText>(R.id.et_email).setText("asha.new@example.com")
        activity.findViewById<View>(R.id.btn_submit).performClick()
        // Saving a new email clears its verified flag and opens a dialog with a detail text. Both
        // must have happened before the saved fields are read.
        AccountUser.waitFor { user["isEmailVerified"] == false && ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txt_detail) != null }
        assertEquals("Asha R", user["name"])
        assertEquals("asha.new@example.com", user["email"])
        assertEquals("Asha R", DataManager.getInstance().userDetail?.name)

        // Confirming the dialog sends the verification mail and finishes the screen. Only the last
        // recorded mail is compared, so mails recorded before it do not affect the check.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes_delete).performClick()
        AccountUser.waitFor { activity.isFinishing }
        assertEquals(listOf("asha.new@example.com"), server.account.verificationMails.takeLast(1))
        assertEquals("A verification link has been sent to asha.new@example.com", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newPhoneNumberBecomesTheUsersOnlyWithItsOtp() {
        val server = AppRun.server()
        val user = AccountUser.logIn()
        val controller = Robolectric.buildActivity(EditAccountActivity::class.java).setup()
        val activity = controller.get()
        // Tapping change opens a dialog for the new number. Its confirm button sends the number
        // and starts the onboarding screen for the OTP.
        activity.findViewById<View>(R.id.tv_change).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tv_update_num).setText("9123456780")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes_delete).performClick()
        AccountUser.waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardActivity::class.java.name, intent.component?.className)
        // The expected OTP is the second element of the server's pending entry for this user.
        val otp = server.account.pendingNumbers.getValue(AccountUser.ID).second
        val onboard = Robolectric.buildActivity(OnboardActivity::class.java, intent).setup().get()
        AppRun.idle()
        val otpView = onboard.findViewById<EditText>(R.id.otp_view)

        // The wrong code can never equal the real one. If the server issued 0000, then 1111 is
        // typed; otherwise 0000 is typed.
        otpView.setText(if (otp == "0000") "1111" else "0000")
        AccountUser.waitFor { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast())
        // A rejected code leaves the old number on the user record.
        assertEquals("9876543210", user["mobileNo"])

        otpView.setText(otp)
        AccountUser.waitFor { onboard.isFinishing }
        assertTrue(onboard.isFinishing)
        assertEquals("9123456780", user["mobileNo"])
        assertEquals("9123456780", DataManager.getInstance().userMobile)
        // The field is checked after a pause and resume of the edit screen, and by then it shows
        // the changed number.
        controller.pause().resume()
        assertEquals("9123456780", activity.findViewById<EditText>(R.id.et_phone).text.toString())
    }
}
