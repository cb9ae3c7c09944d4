package com.mivivik.ui.imageslider

/**
 * One home slider banner: image URL, title, link, how the image is scaled, and where a tap leads
 * (redirectTo 3 opens productId, 2 opens categoryId/subCategoryId in storeId).
 */
class SlideModel(
    val imageUrl: String,
    val title: String,
    val url: String,
    val productId: String?,
    val storeId: String?,
    val redirectTo: Int?,
    val categoryId: String?,
    val subCategoryId: String?,
    val scaleType: ScaleTypes?
)
