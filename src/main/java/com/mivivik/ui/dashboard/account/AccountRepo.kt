/*
 * Sends the logout request and, whatever the outcome (success, server failure or thrown error),
 * posts that outcome to the given live data. It then clears stored preferences and empties the
 * local cart table in the background.
 */
package com.mivivik.ui.dashboard.account

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AccountRepo {

    /**
     * The result reaches the caller only through the passed live data; nothing is returned.
     */
    fun hitLogOutApi(liveData : RichMediatorLiveData<CommonResponse<LoginResponse>>){
        DataManager.getInstance().hitLogOutApi().enqueue(object :
            NetworkCallback<CommonResponse<LoginResponse>>() {
            override fun onSuccess(t: CommonResponse<LoginResponse>?) {
                liveData.value = t
                DataManager.getInstance().clearPreferences()
                // Runs in GlobalScope, so the cart emptying is not cancelled along with any screen
                // or view model and may finish after observers have already seen the result.
                GlobalScope.launch{
                    DataManager.getInstance().database.cartDao().emptyCartData()
                }
            }

            // Cleanup repeats in every branch, so local data is cleared even when the server
            // rejects the request.
            override fun onFailure(failureResponse: FailureResponse) {
                liveData.setFailure(failureResponse)
                DataManager.getInstance().clearPreferences()
                GlobalScope.launch{
                    DataManager.getInstance().database.cartDao().emptyCartData()
                }
            }

            // Same cleanup on a thrown error, so a failed network call still signs the user out
            // locally.
            override fun onError(t: Throwable) {
                liveData.setError(t)
                DataManager.getInstance().clearPreferences()
                GlobalScope.launch{
                    DataManager.getInstance().database.cartDao().emptyCartData()
                }
            }
        })
    }

}
