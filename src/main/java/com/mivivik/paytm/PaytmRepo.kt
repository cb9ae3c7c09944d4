/*
 * Sends a checksum request through DataManager and sends the asynchronous result into the caller's
 * live data. The success body goes to setValue, a server failure to setFailure, and a thrown error
 * to setError.
 */
package com.mivivik.paytm

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.ui.dashboard.deliveryoptions.DeliveryOptionsViewModel

/**
 * <p>
 * Handles the pay tm api works
 */
class PaytmRepo {

    fun hitPaytmChecksumApi(
        liveData : RichMediatorLiveData<CommonResponse<CheckSumResponse>>,
        checksum: DeliveryOptionsViewModel.ChecksumModel){
        // enqueue returns at once, and exactly one of the three callbacks below later fills
        // liveData.
        DataManager.getInstance().hitPaytmChecksumApi(checksum)
            .enqueue(
                object :
                    NetworkCallback<CommonResponse<CheckSumResponse>>() {
                    override fun onSuccess(t: CommonResponse<CheckSumResponse>) {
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
