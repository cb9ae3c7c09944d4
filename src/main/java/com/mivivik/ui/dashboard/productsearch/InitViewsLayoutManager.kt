/*
 * A vertical list layout for the search activity, with vertical scrolling turned off.
 */
package com.mivivik.ui.dashboard.productsearch

import androidx.recyclerview.widget.LinearLayoutManager

class InitViewsLayoutManager(activity: ProductSearchActivity) : LinearLayoutManager(activity) {


    override fun canScrollVertically() = false
}
