package com.mivivik.ui.dashboard.cart

/**
 * Tells the slot adapter which time of the schedule sheet's time list was tapped.
 */
interface TimeClickInterface {
    /**
     * pos is the adapter position of the tapped chip, as read at tap time.
     */
    fun TimeClick(pos: Int)
}
