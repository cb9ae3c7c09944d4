/*
 * Mutable holder of a product plus order, store and cart values, all null by default.
 */
package com.mivivik.model.request

data class ReturnRequest(
    var product: Product? = null,
    var orderNumber: String? = null,
    var totalCartProduct: Int? = null,
    var totalDiscount: Int? = null,
    var storeId: String? = null,
    var orderId: String? = null,
    var jMartId: String? = null
)
