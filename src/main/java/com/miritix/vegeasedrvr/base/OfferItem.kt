/*
 * Holds one offer entry parsed by Gson; every field is nullable and defaults to null.
 */
package com.miritix.vegeasedrvr.base

import com.google.gson.annotations.SerializedName

data class OfferItem(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("title")
    val title: Any? = null,
    @SerializedName("url")
    val url: Any? = null
)
