/*
 * Walks one path through the preferred hawkers feature. It starts from the empty list, then
 * searches by text and marks the single result as preferred. Next it opens that hawker's detail
 * with the cart's products and sees the hawker on the list after a resume. Last, it removes the
 * hawker after a confirmation. Each screen is built from the intent the previous one started. The
 * test server's preferredHawkers map is checked after both marking and removing. Waits use
 * AppRun.waitFor with a label naming each condition.
 */
package com.mivivik.ui.dashboard.account.preferredhawker

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.ui.dashboard.account.hawkerrequests.hawkersearch.HawkerSearchActivity
import com.mivivik.ui.dashboard.hawkerdetail.HawkerDetailActivity
import com.mivivik.ui.dashboard.hawkers.HawkerUser
import com.mivivik.ui.dashboard.hawkers.HawkerUser.rows
import com.mivivik.AppRun.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Preferred hawkers, reached from the account page: search one, mark it, see its cart, find it in the list, remove it. */
@RunWith(RobolectricTestRunner::class)
class PreferredHawkerActivityTest {
    private val server = AppRun.server()

    /**
     * Maps each laid-out row to the text of one TextView, in row order.
     */
    private fun RecyclerView.texts(id: Int) = rows(this).map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun searchMarkSeeTheCartAndRemoveAPreferredHawker() {
        HawkerUser.logIn()
        val screen = Robolectric.buildActivity(PreferredHawkerActivity::class.java).setup()
        val preferred = screen.get()
        val noneText = preferred.getString(R.string.no_preferred_hawkers)
        // The empty-state text appears only after the first load, so it is awaited rather than
        // read at once.
        waitFor("the empty list") { preferred.findViewById<TextView>(R.id.no_orders).text == noneText }

        preferred.findViewById<TextView>(R.id.toolbar_heading).let { assertEquals(preferred.getString(R.string.preferred_hawkers), it.text) }
        preferred.findViewById<android.view.View>(R.id.toolbar_heading_search).performClick()
        val toSearch = shadowOf(preferred).nextStartedActivity
        assertEquals(HawkerSearchActivity::class.java.name, toSearch.component!!.className)
        val search = Robolectric.buildActivity(HawkerSearchActivity::class.java, toSearch).setup().get()
        // Exactly one hawker is expected to match this search text.
        search.findViewById<EditText>(R.id.et_product_search).setText("DL-01-12")
        val results = search.findViewById<RecyclerView>(R.id.product_search_recycler)
        waitFor("the search results") { results.adapter!!.itemCount == 1 }
        assertEquals(listOf("ramesh kumar"), results.texts(R.id.hawker_name))

        rows(results).single().findViewById<android.view.View>(R.id.id_markprefer).performClick()
        // After marking, the server's set for this user must hold this hawker alone.
        waitFor("the hawker to be marked") { server.preferredHawkers[HawkerUser.ID] == setOf("hawker-ramesh") }
        // The toast text comes with the server's reply, so only the word preferred is checked.
        // orEmpty keeps the check false while no toast exists.
        waitFor("the server's message") { ShadowToast.getTextOfLatestToast().orEmpty().contains("preferred") }

        // Tapping the result row opens the hawker's detail, with hawkerId passed as an extra.
        rows(results).single().performClick()
        val toDetail = shadowOf(search).nextStartedActivity
        assertEquals(HawkerDetailActivity::class.java.name, toDetail.component!!.className)
        assertEquals("hawker-ramesh", toDetail.getStringExtra("hawkerId"))
        val detail = Robolectric.buildActivity(HawkerDetailActivity::class.java, toDetail).setup().get()
        val products = detail.findViewById<RecyclerView>(R.id.hawker_products_recycler)
        waitFor("the cart's products") { products.adapter!!.itemCount == 2 }
        assertEquals("Ramesh kumar", detail.findViewById<TextView>(R.id.txt_hawker_name).text.toString())
        assertEquals("Customers Served: 120", detail.findViewById<TextView>(R.id.txt_customer).text.toString())
        assertEquals(listOf("Potato", "Desi Tomato"), products.texts(R.id.txtproduct_name))

        // Back on the list, the hawker is there; removing it asks first.
        screen.pause().resume()
        val list = preferred.findViewById<RecyclerView>(R.id.myorders_recycler)
        waitFor("the preferred hawker") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Mivivik Connaught Place"), list.texts(R.id.txt_orderid))
        // The row's id_callhawker view starts removal. The confirmation dialog must be accepted
        // before anything is removed.
        rows(list).single().findViewById<android.view.View>(R.id.id_callhawker).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_yes_delete).performClick()
        waitFor("the hawker to be removed") { list.adapter!!.itemCount == 0 }
        // Removal leaves an empty set for the user on the server rather than removing the entry.
        assertEquals(emptySet<String>(), server.preferredHawkers[HawkerUser.ID])
    }
}
