/*
 * Lets an adapter hand clicks on a ProductResDataItems row back to its host. Some variants also
 * carry an operation string, or a paginated row's holder and position.
 */
package com.mivivik.ui.dashboard.productslisting

import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.homepage.PaginationAdapter

/**
 * callback provided for item click at adapters
 */
interface ProductAdapterOnClick {

        fun onAdapteritemClick(productListItem: ProductResDataItems, operation: String)
        /**
         * The holder parameter ties this variant to PaginationAdapter rows; posId is passed as a
         * String.
         */
        fun onAdapteritemPaginationClick(productListItem: ProductResDataItems,
                                         operation: String,
                                         lisHolder: PaginationAdapter.ListViewHolder,
                                         posId : String)
        fun onItemClick(productListItem: ProductResDataItems)
        fun onItemNotify(productListItem: ProductResDataItems)
}
