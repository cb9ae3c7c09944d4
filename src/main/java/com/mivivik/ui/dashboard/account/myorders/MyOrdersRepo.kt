/*
 * Routes order data from the backend and Firestore into RichMediatorLiveData objects that the
 * caller supplies. Each method starts an asynchronous operation and returns at once. Results
 * arrive later through callbacks: the value is set on success, setFailure is called for a failure
 * response and setError for a thrown error. The Firestore method registers a snapshot listener, so
 * one LiveData can receive many updates over time. The only state kept is the lazily created
 * singleton.
 */
package com.mivivik.ui.dashboard.account.myorders

import android.util.Log
import com.google.firebase.firestore.QuerySnapshot
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.PaytmStatusModel
import com.mivivik.model.firestoremodel.SummaryRes
import com.mivivik.model.orderhistory.OrderHistoryModel
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import java.util.HashMap

class MyOrdersRepo {

    companion object {
        /**
         * Volatile makes the write to instance visible to other threads, so the unlocked first
         * read in getInstance sees a fully published object.
         */
        @Volatile
        private var instance: MyOrdersRepo? = null

        /**
         * Double-checked locking: the fast path skips the lock once instance is set. The second
         * check inside the lock stops two racing threads from each creating a repo.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: MyOrdersRepo().also {
                instance = it
            }
        }
    }

    fun readRealTimeDataWithCollectionPath(
        msaveLiveData: RichMediatorLiveData<QuerySnapshot>,
        collectionPath: String
    ) {
        // Both filters must match: only documents in collectionPath whose userId equals the
        // current user's id and whose status is exactly "accept" reach the listener.
        FirebaseFireStoreManager.getInstance().getRef()!!.collection(collectionPath)
            .whereEqualTo("userId", DataManager.getInstance().getUserId())
            .whereEqualTo("status", "accept")
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    // On a listener error the snapshot is null. Returning after setError keeps the
                    // snapshot!! below from being reached in that case.
                    Log.e("FireBaseStore", "Listen failed.", e)
                    msaveLiveData.setError(e)
                    return@addSnapshotListener
                }

                // Publishes each snapshot once, including one with no documents
                msaveLiveData.setValue(snapshot!!)

            }
    }

    fun hitMyOrderListApi(
        liveData: RichMediatorLiveData<CommonResponse<OrderHistoryModel>>,
        params: HashMap<String, String>
    ) {
        // The params map is passed on unchanged. The call is enqueued, so one of the three
        // callbacks runs later, chosen by NetworkCallback's classification of the outcome.
        DataManager.getInstance().hitAccountOrderListApi(params)
            .enqueue(object : NetworkCallback<CommonResponse<OrderHistoryModel>>() {
                override fun onSuccess(t: CommonResponse<OrderHistoryModel>) {
                    liveData.value = t
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }
            })
    }

    fun hitMyOrderSummaryApi(
        liveData: RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>,
        params: HashMap<String, String>
    ) {
        // Same enqueue-and-route pattern as hitMyOrderListApi, with a summary response type.
        DataManager.getInstance().hitMyOrderSummaryApi(params)
            .enqueue(object : NetworkCallback<CommonResponse<MyOrderSummaryResponse>>() {
                override fun onSuccess(t: CommonResponse<MyOrderSummaryResponse>) {
                    liveData.value = t
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }
            })
    }

    fun sendPaytmStatus(liveData: RichMediatorLiveData<CommonResponse<SummaryRes>>, paytmStatusModel: PaytmStatusModel) {
        // The status model is sent as the request as it stands, and the reply is routed into
        // liveData like the other calls.
        DataManager.getInstance().sendPaytmStatus(paytmStatusModel)
            .enqueue(object : NetworkCallback<CommonResponse<SummaryRes>>() {
                override fun onSuccess(t: CommonResponse<SummaryRes>) {
                    liveData.value = t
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
