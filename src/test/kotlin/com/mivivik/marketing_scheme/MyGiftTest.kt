/*
 * Checks the My Gifts screen: a gift order seeded straight into the server's wallet shows up as a
 * row, and editing its address through that row's dialog rewrites the stored order. The test waits
 * for the list to load and opens the dialog from the first row. It then fills four fields, accepts
 * the terms and confirms. Only after the success toast appears does it read the order back.
 */
package com.mivivik.marketing_scheme

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.standin.wallet
import com.mivivik.ui.dashboard.account.AccountUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** My Gifts: the gifts the user ordered with coins, and a new delivery address for one. */
@RunWith(RobolectricTestRunner::class)
class MyGiftTest {

    @Test
    fun myGiftsListTheOrderedGiftAndItsAddressIsChanged() {
        val server = AppRun.server()
        AppRun.logIn(mutableMapOf("_id" to "gift-user-1", "name" to "Dev Iyer", "mobileNo" to "9811100004", "countryCode" to "91"))
        // The gift row as redeeming coins left it (SchemeActivityTest places one through the app).
        server.wallet.giftOrders.add(mutableMapOf("_id" to "GO7001-1", "giftOrderId" to "GO7001", "giftId" to "gift-bag", "userId" to "gift-user-1",
            "name" to "jute shopping bag", "description" to "A strong bag", "images" to listOf("gifts/bag.png"), "coinPrice" to 30, "quantity" to 1,
            "totalPrice" to 30, "status" to "packed", "houseNo" to "1", "address" to "Old Street", "city" to "Goa", "pincode" to "403001", "createdAt" to 1L))

        val gifts = Robolectric.buildActivity(MyGift::class.java).setup().get()
        // The row loads asynchronously; "30 Magic Coins" comes from the seeded coinPrice and
        // totalPrice of 30, so once it appears the row is bound.
        AccountUser.waitFor { AppRun.texts(gifts.window.decorView).contains("30 Magic Coins") }
        val row = gifts.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.imgGiftStatus).visibility)

        row.findViewById<View>(R.id.editAddress).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The text typed into editTextState is what the stored order later holds as city.
        mapOf(R.id.editText_HouseNo to "44", R.id.editTextStreetArea to "Park Lane", R.id.editTextState to "Kerala", R.id.editTextPincode to "682001")
            .forEach { (id, text) -> dialog.findViewById<EditText>(id).setText(text) }
        // performClick toggles the checkbox, so this ticks it only because it starts unticked.
        dialog.findViewById<View>(R.id.checkBoxAcceptTermandCondition).performClick()
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        AccountUser.waitFor { ShadowToast.getTextOfLatestToast() == "Address Updated Successfully" }

        assertEquals("Address Updated Successfully", ShadowToast.getTextOfLatestToast())
        // single fails the test if the update added a second row with this id instead of changing
        // the first.
        val stored = server.wallet.giftOrders.single { it["_id"] == "GO7001-1" }
        assertEquals(listOf("44", "Park Lane", "Kerala", "682001", true),
            listOf("houseNo", "address", "city", "pincode", "isOrderUpdated").map { stored[it] })
        // A successful confirm also closes the dialog.
        assertTrue(!dialog.isShowing)
    }
}
