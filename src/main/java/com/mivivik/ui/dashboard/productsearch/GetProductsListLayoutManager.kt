/*
 * A linear layout manager for the search activity that turns off vertical scrolling.
 */
package com.mivivik.ui.dashboard.productsearch

import androidx.recyclerview.widget.LinearLayoutManager

class GetProductsListLayoutManager(activity: ProductSearchActivity, ) : LinearLayoutManager(activity) {


    override fun canScrollVertically() = false
}
