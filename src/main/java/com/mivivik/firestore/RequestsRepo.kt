/*
 * Connects view-model live data to Firestore documents and to one network call, turning each
 * outcome into a value, an error or a failure on the given RichMediatorLiveData. The two document
 * readers keep one snapshot listener per live data in registrations, so a new read for the same
 * live data stops the old listener. The collection read and the write are one-shot tasks that
 * report once per completion. Firestore callbacks run on the main thread by default, which lets
 * them set value directly.
 */
package com.mivivik.firestore

import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse

class RequestsRepo {

    companion object {

        @Volatile
        private var instance: RequestsRepo? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance
                    ?: RequestsRepo().also { instance = it }
            }
    }

    /**
     * Entries are only ever replaced, so a listener stays active until another read for the same
     * live data takes its place.
     */
    private val registrations = HashMap<RichMediatorLiveData<DocumentSnapshot>, ListenerRegistration>()

    /**
     * A new listener replaces the one registered earlier for the same live data, and every later
     * change to the document is pushed to the live data.
     */
    fun readRealTimeDataWithDocPath(
        msaveLiveData: RichMediatorLiveData<DocumentSnapshot>,
        collectionPath: String,
        documentPath: String
    ) {
        val docRef = FirebaseFireStoreManager.instance.ref.collection(collectionPath).document(documentPath)
        // put returns the listener previously stored for this live data, or null on the first
        // read. The safe call removes that old listener, so only the new one keeps feeding the
        // live data.
        registrations.put(msaveLiveData, docRef.addSnapshotListener { documentSnapshot, e ->
            if (e != null) {
                Log.e("FireBaseStore", "Listen failed.", e)
                // A listen error returns without touching value, so observers keep the last
                // snapshot they received.
                msaveLiveData.error = e
                return@addSnapshotListener
            }

            // A deleted or never-created document only logs, and the live data keeps its earlier
            // value.
            if (documentSnapshot != null && documentSnapshot.exists()) {
                msaveLiveData.value = documentSnapshot
            } else {
                Log.e("FireBaseStore", "Current data: null")
            }
        })?.remove()
    }

    fun updateRequestData(
        msaveLiveData: RichMediatorLiveData<String>,
        cancelReason:String,
        collectionPath: String,
        documentPath: String,
        updateKey: String
    ) {
        // With SetOptions.merge only status and reason are written: the document's other fields
        // stay as they are, and the document is created if it does not exist.
        val status = hashMapOf(
            "status" to updateKey, "reason" to cancelReason
        )

        FirebaseFireStoreManager.instance.ref.collection(collectionPath).document(documentPath)
            .set(status, SetOptions.merge())
            .addOnSuccessListener {
                Log.d("ContentValues", "DocumentSnapshot successfully written!")
                // Observers receive this fixed text on every success, so repeating an identical
                // write still sets the value again.
                msaveLiveData.value = "DocumentSnapshot successfully written!"
            }
            .addOnFailureListener { e ->msaveLiveData.error = e
                Log.w("ContentValues", "Error writing document", e)
            }
    }

    /**
     * Listens the same way as readRealTimeDataWithDocPath: a listener for the same live data is
     * replaced and a missing document only logs.
     */
    fun getRequestData(
        msaveLiveData: RichMediatorLiveData<DocumentSnapshot>,
        collectionPath: String,
        documentPath: String
    ) {
        val docRef = FirebaseFireStoreManager.instance.ref.collection(collectionPath).document(documentPath)
        registrations.put(msaveLiveData, docRef.addSnapshotListener { documentSnapshot, e ->
            if (e != null) {
                Log.e("FireBaseStore", "Listen failed.", e)
                msaveLiveData.error = e
                return@addSnapshotListener
            }

            if (documentSnapshot != null && documentSnapshot.exists()) {
                msaveLiveData.value = documentSnapshot
            } else {
                Log.e("FireBaseStore", "Current data: null")
            }
        })?.remove()
    }

    fun readRealTimeDataWithCollectionPath(
        msaveLiveData: RichMediatorLiveData<QueryDocumentSnapshot>,
        collectionPath: String
    ) {
        // A single get, not a listener, so later changes to the collection are not delivered.
        FirebaseFireStoreManager.instance.ref.collection(collectionPath)
            .get()
            .addOnSuccessListener { result ->
                for (document in result) {
                    Log.e("FireBaseStore", document.id + " => " + document.data)
                    msaveLiveData.value = document
                }
            }
            .addOnFailureListener { exception ->
                msaveLiveData.error = exception
                Log.e("FireBaseStore", "Error getting documents: ", exception)
            }

    }

    fun makeCall(liveData: RichMediatorLiveData<CommonResponse<String>>, id: String) {
        // The three callback outcomes map onto the live data's three channels: a parsed body goes
        // to value, a failure response to failure, and a thrown error to error.
        DataManager.instance.hitCallHawkerApi(id).enqueue(object :
            NetworkCallback<CommonResponse<String>>() {
            override fun onSuccess(t: CommonResponse<String>) {
                liveData.value = t
            }

            override fun onFailure(failureResponse: FailureResponse) {
                liveData.failure = failureResponse
            }

            override fun onError(t: Throwable) {
                liveData.error = t
            }
        })}

}
