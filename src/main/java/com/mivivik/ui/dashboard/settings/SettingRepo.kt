/*
 * Sends the logout and push-notification toggle requests through DataManager and routes each
 * outcome into the RichMediatorLiveData the caller passes in. A parsed response goes to value, a
 * FailureResponse to failure, and a Throwable to setError. Results arrive only through the
 * enqueued callbacks. A successful logout also wipes stored preferences and empties the local cart
 * table.
 */
package com.mivivik.ui.dashboard.settings

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.account.SettingResponse
import com.mivivik.model.login.LoginResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingRepo {
    fun hitLogOutApi(liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>) {

        DataManager.getInstance().hitLogOutApi().enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {
            override fun onSuccess(loginResponse: CommonResponse<LoginResponse>?) {
                // The response may be null and is published unchanged. Preferences are cleared
                // only after this and only on the success path, so a failed logout keeps the
                // session data.
                liveData.value = loginResponse
                DataManager.getInstance().clearPreferences()
                // Drop the locally stored cart of the logged-out user
                GlobalScope.launch {
                    // GlobalScope ties this wipe to no lifecycle, so it can still finish after the
                    // screen closes and may complete after observers have seen the logout result.
                    DataManager.getInstance().database.cartDao().emptyCartData()
                }
            }

            override fun onFailure(failureResponse: FailureResponse) {
                liveData.failure = failureResponse

            }

            override fun onError(t: Throwable) {
                liveData.setError(t)
            }
        })
    }

    /**
     * The map is sent unchanged; the view model fills it with a single isPushNotification entry.
     */
    fun hitOnOffNotificationsApi(liveData: RichMediatorLiveData<CommonResponse<SettingResponse>>,map:HashMap<String,String>) {

        DataManager.getInstance().hitOnOffNotificationsApi(map).enqueue(object : NetworkCallback<CommonResponse<SettingResponse>>() {
            override fun onSuccess(loginResponse: CommonResponse<SettingResponse>?) {
                liveData.value = loginResponse
            }

            override fun onFailure(failureResponse: FailureResponse) {
                liveData.failure = failureResponse

            }

            override fun onError(t: Throwable) {
                liveData.setError(t)
            }
        })
    }


}
