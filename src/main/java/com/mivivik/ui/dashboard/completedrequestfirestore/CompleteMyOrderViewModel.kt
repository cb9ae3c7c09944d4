/*
 * Exposes one order-summary live data whose error and failure observers come from the fields set
 * by setGenericListeners, and getMyOrderSummary hands that live data with an empty parameter map
 * to CompleteMyOrderRepo. Both observer fields are lateinit, so setGenericListeners must run
 * before anything asks the live data for its observers, or reading them throws.
 */
package com.mivivik.ui.dashboard.completedrequestfirestore

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse

class CompleteMyOrderViewModel : ViewModel() {


    /**
     * Generic failure and error observers, set through setGenericListeners
     */

    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>
    private val mMyOrdersSummaryRepo = CompleteMyOrderRepo()

    fun setGenericListeners(
        mErrorObserver: Observer<Throwable>,
        mFailureObserver: Observer<FailureResponse>
    ) {
        this.mErrorObserver = mErrorObserver
        this.mFailureObserver = mFailureObserver
    }


    /**
     * The overrides read the fields each time they are called, not when this object is built, so
     * the live data can be created before setGenericListeners runs.
     */
    private val mgetOrderSummaryApiData =
        object : RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>() {
            override fun getErrorObserver() = mErrorObserver
            override fun getFailureObserver() = mFailureObserver
        }

    fun getMyOrderSummaryLiveData(): RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>> {
        return mgetOrderSummaryApiData
    }

    fun getMyOrderSummary()
    {
        var map :HashMap<String,String> = HashMap()
        mMyOrdersSummaryRepo.hitMyOrderSummaryApi(mgetOrderSummaryApiData,map)
    }


}
