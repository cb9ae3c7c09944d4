/*
 * Holds the live data for the return request list and asks the repo to fill it.
 * setGenericListeners must run before the live data asks for its failure or error observer,
 * because both are lateinit fields that throw if read while unset.
 */
package com.mivivik.ui.dashboard.account.returnrequests

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.returnrequest.ReturnResponse

class ReturnRequestsViewModel : ViewModel() {

    private val mMyOrdersRepo: ReturnRequestsRepo
    private lateinit var mFailureObserver: Observer<FailureResponse>
    private lateinit var mErrorObserver: Observer<Throwable>

    init {
        // Each view model gets a new repo, not the shared ReturnRequestsRepo.getInstance().
        mMyOrdersRepo = ReturnRequestsRepo()
    }

    fun setGenericListeners(mErrorObserver: Observer<Throwable>, mFailureObserver: Observer<FailureResponse>) {
        this.mFailureObserver = mFailureObserver
        this.mErrorObserver = mErrorObserver
    }

    private var mgetOrderApiData =
        object : RichMediatorLiveData<CommonResponse<ReturnResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable>? {
                return mErrorObserver
            }
        }


    fun getMyOrdersLiveData(): RichMediatorLiveData<CommonResponse<ReturnResponse>> {
        return mgetOrderApiData
    }

    fun getHawkerRequestsList() {

        val map = HashMap<String, String>()
        // Only the first page, with a limit of 10, is ever requested.
        map["pageNo"] = "1"
        map["limit"] = "10"
        mMyOrdersRepo.hitRefundListApi(mgetOrderApiData, map)
    }
}
