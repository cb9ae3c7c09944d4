/*
 * Sends the two coupon requests through the shared data manager and routes each outcome into the
 * live data the caller passes in. Both methods follow one shape: enqueue the call, then push a
 * success body as the value, a failure response to the failure channel and a thrown error to the
 * error channel.
 */
package com.mivivik.ui.dashboard.coupons

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.coupons.CouponVerifyResponse
import com.mivivik.model.coupons.CouponsResponse

class CouponsRepo {

    fun hitApplyCouponsApi(
        liveData: RichMediatorLiveData<CommonResponse<CouponsResponse>>,
        storeId: HashMap<String, String>
    ) {
        // The call is enqueued, so this method returns before any result arrives, and the request
        // map is passed through unchanged.
        DataManager.getInstance().hitApplyCouponsApi(storeId).enqueue(object :
            NetworkCallback<CommonResponse<CouponsResponse>>() {
            override fun onSuccess(t: CommonResponse<CouponsResponse>?) {
                // A null body is still set as the value, so observers of this live data must
                // accept null.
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

    fun hitApplyCouponsVerify(
        liveData: RichMediatorLiveData<CommonResponse<CouponVerifyResponse>>,
        storeId: HashMap<String, String>
    ) {
        DataManager.getInstance().hitApplyCouponsVerify(storeId).enqueue(object :
            NetworkCallback<CommonResponse<CouponVerifyResponse>>() {
            override fun onSuccess(t: CommonResponse<CouponVerifyResponse>?) {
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
}
