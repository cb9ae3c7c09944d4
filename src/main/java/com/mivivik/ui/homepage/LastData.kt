/*
 * Holds a valid flag, a title and a list of ProductResDataItems, each read by Gson from its
 * matching JSON key.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName
import com.mivivik.model.productList.ProductResDataItems

data class LastData(
    @SerializedName("valid") val valid: Boolean? = false,
    @SerializedName("title") val title: String? = "",
    @SerializedName("products") val products: List<ProductResDataItems>? = null
)
