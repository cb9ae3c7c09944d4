/*
 * Holds the order-screen LiveData streams and forwards requests to MyOrdersRepo, which fills them
 * asynchronously. Every stream is an anonymous RichMediatorLiveData whose failure and error
 * observers resolve to the same two lateinit fields. One pair of observers passed to
 * setGenericListeners therefore serves all of them. Each request writes into the same LiveData
 * instance, so a newer result replaces the previous value for anyone observing through the
 * getters.
 */
package com.mivivik.ui.dashboard.account.myorders

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.QuerySnapshot
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.PaytmStatusModel
import com.mivivik.model.firestoremodel.SummaryRes
import com.mivivik.model.orderhistory.OrderHistoryModel
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.paytm.CheckSumResponse
import java.util.HashMap

class MyOrdersViewModel : ViewModel() {
    /**
     * MyOrdersRepo keeps no per-request state, so a private instance behaves the same as the
     * shared one from getInstance.
     */
    private val mMyOrdersRepo = MyOrdersRepo()
    /**
     * Reading either lateinit field before setGenericListeners has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFailureObserver: Observer<FailureResponse>
    private lateinit var mErrorObserver: Observer<Throwable>


    private var mgetRealTimeLiveDataWithColellectionPath: RichMediatorLiveData<QuerySnapshot> =
        object : RichMediatorLiveData<QuerySnapshot>() {
            // The getters read the field at call time instead of capturing its value. An observer
            // set, or replaced, after construction is still the one returned.
            override fun getFailureObserver(): Observer<FailureResponse> =
                mFailureObserver

            override fun getErrorObserver(): Observer<Throwable> =
                mErrorObserver
        }

    /**
     * Filled by getMyOrderList.
     */
    private var mgetOrderApiData: RichMediatorLiveData<CommonResponse<OrderHistoryModel>> =
        object : RichMediatorLiveData<CommonResponse<OrderHistoryModel>>() {
            override fun getFailureObserver(): Observer<FailureResponse> =
                mFailureObserver

            override fun getErrorObserver(): Observer<Throwable> =
                mErrorObserver

        }

    /**
     * Filled by getMyOrderSummary, one response per request.
     */
    private var mgetOrderSummaryApiData: RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>> =
        object : RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> =
                mFailureObserver

            override fun getErrorObserver(): Observer<Throwable> =
                mErrorObserver

        }

    private var mChecksumLiveData: RichMediatorLiveData<CommonResponse<CheckSumResponse>> =
        object : RichMediatorLiveData<CommonResponse<CheckSumResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> =
                mFailureObserver

            override fun getErrorObserver(): Observer<Throwable> =
                mErrorObserver

        }

    /**
     * Filled by sendPaytmStatus and exposed through the function of the same name. Kotlin allows a
     * property and a function to share a name.
     */
    private var sendPaytmStatusLiveData: RichMediatorLiveData<CommonResponse<SummaryRes>> =
        object : RichMediatorLiveData<CommonResponse<SummaryRes>>() {
            override fun getFailureObserver(): Observer<FailureResponse> =
                mFailureObserver

            override fun getErrorObserver(): Observer<Throwable> =
                mErrorObserver
        }

    private var sendCashStatusLiveData: RichMediatorLiveData<CommonResponse<SummaryRes>> =
        object : RichMediatorLiveData<CommonResponse<SummaryRes>>() {
            override fun getFailureObserver(): Observer<FailureResponse> =
                mFailureObserver

            override fun getErrorObserver(): Observer<Throwable> =
                mErrorObserver
        }

    /**
     * The observer types differ, so the compiler rejects swapped arguments. Calling this again
     * replaces the observers for every stream at once.
     */
    fun setGenericListeners(
        mErrorObserver: Observer<Throwable>,
        mFailureObserver: Observer<FailureResponse>
    ) {
        this.mFailureObserver = mFailureObserver
        this.mErrorObserver = mErrorObserver
    }

    /**
     * Returns the same instance on every call, so an observer attached once keeps receiving
     * results of repeated requests.
     */
    fun getMyOrdersLiveData(): RichMediatorLiveData<CommonResponse<OrderHistoryModel>> {
        return mgetOrderApiData
    }

    fun getMyOrderSummaryLiveData(): RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>> {
        return mgetOrderSummaryApiData
    }

    /**
     * Sends an empty parameter map.
     */
    fun getMyOrderList() {
        val params = HashMap<String, String>()
        mMyOrdersRepo.hitMyOrderListApi(mgetOrderApiData, params)
    }

    /**
     * For example, getMyOrderSummary("42") sends the map {requestId=42}.
     */
    fun getMyOrderSummary(requestId:String) {
        val params = HashMap<String, String>()
        params["requestId"] = requestId
        mMyOrdersRepo.hitMyOrderSummaryApi(mgetOrderSummaryApiData, params)
    }

    /**
     * The nullable return type only forces callers to use safe calls. The returned field itself is
     * a non-null instance.
     */
    fun getChecksumLiveData(): RichMediatorLiveData<CommonResponse<CheckSumResponse>>? {
        return mChecksumLiveData
    }

    fun sendPaytmStatusLiveData(): RichMediatorLiveData<CommonResponse<SummaryRes>>? {
        return sendPaytmStatusLiveData
    }

    // Builds the request parameters only; no request is sent
    fun getChecksum(totalAmount: String, orderId: String) {
        // For example, getChecksum("100.00", "A1") yields {totalAmount=100.00, orderId=A1}.
        val params = HashMap<String, String>()
        params["totalAmount"] = totalAmount
        params["orderId"] = orderId
    }

    /**
     * Forwards the model unchanged. The reply lands in sendPaytmStatusLiveData.
     */
    fun sendPaytmStatus(paytmStatusModel: PaytmStatusModel) {
        mMyOrdersRepo.sendPaytmStatus(sendPaytmStatusLiveData, paytmStatusModel)
    }

    // Builds the request parameters only; no request is sent
    fun sendCashStatus(paymentMode: String, orderId: String) {
        val params = HashMap<String, String>()
        // This map stores the order id under the key "Id", whereas getChecksum uses "orderId".
        params["Id"] = orderId
        params["paymentMode"] = paymentMode
    }
}
