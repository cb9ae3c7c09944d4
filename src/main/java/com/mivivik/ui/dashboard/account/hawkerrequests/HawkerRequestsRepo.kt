/*
 * Serves the hawker requests screen with data from two sources. One is a live Firestore query over
 * a given collection, limited to documents whose userId is the current user's id and whose status
 * is "accept". The other is a pair of REST calls made through DataManager. Every result goes into
 * a caller-supplied RichMediatorLiveData: a value goes to setValue, a failure response to
 * setFailure, and a thrown error to setError. A lazily created shared instance is available from
 * getInstance.
 */
package com.mivivik.ui.dashboard.account.hawkerrequests

import android.util.Log
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.QuerySnapshot
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.account.HawkerRequesrtsListResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse

class HawkerRequestsRepo {

    /**
     * Each call adds a new snapshot listener to the query. That listener fires for the first
     * result set and then again whenever a matching document changes.
     */
    fun readRealTimeDataWithCollectionPath(  msaveLiveData : RichMediatorLiveData<QuerySnapshot>, collectionPath : String)
    {

        val cities = FirebaseFireStoreManager.getInstance().getRef().collection(collectionPath);

        // Create a query against the collection.
        val query = cities.whereEqualTo("userId",DataManager.getInstance().userId)
            .whereEqualTo("status","accept");

        query.addSnapshotListener(EventListener { snapshots, e ->
            if (e != null) {
                Log.e("FireBaseStore", "Listen failed.", e)

                msaveLiveData.setError(e)
                return@EventListener
            }


            // Publishes the whole snapshot once per document change
            for (dc in snapshots!!.getDocumentChanges())
            {
                msaveLiveData.setValue( snapshots!!)

            }
        })


    }


    fun hitHawkerRequestsListApi(  liveData : RichMediatorLiveData<CommonResponse<HawkerRequesrtsListResponse>>, params : HashMap<String, String>)
    {

        // The call is enqueued, so the method returns at once. The callback later forwards the
        // outcome to the LiveData, including a null success body as it is.
        DataManager.getInstance().hitHawkerRequestsListApi(params).enqueue(object : NetworkCallback<CommonResponse<HawkerRequesrtsListResponse>>() {
            override fun onSuccess(response: CommonResponse<HawkerRequesrtsListResponse>?) {

                liveData.setValue( response)

            }

            override fun onFailure(fail: FailureResponse) {
                liveData.setFailure( fail)
            }

            override fun onError(e: Throwable) {

                liveData.setError( e)
            }
        })

    }

    fun hitMyOrderSummaryApi(liveData : RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>, params : HashMap<String, String>)
    {

        DataManager.getInstance().hitMyOrderSummaryApi(params).enqueue(object : NetworkCallback<CommonResponse<MyOrderSummaryResponse>>() {
            override fun onSuccess(response: CommonResponse<MyOrderSummaryResponse>?) {

                liveData.setValue( response)

            }

            override fun onFailure(fail: FailureResponse) {
                liveData.setFailure( fail)
            }

            override fun onError(e: Throwable) {

                liveData.setError( e)
            }
        })

    }

    companion object {

        /**
         * Volatile makes a write to instance under the lock visible to the unlocked read in
         * getInstance on other threads.
         */
        @Volatile
        private var instance: HawkerRequestsRepo? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: HawkerRequestsRepo().also { instance = it }
            }
    }

}
