/*
 * Holds one entry of the subCategory list, with every field a nullable string, isParent included.
 */
package com.mivivik.model

data class SubCategoryModel(
    val _id: String?,
    val status: String?,
    val parentId: String?,
    val categoryName: String?,
    val isParent: String?,
    val image: String?,
    val bannerImage: String?
)
