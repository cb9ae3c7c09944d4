/*
 * Sends add and edit address requests to the backend through DataManager and routes each reply
 * onto the caller's RichMediatorLiveData: a success becomes the value, a failure response goes to
 * setFailure and a thrown error to setError. The class keeps no state, so each call stands alone.
 */
package com.mivivik.ui.dashboard.address.addaddress

import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.address.AddAddressResponse
import com.mivivik.model.address.AddressListResponse

class AddAddressRepo {

    /**
     * An add replies with AddressListResponse, not the AddAddressResponse an edit returns; the
     * success value, possibly null, is passed on unchanged.
     */
    fun hitAddAddressApi(
        liveData: RichMediatorLiveData<CommonResponse<AddressListResponse>>,
        address: HashMap<String, String>
    ) {
        DataManager.instance.hitAddAddressApi(address)
            .enqueue(object : NetworkCallback<CommonResponse<AddressListResponse>>() {
                override fun onSuccess(t: CommonResponse<AddressListResponse>?) {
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

    /**
     * Same DataManager request and routing as the edit in AddressRepo, typed to
     * AddAddressResponse.
     */
    fun hitEditAddressApi(
        liveData: RichMediatorLiveData<CommonResponse<AddAddressResponse>>,
        address: HashMap<String, String>
    ) {
        DataManager.instance.hitEditAddressApi(address)
            .enqueue(object : NetworkCallback<CommonResponse<AddAddressResponse>>() {
                override fun onSuccess(t: CommonResponse<AddAddressResponse>?) {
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
