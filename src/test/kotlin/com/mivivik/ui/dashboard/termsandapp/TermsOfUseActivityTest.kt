/*
 * Builds the terms screen and the about screen, then checks through Robolectric's WebView shadow
 * the address each WebView loaded last; page content is neither fetched nor checked.
 */
package com.mivivik.ui.dashboard.termsandapp

import android.webkit.WebView
import com.mivivik.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsOfUseActivityTest {

    @Test
    fun termsAndAboutPagesLoadTheirAddresses() {
        val terms = Robolectric.buildActivity(TermsOfUseActivity::class.java).setup().get()
        assertEquals("https://vendor.example/tnc", shadowOf(terms.findViewById<WebView>(R.id.wv_web_page)).lastLoadedUrl)

        // Both activities look up their WebView under the same id.
        val about = Robolectric.buildActivity(AboutAppActivity::class.java).setup().get()
        assertEquals("https://api.shop.example/miritix/api/v1/content/about-us",
            shadowOf(about.findViewById<WebView>(R.id.wv_web_page)).lastLoadedUrl)
    }
}
