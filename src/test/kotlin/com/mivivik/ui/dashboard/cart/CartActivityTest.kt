/*
 * Drives CartActivity under Robolectric. Each test picks its own user with userAt, stores cart
 * rows locally, opens the cart through openWith, and then checks the prices, dialogs, toasts and
 * started intents it shows. openWith must come first, because it waits until the priced rows and
 * both delivery-slot groups are on screen. Assertions read both sides of a change: localCart() for
 * the local rows, and AppRun.server().carts, keyed by user id, for the server's copy.
 */
package com.mivivik.ui.dashboard.cart

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.standin.slotClock
import com.mivivik.standin.wallet
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.cart.CartRun.localCart
import com.mivivik.ui.dashboard.cart.CartRun.openCart
import com.mivivik.ui.dashboard.cart.CartRun.placeOrder
import com.mivivik.ui.dashboard.cart.CartRun.row
import com.mivivik.ui.dashboard.cart.CartRun.rows
import com.mivivik.ui.dashboard.cart.CartRun.settle
import com.mivivik.ui.dashboard.cart.CartRun.shown
import com.mivivik.ui.dashboard.cart.CartRun.store
import com.mivivik.ui.dashboard.cart.CartRun.text
import com.mivivik.ui.dashboard.cart.CartRun.userAt
import com.mivivik.AppRun.waitFor
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import com.mivivik.ui.payment.PaymentActivityV2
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
import java.text.SimpleDateFormat
import java.util.Calendar

/** The cart screen (CartActivity) against the stand-in server: seed-home.json prices, seed-cart.json rules. */
@RunWith(RobolectricTestRunner::class)
class CartActivityTest {

    /**
     * Shared by several tests. Its 324 and the oranges' 90 make the 414 subtotal asserted below.
     */
    private val apples = row("prod-apple", "shimla apple", 180f, 1, "Kg", 2, discount = 10f)   // 2 × 180 less 10% = 324
    private val oranges = row("prod-orange", "nagpur orange", 90f, 1, "Kg", 1)                  // 90

    private fun CartActivity.view() = window.decorView
    private fun CartActivity.cartRows() = view().findViewById<RecyclerView>(R.id.rv_cart_added_item).rows()

    /**
     * Opens a cart holding exactly these rows and returns it only once the server's prices and
     * slots are on screen, so callers can click at once.
     */
    private fun openWith(vararg rows: com.mivivik.roomdatabase.CartTable): CartActivity {
        store(*rows)
        val cart = openCart()
        // A non-empty delivery price shows that the pricing answer has been applied, not just that
        // the locally stored rows were drawn.
        waitFor("the priced cart") { cart.cartRows().size == rows.size && cart.view().text(R.id.deliveryPrice).isNotEmpty() }
        // The two children are the Today and Tomorrow groups that the slot test reads.
        waitFor("the delivery slots") { cart.view().findViewById<RecyclerView>(R.id.time_slot_recycler).childCount == 2 }
        settle()
        return cart
    }

    @Test
    fun reviewingTheCartAndChangingAQuantityRepricesItAndChecksOut() {
        // Each test uses its own user id, so its server cart, keyed by that id, stays apart from
        // the other tests' carts.
        userAt("cart-user-review")
        val cart = openWith(apples, oranges)
        // The list capitalises every word of the stored name, while the removal dialog below
        // capitalises only the first word.
        assertEquals(listOf("Shimla Apple", "Nagpur Orange"), cart.cartRows().map { it.text(R.id.txt_product_name) })
        // Subtotal 324 + 90 = 414; adding the 30 delivery charge gives the 444 total.
        assertEquals("₹414.00", cart.view().text(R.id.text_total_value))
        assertEquals("+₹30.00", cart.view().text(R.id.deliveryPrice))
        assertEquals("₹444.00", cart.view().text(R.id.totalPriceCartAmount))

        // One more kilo of oranges: 504, over the free-delivery line.
        cart.cartRows()[1].findViewById<View>(R.id.increment).performClick()
        // Oranges at 2 × 90 = 180 bring the subtotal to 324 + 180 = 504, and the delivery charge
        // drops to zero, so the total is also 504.
        waitFor("the new price") { cart.view().text(R.id.totalPriceCartAmount) == "₹504.00" }
        assertEquals("2", cart.cartRows()[1].text(R.id.productQuantity))
        // The increment is written both to the local row and to the server cart.
        assertEquals(2, localCart().single { it.productId == "prod-orange" }.packetNo)
        assertEquals(2, AppRun.server().carts["cart-user-review"]!!.single { it["productId"].asString == "prod-orange" }["packetNo"].asInt)
        assertEquals("+₹0.00", cart.view().text(R.id.deliveryPrice))

        // Checkout hands the totals to PaymentActivityV2 as intent extras, which are read back
        // below.
        cart.view().findViewById<View>(R.id.checkout_btn).performClick()
        waitFor("the payment screen") { shadowOf(cart).peekNextStartedActivity() != null }
        val payment = shadowOf(cart).nextStartedActivity
        assertEquals(PaymentActivityV2::class.java.name, payment.component?.className)
        assertEquals(504f, payment.getFloatExtra("cartAmount", 0f))
        // The default is -1, so a missing extra cannot pass as the zero delivery charge.
        assertEquals(0f, payment.getFloatExtra("deliveryCharges", -1f))
        assertEquals("110001", payment.getStringExtra("pincode"))
        assertEquals(slotClock(), payment.getLongExtra("currentTime", 0L))   // the server's time, not the device's
        // The slot groups travel as a serialized ArrayList; the cast is unchecked because its
        // element type is erased at run time.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("today", "tomorrow"), (payment.getSerializableExtra("scheduleTime") as ArrayList<TimeSlotDataModel>).map { it.groupName })
    }

