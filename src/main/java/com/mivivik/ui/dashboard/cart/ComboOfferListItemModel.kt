/*
 * Holds an image URL and five further non-null values, with no JSON mapping.
 */
package com.mivivik.ui.dashboard.cart

data class ComboOfferListItemModel(
    val imageUrl: String,
    val toString: String,
    val toInt: Int,
    val toString1: String,
    val toString2: String,
    val toString3: String,
    )
