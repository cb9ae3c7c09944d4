/*
 * Logs a Firebase Analytics screen-view event with a fixed screen class, fetching the analytics
 * instance on each call before logging it.
 */
package com.mivivik.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object FirebaseUtils {

    /**
     * Assigned inside getScreenNamebasedClass before that call uses it.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun getScreenNamebasedClass(context: Context) {

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("screen_class", "MainActivity")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)


    }
}
