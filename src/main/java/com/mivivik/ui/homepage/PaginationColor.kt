package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

/**
 * Gson model for a home section's background colour: a "#RRGGBB" value and its opacity (0 to 1).
 */
class PaginationColor(
    @SerializedName("cmyk")
    val cmyk: String? = null,
    @SerializedName("opacity")
    val opacity: Double? = null
)
