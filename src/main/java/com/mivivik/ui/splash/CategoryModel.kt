/*
 * Holds one category's fields as nullable, immutable string values.
 */
package com.mivivik.ui.splash

data class CategoryModel(
    val _id: String?,
    val status: String?,
    val categoryName: String?,
    val isParent: String?,
    val image: String?,
    val storeId: String?,
)
