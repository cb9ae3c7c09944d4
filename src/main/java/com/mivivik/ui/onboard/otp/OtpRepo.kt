/*
 * Sends the three OTP requests through DataManager and passes each result into the live data the
 * caller supplies. Verifying a login OTP also stores the returned token, user and address, and for
 * a returning user sends a profile to CleverTap, all before the live data is set. Forgot-password
 * verification and resend hand their results to ForgotPassVerifyOtpCallback and ResendOtpCallback,
 * which only forward them.
 */
package com.mivivik.ui.onboard.otp

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.FacebookSdk
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse
import com.mivivik.utils.AppUtils

class OtpRepo {

    /**
     * Read once, when the repo is constructed, from the Facebook SDK's application context, and
     * used only for the CleverTap instance and the device id.
     */
    var context: Context = FacebookSdk.getApplicationContext()
    fun hitOtpApi(
        liveData:
        RichMediatorLiveData<CommonResponse<LoginResponse>>, user: HashMap<String, String>
    ) {
        DataManager.instance.hitOtpApi(user)
            .enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {
                override fun onSuccess(t: CommonResponse<LoginResponse>?) {
                    // Saving comes before liveData.setValue at the end, so observers of the result
                    // can already read the stored token and user. A null body or null data saves
                    // nothing.
                    saveUserToPreference(t?.data)
                    // Returning users get their profile pushed to CleverTap
                    if (t?.data?.result?.isNewUser == false) {
                        // The test is against false exactly, so a null isNewUser, result or data
                        // skips this block just as a new user does.
                        val cleverTapDefaultInstance =
                            CleverTapAPI.getDefaultInstance(context)
                        val profileUpdate = HashMap<String, Any>()
                        // Kotlin's toString on a null value yields the text "null", so a missing
                        // name, phone, address or code is sent to CleverTap as that string rather
                        // than left out.
                        profileUpdate["Name"] = t?.data?.result?.name.toString()
                        profileUpdate["Username"] = t?.data?.result?.name.toString()
                        profileUpdate["Phone"] = t?.data?.result?.mobileNo.toString()
                        profileUpdate["pincode"] =
                            t?.data?.result?.addresses?.pincode.toString()
                        profileUpdate["Device ID"] = AppUtils.getDeviceId(context)
                        profileUpdate["Identity"] = t?.data?.result?.mobileNo.toString()
                        profileUpdate["LoginType"] = "Normal Signup"
                        profileUpdate["address"] =
                            t?.data?.result?.addresses?.address.toString()
                        profileUpdate["email"] = t?.data?.result?.email.toString()
                        profileUpdate["referredCode"] =
                            t?.data?.result?.referralCode.toString()
                        profileUpdate["countryCode"] =
                            t?.data?.result?.countryCode.toString()
                        profileUpdate["otpVerified"] = t?.message.toString()
                        profileUpdate["MSG-whatsapp"] = true
                        profileUpdate["MSG-email"] = true
                        profileUpdate["MSG-push"] = true
                        profileUpdate["MSG-sms"] = true
                        profileUpdate["MSG-push-all"] = true
                        // The safe call skips the login push when getDefaultInstance returns null,
                        // and the live data is still set below.
                        cleverTapDefaultInstance?.onUserLogin(profileUpdate)
                    }
                    liveData.setValue(t)
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }
            })
    }

    fun hitForgotPassVerifyOtp(
        liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
        user: HashMap<String, String>
    ) {
        DataManager.instance.hitForgotPassVerifyOtpApi(user).enqueue(
            ForgotPassVerifyOtpCallback(
                liveData
            )
        )
    }

    fun hitResendOtp(
        liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
        user: HashMap<String, String>
    ) {
        DataManager.instance.hitResendOtpApi(user).enqueue(
            ResendOtpCallback(
                liveData
            )
        )
    }

    /**
     * Stores the access token first and the referral code only when present. It then stores the
     * user details and, if present, the delivery address.
     */
    private fun saveUserToPreference(loginResponse: LoginResponse?) {
        loginResponse?.let { it ->
            DataManager.instance.saveAccessToken(it.accessToken!!)
            it.result?.let { user -> user.referralCode?.let { DataManager.instance.saveReferredCode(it) } }
            it.result?.let { user ->
                DataManager.instance.saveUserDetails(user)
                user.addresses?.let { DataManager.instance.saveUserDeliveryAddress(it) }
            }
        }
    }
}
