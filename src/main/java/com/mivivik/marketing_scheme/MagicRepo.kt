/*
 * Forwards the coin and mega-coin list requests to the shared DataManager and pushes each
 * asynchronous outcome into the RichMediatorLiveData the caller passes in. A success body becomes
 * the live value, a server failure goes to setFailure and a thrown error goes to setError. Callers
 * share one lazily created instance through getInstance, and the repository itself holds no
 * per-request state.
 */
package com.mivivik.marketing_scheme

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.ui.scheme.MegaCoinListResponse

class MagicRepo {

    companion object {
        @Volatile
        private var instance: MagicRepo? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first read see a fully
         * built instance, and the second check inside the lock stops two threads that both saw
         * null from each creating one.
         */
        fun getInstance(): MagicRepo =
            instance ?: synchronized(this) {
                instance ?: MagicRepo().also { instance = it }
            }
    }

    fun hitCoinApi(liveData: RichMediatorLiveData<CommonResponse<MagicCoinResponse>>, params: HashMap<String, String>) {

        DataManager.getInstance().hitCoinApi(params).enqueue(object : NetworkCallback<CommonResponse<MagicCoinResponse>>() {
            override fun onSuccess(t: CommonResponse<MagicCoinResponse>?) {
                // A null body is posted as-is, so observers must handle a null value.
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

    fun hitMegaCoinListApi(liveData: RichMediatorLiveData<CommonResponse<MegaCoinListResponse>>, params: HashMap<String, String>) {

        DataManager.getInstance().hitMegaCoinListApi(params).enqueue(object : NetworkCallback<CommonResponse<MegaCoinListResponse>>() {
            override fun onSuccess(t: CommonResponse<MegaCoinListResponse>?) {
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
