/*
 * Sends the refund list request through DataManager and routes its outcome into the caller's live
 * data. A success sets the value, a failure goes to setFailure and an error to setError. The
 * companion keeps one lazily created shared instance, though ReturnRequestsViewModel builds its
 * own.
 */
package com.mivivik.ui.dashboard.account.returnrequests

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.returnrequest.ReturnResponse

class ReturnRequestsRepo {

    companion object {

        @Volatile
        private var instance: ReturnRequestsRepo? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: ReturnRequestsRepo().also { instance = it }

            }

    }

    fun hitRefundListApi(liveData: RichMediatorLiveData<CommonResponse<ReturnResponse>>, params: HashMap<String, String>) {
        DataManager.getInstance().hitRefundListApi(params)
            .enqueue(object : NetworkCallback<CommonResponse<ReturnResponse>>() {
                override fun onSuccess(data: CommonResponse<ReturnResponse>?) {
                    liveData.value = data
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
