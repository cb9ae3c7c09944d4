package com.mivivik.ui.dashboard.account.editaccount

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse

/**
 * Verifies the OTP sent to a new mobile number (PUT user/mobile-number) and resends it (POST
 * user/mobile-number); each result, failure or error goes to the live data passed in.
 */
class PhoneVerifyOtpRepo {

    /**
     * Checks the OTP for the new number in user. On success the returned user replaces the stored
     * details before observers get the response.
     */
    fun hitOtpApi(liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
                  user: HashMap<String, String>) {
        DataManager.getInstance().hitPhoneUpdateOtpApi(user).enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {
            // A null body still reaches liveData, as null, so observers must handle it.
            override fun onSuccess(t: CommonResponse<LoginResponse>?) {
                // The changed number is kept with the stored user details.
                t?.data?.result?.let { DataManager.getInstance().saveUserDetails(it) }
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
     * Unlike hitOtpApi, a resend stores nothing. Only the response reaches liveData.
     */
    fun hitResendOtp(liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
                     user: HashMap<String, String>) {
        DataManager.getInstance().hitPhoneResendOtpApi(user).enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {
            override fun onSuccess(t: CommonResponse<LoginResponse>?) {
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
