/*
 * Wraps one optional Geometry, which stays null when none is supplied.
 */
package com.mivivik.googleplaces

data class Result(
	val geometry: Geometry? = null
)
