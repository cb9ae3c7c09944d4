/*
 * Fetches one product's details through DataManager and routes the outcome into the caller's live
 * data. A success sets value, a failure response sets failure, and a thrown error sets error. The
 * call is asynchronous, so results reach the caller only through that live data.
 */
package com.mivivik.ui.dashboard.productslisting

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.ProductResDataItems

/**
 * product details apis
 */

class ProductDetailsRepo {

    /**
     *hit product details api request to fetch details
     */
    fun hitProductDetailsApi(liveData: RichMediatorLiveData<CommonResponse<ProductResDataItems>>,
                             productId: String?,storeId: String?) {
        // productId and storeId are forwarded unchanged, even when they are null.
        DataManager.getInstance().hitProductDetailsApi(productId,storeId).enqueue(
                object : NetworkCallback<CommonResponse<ProductResDataItems>>() {
                    override fun onSuccess(t: CommonResponse<ProductResDataItems>) {
                        // A new response overwrites any earlier details held by the live data.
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
