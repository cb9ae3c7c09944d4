/*
 * Validates and sends phone OTP verification requests, plus OTP resend requests, for the account
 * edit screen. Both requests build a string map from a LoginRequest and pass it to
 * PhoneVerifyOtpRepo together with the RichMediatorLiveData that will carry the LoginResponse
 * result. Verification first checks that the OTP is not blank and posts the outcome to
 * mValidateData; resend skips that check and sends only the country code and number. Both live
 * data objects read their failure and error observers from lateinit fields, so setGenericListeners
 * must run before either one asks for them.
 */
package com.mivivik.ui.dashboard.account.editaccount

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

import java.util.HashMap

class PhoneVerifyOtpViewModel : ViewModel() {

    /**
     * Read lazily by the live data overrides below; reading either field before
     * setGenericListeners has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    val mValidateData: MutableLiveData<ValidationResponse> by lazy { MutableLiveData<ValidationResponse>() }
    private val mOtpRepo: PhoneVerifyOtpRepo = PhoneVerifyOtpRepo()

    // Set generic observers for all livedata
    fun setGenericListeners(errorObserver: Observer<Throwable>,
                            failureObserver: Observer<FailureResponse>) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    /**
     * The overrides look up the observer fields each time they are called, not when the object is
     * built, which is why the fields can be assigned after construction.
     */
    private var mOtpLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> = object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }

    }
    private var mResendOtpLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> = object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }

    fun getOtpLiveData(): RichMediatorLiveData<CommonResponse<LoginResponse>> {
        return mOtpLiveData
    }
    fun getResendOtpLiveData(): RichMediatorLiveData<CommonResponse<LoginResponse>> {
        return mResendOtpLiveData
    }

    fun OtpButtonClicked(user: LoginRequest) {
        if (checkValidation(user)) {
            // Each field goes through toString(), so a null property is sent as the text "null"
            // rather than being left out.
            val params: HashMap<String, String> = HashMap()
            params["countryCode"] = user.countryCode.toString()
            params["mobileNo"] = user.mobileNo.toString()
            params["otp"] = user.otp.toString()
            params["deviceId"] = user.deviceId.toString()
            params["deviceToken"] = user.deviceToken.toString()
            mOtpRepo.hitOtpApi(mOtpLiveData, params)
        }
    }

    /**
     * Resend has no validation step, and its map holds only two keys, with no OTP or device
     * fields.
     */
    fun resendOtpButtonClicked(resendotp: LoginRequest) {

            val params: HashMap<String, String> = HashMap()
            params["countryCode"] = resendotp.countryCode.toString()
            params["mobileNo"] = resendotp.mobileNo.toString()

            mOtpRepo.hitResendOtp(mResendOtpLiveData, params)
        }


    /**
     * Posts a ValidationResponse in both branches and returns the same flag, so the caller and
     * observers of mValidateData agree.
     */
    private fun checkValidation(user: LoginRequest): Boolean {
        var isValid: Boolean
        when {

            // The !! throws NullPointerException when otp is null; blank covers both empty and
            // whitespace-only input, so "  " fails here.
            user.otp!!.isBlank() -> {
                mValidateData.value = ValidationResponse(ResourceUtils.getInstance().getString(R.string.otp_validate).toString(), false)
                isValid = false
            }

            else -> {
                // A passing OTP still posts a response, with an empty message and true.
                mValidateData.value = ValidationResponse("", true)
                isValid = true
            }
        }
        return isValid
    }

}
