/*
 * Wraps Firestore and the order REST calls for the ongoing-orders screen, pushing each result into
 * a RichMediatorLiveData that the caller passes in. Firestore reads are live listeners: one on a
 * query of the current user's accepted orders and one on a single document. Their registrations
 * are kept in two fields so they can be detached later. Status updates merge one field into a
 * document. The two API methods enqueue DataManager calls whose outcomes map to value, setFailure
 * and setError.
 */
package com.mivivik.ui.dashboard.myongoingorders

import android.content.ContentValues
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.myorders.MyOrderListResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse

class MyOngoingOrdersRepo {

    companion object {
        @Volatile
        private var instance: MyOngoingOrdersRepo? = null

        fun getInstance(): MyOngoingOrdersRepo {
            return instance ?: synchronized(this) {
                instance ?: MyOngoingOrdersRepo().also {
                    instance = it
                }
            }
        }

    }

    /**
     * Registration of the single-document listener from getRequestData, which removeRequestsData
     * detaches.
     */
    private var requestListener: ListenerRegistration? = null

    /**
     * Query listener registration, null until the first readRealTimeDataWithCollectionPath call;
     * no other method in this class removes it.
     */
    private var ongoingOrdersListener: ListenerRegistration? = null




    /**
     * Listens to documents in the collection whose userId matches the current user and whose
     * status is "accept"; the listener is stored, so a later call removes the previous one first.
     */
    fun readRealTimeDataWithCollectionPath(msaveLiveData: RichMediatorLiveData<QuerySnapshot>, collectionPath: String) {

        ongoingOrdersListener?.remove()
        ongoingOrdersListener = FirebaseFireStoreManager.getInstance().getRef()
            .collection(collectionPath)
            .whereEqualTo("userId", DataManager.getInstance().getUserId())
            .whereEqualTo("status", "accept")
            .addSnapshotListener(
                fun(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
                    // On a listen error the exception goes to setError and no value is published
                    // for that event.
                    if (e != null) {
                        Log.e("FireBaseStore", "Listen failed.", e)
                        msaveLiveData.setError(e)
                        return
                    }
                    // Each snapshot, including an empty one, is published exactly once.
                    msaveLiveData.setValue(snapshot!!)
                }
            )

    }

    /**
     * Each NetworkCallback outcome maps to one channel of the live data: a success body, possibly
     * null, becomes its value, a FailureResponse goes to setFailure, and a Throwable goes to
     * setError.
     */
    fun hitMyOrderListApi(liveData: RichMediatorLiveData<CommonResponse<MyOrderListResponse>>, params: HashMap<String, String>) {
        DataManager.getInstance().hitMyOrderListApi(params)
            .enqueue(object : NetworkCallback<CommonResponse<MyOrderListResponse>>() {
                override fun onSuccess(t: CommonResponse<MyOrderListResponse>?) {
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


    /**
     * Same routing as hitMyOrderListApi, for the summary endpoint; params carries whatever the
     * caller put in, such as requestId.
     */
    fun hitMyOrderSummaryApi(liveData: RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>, params: HashMap<String, String>) {
        DataManager.getInstance().hitMyOrderSummaryApi(params)
            .enqueue(object : NetworkCallback<CommonResponse<MyOrderSummaryResponse>>() {
                override fun onSuccess(t: CommonResponse<MyOrderSummaryResponse>?) {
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

    fun updateRequestData(msaveLiveData: RichMediatorLiveData<String>, collectionPath: String, documentPath: String, updateKey: String)

    {
        // Only the status field is sent. With SetOptions.merge the document's other fields stay as
        // they are, and a document that does not exist yet is created with just this field.
        val user = hashMapOf(
            "status" to updateKey
        )

// Merge the new status into the existing document
        val docdata: Task<Void> = FirebaseFireStoreManager.getInstance().getRef()
            .collection(collectionPath)
            .document(documentPath)
            .set(user, SetOptions.merge())
            .addOnSuccessListener { documentReference->
                Log.d(ContentValues.TAG, "DocumentSnapshot successfully written!")
                // Success publishes a fixed confirmation string rather than the written data, so
                // observers learn only that the write finished.
                msaveLiveData.setValue("DocumentSnapshot successfully written!")
            }

            .addOnFailureListener { e ->
                msaveLiveData.setError(e)
                Log.w(ContentValues.TAG, "Error writing document", e)
            }
    }


    fun getRequestData(msaveLiveData: RichMediatorLiveData<DocumentSnapshot>,collectionPath: String,documentPath: String) {

        requestListener = FirebaseFireStoreManager.getInstance().getRef()
            .collection(collectionPath).document(documentPath).addSnapshotListener(
                fun(snapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
                    if (e != null) {
                        Log.e("FireBaseStore", "Listen failed.", e)
                        msaveLiveData.setError(e)
                        return
                    }
                    // A missing or deleted document is only logged, so the live data keeps
                    // whatever snapshot it last held.
                    if (snapshot != null && snapshot.exists()) {
                        msaveLiveData.setValue(snapshot)

                    } else {
                        Log.e("FireBaseStore", "Current data: null")
                    }

                })
    }

    /**
     * Detaches the document listener from getRequestData; the query listener in
     * ongoingOrdersListener stays attached.
     */
    fun removeRequestsData()
    {
        requestListener?.remove()
    }
}
