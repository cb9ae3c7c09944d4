/*
 * Validates a password reset request and, when it passes, starts the API call whose result is
 * published on resetPasswordLiveData. Validation results are published separately on
 * mValidateData, so the screen can react to a rejected password without any network call. The
 * generic error and failure observers must be supplied through setGenericListeners before
 * resetPasswordLiveData asks for them, because they are held in lateinit fields.
 */
package com.mivivik.ui.onboard.resetpassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.mivivik.R
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ValidationResponse
import com.mivivik.model.login.LoginResponse
import com.mivivik.model.request.LoginRequest
import com.mivivik.utils.ResourceUtils

class ResetPasswordViewModel : ViewModel(){

    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>
    val  mValidateData by lazy { MutableLiveData<ValidationResponse>() }
    private val mResetPassRepo: ResetPasswordRepo = ResetPasswordRepo()

    val resetPasswordLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> = object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> =
            mFailureObserver
        override fun getErrorObserver(): Observer<Throwable> =
            mErrorObserver
    }

    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    /**
     * Only a request that passes checkValidation reaches the repo; its three fields go into a map
     * under the keys countryCode, mobileNo and password.
     */
    fun ResetpasswordButtonClicked(user: LoginRequest) {
        if(checkValidation(user))
        {
            val listObject = HashMap<String, String>()
            listObject["countryCode"] = "${user.countryCode}"
            listObject["mobileNo"] = "${user.mobileNo}"
            listObject["password"] = "${user.password}"

            mResetPassRepo.hitResetPasswordApi(resetPasswordLiveData, listObject)
        }

    }

    private fun checkValidation(requestPojo: LoginRequest): Boolean {

        // Fewer than five characters fails: "abcd" (4) is rejected with the string resource
        // message, while "abcde" (5) passes. Either way a result is posted, which the fragment
        // uses to show a toast or the progress dialog.
        return if (requestPojo.password!!.length < 5) {
            mValidateData.value =  ValidationResponse("${ResourceUtils.getInstance().getString(R.string.password_must_contain)}", false)
            false
        } else {
            mValidateData.value = ValidationResponse("", true)
            true
        }
    }

}
