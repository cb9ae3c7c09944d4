/*
 * Describes one waypoint by its type strings, status text and place id, all nullable.
 */
package com.mivivik.googleplaces.googlepath

data class GeocodedWaypointsItem(
	val types: List<String>? = null,
	val geocoderStatus: String? = null,
	val placeId: String? = null
)
