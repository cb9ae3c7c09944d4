/*
 * Stores a lng/lat pair whose coordinates are both nullable and default to null.
 */
package com.mivivik.googleplaces.googlepath

data class EndLocation(
	val lng: Double? = null,
	val lat: Double? = null
)
