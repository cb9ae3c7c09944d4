/*
 * Carries one offer's banner image URL, which the offer adapter loads.
 */
package com.mivivik.ui.splash

data class OfferModel(
    val imageUrl: String
)
