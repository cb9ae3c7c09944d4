package com.mivivik.utils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/**
 * Reads strings, colours, drawables and fonts from the application context, for code that has no
 * context of its own. MiritixApplication calls init once at start.
 */
class ResourceUtils private constructor(private val context: Context) {

    fun getString(id: Int): String = context.getString(id)

    fun getColor(id: Int): Int = ContextCompat.getColor(context, id)

    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getFont(id: Int): Typeface? = ResourcesCompat.getFont(context, id)

    companion object {
        private var mInstance: ResourceUtils? = null

        fun init(context: Context) {
            // Only the application context is kept, so no activity is held past its life.
            mInstance = ResourceUtils(context.applicationContext)
        }

        fun getInstance() = instance

        // The getter is renamed for Java so that it does not clash with getInstance() above.
        @get:JvmName("instance")
        val instance: ResourceUtils
            get() = checkNotNull(mInstance) { "Call init() before getInstance()" }
    }
}
