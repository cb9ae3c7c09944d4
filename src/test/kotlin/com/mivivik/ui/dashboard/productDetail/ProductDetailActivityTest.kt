/*
 * Walks a logged-in user from the Delivery tab's fruits list to the apple's detail screen, using
 * the ProductsPage helpers to set up the user, open the category grid and read views. The intent
 * HomeActivity starts on the image tap is fed to ProductDetailActivity, so the detail screen gets
 * the same product extras. The test then switches the pack, adds it and raises the count, checking
 * the Room cart row, the cart bar and the intent the bar starts.
 */
package com.mivivik.ui.dashboard.productDetail

import android.view.View
import com.mivivik.R
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.productslisting.ProductsPage
import com.mivivik.ui.dashboard.productslisting.ProductsPage.list
import com.mivivik.ui.dashboard.productslisting.ProductsPage.localCart
import com.mivivik.ui.dashboard.productslisting.ProductsPage.row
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

/** Product detail, opened from a product of the Delivery tab's list, as the user opens it. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailActivityTest {

    @Test
    fun detailShowsPricesAndPacksAndAddsTheChosenPack() {
        ProductsPage.user("prod-user-detail")
        val (home, page) = ProductsPage.openCategories()
        ProductsPage.openCategory(page, "fruits")
        page.list(R.id.products_recycler).row("Shimla Apple").findViewById<View>(R.id.img_item).performClick()
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val screen = detail.findViewById<View>(android.R.id.content)
        // Waits for both the name and the two pack rows, because the price and pack assertions
        // below read that list.
        waitFor("the product") { screen.text(R.id.tv_product_name) == "Shimla Apple" && screen.list(R.id.rv_packet_size).childCount == 2 }
        // ₹180 a kilo, on offer: the pack chosen on the list (1 Kg) is shown, struck through beside its offer price.
        assertEquals("₹180.00", screen.text(R.id.tv_price))
        assertEquals(true, screen.shown(R.id.tv_details_offer_price))
        assertEquals(listOf("500 Gm", "1 Kg"), screen.list(R.id.rv_packet_size).texts(R.id.tv_name))

        // Row 0 is 500 Gm, per the list just checked; at ₹180 a kilo, half a kilo gives the ₹90.00
        // the wait below expects.
        screen.list(R.id.rv_packet_size).getChildAt(0).performClick()
        waitFor("the 500 Gm price") { screen.text(R.id.tv_price) == "₹90.00" }
        screen.findViewById<View>(R.id.add_item).performClick()
        waitFor("the apple in the cart") { localCart().singleOrNull()?.packetNo == 1 }
        screen.findViewById<View>(R.id.increment).performClick()
        waitFor("two packs") { localCart().single().packetNo == 2 }
        val row = localCart().single()
        // packetSize 500 with type Gm at 90 shows that the row stores the pack chosen here, not
        // the 1 Kg pack the list had picked.
        assertEquals(listOf("prod-apple", 500, "Gm", 90f), listOf(row.productId, row.packetSize, row.cartPriceType, row.cartPrice))
        waitFor("the cart bar") { screen.shown(R.id.rl_product_common) }
        assertEquals("1 items", screen.text(R.id.txt_product_ongoing_common))

        screen.findViewById<View>(R.id.txt_product_common_detail).performClick()
        assertEquals(CartActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
    }
}
