package com.mivivik.ui.dashboard.cart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A broadcast receiver whose onReceive takes no action on any intent.
 */
class EmptyCartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
