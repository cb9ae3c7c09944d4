package com.miritix.vegeasedrvr.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One home slider banner: image path, title, link, and where a tap leads (redirectTo code with product/store/category ids).
 */
class BannerItem {
    @SerializedName("image")
    @Expose
    val image: String? = null

    @SerializedName("title")
    @Expose
    val title: String? = null

    @SerializedName("url")
    @Expose
    val url: String? = null

    @SerializedName("productId")
    @Expose
    val productId: String? = null

    @SerializedName("storeId")
    @Expose
    val storeId: String? = null

    /**
     * A numeric code for the screen a tap opens; it stays null when the key is missing, so callers
     * need a fallback.
     */
    @SerializedName("redirectTo")
    @Expose
    val redirectTo: Int? = null

    @SerializedName("categoryId")
    @Expose
    val categoryId: String? = null

    @SerializedName("subCategoryId")
    @Expose
    val subCategoryId: String? = null
}
