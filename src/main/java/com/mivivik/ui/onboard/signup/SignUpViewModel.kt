/*
 * Holds the sign-up screen's validation and network state. Button handlers validate a
 * LoginRequest, flatten it into a string map and pass it to SignUpRepo along with the matching
 * live data. Validation results go to mValidateData. Each of the three response live data reports
 * failures and errors to the observers supplied through setGenericListeners. Those observers are
 * lateinit, so setGenericListeners has to run before any request can fail or error out.
 */
package com.mivivik.ui.onboard.signup

import android.util.Patterns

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

class SignUpViewModel : ViewModel() {

    private val mSignUpRepo = SignUpRepo()

    /**
     * Shared by all three response live data. Reading them before setGenericListeners throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    fun setGenericListeners(errorObserver: Observer<Throwable>,
                            failureObserver: Observer<FailureResponse>) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    /**
     * Gets exactly one ValidationResponse per validation run: either the first failing rule's
     * message with false, or an empty message with true.
     */
    val mValidateData by lazy { MutableLiveData<ValidationResponse>() }

    /**
     * Each overridden getter reads the field at call time, so observers assigned after
     * construction are still picked up.
     */
    private var mLoginLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> =
            object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }

            }

    /**
     * Exposed through a getter with no setter, so views can observe the instance but cannot
     * replace it.
     */
    val loginLiveData get() = mLoginLiveData

    private var mSocialLoginLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> =
            object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }

            }

    /**
     * Fed by socialUserCheck. Unlike the other two, it is filled only after SignUpRepo has saved
     * the returned user.
     */
    private var mSocialCommonCheckLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> =
            object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }

            }

    val socialLoginLiveData get() = mSocialLoginLiveData
    val checkSocialUser get() = mSocialCommonCheckLiveData

    /**
     * Nothing is sent when validation fails; the reason is already posted on mValidateData.
     */
    fun SignUpButtonClicked(user: LoginRequest) {

        if (checkValidation(user)) {
            // Every value goes through toString, so a null field in the request is sent as the
            // text "null".
            var user1 = HashMap<String, String>()
            user1["name"] = user.name.toString()
            user1["email"] = user.email.toString()
            user1["countryCode"] = user.countryCode.toString()
            user1["mobileNo"] = user.mobileNo.toString()
            user1["password"] = user.password.toString()
            user1["deviceId"] = user.deviceId.toString()
            user1["deviceToken"] = user.deviceToken.toString()
            user1["referredCode"] = user.referredCode.toString()
            user1["type"] = user.type.toString()
            mSignUpRepo.hitSignUpApi(mLoginLiveData, user1)
        }

    }

    fun socialLoginButtonClicked(user : LoginRequest) {
        var user1 = HashMap<String, String>()

        // Uses the social rules, which require a mobile number but do not check the email.
        if (checkSocialValidation(user)) {
            user1["socialLoginType"] = user.socialLoginType.toString()
            user1["socialId"] = user.socialId.toString()
            user1["agreeMerge"] = user.agreeMerge.toString()
            user1["name"] = user.name.toString()
            user1["email"] = user.email.toString()
            user1["countryCode"] = user.countryCode.toString()
            user1["mobileNo"] = user.mobileNo.toString()
            user1["profilePicture"] = user.profilePicture.toString()
            user1["deviceId"] = user.deviceId.toString()
            user1["deviceToken"] = user.deviceToken.toString()
            user1["referredCode"] = user.referredCode.toString()
            user1["type"] = user.type.toString()
            mSignUpRepo.hitSocialLogin(mSocialLoginLiveData, user1)
        }
    }

    /**
     * Sends only the identifying and device fields with no validation step, so any request goes
     * out. The repo saves its result to preferences before publishing it.
     */
    fun socialUserCheck(user : LoginRequest) {
        var user1 = HashMap<String, String>()
        user1["socialLoginType"] = user.socialLoginType.toString()
        user1["socialId"] = user.socialId.toString()
        user1["deviceId"] = user.deviceId.toString()
        user1["deviceToken"] = user.deviceToken.toString()
        user1["referredCode"] = user.referredCode.toString()
        user1["type"] = user.type.toString()
        mSignUpRepo.hitCheckSocialUser(mSocialCommonCheckLiveData, user1)
    }

    /**
     * Rules are checked in order and the first match wins, so a request that breaks several rules
     * reports only the earliest. The name and email are dereferenced with !!, so they must be
     * non-null.
     */
    private fun checkValidation(user: LoginRequest): Boolean {
        return when {
            user.name!!.isBlank() -> {
                mValidateData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.empty_name).toString(), false)
                false
            }

            // For example, "A" is not blank but has length 1, so it gets the valid_name message,
            // while " A" has length 2 and passes this rule.
            user.name!!.length < 2 -> {
                mValidateData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.valid_name).toString(), false)
                false
            }

            // An empty email passes, since only a non-empty one is tested against the email
            // pattern.
            user.email!!.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(user.email).matches() -> {
                mValidateData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.valid_email).toString(), false)
                false
            }

            // Only a value equal to false fails this step; a null, if the type allows one, passes.
            user.acceptTerms == false -> {
                mValidateData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.accept_t_c).toString(), false)
                false
            }

            else -> {
                // Posting an empty message with true replaces any earlier error shown to
                // observers.
                mValidateData.value = ValidationResponse("", true)
                true
            }
        }
    }

    /**
     * Same ordering and first-match behaviour as checkValidation. The name and mobileNo must be
     * non-null because they are dereferenced with !!.
     */
    private fun checkSocialValidation(user: LoginRequest): Boolean {
        return when {
            user.name!!.isBlank() -> {
                mValidateData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.empty_name).toString(), false)
                false
            }

            user.name!!.length < 2 -> {
                mValidateData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.valid_name).toString(), false)
                false
            }

            user.mobileNo!!.isBlank() -> {
                mValidateData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.empty_mobile).toString(), false)
                false
            }

            // matches() needs the whole string to fit Patterns.PHONE, not just a part of it, so
            // any extra characters make the number invalid.
            !Patterns.PHONE.matcher(user.mobileNo).matches() -> {
                mValidateData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.valid_mobile).toString(), false)
                false
            }

            user.acceptTerms == false -> {
                mValidateData.value =
                        ValidationResponse(ResourceUtils.getInstance().getString(R.string.accept_t_c).toString(), false)
                false
            }

            else -> {
                mValidateData.value = ValidationResponse("", true)
                true
            }
        }
    }
}
