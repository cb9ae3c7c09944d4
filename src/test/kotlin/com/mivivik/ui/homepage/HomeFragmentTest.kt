/*
 * Checks HomeActivity's home page, its HomeFragment, against a catalogue that the server serves
 * per store, choosing the store by the user's location or address. The helpers log a user in with
 * a saved delivery address, open HomeActivity, find the one HomeFragment's view, and read
 * visibility, text and the rows laid out in its lists. The guest test reaches a location through
 * the permission request flow, while the other tests place a logged-in user in Delhi, Bangalore or
 * an area no store serves. Because sections fill asynchronously, every check of loaded data waits
 * with waitFor, and the Room cart is read off the main thread.
 */
package com.mivivik.ui.homepage

import com.mivivik.AppRun.waitFor
import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.login.LoginUserData
import com.mivivik.roomdatabase.CartTable
import com.google.android.material.tabs.TabLayout
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.account.AccountFragment
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.productslisting.ProductsFragment
import com.mivivik.ui.dashboard.productDetail.ProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

/** The home page (page 0 of HomeActivity) against the stand-in server's seed-home.json catalogue. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * Pairs are latitude then longitude; userAt writes them in the reverse order.
     */
    private val delhi = doubleArrayOf(28.6139, 77.2090)
    private val bangalore = doubleArrayOf(12.9716, 77.5946)

    /** A logged-in user (as log-in saves one) whose delivery address is at the place given. */
    private fun userAt(id: String, latLng: DoubleArray, pincode: Int) {
        AppRun.logIn(mutableMapOf("_id" to id, "name" to "Meera", "mobileNo" to "9811111111", "countryCode" to "91", "isNewUser" to false))
        // The coordinates array lists longitude first, so latLng[1] comes before latLng[0]; the
        // pincode is written as a JSON number.
        DataManager.getInstance().saveUserDeliveryAddress(Gson().fromJson(
            """{"_id":"addr-$id","address":"12 Main Road","city":"City","pincode":$pincode,"coordinates":[${latLng[1]},${latLng[0]}]}""",
            AddressListResponse::class.java))
    }

    private fun openHome(): Pair<HomeActivity, View> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // single() fails the test unless there is exactly one HomeFragment, and requireView()
        // throws if its view has not been created yet.
        val page = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
        return home to page
    }


    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.list(id: Int) = findViewById<RecyclerView>(id)
    /**
     * This reads only the rows laid out at the moment, not the adapter's full list, and it throws
     * if any row lacks the given view.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    /** The list shows its real rows (cells with this view), not the shimmer's placeholder rows. */
    private fun RecyclerView.shows(id: Int) = childCount > 0 && getChildAt(0).findViewById<View>(id) != null

    private fun localCart(): List<CartTable> {
        // Room refuses queries on the main thread, so the DAO call runs through offMain.
        return AppRun.offMain { DataManager.getInstance().database.cartDao().getAllCartItems() }
    }

    @Test
    fun guestHomeShowsTheServingStoresFeedAndItsLinks() {
        // A guest's first start: the device is at Connaught Place (Delhi store's 110001); the app asks to read it and is allowed.
        val device = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // Denying first makes home ask for location; afterwards the test grants exactly what was
        // asked for.
        device.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val (home, page) = openHome()
        val asked = shadowOf(home).lastRequestedPermission
        device.grantPermissions(*asked.requestedPermissions)
        // Robolectric does not call the callback itself; an IntArray of zeros means every
        // permission is PERMISSION_GRANTED, which is 0.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        waitFor("the deals and most bought sections") {
            page.list(R.id.recyclerViewDealsofTheday).shows(R.id.txtcommon_product_name) && page.list(R.id.recyclerViewYouLikeMost).shows(R.id.txtcommon_product_name)
        }
        waitFor("categories and coupons") {
            page.list(R.id.recyclerViewCategory).shows(R.id.txtCatergoryName) && page.list(R.id.recyclerViewOffers).shows(R.id.txt_coupon)
        }
        // The Delhi store's categories, its live coupons (not the expired one), its discounted products.
        assertEquals(listOf("fruits", "vegetables"), page.list(R.id.recyclerViewCategory).texts(R.id.txtCatergoryName))
        // Only the two live coupons appear, in this order, so the expired one has been filtered
        // out.
        assertEquals(listOf("FRESH10", "FLAT30"), page.list(R.id.recyclerViewOffers).texts(R.id.txt_coupon))
        page.list(R.id.recyclerViewOffers).getChildAt(0).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("10% off on fruits", sheet.findViewById<TextView>(R.id.coupon_title).text.toString())
        assertEquals("Valid on a minimum cart value of ₹200", sheet.findViewById<TextView>(R.id.point4).text.toString())
        sheet.dismiss()
        assertEquals("Deals of the day", page.text(R.id.tvdealsoftheday))
        assertEquals(listOf("Shimla Apple", "Potato"), page.list(R.id.recyclerViewDealsofTheday).texts(R.id.txtcommon_product_name))
        assertEquals("Most bought", page.text(R.id.tvYouLike))
        assertEquals("Potato", page.list(R.id.recyclerViewYouLikeMost).texts(R.id.txtcommon_product_name).first())
        assertTrue(page.shown(R.id.cardViewOffer_referr))
        // A guest has no last order.
        assertTrue(!page.shown(R.id.rlBuyLat))

        // At the bottom of the page the category rows load, one page at a time.
        val scroll = page.findViewById<NestedScrollView>(R.id.homeNestedScroll)
        // Content height minus viewport height is the largest scroll offset: for example, 3000
        // minus 800 scrolls to 2200, the very bottom, which starts loading the category rows.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight)
        waitFor("the first category row") { page.shown(R.id.rlPagination) && page.list(R.id.recyclerViewPagination).shows(R.id.tvPagination) }
        // The row title reads "Fruits", while the category chip shows "fruits".
        assertEquals("Fruits", page.list(R.id.recyclerViewPagination).getChildAt(0).text(R.id.tvPagination))

        // The Delhi store's banners; the first one leads to its product.
        val slides = page.findViewById<ViewPager>(R.id.view_pager)
        // A count of 2 means both of the store's banners are loaded, and childCount > 0 means the
        // pages have been built as views.
        waitFor("the banners") { slides.adapter?.count == 2 && slides.childCount > 0 }
        // ViewPager children are not kept in adapter order, so the banner is found by its text.
        val first = (0 until slides.childCount).map { slides.getChildAt(it) }.single { it.text(R.id.text_view) == "Shimla apples are in" }
        first.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, started.component?.className)
        assertEquals("prod-apple", started.getStringExtra("productId"))
    }

    @Test
    fun aStoreWithoutDealsOrCombosHidesThoseSections() {
        // This Bangalore store serves most-bought products and categories but has no deals and no
        // combos.
        userAt("home-user-blr", bangalore, 560001)
        val (_, page) = openHome()
        waitFor("most bought and categories") {
            page.list(R.id.recyclerViewYouLikeMost).shows(R.id.txtcommon_product_name) && page.list(R.id.recyclerViewCategory).shows(R.id.txtCatergoryName)
        }
        // The sections hide only once data arrives, so the test waits rather than checking right
        // away.
        waitFor("the empty sections to hide") { !page.shown(R.id.rldealsoftheday) && !page.shown(R.id.rlofferProduct) }
        assertEquals(listOf("Spinach", "Methi"), page.list(R.id.recyclerViewYouLikeMost).texts(R.id.txtcommon_product_name))
        assertEquals(listOf("leafy greens"), page.list(R.id.recyclerViewCategory).texts(R.id.txtCatergoryName))
    }

    @Test
    fun aStartWhileTheServerCantBeReachedKeepsTheUserLoggedIn() {
        userAt("home-user-offline", delhi, 110001)
        // Stopping the server before home opens makes every startup call fail; the user id must
        // still be there afterwards.
        AppRun.server().stop()
        openHome()
        // idle() runs the pending work, so the failed responses have been handled before the
        // check.
        AppRun.idle()
        assertEquals("home-user-offline", DataManager.getInstance().userId)
    }

    @Test
    fun repeatLastOrderPutsItsProductsInTheCartAndOpensIt() {
        userAt("home-user-repeat", delhi, 110001)
        // The order asks for 2 packets of oranges, but the cart check below expects 1 of each.
        AppRun.server().orders.add(JsonParser.parseString("""{"_id":"order-repeat","userId":"home-user-repeat","createdAt":1760000000000,
            "products":[{"productId":"prod-orange","packetNo":2},{"productId":"prod-carrot","packetNo":1}]}""").asJsonObject)
        val (home, page) = openHome()
        waitFor("the last order") { page.shown(R.id.rlBuyLat) && page.list(R.id.recyclerViewLastBuy).shows(R.id.txtcommon_product_name) }
        assertEquals("Buy again from your last order", page.text(R.id.tvBuyLat))
        assertEquals(listOf("Nagpur Orange", "Ooty Carrot"), page.list(R.id.recyclerViewLastBuy).texts(R.id.txtcommon_product_name))

        page.findViewById<View>(R.id.txt_repeat_order).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Do you want to add the items of your last order to the cart?", dialog.findViewById<TextView>(R.id.tv_detail_cart).text.toString())
        // This button confirms adding the items to the cart.
        dialog.findViewById<View>(R.id.btn_remove_itemscart).performClick()

        assertEquals(CartActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        waitFor("the cart rows") { localCart().size == 2 }
        assertEquals(setOf("prod-orange", "prod-carrot"), localCart().map { it.productId }.toSet())
        // Repeating the order resets each packet count to 1 instead of copying the order's
        // packetNo.
        assertTrue(localCart().all { it.packetNo == 1 })
        // Each at its pack's price (what the cart bar adds up): 1 Kg of oranges at ₹90, 500 Gm of carrots at ₹60 a Kg.
        assertEquals(mapOf("prod-orange" to 90f, "prod-carrot" to 30f), localCart().associate { it.productId to it.cartPrice })
    }

    @Test
    fun addingTheHomeComboPutsItsProductsInTheCart() {
        userAt("home-user-combo", delhi, 110001)
        val (_, page) = openHome()
        val combos = page.list(R.id.recyclerViewOfferProduct)
        waitFor("the combo offers") { page.shown(R.id.rlofferProduct) && combos.shows(R.id.txt_product_offer_name) }
        // The price shows as a float, "240.0".
        assertEquals("Breakfast Combo @ ₹240.0", combos.getChildAt(0).text(R.id.txt_product_offer_name))

        combos.getChildAt(0).findViewById<View>(R.id.add_offer_item).performClick()
        waitFor("the applied toast") { ShadowToast.showedToast("Breakfast Combo applied successfully") }
        waitFor("the combo rows") { localCart().size == 2 }
        // Combo items are stored under ids with a "Combo-" prefix, apart from plain cart rows for
        // the same products.
        assertEquals(setOf("Combo-prod-apple", "Combo-prod-orange"), localCart().map { it.productId }.toSet())
        // The ?. allows for the row being missing while the list rebinds after the combo is added.
        waitFor("the remove button") { combos.getChildAt(0)?.shown(R.id.remove_offer_item) == true }
    }

    @Test
    fun anUnservedAddressIsToldSoAndOffersNothingToDeliver() {
        userAt("home-user-ggn", doubleArrayOf(28.4595, 77.0266), 122002)
        val (home, page) = openHome()
        // The message quotes the saved address's pincode.
        waitFor("the not-served message") { page.shown(R.id.freeHomeLayout) && page.text(R.id.tvfree) == "We don't deliver to 122002 yet" }
        // No other city's categories on the Delivery tab, and no VeCart row on the Account tab.
        home.findViewById<TabLayout>(R.id.tb_tabLayout).getTabAt(2)!!.view.performClick()
        val products = home.supportFragmentManager.fragments.filterIsInstance<ProductsFragment>().single().requireView()
        // An empty adapter means no category from another city's store is offered.
        assertEquals(0, products.list(R.id.category_recycler).adapter!!.itemCount)
        val account = home.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single().requireView()
        waitFor("the VeCart row to hide") { !account.shown(R.id.tv_Vecart) }
    }
}
