/*
 * Holds the OTP screen's state. It validates the entered code, builds request maps and starts the
 * login-verify, forgot-password-verify and resend calls through OtpRepo, and each call reports
 * into its own RichMediatorLiveData. All three share the error and failure observers the view
 * passes to setGenericListeners, which must run before any of them asks for an observer.
 * Validation results go separately to mValidateData.
 */
package com.mivivik.ui.onboard.otp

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

class OtpViewModel : ViewModel() {
    /**
     * Gets a value on every check. A blank OTP produces a message with false, and any other OTP
     * produces an empty message with true, which replaces an earlier error.
     */
    val mValidateData: MutableLiveData<ValidationResponse> by lazy { MutableLiveData<ValidationResponse>() }
    private val mOtpRepo = OtpRepo()
    /**
     * Unset until setGenericListeners runs. Reading a lateinit property before then throws
     * UninitializedPropertyAccessException, so the live data objects below depend on that call
     * coming first.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    /**
     * The three live data objects differ only in which call fills them. Each returns the shared
     * observer fields at the moment it is asked, so a later setGenericListeners call swaps the
     * observers for all three.
     */
    private val mOtpLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> =
        object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    private val mForgotPasswordOtpVerifyLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> =
        object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    private val mResendOtpLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> =
        object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    fun setGenericListeners(
        errorObserver: Observer<Throwable>,
        failureObserver: Observer<FailureResponse>
    ) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    fun getOtpLiveData(): RichMediatorLiveData<CommonResponse<LoginResponse>> {
        return mOtpLiveData
    }

    fun getForgotPassOTPVerifyLiveData(): RichMediatorLiveData<CommonResponse<LoginResponse>> {
        return mForgotPasswordOtpVerifyLiveData
    }

    fun getResendOtpLiveData(): RichMediatorLiveData<CommonResponse<LoginResponse>> {
        return mResendOtpLiveData
    }

    // The fragment reads the three live data objects in property form.
    @get:JvmName("otpLiveData") val otpLiveData get() = getOtpLiveData()
    @get:JvmName("forgotPassOTPVerifyLiveData") val forgotPassOTPVerifyLiveData get() = getForgotPassOTPVerifyLiveData()
    @get:JvmName("resendOtpLiveData") val resendOtpLiveData get() = getResendOtpLiveData()

    fun OtpButtonClicked(user: LoginRequest) {
        if (checkValidation(user)) {
            val map = HashMap<String, String>()
            // toString on a null field gives the text "null", so for example a missing deviceToken
            // is sent as "null" rather than omitted.
            map["countryCode"] = user.countryCode.toString()
            map["mobileNo"] = user.mobileNo.toString()
            map["otp"] = user.otp.toString()
            map["deviceId"] = user.deviceId.toString()
            map["deviceToken"] = user.deviceToken.toString()
            mOtpRepo.hitOtpApi(mOtpLiveData, map)
        }
    }

    /**
     * Follows the same validation as OtpButtonClicked, but sends only country code, mobile number
     * and OTP, and reports to the forgot-password live data.
     */
    fun ForgotPass_VerifyOtpButtonClicked(user: LoginRequest) {
        if (checkValidation(user)) {
            val map = HashMap<String, String>()
            map["countryCode"] = user.countryCode.toString()
            map["mobileNo"] = user.mobileNo.toString()
            map["otp"] = user.otp.toString()
            mOtpRepo.hitForgotPassVerifyOtp(
                mForgotPasswordOtpVerifyLiveData,
                map
            )
        }
    }

    /**
     * No validation runs here, since no OTP is sent. Only country code and mobile number go out.
     */
    fun resendOtpButtonClicked(resendotp: LoginRequest) {
        val map = HashMap<String, String>()
        map["countryCode"] = resendotp.countryCode.toString()
        map["mobileNo"] = resendotp.mobileNo.toString()
        mOtpRepo.hitResendOtp(mResendOtpLiveData, map)
    }

    private fun checkValidation(user: LoginRequest): Boolean {
        return when {
            // isBlank treats whitespace-only input as empty, so an OTP of "  " fails just like "".
            // Assigning value on MutableLiveData must happen on the main thread, so this check has
            // to be called from there.
            user.otp!!.isBlank() -> {
                mValidateData.value = ValidationResponse(
                    ResourceUtils.instance.getString(R.string.otp_validate).toString(),
                    false
                )
                false
            }
            else -> {
                mValidateData.value = ValidationResponse("", true)
                true
            }
        }
    }
}
