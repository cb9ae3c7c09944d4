package com.mivivik.ui.imageslider

/**
 * Told which slide of an ImageSlider1 was tapped.
 */
interface ItemClickListener {
    /**
     * position is the tapped slide's place in the slider's list of slides.
     */
    fun onItemSelected(position: Int)
}
