/*
 * Sends a change-password request built from the given field map and writes the outcome into the
 * caller's LiveData. A successful response becomes the LiveData value. A failure response goes
 * through setFailure and a thrown error through setError, so the caller sees every outcome through
 * the same LiveData it passed in.
 */
package com.mivivik.ui.dashboard.changepassword

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse

class ChangePasswordRepo {

    fun hitChangePasswordApi(liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>, products: HashMap<String, String>) {

        DataManager.getInstance().hitChangePasswordApi(products).enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {

            override fun onSuccess(t: CommonResponse<LoginResponse>) {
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
