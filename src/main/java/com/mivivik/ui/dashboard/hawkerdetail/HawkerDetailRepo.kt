/*
 * Wraps DataManager's hawker calls so that each request's outcome lands on a live data object the
 * caller supplies. All three methods follow the same path: the request map goes to DataManager
 * unchanged, the call is enqueued, and the method returns at once. Later the callback puts a
 * success into the live data's value, a server failure through setFailure and a thrown error
 * through setError, so the caller observes one object for all three outcomes. The repo keeps no
 * state of its own.
 */
package com.mivivik.ui.dashboard.hawkerdetail

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawkerdetail.HawkerDetailData

import java.util.HashMap

class HawkerDetailRepo {

    /**
     * Loads one hawker's details; the caller builds the map and so decides which keys are sent.
     */
    fun hitHawkerDetailApi(
        liveData: RichMediatorLiveData<CommonResponse<HawkerDetailData>>,
        hawker: HashMap<String, String>
    ) {
        DataManager.getInstance()
            .hitHawkerDetailApi(hawker)
            .enqueue(object : NetworkCallback<CommonResponse<HawkerDetailData>>() {
                override fun onSuccess(t: CommonResponse<HawkerDetailData>) {
                    // Setting value rather than postValue needs this callback to run on the main
                    // thread.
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

    fun mmarkPrefferedLiveData(
        liveData: RichMediatorLiveData<CommonResponse<HawkerDetailData>>,
        hawker: HashMap<String, String>
    ) {
        DataManager.getInstance()
            .mmarkPrefferedLiveData(hawker)
            .enqueue(object : NetworkCallback<CommonResponse<HawkerDetailData>>() {
                override fun onSuccess(t: CommonResponse<HawkerDetailData>) {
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
     * The reply is parsed as the same HawkerDetailData response that the detail call uses.
     */
    fun removeFromPreferred(
        liveData: RichMediatorLiveData<CommonResponse<HawkerDetailData>>,
        hawker: HashMap<String, String>
    ) {
        DataManager.getInstance()
            .removeFromPreferred(hawker)
            .enqueue(object : NetworkCallback<CommonResponse<HawkerDetailData>>() {
                override fun onSuccess(t: CommonResponse<HawkerDetailData>) {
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
