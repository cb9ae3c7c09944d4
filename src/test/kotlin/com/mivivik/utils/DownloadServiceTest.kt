/*
 * Follows an invoice download: a delivered order is seeded, its summary opened and the download
 * button pressed. Robolectric only records the service start, so the test runs DownloadService
 * itself with that intent. It then polls the file in the app's external Downloads folder until the
 * file ends with the PDF end marker.
 */
package com.mivivik.utils

import android.os.Environment
import android.view.View
import com.mivivik.R
import com.mivivik.ui.dashboard.account.AccountUser
import com.mivivik.ui.dashboard.account.myorders.OrdersUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The invoice download: from a delivered order's summary, DownloadService saves the server's PDF. */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    @Test
    fun aDeliveredOrdersInvoiceIsSavedInTheDownloadsFolder() {
        OrdersUser().order("MV700040", "delivered")
        val summary = OrdersUser.openOnlyOrderSummary()

        summary.findViewById<View>(R.id.btn_download).performClick()
        AccountUser.waitFor { shadowOf(summary).peekNextStartedService() != null }
        val download = shadowOf(summary).nextStartedService
        assertEquals(DownloadService::class.java.name, download.component?.className)

        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownloadService::class.java, download).create().startCommand(0, 1)
        val file = File(summary.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "mivivik_MV700040.pdf")
        // Waiting for the trailing %%EOF line means the file is complete before its text is
        // checked.
        AccountUser.waitFor { file.length() > 0 && file.readText().endsWith("%%EOF\n") }
        val text = file.readText()
        assertTrue(text.startsWith("%PDF"))
        assertTrue(text.contains("Order MV700040"))
        assertTrue(text.contains("shimla apple x 2: 240.00"))
    }
}
