/*
 * Gson model for a titled product section with a validity flag; products stay null when the key is
 * missing.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName
import com.mivivik.model.productList.ProductResDataItems

data class Datamost(
    @SerializedName("valid") val valid: Boolean? = false,
    @SerializedName("title") val title: String? = "",
    @SerializedName("products") val products: MutableList<ProductResDataItems>? = null,
)
