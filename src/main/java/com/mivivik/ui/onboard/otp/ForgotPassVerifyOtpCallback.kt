/*
 * Forwards the outcome of the forgot-password OTP verification call into one RichMediatorLiveData.
 * A response, possibly null, goes to setValue, a FailureResponse goes to setFailure and a
 * Throwable goes to setError, with no other processing.
 */
package com.mivivik.ui.onboard.otp

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse

class ForgotPassVerifyOtpCallback(private val liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>) : NetworkCallback<CommonResponse<LoginResponse>>() {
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
