/*
 * Declares two callbacks for picking a packet quantity; the second one also carries a
 * PaginationAdapter row holder and a posId string.
 */
package com.mivivik.ui.homepage

import android.app.ProgressDialog

import com.mivivik.model.productList.ProductResDataItems

interface ProductQtyDialogCommonCallback {
    fun onQtyAdd(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems
    )

    /**
     * The dialogs in this package implement this to close themselves.
     */
    fun onQtyAddNotify(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems,
        lisHolder: PaginationAdapter.ListViewHolder,
        posId: String
    )
}
