/*
 * Holds one prediction's reference, description and two ids, each defaulting to null.
 */
package com.mivivik.googleplaces

data class PredictionsItem(

	val reference: String? = null,

	val description: String? = null,

	val id: String? = null,

	val place_id: String? = null


)
