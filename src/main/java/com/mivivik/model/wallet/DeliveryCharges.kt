/*
 * Mutable amount and GST percentage, defaulting to zero rather than null.
 */
package com.mivivik.model.wallet

data class DeliveryCharges(
    var gstPercentage: Float? = 0.0f,
    var amount: Float? = 0.0f
)
