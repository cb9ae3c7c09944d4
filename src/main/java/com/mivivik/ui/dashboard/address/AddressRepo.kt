/*
 * Connects the address and product screens to the backend and to Firestore. Each hit method hands
 * its parameter map to DataManager, enqueues the request, and sorts the reply onto the caller's
 * RichMediatorLiveData: a success becomes the value, a failure response goes to setFailure and a
 * thrown error to setError. Two methods work on Firestore: one adds a document to the requests
 * collection and reports its generated id, the other keeps a live listener on a collection, whose
 * registration is the only state here.
 */
package com.mivivik.ui.dashboard.address

import android.util.Log
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.address.AddAddressResponse
import com.mivivik.model.address.AddressReponseListData
import com.mivivik.model.firestoremodel.FireStoreUserModel
import com.mivivik.model.productList.ProductListResponse

/**
 * Results reach callers only through the live data they pass in, some time after each method
 * returns.
 */
class AddressRepo {

    /**
     * Fetches the address list with hawker as the request parameters; the response, possibly null,
     * is set as the live data value unchanged.
     */
    fun hitAddressListApi(
        liveData: RichMediatorLiveData<CommonResponse<AddressReponseListData>>,
        hawker: HashMap<String, String>
    ) {
        DataManager.instance.hitAddressListApi(hawker)
            .enqueue(object : NetworkCallback<CommonResponse<AddressReponseListData>>() {
                override fun onSuccess(t: CommonResponse<AddressReponseListData>?) {
                    liveData.setValue(t)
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
     * Deletes the address described by the map; the reply is typed as AddAddressResponse, the same
     * as an edit.
     */
    fun hitDeleteAddressListApi(
        liveData: RichMediatorLiveData<CommonResponse<AddAddressResponse>>,
        address: HashMap<String, String>
    ) {
        DataManager.instance.hitDeleteAddressListApi(address)
            .enqueue(object : NetworkCallback<CommonResponse<AddAddressResponse>>() {
                override fun onSuccess(t: CommonResponse<AddAddressResponse>?) {
                    liveData.setValue(t)
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    liveData.setFailure(failureResponse)
                }

                override fun onError(t: Throwable) {
                    liveData.setError(t)
                }

            })

    }

    fun hitEditAddressApi(
        liveData: RichMediatorLiveData<CommonResponse<AddAddressResponse>>,
        address: HashMap<String, String>
    ) {
        DataManager.instance.hitEditAddressApi(address)
            .enqueue(object : NetworkCallback<CommonResponse<AddAddressResponse>>() {
                override fun onSuccess(t: CommonResponse<AddAddressResponse>?) {
                    liveData.setValue(t)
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
     * Adds fireStoreUserModel as a new document with a Firestore-generated id in the requests
     * collection; on success that id becomes the live data value, on failure the exception is
     * logged and set as the error.
     */
    fun saveUserFirebaseData(
        msaveLiveData: RichMediatorLiveData<String>,
        fireStoreUserModel: FireStoreUserModel,
        userId: String
    ) {
        FirebaseFireStoreManager.instance.ref.collection("requests")
            .add(fireStoreUserModel)
            .addOnSuccessListener { documentReference ->
                msaveLiveData.setValue(documentReference.id)
            }
            .addOnFailureListener { e ->
                Log.w("ContentValues", "Error adding document", e)
                msaveLiveData.setError(e)
            }
    }

    /**
     * Registration of the one active snapshot listener; null until
     * readRealTimeDataWithCollectionPath first runs.
     */
    private var realTimeRegistration: ListenerRegistration? = null

    /**
     * Stops snapshot updates to the live data; does nothing if no listener was ever started.
     */
    fun removeRealTimeListener() {
        realTimeRegistration?.remove()
    }

    fun readRealTimeDataWithCollectionPath(
        msaveLiveData: RichMediatorLiveData<QuerySnapshot>,
        collectionPath: String
    ) {

        // The listener of an earlier call is removed first; the last one is removed by
        // removeRealTimeListener when the screen's view model is cleared.
        realTimeRegistration?.remove()
        realTimeRegistration = FirebaseFireStoreManager.instance.ref.collection(collectionPath)
            .addSnapshotListener(
                EventListener<QuerySnapshot> { snapshots, e ->
                    if (e != null) {
                        Log.e("FireBaseStore", "Error getting documents: ", e)
                        return@EventListener
                    }
                    // Firestore calls this with the collection's current contents first and again
                    // after each change, so each new full snapshot replaces the value.
                    msaveLiveData.setValue(snapshots)
                })
    }

    /**
     * Product list request, routed onto the live data the same way as the address calls.
     */
    fun hitProductListApi(
        liveData: RichMediatorLiveData<CommonResponse<ProductListResponse>>,
        products: HashMap<String, String>
    ) {
        DataManager.instance.hitProductListApi(products)
            .enqueue(object : NetworkCallback<CommonResponse<ProductListResponse>>() {
                override fun onSuccess(t: CommonResponse<ProductListResponse>?) {
                    liveData.setValue(t)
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
