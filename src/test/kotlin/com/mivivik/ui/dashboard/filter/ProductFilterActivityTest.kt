package com.mivivik.ui.dashboard.filter

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.mivivik.R
import com.mivivik.ui.dashboard.HomeActivity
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

/** Filter and sort, opened from the Delivery tab's filter icon; the answer feeds the tab's list. */
@RunWith(RobolectricTestRunner::class)
class ProductFilterActivityTest {

    /** Opens the filter from the list, lets the user act on it, and hands its result back to the list. */
    private fun filter(home: HomeActivity, page: View, act: (ProductFilterActivity) -> Unit) {
        // The filter is started from the home activity, so its result goes back through home.
        page.findViewById<View>(R.id.iv_filter).performClick()
        val request: Intent = shadowOf(home).nextStartedActivity
        assertEquals(ProductFilterActivity::class.java.name, request.component?.className)
        val screen = Robolectric.buildActivity(ProductFilterActivity::class.java, request).setup().get()
        act(screen)
        // Apply and clear must both finish the screen, or the result handed back is not its last.
        assertEquals(true, screen.isFinishing)
        // Home passes the result on to the list.
        shadowOf(home).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun sortPriceRangeAndClear() {
        ProductsPage.guest()
        val (home, page) = ProductsPage.openCategories()
        ProductsPage.openCategory(page, "fruits")
        // Read on each call, so every check sees the list as it is then.
        val names = { page.list(R.id.products_recycler).texts(R.id.txtproduct_name) }
        assertEquals(listOf("Shimla Apple", "Robusta Banana"), names())

        // Sort by price, low to high: the banana (₹6) before the apple (₹162 on offer).
        filter(home, page) { screen ->
            screen.findViewById<TabLayout>(R.id.tab_layout_filter).getTabAt(1)!!.select()
            // The low-to-high choice is on the filter's second tab, selected just before.
            screen.findViewById<View>(R.id.rb_l_h).performClick()
            screen.findViewById<View>(R.id.btn_apply).performClick()
        }
        waitFor("the sorted list") { names() == listOf("Robusta Banana", "Shimla Apple") }

        // ₹50 to ₹100: nothing in apples and pears, so the list's empty state shows.
        filter(home, page) { screen ->
            screen.findViewById<View>(R.id.rb_50_100).performClick()
            screen.findViewById<View>(R.id.btn_apply).performClick()
        }
        waitFor("the empty state") { page.shown(R.id.no_item_text) }
        // The header keeps the category's title and shows a count of 0.
        assertEquals("apples and pears (0)", page.text(R.id.total_items))
        assertEquals("No products here yet", page.text(R.id.no_item_text))

        // Clear brings back every product in the shop's order.
        filter(home, page) { screen -> screen.findViewById<View>(R.id.btn_clear).performClick() }
        // Both at once: the empty state gone and the shop's order back.
        waitFor("the whole list") { !page.shown(R.id.no_item_text) && names() == listOf("Shimla Apple", "Robusta Banana") }
    }
}
