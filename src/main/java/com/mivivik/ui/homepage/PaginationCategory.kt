package com.mivivik.ui.homepage

import com.google.gson.annotations.SerializedName

/**
 * Gson model for a home section's category link: the first category and sub-category ids open
 * the store's product list.
 */
class PaginationCategory(
    @SerializedName("catIds")
    val catIds: List<String>? = null,
    @SerializedName("subCatIds")
    val subCatIds: List<String>? = null
)
