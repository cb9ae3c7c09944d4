/*
 * Gson model for a titled product section with a validity flag; its products list stays null when
 * absent.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName
import com.mivivik.model.productList.ProductResDataItems

data class Datas(
    @SerializedName("valid") val valid: Boolean? = false,
    @SerializedName("title") val title: String? = " ",
    @SerializedName("products") val products: MutableList<ProductResDataItems>? = null
)
