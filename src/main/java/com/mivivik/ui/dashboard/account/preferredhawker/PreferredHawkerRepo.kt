/*
 * Keeps one shared repository instance that sends three network requests through DataManager and
 * reports each outcome to a RichMediatorLiveData supplied by the caller. Every call is enqueued,
 * so the method returns before the result arrives. A success sets the LiveData value, a failure
 * response goes to setFailure, and a thrown error goes to setError, which gives observers three
 * distinct outcomes. Parameter maps are handed to DataManager unchanged, and the repository keeps
 * no state apart from its instance.
 */
package com.mivivik.ui.dashboard.account.preferredhawker

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawker.PreferredHawkerListResponse
import com.mivivik.model.hawkerdetail.HawkerDetailData
import com.mivivik.model.ordersummary.MyOrderSummaryResponse

class PreferredHawkerRepo {

    companion object {
        /**
         * Volatile makes a fully created instance visible to every thread that reads this field.
         */
        @Volatile
        private var instance: PreferredHawkerRepo? = null

        fun getInstance(): PreferredHawkerRepo {
            // The outer check skips locking once the instance exists. The inner check stops two
            // threads that both saw null from each creating a repository.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PreferredHawkerRepo()
                    }
                }
            }
            return instance!!
        }
    }

    /*hitPreferredHawkerListApi*/
    fun hitPreferredHawkerListApi(liveData: RichMediatorLiveData<CommonResponse<PreferredHawkerListResponse>>, params:HashMap<String,String>) {
        DataManager.getInstance().hitPreferredHawkerListApi(params).enqueue(object :
            NetworkCallback<CommonResponse<PreferredHawkerListResponse>>() {

            // The response is nullable, and a null body is posted as is.
            override fun onSuccess(commonResponse: CommonResponse<PreferredHawkerListResponse>?) {
                liveData.value = commonResponse
            }

            override fun onFailure(failureResponse: FailureResponse) {
                liveData.setFailure(failureResponse)
            }

            override fun onError(t: Throwable) {
                liveData.setError(t)
            }
        })
    }

    /*hitMyOrderSummaryApi*/
    fun hitMyOrderSummaryApi(liveData: RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>, params:HashMap<String,String>) {
        // Uses the same three-outcome pattern as the preferred hawker list call, for the order
        // summary.
        DataManager.getInstance().hitMyOrderSummaryApi(params).enqueue(object :
            NetworkCallback<CommonResponse<MyOrderSummaryResponse>>() {

            override fun onSuccess(commonResponse: CommonResponse<MyOrderSummaryResponse>?) {
                liveData.value = commonResponse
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
     * The hawker map is the request body for the removal. Its result arrives typed as
     * HawkerDetailData.
     */
    fun removeFromPreferred(liveData: RichMediatorLiveData<CommonResponse<HawkerDetailData>>, hawker : HashMap<String,String>){
        DataManager.getInstance().removeFromPreferred(hawker).enqueue(object :
            NetworkCallback<CommonResponse<HawkerDetailData>>() {
            override fun onSuccess(commonResponse: CommonResponse<HawkerDetailData>?) {
                liveData.value = commonResponse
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
