/*
 * Listens for SMS Retriever broadcasts and passes on the first run of digits found in the
 * retrieved message. It re-broadcasts those digits in-process through LocalBroadcastManager, as an
 * Intent whose action and string extra are both "message". Non-success statuses and any failure
 * while reading the message are dropped silently.
 */
package com.mivivik.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import java.util.regex.Pattern

class SmsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // Assumes the broadcast always carries extras and a Status, so neither is
            // null-checked.
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    try {
                        val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                        val p = Pattern.compile("\\d+")
                        val m = p.matcher(message)
                        // Only the first match is sent, so "Code 4829, ref 77" yields "4829". A
                        // message without digits sends nothing.
                        if (m.find()) {
                            val i = Intent("message")
                            i.putExtra("message", m.group())

                            // A null context throws here, and the empty catch below swallows it.
                            LocalBroadcastManager.getInstance(context!!).sendBroadcast(i)
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }
}
