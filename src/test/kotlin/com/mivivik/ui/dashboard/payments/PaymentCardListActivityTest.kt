/*
 * Checks the saved-card list and the new-card form it opens. The list is built and left idle
 * before its rows are counted. The intent it starts is replayed into AddNewCardActivity, so the
 * form gets the same extras. Text typed into the form checks that the card number is grouped in
 * fours and the expiry split as MM/YY.
 */
package com.mivivik.ui.dashboard.payments

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.payments.addnewcard.AddNewCardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentCardListActivityTest {

    @Test
    fun savedCardsOpenTheNewCardFormWhichGroupsTheNumberAndTheExpiry() {
        val list = Robolectric.buildActivity(PaymentCardListActivity::class.java).setup().get()
        AppRun.idle()
        assertEquals(2, list.findViewById<RecyclerView>(R.id.payment_recycler).childCount)
        list.findViewById<View>(R.id.add_new_card).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(AddNewCardActivity::class.java.name, next.component?.className)

        val form = Robolectric.buildActivity(AddNewCardActivity::class.java, next).setup().get()
        val number = form.findViewById<EditText>(R.id.et_enter_card)
        val expiry = form.findViewById<EditText>(R.id.et_expiry)
        number.setText("4111111111111111")
        expiry.setText("1228")
        assertEquals("4111 1111 1111 1111", number.text.toString())
        assertEquals("12/28", expiry.text.toString())

        // Seventeen digits leave the grouped 16-digit text unchanged, so the field keeps at most
        // 16 digits.
        number.setText("41111111111111112")
        assertEquals("4111 1111 1111 1111", number.text.toString())
    }
}
