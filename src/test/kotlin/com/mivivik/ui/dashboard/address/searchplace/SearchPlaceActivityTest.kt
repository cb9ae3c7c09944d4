/*
 * Drives the place search screen as a user would: pick types a query, lays out the result list and
 * taps its first row, and the test then reads the location DataManager kept and asks the server
 * whether that spot is served, through the same update request other screens send.
 */
package com.mivivik.ui.dashboard.address.searchplace

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchPlaceActivityTest {

    /** Picks the first place that the search finds for the text, as a guest would. */
    private fun pick(text: String) {
        AppRun.server()
        val search = Robolectric.buildActivity(SearchPlaceActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.et_search).setText(text)
        AppRun.idle()
        val list = search.findViewById<RecyclerView>(R.id.search_recycler)
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // 1080 by 1920 layout getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        AppRun.idle()
    }

    /** The serviceability request that Home, Account, Hawkers and Cart build from the saved location. */
    private fun served(): Boolean? {
        val data = DataManager.getInstance()
        val request = hashMapOf("pincode" to data.pincode.toString(), "latitude" to data.searchLatitude.toString(),
            "longitude" to data.searchLongitude.toString(), "countryCode" to "91", "version" to "20", "platform" to "1")
        // Gives null when the response has no body or data, so the assertions tell a missing
        // answer apart from false.
        return data.updateUserPin(request).execute().body()?.data?.delivery
    }

    @Test
    fun thePickedPlaceBecomesTheSearchLocationAndTellsWhetherItIsServed() {
        pick("cyber")
        assertEquals(listOf(28.495, 77.0895, "122002"),
            listOf(DataManager.getInstance().searchLatitude, DataManager.getInstance().searchLongitude, DataManager.getInstance().pincode))
        // The 122002 pick is expected to be unserved and the 110001 pick served.
        assertEquals(false, served())

        // The second pick overwrites the first pick's saved location in the same DataManager
        // instance.
        pick("connaught")
        assertEquals("110001", DataManager.getInstance().pincode)
        assertEquals(true, served())
    }
}
