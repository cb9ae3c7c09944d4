/*
 * Sends a password reset request through DataManager and turns its asynchronous outcome into
 * updates on the LiveData the caller passes in. A successful response goes to saveUserToPreference
 * and is then set as the LiveData value. A failure response goes to setFailure and a thrown error
 * to setError, so every outcome arrives through that one LiveData.
 */
package com.mivivik.ui.onboard.resetpassword

import android.util.Log

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse

class ResetPasswordRepo {

    fun hitResetPasswordApi(
      liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
      user: HashMap<String, String> ) {
        DataManager.getInstance().hitResetPasswordApi(user).enqueue(object :
                NetworkCallback<CommonResponse<LoginResponse>>() {
            override fun onSuccess(t: CommonResponse<LoginResponse>?) {
                Log.e("ResetPasswordRepo","**********onSuccess")
                saveUserToPreference(t?.data)
                // Assigning the value notifies observers; in the fragment this shows the message
                // and leaves the screen.
                liveData.value = t
            }

            override fun onFailure(failureResponse: FailureResponse) {
                Log.e("ResetPasswordRepo","**********onFailure")
                liveData.setFailure(failureResponse)
            }

            override fun onError(t: Throwable) {
                Log.e("ResetPasswordRepo","**********onError")
                liveData.setError(t)
            }

        })
    }

    private fun saveUserToPreference(loginResponse: LoginResponse?) {
        if (loginResponse != null) {
            Log.e("LoginRepo","################saveUserToPreference")
        }
    }


}
