package com.ralvalin.developer.soccer.quiz.ui

import android.app.Activity
import android.view.View
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * This [Activity]'s view bound to the specified view ID in the layout.
 *
 * @param idRes    Id to find.
 */
fun <ViewT : View> Activity.bindView(
        idRes: Int
        ): Lazy<ViewT> = lazyUnSynchronize { findViewById<ViewT>(idRes) }

/**
 * This [View]'s child bound to the specified view ID in the layout.
 *
 * @param idRes    Id to find.
 */
fun <ViewT : View> View.bind(
        idRes: Int
        ): Lazy<ViewT> = lazyUnSynchronize { findViewById<ViewT>(idRes) }

/**
 *
 * Not thread safe.
 *
 * @param initializer
 *      Initializer block
 */
fun <T> lazyUnSynchronize(initializer: () -> T): Lazy<T> {
    // NONE skips locking, so the view lookup must only be reached from one thread, normally the
    // main thread.
    return lazy(LazyThreadSafetyMode.NONE, initializer)
}
