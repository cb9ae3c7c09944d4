/*
 * Rewrites a product's cart row with the packaging option at position: its pack size, its unit and
 * the fragment's qtySselectedPrice.
 */
package com.mivivik.ui.homepage

import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems

fun HomeFragment.updateCartQuantity(productList: ProductResDataItems?, position: Int) {
    // Throws if productList, productId or that unit is null.
    DataManager.getInstance().database.cartDao().updateQuantityCart(
        packetSize = productList!!.packagingSize?.get(position)?.packSize?.toInt(),
        cartPriceType = productList!!.packagingSize?.get(position)?.unit!!,
        productId = productList!!.productId!!,
        cartPrice = qtySselectedPrice
    )

}
