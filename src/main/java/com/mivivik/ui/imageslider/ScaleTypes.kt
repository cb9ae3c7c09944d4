package com.mivivik.ui.imageslider

/**
 * How a slide's image is scaled in the image slider.
 */
enum class ScaleTypes {
    /**
     * This is the only value, and SlideModel.scaleType may also be null.
     */
    FIT
}
