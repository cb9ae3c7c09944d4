/*
 * Gson model of a packaging size with pack size, unit, and ids from "_id" and "id"; unit defaults
 * to empty.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class PackagingSizeItemDash(
    @SerializedName("packSize")
    val packSize: Int? = 0,
    @SerializedName("unit")
    val unit: String? = "",
    @SerializedName("_id")
    val _id: String? = "",
    @SerializedName("id")
    val id: Int? = 0

)
