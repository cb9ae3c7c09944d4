/*
 * Sends the sign-up, social-login and social-user-check requests through DataManager and passes
 * each outcome to the RichMediatorLiveData the caller supplies. Each request is enqueued, so the
 * methods return at once. A success sets the live data's value, a FailureResponse goes to
 * setFailure and a Throwable goes to setError. Before publishing, a social-login success also
 * sends a registration event and profile to CleverTap. A social-user check first stores the access
 * token, referral code and user details.
 */
package com.mivivik.ui.onboard.signup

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

/**
 * Holds no request state of its own; every call brings its own live data and map, so one instance
 * serves all three flows.
 */
class SignUpRepo {

    /**
     * Read from the Facebook SDK when the repo is built, and used only for CleverTap and the
     * device ID in hitSocialLogin.
     */
    var context: Context = FacebookSdk.getApplicationContext()

    /**
     * The map is sent as given. A success publishes the response, which may be null, with nothing
     * saved or tracked.
     */
    fun hitSignUpApi(liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
                     user: HashMap<String, String>) {

        DataManager.getInstance().hitSignUpApi(user).enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {
            override fun onSuccess(response: CommonResponse<LoginResponse>?) {
                liveData.value = response
            }

            override fun onFailure(failureResponse: FailureResponse) {
                liveData.setFailure(failureResponse)
            }

            override fun onError(t: Throwable) {
                liveData.setError(t)
            }
        })
    }

    fun hitSocialLogin(liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
                     user: HashMap<String, String>) {

        DataManager.getInstance().hitSocialLoginApi(user).enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {
            override fun onSuccess(response: CommonResponse<LoginResponse>?) {

                /* This block sends events to CleverTap */
                val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
                // Typed with Any so the Boolean push flag can sit in the same map as the string
                // fields.
                val profileUpdate = HashMap<String, Any>()

                // Calling toString on a null chain gives the text "null", so a missing field
                // reaches CleverTap as that word instead of being left out.
                profileUpdate["Name"] = response?.data?.result?.name.toString()
                // Coordinates are stored as [longitude, latitude]
                profileUpdate["latitude"] = response?.data?.result?.addresses?.coordinates?.get(1).toString()
                profileUpdate["longitude"] = response?.data?.result?.addresses?.coordinates?.get(0).toString()
                profileUpdate["Phone"] = response?.data?.result?.mobileNo.toString()

                profileUpdate["pincode"] = response?.data?.result?.addresses?.pincode.toString()
                profileUpdate["Device ID"] = AppUtils.getDeviceId(context)
                profileUpdate["LoginType"] = "Social Login"
                profileUpdate["address"] = response?.data?.result?.addresses?.address.toString()
                profileUpdate["email"] = response?.data?.result?.email.toString()
                profileUpdate["MSG-push"] = true
                profileUpdate["countryCode"] = response?.data?.result?.countryCode.toString()

                // The same map goes out first as the Registration event and then as the profile
                // update. If no default CleverTap instance is returned, both calls are skipped.
                clevertapDefaultInstance?.pushEvent("Registration", profileUpdate)
                clevertapDefaultInstance?.pushProfile(profileUpdate)

                // Published only after both CleverTap calls return, so observers run after
                // tracking has been handed off.
                liveData.value = response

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
     * This is the only flow here that saves the returned user locally before publishing it.
     */
    fun hitCheckSocialUser (liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
                       user: HashMap<String, String>) {

        DataManager.getInstance().hitCheckSocialUserApi(user).enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {
            override fun onSuccess(response: CommonResponse<LoginResponse>?) {
                // Saved before the value is set because LiveData delivers the value to active
                // observers during setValue, so they can already read the stored token and user.
                saveUserToPreference(response?.data)
                liveData.value = response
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
     * A null response skips everything, and a null access token, result or referral code
     * skips only that part of the save.
     */
    private fun saveUserToPreference(loginResponse: LoginResponse?) {
        loginResponse?.apply {
            accessToken?.let { DataManager.getInstance().saveAccessToken(it) }
            result?.referralCode?.let { DataManager.getInstance().saveReferredCode(it) }
            result?.apply {
                DataManager.getInstance().saveUserDetails(this)
            }
        }
    }
}
