// Stand-in for firebase-analytics-ktx (not served by any registry): the Kotlin helpers the app
// imports from com.google.firebase.analytics.ktx, handing on to the served FirebaseAnalytics.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The FirebaseAnalytics of the default FirebaseApp's application context. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)

/** Logs event [name] with the parameters that [block] puts in a ParametersBuilder. */
inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}

/** Collects event parameters into [bundle]. */
class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun param(key: String, value: Long) {
        bundle.putLong(key, value)
    }

    fun param(key: String, value: Double) {
        bundle.putDouble(key, value)
    }

    fun param(key: String, value: Bundle) {
        bundle.putBundle(key, value)
    }
}
