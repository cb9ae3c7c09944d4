package com.miritix.hawker.ui.onboard.resetpassword

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.wallet.WalletListResponse
import com.mivivik.model.wallet.WalletResponse

/**
 * Repository for wallet calls; results go only to the passed live data as value, failure or error.
 */
class WalletRepo {

    companion object {
        @Volatile
        private var instance: WalletRepo? = null

        /**
         * Double-checked lazy singleton; volatile makes the first unlocked check see a complete
         * instance.
         */
        fun getInstance(): WalletRepo {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = WalletRepo()
                    }
                }
            }
            // Safe to assert non-null because the checks above always assign instance before this
            // point.
            return instance!!
        }
    }

    /**
     * hit wallet api
     *
     * @param liveData RichMediatorLiveData
     * @param params   request parameters
     */
    fun hitWalletApi(liveData: RichMediatorLiveData<CommonResponse<WalletResponse>>,
                     params: HashMap<String, String>) {
        DataManager.getInstance().hitWalletApi(params)
            .enqueue(object : NetworkCallback<CommonResponse<WalletResponse>>() {
                // The response is passed on even if null; observers must handle a null value.
                override fun onSuccess(t: CommonResponse<WalletResponse>?) {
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

    /**
     * hit wallet list api
     *
     * @param liveData RichMediatorLiveData
     * @param params   request parameters
     */
    fun hitWalletListApi(liveData: RichMediatorLiveData<CommonResponse<WalletListResponse>>,
                         params: HashMap<String, String>) {
        // Params are sent as given; the view model supplies month and year keys.
        DataManager.getInstance().hitWalletListApi(params)
            .enqueue(object : NetworkCallback<CommonResponse<WalletListResponse>>() {
                // Like hitWalletApi, a null response is forwarded unchanged to observers.
                override fun onSuccess(t: CommonResponse<WalletListResponse>?) {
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
