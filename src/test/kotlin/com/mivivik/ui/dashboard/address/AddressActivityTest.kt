/*
 * Tests the address list and the add and edit form behind it. Each test logs in a new random user
 * and seeds the test server's per-user address list through stored. It then opens AddressActivity
 * with a type string that decides what picking a row does. The form and the place search are
 * driven by passing each started intent to the next screen, and each result back with
 * receiveResult. Assertions read the rendered row texts and the server's stored maps. AppRun.idle
 * runs after actions whose work finishes later.
 */
package com.mivivik.ui.dashboard.address

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.login.LoginUserData
import com.mivivik.ui.dashboard.address.addaddress.AddAddressActivity
import com.mivivik.ui.dashboard.address.searchplace.SearchPlaceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AddressActivityTest {
    private val server = AppRun.server()
    /**
     * Set anew for each test; the server's address lists are keyed by it.
     */
    private lateinit var userId: String

    /** A logged-in user, as log-in leaves one. */
    @Before
    fun logIn() {
        userId = "user-" + UUID.randomUUID()
        AppRun.logIn(mutableMapOf("_id" to userId, "name" to "Asha", "mobileNo" to "9876543210"))
    }

    /**
     * Replaces the user's stored list with one address per house number. Ids follow position and
     * only the first address is default. For stored("A-1", "B-2") the rows are a0 with A-1
     * (default) and a1 with B-2.
     */
    private fun stored(vararg houseNos: String) {
        server.addresses[userId] = houseNos.mapIndexed { i, houseNo ->
            mutableMapOf<String, Any?>("_id" to "a$i", "houseNo" to houseNo, "address" to "Laxmi Nagar, Delhi", "landmark" to "Metro",
                "city" to "Delhi", "state" to "Delhi", "pincode" to 110092, "mobileNo" to "9876543210", "countryCode" to "91",
                "addressType" to "home", "defaultAddress" to (i == 0), "coordinates" to listOf(77.2777, 28.6304))
        }.toMutableList()
    }

    /**
     * The type travels in the intent from AddressActivity.newInstance. With deliveryAdd a pick is
     * returned as a result; with homedeliveryAdd it is stored and the screen finishes.
     */
    private fun open(type: String): AddressActivity {
        val activity = Robolectric.buildActivity(AddressActivity::class.java,
            AddressActivity.newInstance(ApplicationProvider.getApplicationContext(), type)).setup().get()
        AppRun.idle()
        return activity
    }

    /** The rows of a list as laid out on a phone's screen. */
    private fun rows(list: RecyclerView): List<View> {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its visible rows
        // as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Each row's text joins house number, address and landmark with commas.
     */
    private fun addressTexts(activity: Activity) =
        rows(activity.findViewById(R.id.address_recycler)).map { it.findViewById<TextView>(R.id.txt_address).text.toString() }

    /**
     * Opens a row's options popup and fires the given item through the click listener held by the
     * popup's shadow.
     */
    private fun menu(row: View, item: Int) {
        row.findViewById<View>(R.id.img_options).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        Shadow.extract<ShadowPopupMenu>(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    @Test
    fun pickingAnAddressHandsItBackOrMakesItTheDeliveryAddress() {
        stored("A-1", "B-2")
        val cart = open("deliveryAdd")
        assertEquals(listOf("A-1, Laxmi Nagar, Delhi, Metro", "B-2, Laxmi Nagar, Delhi, Metro"), addressTexts(cart))
        // With deliveryAdd, picking the second row sets RESULT_OK and returns that address, id a1,
        // as a serializable extra.
        rows(cart.findViewById(R.id.address_recycler))[1].performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(cart).resultCode)
        assertEquals("a1", (shadowOf(cart).resultIntent.getSerializableExtra("deliveryAddress") as AddressListResponse).id)

        // The same pick with homedeliveryAdd finishes the screen and makes a1 DataManager's
        // delivery address.
        val account = open("homedeliveryAdd")
        rows(account.findViewById(R.id.address_recycler))[1].performClick()
        assertTrue(account.isFinishing)
        assertEquals("a1", DataManager.getInstance().userDeliveryAddress?.id)
    }

    @Test
    fun addingAnAddressStartsFromThePlaceSearch() {
        val list = open("homedeliveryAdd")
        // With no stored addresses, the empty view is visible.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.rl_no_address).visibility)
        list.findViewById<View>(R.id.btn_add_new).performClick()
        val addIntent = shadowOf(list).nextStartedActivityForResult
        val form = Robolectric.buildActivity(AddAddressActivity::class.java, addIntent.intent).setup().get()
        // The form starts the place search for a result as soon as it is set up, before any input.
        val searchIntent = shadowOf(form).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchPlaceActivity::class.java, searchIntent.intent).setup().get()
        search.findViewById<EditText>(R.id.et_search).setText("laxmi")
        // Typing starts the place search, and idling lets its results arrive before the rows are
        // read.
        AppRun.idle()
        val found = rows(search.findViewById(R.id.search_recycler)).single()
        assertEquals("Laxmi Nagar", found.findViewById<TextView>(R.id.txt_areaname).text.toString())
        found.performClick()
        AppRun.idle()
        // The search's result is handed back to the form by hand, and the form fills the pin code
        // from the chosen place.
        shadowOf(form).receiveResult(searchIntent.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        assertEquals("110092", form.findViewById<EditText>(R.id.et_pin_num).text.toString())
        form.findViewById<EditText>(R.id.et_flat_no).setText("C-7")
        form.findViewById<View>(R.id.btn_save_address).performClick()
        AppRun.idle()

        val saved = server.addresses[userId]!!.single()
        // The saved address keeps the place's coordinates and stores the pin as a number. As the
        // user's only address, it is made the default.
        assertEquals(listOf("C-7", 110092, listOf(77.2777, 28.6304), true),
            listOf(saved["houseNo"], saved["pincode"], saved["coordinates"], saved["defaultAddress"]))
        shadowOf(list).receiveResult(addIntent.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        AppRun.idle()
        // Once the form's result reaches the list, the new row's text carries the parts taken from
        // the chosen place, such as district, pin and country.
        assertEquals(listOf("C-7, Laxmi Nagar, East Delhi, Delhi -110092, India, "), addressTexts(list))
    }

    @Test
    fun aRequiredFieldLeftEmptyShowsTheMessageAndSavesNothing() {
        val list = open("homedeliveryAdd")
        list.findViewById<View>(R.id.btn_add_new).performClick()
        val form = Robolectric.buildActivity(AddAddressActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        form.findViewById<EditText>(R.id.et_pin_num).setText("110092")
        // Saving without a flat number shows the flat-number message, even though the pin is
        // filled.
        form.findViewById<View>(R.id.btn_save_address).performClick()
        AppRun.idle()
        assertEquals(form.getString(R.string.enter_flat_no), ShadowToast.getTextOfLatestToast())

        form.findViewById<EditText>(R.id.et_flat_no).setText("C-7")
        // A five-digit pin gets the pin message. The form stays open, and the server holds no list
        // at all for this user.
        form.findViewById<EditText>(R.id.et_pin_num).setText("11009")
        form.findViewById<View>(R.id.btn_save_address).performClick()
        AppRun.idle()
        assertEquals(form.getString(R.string.valid_pin_num), ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        assertNull(server.addresses[userId])
    }

    @Test
    fun editingAnAddressSavesTheChange() {
        stored("A-1")
        val list = open("homedeliveryAdd")
        menu(rows(list.findViewById(R.id.address_recycler))[0], R.id.edit)
        val editIntent = shadowOf(list).nextStartedActivityForResult
        val form = Robolectric.buildActivity(AddAddressActivity::class.java, editIntent.intent).setup().get()
        assertEquals("A-1", form.findViewById<EditText>(R.id.et_flat_no).text.toString())
        form.findViewById<EditText>(R.id.et_landmark).setText("Near the park")
        form.findViewById<View>(R.id.btn_save_address).performClick()
        AppRun.idle()
        val saved = server.addresses[userId]!!.single()
        // Editing changes only the landmark; the stored coordinates are kept.
        assertEquals(listOf("Near the park", listOf(77.2777, 28.6304)), listOf(saved["landmark"], saved["coordinates"]))
        shadowOf(list).receiveResult(editIntent.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        AppRun.idle()
        assertEquals(listOf("A-1, Laxmi Nagar, Delhi, Near the park"), addressTexts(list))
    }

    @Test
    fun deletingAsksFirstAndTheLastAddressStays() {
        stored("A-1", "B-2")
        val list = open("homedeliveryAdd")
        menu(rows(list.findViewById(R.id.address_recycler))[0], R.id.delete)
        // Confirming the delete removes a0, so only a1 is left.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes_delete).performClick()
        AppRun.idle()
        assertEquals(listOf("a1"), server.addresses[userId]!!.map { it["_id"] })
        assertEquals(listOf("B-2, Laxmi Nagar, Delhi, Metro"), addressTexts(list))

        // The number of shown dialogs is recorded before the second delete, so any new dialog
        // would be noticed.
        val dialogs = ShadowDialog.getShownDialogs().size
        menu(rows(list.findViewById(R.id.address_recycler))[0], R.id.delete)
        // With one address left, delete shows a toast instead of a confirmation dialog, and the
        // server still holds the address.
        assertEquals(list.getString(R.string.signgle_add_available), ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(1, server.addresses[userId]!!.size)
    }
}
