package com.mivivik.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts an equal gap of size pixels between the items of a list or grid. With edgeEnabled the same
 * gap is also kept between the items and the list's outer edges.
 */
class AdaptiveSpacingItemDecoration(
    private val size: Int,
    private val edgeEnabled: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A row being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val layoutManager = parent.layoutManager
        // A list is a grid with a single column (or row).
        val spanCount = if (layoutManager is GridLayoutManager) layoutManager.spanCount else 1
        // Anything but a horizontal LinearLayoutManager, or its GridLayoutManager subclass, counts
        // as vertical.
        val vertical = (layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL
        val column = position % spanCount
        val row = position / spanCount
        val lastRow = (state.itemCount - 1) / spanCount

        // The gap across each line is shared out so every item keeps the same width.
        val start: Int
        val end: Int
        if (edgeEnabled) {
            // With size 12 and 3 columns, start/end are 12/4, 8/8 and 4/12, so each item loses 16
            // and every gap, edges included, is 12.
            start = size - column * size / spanCount
            end = (column + 1) * size / spanCount
        } else {
            // With size 12 and 3 columns, start/end are 0/8, 4/4 and 8/0, so each item loses 8,
            // inner gaps are 12 and the sides get nothing.
            start = column * size / spanCount
            end = size - (column + 1) * size / spanCount
        }
        // Every row after the first gets the gap above it, and the first row gets it only when
        // edges are enabled.
        val before = if (row == 0) (if (edgeEnabled) size else 0) else size
        val after = if (row == lastRow && edgeEnabled) size else 0

        if (vertical) {
            outRect.set(start, before, end, after)
        } else {
            outRect.set(before, start, after, end)
        }
    }
}
