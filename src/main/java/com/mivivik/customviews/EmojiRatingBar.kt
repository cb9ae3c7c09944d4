/*
 * Draws a five-slot rating bar as a row of emoji images instead of stars: the slot that matches
 * the current rating shows its active image and every other slot its inactive one. The
 * constructors run init, which fixes whole-step ratings up to 5 and starts at 1. onDraw sizes one
 * square icon from the view's width and height, centres the row, and for each slot renders the
 * vector drawable into a bitmap, scales it and paints it.
 */
package com.mivivik.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.mivivik.R

class EmojiRatingBar : AppCompatRatingBar {

    /**
     * onDraw indexes this and iconArrayInactive by slot position, so numStars must not exceed
     * their five entries.
     */
    private val iconArrayActive = intArrayOf(
        R.drawable.emoji_select_5,
        R.drawable.emoji_select_4,
        R.drawable.emoji_select_3,
        R.drawable.emoji_select_2,
        R.drawable.emoji_select_1,

    )
    private val iconArrayInactive = intArrayOf(
        R.drawable.emoji_select_5_2,
        R.drawable.emoji_select_4_2,
        R.drawable.emoji_select_3_2,
        R.drawable.emoji_select_2_2,
        R.drawable.emoji_deselect_1
    )

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        max = 5
        numStars = 5
        stepSize = 1f
        rating = 1f
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap; the resource must
     * have a positive intrinsic width and height.
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        var drawable = ContextCompat.getDrawable(context, drawableId)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable!!).mutate()
        }

        val bitmap = Bitmap.createBitmap(
            drawable!!.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        val stars = numStars
        val rating = rating
        var size: Int
        val res = resources

        val paint = Paint()

        val width = width
        val height = height

        // Example: width 1000, height 200 and 5 stars give 168, under the 184 cap, so icons are
        // 168 square.
        var scaledSize = width / stars - 32
        val maxSize = height - 16
        if (scaledSize > maxSize) {
            scaledSize = maxSize
        }
        // A view too small for any icon draws nothing.
        if (scaledSize <= 0) {
            return
        }

        val top = height / 2 - scaledSize / 2

        // Slot pitch is the larger dimension over stars: 1000/5 = 200, totalSize 800, widthMargin
        // (1000-968)/2 = 16.
        size = if (height > width) height else width
        size /= stars
        val totalSize = size * (stars - 1)

        val widthMargin = (width - (scaledSize + totalSize)) / 2

        for (i in 0 until stars) {

            // Rating 3 activates slot 2 only; rating 0 activates none.
            val bitmap: Bitmap =
                if ((rating.toInt() - 1) == i) {
                    getBitmapFromVectorDrawable(context, iconArrayActive[i])
                } else {
                    getBitmapFromVectorDrawable(context, iconArrayInactive[i])
                }

            val offset = widthMargin + i * size
            val drawable =
                Bitmap.createScaledBitmap(bitmap, scaledSize, scaledSize, true)
            canvas.drawBitmap(drawable, offset.toFloat(), top.toFloat(), paint)
            canvas.save()
        }
    }
}
