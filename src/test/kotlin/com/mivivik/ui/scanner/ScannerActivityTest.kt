/*
 * Exercises the QR scanner screen from start to finish: a hawker user logs in, ScannerActivity
 * starts, a code is handed to the running scanner and the confirmation dialog is accepted. A cart
 * code ends with one request stored in Firestore's requests collection, while any other text ends
 * with a toast and no request. Both tests wait for the screen to finish before reading the
 * outcome.
 */
package com.mivivik.ui.scanner

import android.app.AlertDialog
import com.budiyev.android.codescanner.CodeScanner
import com.google.firebase.firestore.FirebaseFirestore
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.hawkers.HawkerUser
import com.mivivik.AppRun.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The QR scanner (account page, "scan"): a hawker's cart code asks that hawker for a visit. */
@RunWith(RobolectricTestRunner::class)
class ScannerActivityTest {

    private fun scanAndConfirm(code: String): ScannerActivity {
        HawkerUser.logIn()
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        // deliverForTest returns true only when a preview with a decode callback is running, so
        // this also checks that the activity's setup started one.
        assertTrue(CodeScanner.deliverForTest(code))
        AppRun.idle()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // The cart code and the unknown text both reach this same confirmation, so the code is
        // judged only after the positive button is pressed.
        assertEquals(scanner.getString(R.string.txt_direct_request_desc), shadowOf(confirm).message.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return scanner
    }

    /**
     * Reads every document in the collection, so the counts below cover all stored requests.
     */
    private fun requests() = FirebaseFirestore.getInstance().collection("requests").get().result.toList()

    @Test
    fun scanningAHawkersCodeRequestsThatHawker() {
        val scanner = scanAndConfirm("MVK-CART-1001")
        waitFor("the request to be sent") { scanner.isFinishing }
        // single() also shows that exactly one request was stored.
        val request = requests().single()
        assertEquals(HawkerUser.ID, request["userId"])
        assertEquals("hawker-ramesh", request["hawkerId"])
        assertEquals("pending", request["status"])
        assertEquals("14, Barakhamba Road, New Delhi", request["address"])
    }

    @Test
    fun anUnknownCodeShowsWhyAndRequestsNobody() {
        val scanner = scanAndConfirm("https://example.com/not-a-cart")
        waitFor("the refusal") { scanner.isFinishing }
        assertEquals("This QR code does not belong to a Mivivik Cart Capt. Please scan the code on the cart.", ShadowToast.getTextOfLatestToast())
        assertFalse(requests().any())
    }
}
