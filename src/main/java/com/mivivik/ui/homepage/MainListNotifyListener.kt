/*
 * Callback contract for notifying the main list from a nested list position.
 */
package com.mivivik.ui.homepage

interface MainListNotifyListener {
    fun notifyMainAdapter(posMain: Int, posInner: Int,lisHolder: PaginationAdapter.ListViewHolder)

}
