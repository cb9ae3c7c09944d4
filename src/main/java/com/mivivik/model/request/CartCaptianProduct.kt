/*
 * Carries one product's quantity, pricing and store details in nullable, mutable properties.
 */
package com.mivivik.model.request

/**
 * Every property defaults to null, so a call with no arguments is valid.
 */
data class CartCaptianProduct(
    var productId: String? = null,
    var storeId: String? = null,
    var kg: Int? = null,
    var gm: Int? = null,
    var piece: Int? = null,
    var productName: String? = null,
    var productImage: List<String>? = null,
    var price: Float? = null,
    var cartAssignId: String? = null,
    var priceType: String? = null,
    var availbleQuantity: Int? = null,
    var unitPrice: Float? = null,
)
