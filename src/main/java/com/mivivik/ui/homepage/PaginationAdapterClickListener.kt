/*
 * Callback contract through which the pagination adapter reports cart changes or removals for a
 * product to its host.
 */
package com.mivivik.ui.homepage

import com.mivivik.model.productList.ProductResDataItems

interface PaginationAdapterClickListener {

    fun onClickPaginationListener(showCartItemNull: Boolean, showCartItemList: Boolean, isAdapterNotify: Boolean, productListItem: ProductResDataItems)

    fun removeFromDataListListener(productListItem: ProductResDataItems)
}
