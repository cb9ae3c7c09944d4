package com.mivivik.utils

import android.content.Intent
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.mivivik.AppRun
import com.mivivik.data.DataManager
import com.mivivik.ui.dashboard.account.AccountUser
import com.mivivik.ui.dashboard.account.myorders.OrdersUser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The invoice download. Nothing in the app asks for the link yet (DataManager.hitDownloadLinkApi has
 * no caller and DownloadLinkResponce reads no field), so the link is read as the server answers it.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    @Test
    fun aDeliveredOrdersInvoiceIsSavedInTheDownloadsFolder() {
        OrdersUser().order("MV700040", "delivered")
        val token = DataManager.getInstance().accessToken
        val url = AppRun.offMain {
            val link = URL(AppRun.server().baseUrl + "user/download/invoice?orderId=MV700040").openConnection() as HttpURLConnection
            link.setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(link.inputStream.reader().readText()).asJsonObject["data"].asJsonObject["url"].asString
        }

        Robolectric.buildService(DownloadService::class.java, Intent().putExtra("url", url).putExtra("id", "MV700040")).create().startCommand(0, 1)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "mivivik_MV700040.pdf")
        AccountUser.waitFor { file.length() > 0 && file.readText().endsWith("%%EOF\n") }
        val text = file.readText()
        assertTrue(text.startsWith("%PDF"))
        assertTrue(text.contains("Order MV700040"))
        assertTrue(text.contains("shimla apple x 2: 240.00"))
    }
}
