/*
 * View model that owns the checksum live data and the repo that fills it. The activity must call
 * setGenericListeners first. getChecksum then builds a request with a fixed amount and order id
 * and passes the live data to the repo. The mediator gets its failure and error observers lazily,
 * through overrides that return the lateinit fields set here.
 */
package com.mivivik.paytm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ValidationResponse
import com.mivivik.ui.dashboard.deliveryoptions.DeliveryOptionsViewModel

class PaytmViewModel : ViewModel() {

    /**
     *  Global Live data Objects
     */
    val mValidateData: MutableLiveData<ValidationResponse> by lazy {
        MutableLiveData<ValidationResponse>()
    }

    /**
     * LiveData Observers
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    /**
     * Repo object for making api calls
     */
    private val mLogoutRepo: PaytmRepo = PaytmRepo()

    /**
     * Setting some generic listeners and observers
     */
    fun setGenericListeners(
        errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>
    ) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    fun getChecksumLiveData(): RichMediatorLiveData<CommonResponse<CheckSumResponse>> {
        return mChecksumLiveData
    }

    fun getChecksum(

    ) {
        // The request always carries amount "100.12" (as text) and order id "1026", whatever the
        // caller does.
        val checksum = DeliveryOptionsViewModel.ChecksumModel()
        checksum.totalAmount ="100.12"
        checksum.orderId = "1026"


        mLogoutRepo.hitPaytmChecksumApi(mChecksumLiveData,checksum)
    }

    /**
     * Initialized when the view model is constructed. Its overrides read the lateinit observers
     * only when called, so they throw if setGenericListeners has not run yet.
     */
    private var mChecksumLiveData: RichMediatorLiveData<CommonResponse<CheckSumResponse>> =
        object : RichMediatorLiveData<CommonResponse<CheckSumResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }

    }

}
