package com.mivivik.ui.payment

/**
 * Truncates toward zero after parsing, so "12.9" gives 12; throws NumberFormatException on
 * non-numeric text.
 */
fun String.floatToInt(): Int {
    return toFloat().toInt()
}
