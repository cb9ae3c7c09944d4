/*
 * Checks product search from the Delivery tab for a user whose delivery address is in Bangalore.
 * After logging in through ProductsPage.user, the Bangalore address is saved before the home
 * screen is built, so the products come from the store near that address. The search icon's intent
 * is replayed into ProductSearchActivity. Two queries are then typed, one with matches and one
 * without, and the result list and the empty message are checked each time.
 */
package com.mivivik.ui.dashboard.productsearch

import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.address.AddressListResponse
import com.mivivik.ui.dashboard.productslisting.ProductsPage
import com.mivivik.ui.dashboard.productslisting.ProductsPage.list
import com.mivivik.ui.dashboard.productslisting.ProductsPage.shown
import com.mivivik.ui.dashboard.productslisting.ProductsPage.text
import com.mivivik.ui.dashboard.productslisting.ProductsPage.texts
import com.mivivik.AppRun.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Product search, opened from the Delivery tab's search icon. */
@RunWith(RobolectricTestRunner::class)
class ProductSearchActivityTest {

    @Test
    fun searchShowsMatchesOfTheNearStoreAndItsEmptyState() {
        // Must come before the address save below, because user() saves a Delhi address of its
        // own.
        ProductsPage.user("prod-user-search")
        // The delivery address is in Bangalore, away from the device (in Delhi), so the Delivery tab lists Bangalore's.
        DataManager.getInstance().saveUserDeliveryAddress(Gson().fromJson(
            """{"_id":"addr-blr","address":"MG Road","city":"Bangalore","pincode":560001,"coordinates":[77.5946,12.9716]}""", AddressListResponse::class.java))
        val (home, page) = ProductsPage.openCategories()
        page.findViewById<View>(R.id.iv_searchbtn).performClick()
        val request = shadowOf(home).nextStartedActivity
        assertEquals(ProductSearchActivity::class.java.name, request.component?.className)
        val search = Robolectric.buildActivity(ProductSearchActivity::class.java, request).setup().get()
        val screen = search.findViewById<View>(android.R.id.content)
        val results = screen.list(R.id.product_search_recycler)

        search.findViewById<EditText>(R.id.et_product_search).setText("i")
        // Bangalore's products whose names hold "i" (Delhi's Shimla Apple is not the Bangalore store's).
        waitFor("the matches") { screen.shown(R.id.product_search_recycler) && results.texts(R.id.txtproduct_name).size == 2 }
        assertEquals(listOf("Spinach", "Methi"), results.texts(R.id.txtproduct_name))

        search.findViewById<EditText>(R.id.et_product_search).setText("mango")
        // Both conditions are needed: the empty view must show and the result list must be hidden.
        waitFor("the empty state") { screen.shown(R.id.no_search_item) && !screen.shown(R.id.product_search_recycler) }
        assertEquals("No products match your search", screen.text(R.id.no_search_item))
    }
}
