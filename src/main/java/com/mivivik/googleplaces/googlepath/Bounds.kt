/*
 * Pairs the southwest and northeast corners of a box, and either corner may be null.
 */
package com.mivivik.googleplaces.googlepath

data class Bounds(
	val southwest: Southwest? = null,
	val northeast: Northeast? = null
)
