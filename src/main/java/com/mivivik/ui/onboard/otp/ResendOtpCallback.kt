/*
 * Relays the resend-OTP call's outcome into the live data it was built with. The possibly null
 * response goes to setValue, a FailureResponse to setFailure and a Throwable to setError, all
 * unchanged.
 */
package com.mivivik.ui.onboard.otp

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse

class ResendOtpCallback(private val liveData:
RichMediatorLiveData<CommonResponse<LoginResponse>>) : NetworkCallback<CommonResponse<LoginResponse>>(){
    override fun onSuccess(t: CommonResponse<LoginResponse>?) {
        liveData.setValue(t)
    }

    override fun onFailure(failureResponse: FailureResponse) {
        liveData.setFailure(failureResponse)
    }

    override fun onError(t: Throwable) {
        liveData.setError(t)

    }
}
