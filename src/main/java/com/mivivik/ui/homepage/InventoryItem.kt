/*
 * Holds one inventory entry's quantity, id and jMartId, which Gson maps from the named JSON keys.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class InventoryItem(
    @SerializedName("quantity") val quantity: Int? = 0,
    @SerializedName("_id") val id: String? = "",
    @SerializedName("jMartId") val jMartId: String? = ""
)
