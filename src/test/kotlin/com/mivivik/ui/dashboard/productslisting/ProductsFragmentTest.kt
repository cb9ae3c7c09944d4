/*
 * Exercises the Delivery tab (ProductsFragment) of HomeActivity: browsing categories,
 * sub-categories and products, changing cart quantities from the list, the notify-me flow for an
 * out-of-stock item, and reaching the tab through the tab bar and then through a home-page tile.
 * Each test sets up a guest or a user through ProductsPage, opens the grid, and finds rows by
 * product name with the ProductsPage view extensions. Cart effects are read from the Room cart
 * through localCart, and server effects through AppRun.server(). The last test wraps the server's
 * products route to record each requested categoryId, and restores the route in a finally block.
 */
package com.mivivik.ui.dashboard.productslisting

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.customviews.LoginDailog
import com.mivivik.standin.products
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.productDetail.ProductDetailActivity
import com.mivivik.ui.homepage.HomeFragment
import com.mivivik.ui.dashboard.productslisting.ProductsPage.list
import com.mivivik.ui.dashboard.productslisting.ProductsPage.localCart
import com.mivivik.ui.dashboard.productslisting.ProductsPage.row
import com.mivivik.ui.dashboard.productslisting.ProductsPage.shown
import com.mivivik.ui.dashboard.productslisting.ProductsPage.text
import com.mivivik.ui.dashboard.productslisting.ProductsPage.texts
import com.mivivik.AppRun.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Delivery tab of HomeActivity (ProductsFragment) against the stand-in's seed-home.json catalogue. */
@RunWith(RobolectricTestRunner::class)
class ProductsFragmentTest {

