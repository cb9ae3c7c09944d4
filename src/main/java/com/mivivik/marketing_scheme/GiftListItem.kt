/*
 * Gson maps each field of one gift entry from the JSON key of the same name, except id, which
 * reads "_id". Every field is nullable with a null default, so keys missing from the JSON leave
 * the field null.
 */
package com.mivivik.marketing_scheme

import com.google.gson.annotations.SerializedName

data class GiftListItem(
    @SerializedName("coinPrice")
    val coinPrice: Int? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("giftId")
    val giftId: String? = null,
    @SerializedName("images")
    val images: List<String>? = null,
 @SerializedName("sno")
    val sno: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("schemeId")
    val schemeId: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null
)
