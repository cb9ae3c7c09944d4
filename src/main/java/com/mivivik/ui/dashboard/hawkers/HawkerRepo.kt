/*
 * Runs hawker-list and order-list requests and a pin update through DataManager, and watches a
 * Firestore collection for live changes. Each request method enqueues an asynchronous call and
 * returns at once. The callback later sends the result into the given RichMediatorLiveData as a
 * value, a failure response or a throwable. The snapshot listener registration is the only state
 * kept, so each instance has at most one collection listener at a time.
 */
package com.mivivik.ui.dashboard.hawkers

import android.util.Log

import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.model.CommonListResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.PincodeResponse
import com.mivivik.model.hawker.HawkerListResponse
import com.mivivik.model.myorders.MyOrderListResponse

class HawkerRepo {
    /**
     * The last call to readRealTimeDataWithCollectionPath replaces this registration.
     */
    private var snapshotRegistration: ListenerRegistration? = null

    /**
     * The success value may be null, and it is still passed to setValue, so observers must handle
     * a null body.
     */
    fun hitHawkerListApi(
        liveData: RichMediatorLiveData<CommonListResponse<HawkerListResponse>>,
        hawker: HashMap<String, String>
    ) {
        DataManager.getInstance().hitHawkerListApi(hawker).enqueue(
            object : NetworkCallback<CommonListResponse<HawkerListResponse>>() {
                override fun onSuccess(t: CommonListResponse<HawkerListResponse>?) {
                    liveData.setValue(t)
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }
            }
        )
    }

    /**
     * Uses the same three-way callback routing as hitHawkerListApi, but for a single
     * CommonResponse instead of a list.
     */
    fun hitMyOrderListApi(
        liveData: RichMediatorLiveData<CommonResponse<MyOrderListResponse>>,
        params: HashMap<String, String>
    ) {
        DataManager.getInstance().hitMyOrderListApi(params).enqueue(
            object : NetworkCallback<CommonResponse<MyOrderListResponse>>() {
                override fun onSuccess(t: CommonResponse<MyOrderListResponse>?) {
                    liveData.setValue(t)
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }

            }
        )
    }
    fun readRealTimeDataWithCollectionPath(
        msaveLiveData: RichMediatorLiveData<QuerySnapshot>,
        collectionPath: String
    ) {
        val collectionRef = FirebaseFireStoreManager.getInstance().ref.collection(collectionPath)
        // Any listener registered by an earlier call is removed before a new one is added. Every
        // change to the collection posts a full new snapshot for as long as the listener stays
        // registered.
        snapshotRegistration?.remove()
        // On an error the failure is only logged and nothing is posted, so observers keep the last
        // snapshot they received.
        snapshotRegistration = collectionRef.addSnapshotListener { snpashotList,e ->
            if (e != null) {
                Log.e("FireBaseStore","Error getting documents: ",e)
                return@addSnapshotListener
            }
            msaveLiveData.setValue(snpashotList)
        }

    }

    /**
     * Works as fire-and-forget: all three callbacks are empty, so the caller never learns whether
     * the update succeeded.
     */
    fun hitUpdatePinLocation(params: HashMap<String, String>) {

        DataManager.getInstance().updateUserPin(params).enqueue(
            object : NetworkCallback<PincodeResponse>() {
                override fun onSuccess(t: PincodeResponse?) {

                }

                override fun onFailure(failureResponse: FailureResponse) {

                }

                override fun onError(t: Throwable) {

                }

            }
        )

    }

}
