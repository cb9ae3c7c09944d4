/*
 * Response wrapper pairing a Data payload with a message and status code.
 */
package com.mivivik.model.wallet

data class DeliveryChargeRes (
	val data : Data? = null,
	val message : String? = null,
	val statusCode : Int? = null
)
