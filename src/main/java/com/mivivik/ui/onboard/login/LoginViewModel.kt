/*
 * Runs the login screen's two server calls and the mobile-number check that guards one of them.
 * login validates the request, posting the outcome to mValidateLiveData, and only when it passes
 * sends a form map through DataManager, whose callback puts the answer, failure or error on
 * loginLiveData. checkSocialUser sends its map without any check, handing checkSocialUserLiveData
 * to SignUpRepo to fill. Both rich live data objects hand out the observers stored by
 * setGenericListeners, so that call has to come before either getter is used, or reading the unset
 * lateinit fields throws.
 */
package com.mivivik.ui.onboard.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.R
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ValidationResponse
import com.mivivik.model.login.LoginResponse
import com.mivivik.model.request.LoginRequest
import com.mivivik.ui.onboard.signup.SignUpRepo
import com.mivivik.utils.ResourceUtils

class LoginViewModel : ViewModel() {

    private val mSignUpRepo = SignUpRepo()

    /**
     * Shared by both rich live data objects below and filled only by setGenericListeners.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    fun setGenericListeners(errorObserver: Observer<Throwable>,
                            failureObserver: Observer<FailureResponse>) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    val mValidateLiveData by lazy { MutableLiveData<ValidationResponse>() }

    /**
     * The getters read the fields when they are called, not when this object is built, so
     * listeners set after construction are still the ones returned.
     */
    val loginLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> =
            object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }
            }

    /**
     * Filled by SignUpRepo rather than by a callback in this class.
     */
    val checkSocialUserLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> =
            object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }
            }

    /**
     * Asks the server to send a login OTP to the mobile number; the API is hit only when the number
     * is valid.
     */
    fun login(user: LoginRequest) {
        // When validation fails nothing is sent; only mValidateLiveData changes.
        if (checkValidation(user)) {
            val map = HashMap<String, String>()
            // On a nullable value Kotlin's toString yields the text "null", so a null field goes
            // into the map as that word, not as a missing key.
            map["countryCode"] = user.countryCode.toString()
            map["mobileNo"] = user.mobileNo.toString()
            map["deviceId"] = user.deviceId.toString()
            map["deviceToken"] = user.deviceToken.toString()
            // A null success body is still posted as the value, so observers must accept null.
            DataManager.getInstance().hitLoginApi(map).enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {
                override fun onSuccess(response: CommonResponse<LoginResponse>?) {
                    loginLiveData.value = response
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    loginLiveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    loginLiveData.setError(t)
                }
            })
        }
    }

    /**
     * Checks whether a Google or Facebook user is already registered; the repo saves the user and
     * token on success.
     */
    fun checkSocialUser(user: LoginRequest) {
        val map = HashMap<String, String>()
        map["socialLoginType"] = user.socialLoginType.toString()
        map["socialId"] = user.socialId.toString()
        map["deviceId"] = user.deviceId.toString()
        map["deviceToken"] = user.deviceToken.toString()
        mSignUpRepo.hitCheckSocialUser(checkSocialUserLiveData, map)
    }

    /**
     * The order matters: the null-or-blank branch runs first, so the later !! never sees null. For
     * example, "98765" is not blank but has length 5, so it posts the valid_mobile_10digit message
     * and returns false, while "9876543210" passes.
     */
    private fun checkValidation(user: LoginRequest): Boolean {
        return when {
            user.mobileNo.isNullOrBlank() -> {
                mValidateLiveData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.empty_mobile).toString(), false)
                false
            }

            // Only the character count is compared here, against exactly 10.
            user.mobileNo!!.length != 10 -> {
                mValidateLiveData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.valid_mobile_10digit).toString(), false)
                false
            }

            else -> {
                // A pass is posted too, with an empty message and true, so an observer can clear
                // an earlier error.
                mValidateLiveData.value = ValidationResponse("", true)
                true
            }
        }
    }
}
