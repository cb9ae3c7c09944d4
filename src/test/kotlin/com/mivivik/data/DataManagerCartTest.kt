/*
 * Checks that a cart row written through the Room DAO that DataManager exposes reads back intact,
 * including its list of images. It also checks that a quantity update writes the new price to
 * cartOfferPrice and leaves cartPrice alone. Every DAO call goes through AppRun.offMain because
 * Room refuses main-thread queries.
 */
package com.mivivik.data

import androidx.test.core.app.ApplicationProvider
import com.mivivik.AppRun
import com.mivivik.roomdatabase.CartTable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DataManagerCartTest {

    @Test
    fun cartRowIsSavedAndReadBackThroughDataManager() {
        val cartDao = DataManager.init(ApplicationProvider.getApplicationContext()).database.cartDao()
        val row = CartTable().apply {
            productId = "p1"
            productName = "Tomato"
            productType = "S"
            images = mutableListOf("a.png", "b.png")
            packetSize = 2
            cartPrice = 40f
        }
        // Emptying the table first means single() below sees only this row.
        AppRun.offMain { cartDao.emptyCartData(); cartDao.insertCart(row) }

        val saved = AppRun.offMain { cartDao.getAllCartItems() }.single()
        assertEquals("Tomato", saved.productName)
        assertEquals(listOf("a.png", "b.png"), saved.images)
        assertEquals(2, saved.packetSize)

        // Only 'S' rows change: the quantity update writes the given price to cartOfferPrice.
        AppRun.offMain { cartDao.updateQuantityCart(3, "kg", "p1", 55f) }
        val updated = AppRun.offMain { cartDao.getAllCartItems() }.single()
        assertEquals(3, updated.packetSize)
        assertEquals(55f, updated.cartOfferPrice)
        // The original price of 40 is kept while the offer price becomes 55.
        assertEquals(40f, updated.cartPrice)
    }
}
