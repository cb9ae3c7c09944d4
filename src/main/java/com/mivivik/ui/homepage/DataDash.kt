/*
 * Gson model for one dashboard section: validity and view-all flags, a total, a title and its
 * products, each nullable with a default.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

data class DataDash(
    @SerializedName("valid") val valid: Boolean? = false,
    @SerializedName("isViewAll") val isViewAll: Boolean? = false,
    @SerializedName("total") val total: Int? = 0,
    @SerializedName("title") val title: String? = "",
    @SerializedName("products") val products: MutableList<ProductsItemDash>? = null,
)
