/*
 * Holds the totalDiscount that Gson reads from a reply's data object, or null if absent.
 */
package com.mivivik.ui.dashboard.cart.responce

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("totalDiscount")
    val totalDiscount: Float? = null
)
