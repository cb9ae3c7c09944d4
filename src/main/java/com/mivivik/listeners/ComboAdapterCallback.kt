/*
 * All three hooks default to no-ops. One reports a removal by product type and offer id, one
 * passes a selected combo's products and price, and one passes a message.
 */
package com.mivivik.listeners

import com.mivivik.ui.dashboard.cart.OfferProductsItem

interface ComboAdapterCallback {
    fun passResulRemovetCallback(productType: String?, offerID: String?)  {}

    fun passResultCallback(productList: List<OfferProductsItem>?, slectioID: String?, comboPrice: Float?,
                           offerTitle: String?, mPosition: Int, storeId: String?) {}
    fun passMsgCallback(messge: String)  {}

}
