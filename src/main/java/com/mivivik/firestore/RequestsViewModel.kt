/*
 * Exposes Firestore request data and the call request to the UI through five RichMediatorLiveData
 * fields. Each field is paired with a starter method that asks the repository to fill it and a
 * getter for observing it. All five route errors and failures to the two observers given to
 * setGenericListeners, so that call must come first. Otherwise the overridden getters read an
 * unset lateinit field and throw UninitializedPropertyAccessException.
 */
package com.mivivik.firestore

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse

class RequestsViewModel : ViewModel() {

    /**
     * This view model has its own repository rather than the shared getInstance one, so listener
     * replacement through registrations happens only among reads made by this view model.
     */
    private val mRequestsRepo: RequestsRepo = RequestsRepo()

    /**
     * The live data getters read these fields each time they are called, so calling
     * setGenericListeners again switches every live data to the new observers.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    fun setGenericListeners(
        mErrorObserver: Observer<Throwable>,
        mFailureObserver: Observer<FailureResponse>
    ) {
        this.mErrorObserver = mErrorObserver
        this.mFailureObserver = mFailureObserver
    }

    fun readRealTimeData(collectionPath: String, documentPath: String) {
        mRequestsRepo.readRealTimeDataWithDocPath(
            mgetRealTimeLiveData,
            collectionPath,
            documentPath
        )
    }

    /**
     * The parameter order here differs from the repository's, where cancelReason comes before
     * collectionPath; the call below reorders the arguments to match.
     */
    fun updateRequestData(
        collectionPath: String,
        cancelReason: String,
        documentPath: String,
        updateKey: String
    ) {
        mRequestsRepo.updateRequestData(
            mgUpdateRequestLiveData,
            cancelReason,
            collectionPath,
            documentPath,
            updateKey
        )
    }

    fun getRequestsData(
        collectionPath: String,
        documentPath: String
    ) {
        mRequestsRepo.getRequestData(
            mgetRequestsFirestoreLiveData,
            collectionPath,
            documentPath
        )
    }

    /**
     * Fed by readRealTimeData, and keeps receiving later snapshots until another readRealTimeData
     * call replaces its listener.
     */
    private var mgetRealTimeLiveData: RichMediatorLiveData<DocumentSnapshot> = object : RichMediatorLiveData<DocumentSnapshot>() {

        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }

    }

    fun getRealTimeLiveData(): RichMediatorLiveData<DocumentSnapshot> = mgetRealTimeLiveData

    fun readRealTimeDataWithcollection(collectionPath: String) {
        mRequestsRepo.readRealTimeDataWithCollectionPath(
            mgetRealTimeLiveDataWithColellectionPath,
            collectionPath
        )
    }

    /**
     * Kept separate from mgetRealTimeLiveData so getRequestsData can listen to a second document
     * at the same time, since each live data is its own key in the repository's registrations.
     */
    private var mgetRequestsFirestoreLiveData: RichMediatorLiveData<DocumentSnapshot> = object : RichMediatorLiveData<DocumentSnapshot>() {

        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }

    }

    fun getRequestsFirestoreLiveData(): RichMediatorLiveData<DocumentSnapshot> = mgetRequestsFirestoreLiveData

    private var mgUpdateRequestLiveData: RichMediatorLiveData<String> = object : RichMediatorLiveData<String>() {

        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }

    }

    fun updateRequestDataLiveData(): RichMediatorLiveData<String> = mgUpdateRequestLiveData

    /**
     * Receives documents one at a time from readRealTimeDataWithcollection, so after a read its
     * value is the last document returned.
     */
    private var mgetRealTimeLiveDataWithColellectionPath: RichMediatorLiveData<QueryDocumentSnapshot> = object : RichMediatorLiveData<QueryDocumentSnapshot>() {

        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }

    }

    fun getRealTimeLiveDataWithcollectionPath(): RichMediatorLiveData<QueryDocumentSnapshot> = mgetRealTimeLiveDataWithColellectionPath

    fun hawkerCall(id: String) {
        mRequestsRepo.makeCall(mCallLiveData, id)
    }

    /**
     * Each hawkerCall enqueues a new request, and whichever result arrives overwrites the previous
     * value, failure or error.
     */
    private var mCallLiveData: RichMediatorLiveData<CommonResponse<String>> = object : RichMediatorLiveData<CommonResponse<String>>() {

        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }

    fun getCallLiveData(): RichMediatorLiveData<CommonResponse<String>> = mCallLiveData
}
