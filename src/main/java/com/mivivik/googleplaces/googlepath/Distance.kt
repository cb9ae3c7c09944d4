/*
 * Holds a distance as display text plus an integer value, both optional.
 */
package com.mivivik.googleplaces.googlepath

data class Distance(
	val text: String? = null,
	val value: Int? = null
)
