/*
 * Exposes two LiveData streams to the screen: the hawker requests list and a single request's
 * order summary. Both are filled by a repo instance owned by this ViewModel. Each stream is an
 * anonymous RichMediatorLiveData whose error and failure observers are the ones passed to
 * setGenericListeners. That call must come first, since those observers are lateinit.
 */
package com.mivivik.ui.dashboard.account.hawkerrequests

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.account.HawkerRequesrtsListResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse

class HawkerRequestsViewModel : ViewModel() {

    private val mMyOrdersRepo = HawkerRequestsRepo()

    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    /**
     * If an error or failure arrives before this is called, reading the lateinit fields throws
     * UninitializedPropertyAccessException.
     */
    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    private var mgetOrderApiData = object : RichMediatorLiveData<CommonResponse<HawkerRequesrtsListResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }

    fun getHawkerRequestsList() {
        val params = HashMap<String, String>()


        // The list request is sent with an empty parameter map.
        mMyOrdersRepo.hitHawkerRequestsListApi(mgetOrderApiData, params)
    }

    fun getMyOrdersLiveData(): RichMediatorLiveData<CommonResponse<HawkerRequesrtsListResponse>> {
        return mgetOrderApiData
    }
    /**
     * JvmName renames this property's getter on the JVM. Otherwise it would clash with the
     * explicit getMyOrdersLiveData function.
     */
    @get:JvmName("myOrdersLiveData") val myOrdersLiveData get() = getMyOrdersLiveData()

    private var mgetOrderSummaryApiData = object : RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }

    fun getMyOrderSummary(requestId: String) {
        val params = HashMap<String, String>()

        // The summary request is keyed by "requestId". For example, getMyOrderSummary("42") sends
        // {requestId=42}.
        params.put("requestId", requestId)

        mMyOrdersRepo.hitMyOrderSummaryApi(mgetOrderSummaryApiData, params)
    }

    fun getMyOrderSummaryLiveData(): RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>> {
        return mgetOrderSummaryApiData
    }
    @get:JvmName("myOrderSummaryLiveData") val myOrderSummaryLiveData get() = getMyOrderSummaryLiveData()


}
