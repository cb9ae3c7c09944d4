/*
 * Holds the preferred-hawker screen's data and forwards its requests to PreferredHawkerRepo. It
 * has three RichMediatorLiveData streams: the preferred-hawker list, an order summary and the
 * result of removing a hawker from preferred. Each public request method builds a string map of
 * parameters and passes it to the repo with the matching LiveData, which receives the response.
 * The failure and error observers that all three streams return come from setGenericListeners, so
 * it must be called first.
 */
package com.mivivik.ui.dashboard.account.preferredhawker

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawker.PreferredHawkerListResponse
import com.mivivik.model.hawkerdetail.HawkerDetailData
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.request.HawkerRequest

class PreferredHawkerViewModel : ViewModel() {
    /**
     * Lateinit, so reading it before setGenericListeners runs throws instead of returning null.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    private val mMyOrdersRepo = PreferredHawkerRepo()

    /**
     * Receives the preferred-hawker list response; its failure and error callbacks go to the
     * screen's shared observers.
     */
    private val mgetPreferredHawkerListApiData = object : RichMediatorLiveData<CommonResponse<PreferredHawkerListResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver

        override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
    }

    private val mgetOrderSummaryApiData = object : RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver

        override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
    }
    private val mRemovePrefferedLiveData = object : RichMediatorLiveData<CommonResponse<HawkerDetailData>>() {
        override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver

        override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
    }

    /**
     * Sets the two observers that all three LiveData objects hand out; calling it again replaces
     * them for every stream at once.
     */
    fun setGenericListeners(mErrorObserver: Observer<Throwable>, mFailureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = mErrorObserver
        this.mFailureObserver = mFailureObserver
    }


    fun getMyOrdersLiveData() = mgetPreferredHawkerListApiData
    /**
     * Java-visible alias that returns the same preferred-hawker list LiveData instance as
     * getMyOrdersLiveData.
     */
    @get:JvmName("myOrdersLiveData") val myOrdersLiveData get() = getMyOrdersLiveData()

    fun getMyOrderSummaryLiveData() = mgetOrderSummaryApiData

    fun getPreferredHawkerList() {
        // The list request takes no parameters, so the repo gets an empty map.
        val map = HashMap<String, String>()
        mMyOrdersRepo.hitPreferredHawkerListApi(mgetPreferredHawkerListApiData, map)
    }

    fun getMyOrderSummary(requestId: String) {
        val map = HashMap<String, String>()
        map["requestId"] = requestId
        mMyOrdersRepo.hitMyOrderSummaryApi(mgetOrderSummaryApiData, map)
    }

    fun deleteRemovePreferredLiveData() = mRemovePrefferedLiveData


    /**
     * Sends hawkerId and storeId as their string forms; the outcome is posted to the LiveData
     * returned by deleteRemovePreferredLiveData.
     */
    fun deleteremoveFromPreferred(hawkerRequest: HawkerRequest) {

        val map = HashMap<String, String>()
        map["hawkerId"] = hawkerRequest.hawkerId.toString()
        map["storeId"] = hawkerRequest.storeId.toString()
        mMyOrdersRepo.removeFromPreferred(mRemovePrefferedLiveData, map)
    }


}
