/*
 * Checks that RequestsRepo's real-time read pushes each snapshot of one Firestore document into a
 * LiveData, and that updateRequestData changes only the status and reason while keeping the other
 * fields. The test seeds a request, starts listening, then cancels the request through the repo.
 * After each step it idles the main looper, because snapshots reach the observer there.
 */
package com.mivivik.firestore

import android.os.Looper
import androidx.lifecycle.Observer
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.FailureResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestsRepoTest {

    /**
     * Anonymous subclass that gives the repo a RichMediatorLiveData to post into; both hooks
     * return null, so no failure or error observer is attached.
     */
    private fun <T> liveData() = object : RichMediatorLiveData<T>() {
        override fun getFailureObserver(): Observer<FailureResponse>? = null
        override fun getErrorObserver(): Observer<Throwable>? = null
    }

    @Test
    fun requestDocumentAndItsStatusChangeReachTheRepoLiveData() {
        // Empties Firestore first, so the listener's first snapshot is the one written below and
        // not one left behind by another test.
        FirebaseFirestore.clearForTest()
        val seen = mutableListOf<String?>()
        val requestLiveData = liveData<DocumentSnapshot>()
        requestLiveData.observeForever { seen.add(it.get("status") as String?) }

        // The hawker's side writes the request for this user.
        FirebaseFirestore.getInstance().collection("requests").document("r1")
            .set(hashMapOf("userId" to "u1", "status" to "pending", "requestType" to "now"))
        RequestsRepo.getInstance().readRealTimeDataWithDocPath(requestLiveData, "requests", "r1")
        // Without idling, the queued snapshot would not yet have reached the observer, and seen
        // would still be empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>("pending"), seen)

        // The user cancels through the repo: only status and reason change, the rest is merged.
        val written = liveData<String>()
        RequestsRepo.getInstance().updateRequestData(written, "changed my mind", "requests", "r1", "cancelByUser")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>("pending", "cancelByUser"), seen)
        // userId survives the update, so the write was merged into the document rather than
        // replacing it.
        assertEquals("u1", requestLiveData.value!!.get("userId"))
        assertEquals("changed my mind", requestLiveData.value!!.get("reason"))
        assertEquals("DocumentSnapshot successfully written!", written.value)
    }
}
