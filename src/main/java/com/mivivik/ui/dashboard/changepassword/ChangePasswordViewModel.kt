/*
 * Keeps the change-password LiveData and turns the two passwords into the request map for
 * ChangePasswordRepo. The LiveData's failure and error observers are read from lateinit fields, so
 * setGenericListeners must be called before the LiveData asks for them. The activity watches the
 * same object returned by changePasswordLiveData to get the success result.
 */
package com.mivivik.ui.dashboard.changepassword

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse

class ChangePasswordViewModel : ViewModel() {

    private val mProductSearchRepo = com.mivivik.ui.dashboard.changepassword.ChangePasswordRepo()

    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    private val mChangePasswordLiveData = object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> =
            mFailureObserver
        override fun getErrorObserver(): Observer<Throwable> =
            mErrorObserver
    }


    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = errorObserver
        this.mFailureObserver = failureObserver
    }

    fun changePasswordLiveData(): RichMediatorLiveData<CommonResponse<LoginResponse>> {
        return mChangePasswordLiveData
    }

    fun hitChangePasswordApi(oldPassword: String, newPassword: String) {
        val map = HashMap<String, String>()

        // The current password goes under the key oldPassword and the new one under password; the
        // request is sent with these keys.
        map.put("oldPassword", oldPassword)
        map.put("password", newPassword)

        mProductSearchRepo.hitChangePasswordApi(mChangePasswordLiveData, map)
    }
}
