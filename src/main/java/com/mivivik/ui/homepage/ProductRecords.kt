/*
 * Gson model for one record of product data: its list of products, a title and display settings,
 * plus an optional banner, category, colour, redirect code and store id. Each field maps to the
 * JSON key in its @SerializedName.
 */
package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName
import com.mivivik.model.productList.ProductResDataItems

class ProductRecords(
    @SerializedName("valid")
    val valid: Boolean? = false,
    @SerializedName("products")
    val products: ArrayList<ProductResDataItems?>? = null,
    @SerializedName("_id")
    val _id: String? = null,
    @SerializedName("status")
    val status: Boolean? = false,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("displayProductCount")
    val displayProductCount: Int? = 0,
    @SerializedName("isViewAll")
    val isViewAll: Boolean? = false,
    @SerializedName("isNewPage")
    val isNewPage: Boolean? = false,
    @SerializedName("score")
    val score: Int? = 0,
    @SerializedName("bannerImage")
    val bannerImage: String? = null,
    @SerializedName("category")
    val category: PaginationCategory? = null,
    @SerializedName("color")
    val color: PaginationColor? = null,
    @SerializedName("redirectTo")
    val redirectTo: Int? = 0,
    @SerializedName("storeId")
    val storeId: String? = null
)
