/*
 * Unwraps a product list response and hands its product items to the activity's setProductData.
 */
package com.mivivik.ui.dashboard.productsearch

import com.mivivik.model.CommonResponse
import com.mivivik.model.productList.ProductListResponse
import com.mivivik.model.productList.ProductResDataItems

fun ProductSearchActivity.setProductDataFromResponse(response: CommonResponse<ProductListResponse>) {
    // The safe cast gives null when data or productData is null or is not an ArrayList, so
    // setProductData then receives null.
    setProductData(response.data?.productData as? ArrayList<ProductResDataItems>)
}
