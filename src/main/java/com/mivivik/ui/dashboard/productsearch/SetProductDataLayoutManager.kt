/*
 * A linear layout manager for the search activity that keeps vertical scrolling enabled.
 */
package com.mivivik.ui.dashboard.productsearch

import androidx.recyclerview.widget.LinearLayoutManager

class SetProductDataLayoutManager(activity: ProductSearchActivity) : LinearLayoutManager(activity) {


    override fun canScrollVertically() = true
}
