/*
 * Turns the network call's three outcomes into updates on one live data. A success, possibly null,
 * becomes its value, while a failure response goes to setFailure and a thrown error goes to
 * setError for the activity's observers to handle.
 */
package com.mivivik.ui.dashboard.termsandapp

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse

class HitContactUsCallback(private val liveData: RichMediatorLiveData<CommonResponse<LoginResponse>?>) : NetworkCallback<CommonResponse<LoginResponse>?>() {

    override fun onSuccess(t: CommonResponse<LoginResponse>?) {
        liveData.value = t
    }

    override fun onFailure(failureResponse: FailureResponse) {
        liveData.setFailure(failureResponse)
    }

    override fun onError(t: Throwable) {
        liveData.setError(t)
    }

}
