/*
 * Sends the product search and notify requests asynchronously through DataManager and writes each
 * outcome into the live data the caller passes in. A success response sets value, a failure
 * response sets failure, and a thrown error sets error. NetworkCallback decides which of these
 * three callbacks runs. Nothing is returned, so callers see the result only by observing the live
 * data.
 */
package com.mivivik.ui.dashboard.productsearch

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.NotifyItemResponse
import com.mivivik.model.productList.ProductListResponse

class ProductsSearchRepo {
    fun hitProductListApi(liveData: RichMediatorLiveData<CommonResponse<ProductListResponse>>,
                          products: HashMap<String, String>) {
        // enqueue returns at once; the callback runs later, after the request completes.
        DataManager.getInstance().hitProductListApi(products).enqueue(
                object : NetworkCallback<CommonResponse<ProductListResponse>>() {
                    override fun onSuccess(t: CommonResponse<ProductListResponse>) {
                        // Each response replaces the previous value, so observers see only the
                        // latest search result.
                        liveData.value = t
                    }
                    override fun onFailure(failureResponse: FailureResponse) {
                        // failure and error are separate fields, so a failed request leaves the
                        // last successful value in place.
                        liveData.failure = failureResponse
                    }

                    override fun onError(t: Throwable) {
                        liveData.error = t
                    }

                })
    }

    /**
     * This api sends a notify request for a product
     */
    fun hitProductNotifyApi(liveData: RichMediatorLiveData<CommonResponse<NotifyItemResponse>>,
                          products: HashMap<String, String>) {
        // This has the same routing as hitProductListApi, but it is typed for NotifyItemResponse.
        DataManager.getInstance().hitProductNotifyApi(products).enqueue(
                object : NetworkCallback<CommonResponse<NotifyItemResponse>>() {
                    override fun onSuccess(t: CommonResponse<NotifyItemResponse>) {
                        liveData.value = t
                    }
                    override fun onFailure(failureResponse: FailureResponse) {
                        liveData.failure = failureResponse
                    }

                    override fun onError(t: Throwable) {
                        liveData.error = t
                    }

                })
    }
}
