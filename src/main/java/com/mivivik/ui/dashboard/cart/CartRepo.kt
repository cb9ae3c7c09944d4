/*
 * Wraps three DataManager network calls so that each result lands in a RichMediatorLiveData
 * supplied by the caller. Each method enqueues its call and returns at once. Its NetworkCallback
 * sends a success body, which may be null, to setValue, a FailureResponse to setFailure and a
 * Throwable to setError. The class keeps no state, so one instance can serve any number of calls,
 * and callers read the outcome by observing the live data.
 */
package com.mivivik.ui.dashboard.cart

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.UpdateCartMddel
import com.mivivik.model.cart.CartResponse
import com.mivivik.model.cart.MinimumCartResponse

// Api hit in background
class CartRepo {

    fun hitUpadteCartListApi (
            liveData: RichMediatorLiveData<CommonResponse<CartResponse>>, hawker: UpdateCartMddel
    ){
        // The same liveData receives whichever of the three callbacks fires, so its observers must
        // handle value, failure and error on one object.
        DataManager.getInstance().hitUpadteCartListApi(hawker).enqueue(object : NetworkCallback<CommonResponse<CartResponse>>() {
            override fun onSuccess(resposne: CommonResponse<CartResponse>?) {
                liveData.setValue(resposne)
            }
            override fun onFailure(failureResponse: FailureResponse) {
                liveData.setFailure(failureResponse)
            }
            override fun onError(error: Throwable) {
                liveData.setError(error)
            }
        })
    }

    fun getCartListApi (
            liveData: RichMediatorLiveData<CommonResponse<CartResponse>>
    ){
        // Takes no request input, and the cart comes back through the same success, failure and
        // error routing as the update call.
        DataManager.getInstance().getCartListApi().enqueue(object : NetworkCallback<CommonResponse<CartResponse>>() {
            override fun onSuccess(resposne: CommonResponse<CartResponse>?) {
                liveData.setValue(resposne)
            }
            override fun onFailure(failureResponse: FailureResponse) {
                liveData.setFailure(failureResponse)
            }
            override fun onError(error: Throwable) {
                liveData.setError(error)
            }
        })
    }

    // check minimum cart value
    fun hitCheckMinimumCartValue(liveData: RichMediatorLiveData<MinimumCartResponse>,minimumcartvalue:HashMap<String,String>
    ){
        // The map is passed on unchanged as the request parameters, such as the single pincode
        // entry that CartViewModel builds.
        DataManager.getInstance().hitCheckMinimumCartValue(minimumcartvalue).enqueue(object : NetworkCallback<MinimumCartResponse>() {
            override fun onSuccess(resposne: MinimumCartResponse?) {
                liveData.setValue(resposne)
            }
            override fun onFailure(failureResponse: FailureResponse) {
                liveData.setFailure(failureResponse)
            }
            override fun onError(error: Throwable) {
                liveData.setError(error)
            }
        })
    }
}
