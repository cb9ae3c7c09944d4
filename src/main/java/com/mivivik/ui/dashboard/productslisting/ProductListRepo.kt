/*
 * Sends product list, notify and cart update requests through the DataManager singleton and
 * reports each outcome into a RichMediatorLiveData that the caller supplies. Every method follows
 * the same path: it enqueues the call, then writes a success body into value, a FailureResponse
 * through setFailure, or a Throwable through setError. Nothing is returned, so callers observe the
 * LiveData to get the asynchronous result.
 */
package com.mivivik.ui.dashboard.productslisting

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.UpdateCartMddel
import com.mivivik.model.cart.CartResponse
import com.mivivik.model.productList.NotifyItemResponse
import com.mivivik.model.productList.ProductListResponse

import java.util.HashMap

class ProductListRepo {
    /**
     * products is forwarded unchanged to DataManager.hitProductListApi.
     */
    fun hitProductListApi(
        liveData: RichMediatorLiveData<CommonResponse<ProductListResponse>>,
        products: HashMap<String, String>
    ) {
        DataManager.getInstance().hitProductListApi(products)
            .enqueue(object : NetworkCallback<CommonResponse<ProductListResponse>>() {

                // t is nullable, so a missing body is published as a null value, which observers
                // must handle.
                override fun onSuccess(t: CommonResponse<ProductListResponse>?) {
                    liveData.value = t
                }

                // A failure is not written to value and goes through setFailure; thrown errors go
                // through setError below.
                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }

            })
    }

    /**
     * Follows the same flow as hitProductListApi, but for the notify request and its
     * NotifyItemResponse.
     */
    fun hitProductNotifyApi(
        liveData: RichMediatorLiveData<CommonResponse<NotifyItemResponse>>,
        products: HashMap<String, String>
    ) {
        DataManager.getInstance().hitProductNotifyApi(products)
            .enqueue(object : NetworkCallback<CommonResponse<NotifyItemResponse>>() {

                override fun onSuccess(t: CommonResponse<NotifyItemResponse>?) {
                    liveData.value = t
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }

            })
    }

    /**
     * Follows the same flow for a cart update, sending an UpdateCartMddel object instead of a map
     * and publishing a CartResponse.
     */
    fun hitUpadteCartListApi(liveData: RichMediatorLiveData<CommonResponse<CartResponse>>, hawker: UpdateCartMddel) {
        DataManager.getInstance().hitUpadteCartListApi(hawker)
            .enqueue(object : NetworkCallback<CommonResponse<CartResponse>>() {

                override fun onSuccess(t: CommonResponse<CartResponse>?) {
                    liveData.value = t
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }

            })
    }


}
