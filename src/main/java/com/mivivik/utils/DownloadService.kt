/*
 * Fetches the URL from the "url" extra on a background thread and writes it into the app's
 * external Downloads directory, under the name AppUtils.getFileName builds from that URL and the
 * "id" extra. A missing URL or an empty name ends the request at once, and failures are only
 * logged. Every path ends in stopSelf(startId), and START_NOT_STICKY keeps the system from
 * restarting the service on its own.
 */
package com.mivivik.utils

import android.app.Service
import android.content.Intent
import android.os.Environment
import android.os.IBinder
import android.util.Log
import java.io.File
import java.net.URL

/**
 * Downloads an order invoice (extras "url" and "id") into the app's Downloads folder, named by
 * AppUtils.getFileName, then stops itself. AppUtils.isMyServiceRunning tells whether one is running.
 */
class DownloadService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("url")
        val fileName = if (url.isNullOrEmpty()) "" else AppUtils.getFileName(url, intent?.getStringExtra("id"))
        if (url.isNullOrEmpty() || fileName.isEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        Thread {
            try {
                val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            } catch (e: Exception) {
                Log.e("DownloadService", e.toString())
            }
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }
}
