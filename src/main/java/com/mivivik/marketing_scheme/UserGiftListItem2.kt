/*
 * Holds one gift order record as Gson reads it from JSON. @SerializedName ties each property to
 * its JSON key, which lets a Kotlin name differ from its key, as id does for "_id".
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null. Since all parameters have defaults, Kotlin also
 * emits a no-argument constructor, so a key missing from the JSON leaves that property null.
 */
data class UserGiftListItem2(
    @SerializedName("pincode")
    val pincode: String? = null,
    @SerializedName("coinPrice")
    val coinPrice: Int? = null,
    @SerializedName("images")
    val images: List<String?>? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("quantity")
    val quantity: Int? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("totalPrice")
    val totalPrice: Int? = null,
    @SerializedName("isOrderUpdated")
    val isOrderUpdated: Boolean? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("schemeId")
    val schemeId: String? = null,
    @SerializedName("mobileNo")
    val mobileNo: String? = null,
    @SerializedName("giftOrderId")
    val giftOrderId: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("giftId")
    val giftId: String? = null,
    @SerializedName("sno")
    val sno: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null
)
