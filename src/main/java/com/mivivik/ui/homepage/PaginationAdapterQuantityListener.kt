/*
 * Callback that receives a product together with a progress dialog when quantity is added.
 */
package com.mivivik.ui.homepage

import android.app.ProgressDialog
import com.mivivik.model.productList.ProductResDataItems

interface PaginationAdapterQuantityListener {

    fun onAddQuantity(productList: ProductResDataItems, mProgressDialog: ProgressDialog)

}
