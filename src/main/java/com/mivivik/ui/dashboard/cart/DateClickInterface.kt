package com.mivivik.ui.dashboard.cart

/**
 * Tells the slot adapter which date of the schedule sheet's date list was tapped; month is
 * zero-based as in Calendar.MONTH.
 */
interface DateClickInterface {
    /**
     * date is the chip's label text, not a parsed value.
     */
    fun DateClick(day: Int?, month: Int?, year: Int?, date: String?)
}