    @Test
    fun checkoutBelowTheMinimumCartValueIsRefused() {
        userAt("cart-user-small")
        // The carrot line comes to 60, under the ₹150 minimum named in the dialog, so checkout
        // must stop there.
        val cart = openWith(row("prod-carrot", "ooty carrot", 60f, 500, "Gm", 2))   // 60 a kilo: 2 × 500 g = 60
        cart.view().findViewById<View>(R.id.checkout_btn).performClick()
        waitFor("the minimum cart value dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txt_content) != null }
        assertEquals("Minimum cart value should be ₹150", ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.txt_content).text.toString())
        // No activity was started, so the payment screen was never reached.
        assertNull(shadowOf(cart).nextStartedActivity)
    }

    @Test
    fun removingTheLastItemShowsTheEmptyCartAndLeadsHome() {
        userAt("cart-user-last")
        val cart = openWith(oranges)
        // Decrementing the only packet asks for confirmation instead of dropping the quantity to
        // zero.
        cart.cartRows()[0].findViewById<View>(R.id.decrement).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Do you want to remove Nagpur orange from the cart?", dialog.findViewById<android.widget.TextView>(R.id.tv_detail_cart).text.toString())
        dialog.findViewById<View>(R.id.btn_remove_itemscart).performClick()

        waitFor("the empty cart") { cart.view().shown(R.id.empty_cartview) }
        // The checkout button bar hides together with the list.
        assertTrue(!cart.view().shown(R.id.button_layout))
        assertTrue(localCart().isEmpty())
        // The local cart is checked directly, but the server's copy is awaited rather than
        // asserted at once.
        waitFor("the server's empty cart") { AppRun.server().carts["cart-user-last"]?.isEmpty() == true }

        cart.view().findViewById<View>(R.id.start_shopping).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(cart).nextStartedActivity.component?.className)
        // Start shopping opens HomeActivity and also finishes the cart.
        assertTrue(cart.isFinishing)
    }

    @Test
    fun removingAProductWithAPercentSignInItsNameAsksByItsName() {
        userAt("cart-user-ghee")
        // A catalogue product named with a % (like the orange, 600 a kilo), for this test only.
        val products = AppRun.server().seed.getAsJsonArray("products")
        val ghee = products.map { it.asJsonObject }.single { it["productId"].asString == "prod-orange" }.deepCopy().apply {
            addProperty("_id", "prod-ghee"); addProperty("productId", "prod-ghee"); addProperty("productName", "amul 100% pure ghee"); addProperty("price", 600)
        }
        products.add(ghee)
        try {
            val cart = openWith(row("prod-ghee", "amul 100% pure ghee", 600f, 1, "Kg", 1))
            cart.cartRows()[0].findViewById<View>(R.id.decrement).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            // The % must come through unchanged in the dialog text.
            assertEquals("Do you want to remove Amul 100% pure ghee from the cart?", dialog.findViewById<android.widget.TextView>(R.id.tv_detail_cart).text.toString())
            dialog.findViewById<View>(R.id.btn_remove_itemscart).performClick()
            waitFor("the empty cart") { cart.view().shown(R.id.empty_cartview) }
            assertTrue(localCart().isEmpty())
        } finally {
            // Runs even when an assertion fails, so the seeded list always gets back its original
            // products.
            products.remove(ghee)
        }
    }

    @Test
    fun checkingOutToAPincodeWithoutCashOnDeliveryTellsThePaymentScreen() {
        userAt("cart-user-nocod", pincode = 110002)   // seed-cart.json: no cash on delivery at 110002
        val cart = openWith(apples, oranges)
        cart.view().findViewById<View>(R.id.checkout_btn).performClick()
        waitFor("the payment screen") { shadowOf(cart).peekNextStartedActivity() != null }
        val payment = shadowOf(cart).nextStartedActivity
        assertEquals("110002", payment.getStringExtra("pincode"))
        // The default here is true, so false means the cart explicitly put a cod extra of false.
        assertFalse(payment.getBooleanExtra("cod", true))
    }

    @Test
    fun addingAndRemovingTheStoresComboOfferInTheCart() {
        userAt("cart-user-combo")
        val cart = openWith(apples)
        val combos = cart.view().findViewById<RecyclerView>(R.id.rv_combo_added_item)
        // The combo section fills in after openWith's waits have ended, so both the heading and
        // the single offer row are awaited.
        waitFor("the combo offers") { cart.view().shown(R.id.tv_combo) && combos.childCount == 1 }
        assertEquals("Breakfast Combo @ ₹240.0", combos.getChildAt(0).text(R.id.txt_product_offer_name))

        combos.getChildAt(0).findViewById<View>(R.id.add_offer_item).performClick()
        waitFor("the applied toast") { ShadowToast.showedToast("Breakfast Combo applied successfully") }
        // The offer's products join the cart at its price, split between them: 324 + 240.
        waitFor("the combo rows") { cart.cartRows().size == 3 && cart.view().text(R.id.text_total_value) == "₹564.00" }
        // The combo items are stored as separate local rows of type comboOffer with Combo-
        // prefixed ids, beside the original apples row.
        assertEquals(setOf("Combo-prod-apple", "Combo-prod-orange"), localCart().filter { it.productType == "comboOffer" }.map { it.productId }.toSet())
        assertTrue(cart.cartRows().filter { it.shown(R.id.comboBadge) }.size == 2)
        // On the server, the combo rows carry the offer's id.
        assertEquals(setOf("combo-breakfast"), AppRun.server().carts["cart-user-combo"]!!.mapNotNull { it["comboOfferId"]?.asString }.toSet())

        // After the offer is applied, its row swaps the add button for a remove button.
        waitFor("the remove button") { combos.getChildAt(0)?.shown(R.id.remove_offer_item) == true }
        combos.getChildAt(0).findViewById<View>(R.id.remove_offer_item).performClick()
        // Removal is confirmed through the same dialog button used for single items.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_remove_itemscart).performClick()
        waitFor("the combo rows to go") { localCart().none { it.productType == "comboOffer" } && ShadowToast.showedToast("Removed successfully") }
        waitFor("the add button") { combos.getChildAt(0)?.shown(R.id.add_offer_item) == true }
    }

    @Test
    fun usingWalletPointsAtCheckout() {
        userAt("cart-user-wallet")
        // One received entry of 100 points, added before the cart opens, so the sheet shows a
        // balance of 100.
        AppRun.server().wallet.wallet("cart-user-wallet").add(mutableMapOf("description" to "Refund", "amount" to 100L, "createdAt" to System.currentTimeMillis(), "type" to "received"))
        val cart = openWith(apples, oranges)
        cart.view().findViewById<AppCompatCheckBox>(R.id.checkbox_wallet_cart).performClick()
        // At most 10% of the 444 to pay may be points (seed-wallet.json): 44 of the 100.
        waitFor("the points sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_amount) != null }
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Wallet balance: 100 VePoints", sheet.findViewById<android.widget.TextView>(R.id.tv_text_wallet).text.toString())
        assertEquals("You can use up to 44 VePoints on this order", sheet.findViewById<android.widget.TextView>(R.id.tv_text_useableAmount).text.toString())
        sheet.findViewById<EditText>(R.id.et_amount).setText("45")
        sheet.findViewById<View>(R.id.btn_use).performClick()
        // 45 is more than the 44 allowed, so it is refused with a toast and the same sheet stays
        // open for another try.
        assertEquals("You can't use more points than this order allows", ShadowToast.getTextOfLatestToast())
        sheet.findViewById<EditText>(R.id.et_amount).setText("40")
        sheet.findViewById<View>(R.id.btn_use).performClick()

        // The points line keeps one decimal, unlike the two-decimal totals.
        assertEquals("-₹40.0", cart.view().text(R.id.vePointPrice))
        // 444 less the 40 points leaves 404 to pay.
        assertEquals("₹404.00", cart.view().text(R.id.totalPriceCartAmount))
        cart.view().findViewById<View>(R.id.checkout_btn).performClick()
        waitFor("the payment screen") { shadowOf(cart).peekNextStartedActivity() != null }
        val payment = shadowOf(cart).nextStartedActivity
        assertEquals(40f, payment.getFloatExtra("walletAmount", 0f))
        // cartAmount is already net of the points, while walletAmount carries the points
        // separately.
        assertEquals(404f, payment.getFloatExtra("cartAmount", 0f))
    }

    @Test
    fun choosingTomorrowsEveningSlot() {
        userAt("cart-user-slot")
        val cart = openWith(apples)
        val slots = cart.view().findViewById<RecyclerView>(R.id.time_slot_recycler).rows()
        assertEquals(listOf("Today", "Tomorrow"), slots.map { it.text(R.id.txt_slot_title) })
        // Tomorrow is taken from the device clock, and the label must match the date the slot row
        // shows.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        // Uses the default locale; the slot row shows the date in this pattern followed by the
        // time range in parentheses.
        val label = SimpleDateFormat("dd MMM, EEE").format(tomorrow.time)
        // Before any choice, tomorrow's row shows its first time range.
        assertEquals("$label ( 07:00 AM - 10:00 AM)", slots[1].text(R.id.txt_slot_time))

        slots[1].findViewById<View>(R.id.select_slot).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val times = sheet.findViewById<RecyclerView>(R.id.timeRecycler)
        // The sheet loads its two time ranges after it opens, so they are awaited.
        waitFor("tomorrow's times") { times.childCount == 2 }
        assertEquals(listOf("07:00 AM - 10:00 AM", "05:00 PM - 08:00 PM"), times.rows().map { it.text(R.id.txtTimeName) })
        // Picks the second range, the evening one.
        times.getChildAt(1).findViewById<View>(R.id.main_time_layout).performClick()
        sheet.findViewById<View>(R.id.btn_proceed_schdule).performClick()

        waitFor("the chosen slot") { cart.view().findViewById<RecyclerView>(R.id.time_slot_recycler).rows()[1].text(R.id.txt_slot_time) == "$label ( 05:00 PM - 08:00 PM)" }
        // The choice is saved in preferences as a single delivery time.
        assertEquals("05:00 PM - 08:00 PM", PreferenceManager.getInstance(cart).getDeliveryTime().single().deliveryTime)
        // The apples are in the Tomorrow group (the server's cart), so the order is placed for that slot.
        val evening = tomorrow.apply { set(Calendar.HOUR_OF_DAY, 17); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // apply changes tomorrow itself, which does no harm because label was already formatted;
        // the expected instant is tomorrow at 17:00:00.000 local time, the start of the chosen
        // range.
        assertEquals(evening.timeInMillis, placeOrder(cart, "cart-user-slot")["scheduleTime"].asLong)
    }

    @Test
    fun changingTheDeliveryAddressFromTheCart() {
        userAt("cart-user-address")
        // The user has exactly one address, which the address list must show as its only row.
        AppRun.server().addresses["cart-user-address"] = mutableListOf(mutableMapOf<String, Any?>("_id" to "addr-office", "houseNo" to "7",
            "address" to "Janpath", "city" to "Delhi", "pincode" to 110001, "addressType" to "work", "defaultAddress" to true, "coordinates" to listOf(77.2190, 28.6200)))
        val cart = openWith(oranges)
        cart.view().findViewById<View>(R.id.btn_change).performClick()
        // Change starts AddressActivity for a result, and that request is replayed by hand below.
        val request = shadowOf(cart).nextStartedActivityForResult
        // The request intent is built into a real AddressActivity, so that activity's own result
        // can be captured.
        val addresses = Robolectric.buildActivity(AddressActivity::class.java, request.intent).setup().get()
        waitFor("the user's addresses") { addresses.findViewById<RecyclerView>(R.id.address_recycler).childCount == 1 }
        addresses.findViewById<RecyclerView>(R.id.address_recycler).getChildAt(0).performClick()
        // Feeding back the address screen's result code and intent is what makes the cart switch
        // address.
        shadowOf(cart).receiveResult(request.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        // The shown address joins houseNo and address with a comma and no space.
        assertEquals("7,Janpath", cart.view().text(R.id.delivery_full_address))
        assertEquals("addr-office", DataManager.getInstance().userDeliveryAddress?.id)
        settle()   // the cart asks again for the new address: its answers come back within this test
    }
}
