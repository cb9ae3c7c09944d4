package com.mivivik.homepage

/**
 * One home hot deal for HotDealAdapter: full image URL, link and product id.
 */
class HotModel(
    val imageUrl: String,
    val url: String,
    val productId: String
)
