/*
 * Describes a product's price, packing, type and store, all in nullable, mutable properties.
 */
package com.mivivik.model.request

/**
 * Generated equality compares all twelve properties, including the image list.
 */
data class Product(

    var images: List<String>? = null,
    var productId: String? = null,
    var price: Int? = null,
    var priceType: String? = null,
    var packetNo: Int? = null,
    var packetSize: Int? = null,
    var cartPriceType: String? = null,
    var storeId: String? = null,
    var free: Boolean? = null,
    var productPrice: Float? = null,
    var productName: String? = null,
    var productType: String? = null
)
