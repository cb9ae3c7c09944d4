/*
 * Fetches an order summary over the network and routes the outcome into a caller-supplied
 * RichMediatorLiveData: a response goes to value, a FailureResponse to failure, a Throwable to
 * error. One shared, lazily created instance serves callers.
 */
package com.mivivik.ui.dashboard.completedrequestfirestore

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse

class CompleteMyOrderRepo {

    fun hitMyOrderSummaryApi(
        liveData: RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>,
        params : HashMap<String, String>
    ) {
        // The call is queued, so this method returns before the result arrives; callers observe
        // liveData instead.
        DataManager.getInstance().hitMyOrderSummaryApi(params)
            .enqueue(object : NetworkCallback<CommonResponse<MyOrderSummaryResponse>>() {

                override fun onSuccess(modelsList: CommonResponse<MyOrderSummaryResponse>?) {
                    liveData.value = modelsList
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.failure = failureResponse
                }

                override fun onError(t: Throwable) {
                    liveData.error = t
                }
            })
    }



    companion object {

        @Volatile
        private var instance: CompleteMyOrderRepo? = null

        /**
         * The volatile field is checked without a lock, then rechecked inside synchronized, so
         * racing threads create only one repo.
         */
        fun getInstance(): CompleteMyOrderRepo = instance ?: synchronized(this) {
            instance ?: CompleteMyOrderRepo().also { instance = it }
        }
    }
}
