/*
 * Groups one nested product with order, store and cart totals in nullable fields.
 */
package com.mivivik.model.request

/**
 * The nested product takes part in the generated equality and copy.
 */
data class CartCaptianReturnRequest(
    var product: CartCaptianProduct? = null,
    var orderNumber: String? = null,
    var totalCartProduct: Int? = null,
    var totalDiscount: Int? = null,
    var storeId: String? = null,
    var orderId: String? = null,
    var jMartId: String? = null
)
