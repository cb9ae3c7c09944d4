/*
 * Immutable amount and GST percentage pair, both nullable and defaulting to null.
 */
package com.mivivik.model.wallet

data class Data (
	val amount : Float? = null,
	val gstPercentage : Float? = null
)
