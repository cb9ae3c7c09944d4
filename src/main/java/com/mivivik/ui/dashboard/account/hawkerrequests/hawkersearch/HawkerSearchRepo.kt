/*
 * Sends the hawker search, mark-preferred and remove-preferred requests through DataManager. Each
 * request is enqueued asynchronously, and the method returns before any result arrives. The
 * callback then routes the outcome into the RichMediatorLiveData the caller supplied: a success
 * body goes to setValue, a FailureResponse to setFailure, and a Throwable to setError. The repo
 * keeps no state, so the caller owns the live data and whoever observes it.
 */
package com.mivivik.ui.dashboard.account.hawkerrequests.hawkersearch

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawker.PreferredHawkerListResponse
import com.mivivik.model.hawkerdetail.HawkerDetailData

class HawkerSearchRepo {

    /**
     * The query map is passed through unchanged. The view model fills it with a single "search"
     * key.
     */
    fun hitHawkerSearchListApi(
        liveData: RichMediatorLiveData<CommonResponse<PreferredHawkerListResponse>>,
        products: HashMap<String, String>
    ) {
        DataManager.getInstance().hitHawkerSearchListApi(products)
            .enqueue(object : NetworkCallback<CommonResponse<PreferredHawkerListResponse>>() {
                override fun onSuccess(t: CommonResponse<PreferredHawkerListResponse>?) {
                    // The body is stored as received, so observers may see null.
                    liveData.setValue(t)
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                // This branch gets the throwable, as opposed to onFailure, which gets a parsed
                // FailureResponse.
                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }
            })
    }

    /**
     * The map carries "hawkerId" and "storeId". Kotlin's HashMap is the same class as
     * java.util.HashMap.
     */
    fun mmarkPrefferedLiveData(liveData: RichMediatorLiveData<CommonResponse<HawkerDetailData>>, hawker: java.util.HashMap<String, String>) {
        DataManager.getInstance().mmarkPrefferedLiveData(hawker)
            .enqueue(object : NetworkCallback<CommonResponse<HawkerDetailData>>() {
                override fun onSuccess(t: CommonResponse<HawkerDetailData>?) {
                    liveData.setValue(t)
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
     * This takes the same hawkerId/storeId map as mmarkPrefferedLiveData. Its result goes to a
     * separate live data, so the remove outcome can be observed apart from the mark outcome.
     */
    fun removeFromPreferred(
        liveData: RichMediatorLiveData<CommonResponse<HawkerDetailData>>,
        hawker: HashMap<String, String>
    ) {
        DataManager.getInstance().removeFromPreferred(hawker)
            .enqueue(object : NetworkCallback<CommonResponse<HawkerDetailData>>() {
                override fun onSuccess(t: CommonResponse<HawkerDetailData>?) {
                    liveData.setValue(t)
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
