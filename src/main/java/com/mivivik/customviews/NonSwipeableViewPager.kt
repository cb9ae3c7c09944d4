package com.mivivik.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager: ViewPager {
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}

    /**
     * Returning false here and in onTouchEvent stops swipe gestures; pages change only through
     * code.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean { // Never allow swiping to switch between pages
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean { // Never allow swiping to switch between pages
        return false
    }
}
