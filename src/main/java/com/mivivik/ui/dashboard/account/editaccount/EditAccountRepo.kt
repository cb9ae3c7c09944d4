/*
 * Sends the account-update and resend-email-verification requests through DataManager and pushes
 * each outcome into a RichMediatorLiveData that the caller passes in. A successful update sets the
 * live data value and saves the returned user. It then reports to CleverTap: a new user gets a
 * "Registration" event plus a login, and a returning user gets a profile push. A "Phone number
 * Update" event follows in both cases. Failures and thrown errors are routed to the live data's
 * setFailure and setError, so callers observe one object per request.
 */
package com.mivivik.ui.dashboard.account.editaccount

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.FacebookSdk
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginUserData
import com.mivivik.utils.AppUtils

class EditAccountRepo {

    /**
     * Read once when the repo is built; used only to get the CleverTap default instance and the
     * device id.
     */
    var context: Context = FacebookSdk.getApplicationContext()

    fun hitUpdateAccountApi(
        liveData: RichMediatorLiveData<CommonResponse<LoginUserData>>,
        editAccountRequest: EditAccountRequest
    ) {
        // The call is queued asynchronously, so this method returns at once and results arrive
        // only through the callback below.
        DataManager.instance.hitUpdateAccountApi(editAccountRequest).enqueue(object :
            NetworkCallback<CommonResponse<LoginUserData>>() {
            override fun onSuccess(t: CommonResponse<LoginUserData>?) {
                // The value is published before saving and analytics, and observers also receive a
                // null response unchanged.
                liveData.value = t
                // A null response or null data saves nothing.
                saveUserToPreference(t?.data)

                // A null response, null data or a missing flag is treated as a returning user.
                if(t?.data?.isNewUser == true){
                    val clevertapDefaultInstance =
                        CleverTapAPI.getDefaultInstance(context)
                    // Each value goes through toString, so a missing field is sent as the text
                    // "null" rather than being left out; for example, a null email becomes "null".
                    val prodViewedAction: MutableMap<String, Any> = HashMap()
                    prodViewedAction["Name"] = t?.data?.name.toString()
                    prodViewedAction["Phone"] = t?.data?.mobileNo.toString()
                    prodViewedAction["pincode"] = "${t?.data?.addresses?.pincode.toString()}"
                    prodViewedAction["Device ID"] = AppUtils.getDeviceId(context)
                    prodViewedAction["Identity"] = t?.data?.mobileNo.toString()
                    prodViewedAction["LoginType"] = "Normal Signup"
                    prodViewedAction["address"] = t?.data?.addresses?.address.toString()
                    prodViewedAction["email"] = t?.data?.email.toString()
                    prodViewedAction["referredCode"] = "${t?.data?.referralCode.toString()}"
                    prodViewedAction["countryCode"] = "${t?.data?.countryCode.toString()}"
                    // All five message-channel flags are always sent as true for a new user.
                    prodViewedAction["MSG-email"] = true
                    prodViewedAction["MSG-push"] = true
                    prodViewedAction["MSG-sms"] = true
                    prodViewedAction["MSG-push-all"] = true
                    prodViewedAction["MSG-whatsapp"] = true
                    // The same map feeds both the event and the login; the safe calls skip both
                    // when getDefaultInstance returns null.
                    clevertapDefaultInstance?.pushEvent("Registration", prodViewedAction)
                    clevertapDefaultInstance?.onUserLogin(prodViewedAction)

                }else{
                    val clevertapDefaultInstance =
                        CleverTapAPI.getDefaultInstance(context)
                    // A returning user only has name, phone and email pushed to the profile, with
                    // no event from this branch.
                    val stuff: HashMap<String, Any> = HashMap()
                    stuff["Name"] = t?.data?.name.toString()
                    stuff["Phone"] = t?.data?.mobileNo.toString()
                    stuff["email"] = t?.data?.email.toString()
                    clevertapDefaultInstance?.pushProfile(stuff)
                }
                var clevertapDefaultInstance2 =
                    CleverTapAPI.getDefaultInstance(context)
                // Sent after either branch on every successful response, using the keys "Number"
                // and "Email" rather than the "Phone" and "email" used above.
                val prodViewedAction = mapOf(
                    "Name" to t?.data?.name.toString(),
                    "Number" to t?.data?.mobileNo.toString(),
                    "Email" to t?.data?.email.toString(),
                )
                clevertapDefaultInstance2?.pushEvent("Phone number Update", prodViewedAction)
            }

            // Used for a response the server rejected, as opposed to onError below, which receives
            // a thrown Throwable.
            override fun onFailure(failureResponse: FailureResponse) {
                liveData.setFailure(failureResponse)
            }

            override fun onError(t: Throwable) {
                liveData.setError(t)
            }
        })
    }

    /**
     * Unlike the update call, this only publishes the response, with no saving or analytics, and
     * it passes params through unchanged.
     */
    fun hitResendEmailVerificationApi(
        liveData: RichMediatorLiveData<CommonResponse<LoginUserData>>,
        params: HashMap<String, String>
    ) {
        DataManager.instance.hitResendEmailVerificationApi(params).enqueue(
            object : NetworkCallback<CommonResponse<LoginUserData>>() {
                override fun onSuccess(t: CommonResponse<LoginUserData>?) {
                    liveData.value = t
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }
            }
        )
    }


    /**
     * Only non-null data reaches DataManager.
     */
    private fun saveUserToPreference(data: LoginUserData?) {
        data?.let { DataManager.instance.saveUserDetails(it) }
    }
}
