/*
 * Response flags for delivery, store and cart, plus a message. Every parameter has a default, so
 * Kotlin adds a no-argument constructor. store alone defaults to null.
 */
package com.mivivik.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("delivery")
    val delivery: Boolean? = false,
    @SerializedName("store")
    val store: Boolean? = null,
    @SerializedName("cart")
    val cart: Boolean? = false,

    @SerializedName("isMessage")
    val isMessage: Boolean? = false,

    @SerializedName("message")
    val message: String? = ""
)
