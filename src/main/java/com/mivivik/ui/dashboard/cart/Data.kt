/*
 * Carries the response's comboOfferList array, which stays null if that key is missing.
 */
package com.mivivik.ui.dashboard.cart

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("comboOfferList")
    val comboOfferList: List<ComboOfferListItem>? = null,
)
