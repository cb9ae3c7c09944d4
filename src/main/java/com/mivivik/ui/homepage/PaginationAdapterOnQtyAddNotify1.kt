/*
 * Writes the pack size, unit and price chosen at one packaging index into the cart row whose
 * product id matches.
 */
package com.mivivik.ui.homepage

import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems

fun PaginationAdapter.onQtyAddNotify1(productList: ProductResDataItems?, position: Int) {
    // The price comes from the adapter's qtySselectedPrice, and the non-null assertions throw if
    // the product, unit or id is missing.
    DataManager.instance.database.cartDao().updateQuantityCart(
        productList!!.packagingSize?.get(position)?.packSize?.toInt(),
        productList.packagingSize?.get(position)?.unit!!,
        productList.productId!!,
        qtySselectedPrice
    )
}
