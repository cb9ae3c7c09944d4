package com.mivivik.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * This class will handle the pagination. It provides the
 * paging indication checks and counts the items to decide when to load more.
 */
abstract class PaginationScrollListener : RecyclerView.OnScrollListener {
    private val layoutManager: LinearLayoutManager

    constructor(layoutManager: LinearLayoutManager) {
        this.layoutManager = layoutManager
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Negative dy means scrolling up, which never triggers loading.
        if (dy >= 0) {
            //Scroll down
            if (!isLoading() && !isLastPage()) {
                // True once the last item is on screen; firstVisibleItemPosition is -1
                // (NO_POSITION) for an empty list, which the second check excludes.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    // Can fire on every scroll event until isLoading returns true, so
                    // implementations should set their loading flag inside loadMoreItems.
                    loadMoreItems()
                }
            }
        }
    }

    protected abstract fun loadMoreItems()

     abstract fun isLastPage(): Boolean

     abstract fun isLoading(): Boolean
}
