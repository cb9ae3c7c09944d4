/*
 * Receives a tapped category's id, its store id and a source label.
 */
package com.mivivik.ui.dashboard.category

interface MainCategoryClickInterface {
    fun onClickAdapter(catId: String, storeId : String,which: String)
}
