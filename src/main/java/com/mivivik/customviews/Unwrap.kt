package com.mivivik.customviews

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

// Walks down the wrapper chain until an Activity or a non-wrapper context is reached.
fun unwrap(context: Context): Context {
    var context = context
    // The Activity check comes first, because an Activity is itself a ContextWrapper and
    // unwrapping it would lose it.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    return context

}
