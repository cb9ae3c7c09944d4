package com.mivivik.ui.homepage

import android.app.Activity
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The home "buy last" row: the same product cards as LikeMostAdapter, whose cart state is merged
 * in by ProductBuyLastAdapterSetProductDataNotify1.
 */
class ProductBuyLastAdapter(
    context: Activity,
    callbacks: ProductQtyDialogCommonCallback,
    onAdapterClick: ProductAdapterOnClick
) : LikeMostAdapter(context, callbacks, onAdapterClick) {

    // The cart table is read on a background coroutine; rows are refreshed on the UI thread.
    override fun setProductDataNotify(productItems: ProductResDataItems) {
        GlobalScope.launch {
            // process() runs inside this background coroutine. Each call launches its own
            // coroutine, so two quick calls can merge at the same time.
            ProductBuyLastAdapterSetProductDataNotify1(productItems, this@ProductBuyLastAdapter).process()
        }
    }
}
