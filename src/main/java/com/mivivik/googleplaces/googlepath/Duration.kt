/*
 * Holds a duration as display text plus an integer value, both optional.
 */
package com.mivivik.googleplaces.googlepath

data class Duration(
	val text: String? = null,
	val value: Int? = null
)