    @Test
    fun categoriesSubCategoriesAndTheirProducts() {
        ProductsPage.guest()
        val (home, page) = ProductsPage.openCategories()
        // The Delhi store's categories, then the first one's sub-categories and the first sub-category's products.
        assertEquals(listOf("fruits", "vegetables"), page.list(R.id.category_recycler).texts(R.id.txtCatergoryName))
        ProductsPage.openCategory(page, "fruits")
        assertEquals(listOf("apples and pears", "citrus"), page.list(R.id.verticle_recycler).texts(R.id.txtCatergoryName))
        val products = page.list(R.id.products_recycler)
        assertEquals(listOf("Shimla Apple", "Robusta Banana"), products.texts(R.id.txtproduct_name))
        // The header is the sub-category name with its product count: apples and pears holds
        // Shimla Apple and Robusta Banana, giving 2 items.
        assertEquals("apples and pears (2 items)", page.text(R.id.total_items))

        // Child 1 of the sub-category list is citrus, per the list asserted above.
        page.list(R.id.verticle_recycler).getChildAt(1).performClick()
        waitFor("the citrus products") { products.texts(R.id.txtproduct_name) == listOf("Nagpur Orange") }
        assertEquals("citrus (1 items)", page.text(R.id.total_items))

        products.row("Nagpur Orange").findViewById<View>(R.id.txtproduct_name).performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, detail.component?.className)
        assertEquals("prod-orange", detail.getStringExtra("productId"))
        assertEquals("store-delhi", detail.getStringExtra("storeId"))
    }

    @Test
    fun addAndChangeQuantityOnTheList() {
        ProductsPage.user("prod-user-cart")
        val (_, page) = ProductsPage.openCategories()
        ProductsPage.openCategory(page, "fruits")
        val products = page.list(R.id.products_recycler)

        products.row("Shimla Apple").findViewById<View>(R.id.add_item).performClick()
        // singleOrNull gives null for an empty cart or one with several rows, so the wait ends
        // only on exactly one row holding one pack.
        waitFor("the apple in the cart") { localCart().singleOrNull()?.packetNo == 1 }
        products.row("Shimla Apple").findViewById<View>(R.id.increment).performClick()
        waitFor("two apples") { localCart().single().packetNo == 2 }
        assertEquals("2", products.row("Shimla Apple").text(R.id.productQuantity))
        // The pack shown (the last one, 1 Kg, as the list picks it) at ₹180 a kilo.
        assertEquals("1 Kg", products.row("Shimla Apple").text(R.id.product_unit))
        val row = localCart().single()
        // One Kg at ₹180 a kilo stores a cartPrice of 180 even though packetNo is 2, so the price
        // is per pack, not multiplied by the count.
        assertEquals(listOf(1, "Kg", 180f), listOf(row.packetSize, row.cartPriceType, row.cartPrice))
        products.row("Shimla Apple").findViewById<View>(R.id.decrement).performClick()
        waitFor("one apple") { localCart().single().packetNo == 1 }
        // Decrementing from one pack removes the row rather than keeping it at zero, and the add
        // button returns.
        products.row("Shimla Apple").findViewById<View>(R.id.decrement).performClick()
        waitFor("an empty cart") { localCart().isEmpty() }
        assertTrue(products.row("Shimla Apple").shown(R.id.add_item))
    }

    @Test
    fun notifyMeForAnOutOfStockProductAndGuestsLogInFirst() {
        ProductsPage.guest()
        // Declared var because page is reassigned, after the login, to a freshly built
        // HomeActivity's page.
        var (_, page) = ProductsPage.openCategories()
        ProductsPage.openCategory(page, "fruits")
        // The banana (no stock) offers "notify me" in place of "add"; a guest is asked to log in first.
        val banana = page.list(R.id.products_recycler).row("Robusta Banana")
        assertTrue(banana.shown(R.id.notify_item) && !banana.shown(R.id.add_item))
        banana.findViewById<View>(R.id.notify_item).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is LoginDailog)
        // No notify request may reach the server while a guest is only shown the login dialog.
        assertTrue(AppRun.server().products.notifyRequests.isEmpty())
        // So is a guest's "add".
        ShadowDialog.getLatestDialog().dismiss()
        page.list(R.id.products_recycler).row("Shimla Apple").findViewById<View>(R.id.add_item).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is LoginDailog && ShadowDialog.getLatestDialog().isShowing)
        // Lets queued work run before the cart is read, so an add that went through despite the
        // dialog would show up.
        AppRun.idle()
        assertTrue(localCart().isEmpty())

        ProductsPage.user("prod-user-notify")
        page = ProductsPage.openCategories().second
        ProductsPage.openCategory(page, "fruits")
        page.list(R.id.products_recycler).row("Robusta Banana").findViewById<View>(R.id.notify_item).performClick()
        waitFor("the answer") { ShadowToast.showedToast("We will let you know when Robusta Banana is back in stock.") }
        // Exactly one request, naming the user, the banana and the Delhi store.
        assertEquals(listOf(mapOf("userId" to "prod-user-notify", "productId" to "prod-banana", "storeId" to "store-delhi")),
            AppRun.server().products.notifyRequests)
    }

    @Test
    fun theTabBarsDeliveryTabShowsTheCategoryGridAndAHomeTilePickedLaterShowsItsOwnProducts() {
        ProductsPage.user("prod-user-tab")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.findViewById<TabLayout>(R.id.tb_tabLayout)
        // Tab 2 is Delivery; unlike openCategories, this path does not first wait for
        // AppUtils.categoryModelList.
        tabs.getTabAt(2)!!.view.performClick()
        val page = home.supportFragmentManager.fragments.filterIsInstance<ProductsFragment>().single().requireView()
        waitFor("the category grid") { page.list(R.id.category_recycler).texts(R.id.txtCatergoryName).isNotEmpty() }
        assertEquals(listOf("fruits", "vegetables"), page.list(R.id.category_recycler).texts(R.id.txtCatergoryName))
        ProductsPage.openCategory(page, "vegetables")
        val products = page.list(R.id.products_recycler)
        assertEquals(listOf("Potato", "Ooty Carrot"), products.texts(R.id.txtproduct_name))

        tabs.getTabAt(0)!!.view.performClick()
        val tiles = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView().list(R.id.recyclerViewCategory)
        waitFor("the home page's category tiles") { "fruits" in tiles.texts(R.id.txtCatergoryName) }
        // The products page asks for the fruits alone: no refresh of the vegetables races their answer.
        val server = AppRun.server()
        // getValue throws if no handler is registered under that key, so the wrapper always has an
        // original handler to delegate to.
        val list = server.routes.getValue("GET near-store/products-new")
        val asked = mutableListOf<String?>()
        // Records each categoryId and then forwards to the original handler, so the answers stay
        // unchanged.
        server.route("GET", "near-store/products-new") { call -> asked.add(call.params["categoryId"]); list(call) }
        try {
            tiles.getChildAt(tiles.texts(R.id.txtCatergoryName).indexOf("fruits")).performClick()
            waitFor("the fruits") { page.text(R.id.total_items) == "apples and pears (2 items)" && products.childCount > 0 }
            // Idling after the wait lets any late extra request be recorded before the check.
            AppRun.idle()
        } finally {
            // Restored in finally, so a failed wait does not leave the recording wrapper
            // installed.
            server.route("GET", "near-store/products-new", list)
        }
        // A single entry, cat-fruits: a second fetch, for example for the vegetables shown
        // earlier, would add an entry and fail this.
        assertEquals(listOf("cat-fruits"), asked)
        assertEquals(listOf("Shimla Apple", "Robusta Banana"), products.texts(R.id.txtproduct_name))
    }
}
