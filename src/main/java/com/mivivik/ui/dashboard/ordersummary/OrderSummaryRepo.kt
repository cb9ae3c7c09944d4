/*
 * Bridges the order summary screen to two back ends: Retrofit calls made through DataManager for
 * order summaries, feedback and returns, and direct Firestore merge writes that change an order
 * document's status or payment mode. Each method only starts the request and returns nothing. The
 * outcome arrives later in the RichMediatorLiveData the caller passed in, so callers must observe
 * that object. Retrofit methods send success, server failure and transport error to setValue,
 * setFailure and setError; Firestore methods post a fixed success string or the exception. One
 * shared instance comes from getInstance.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.content.ContentValues.TAG
import android.util.Log

import com.google.firebase.firestore.SetOptions
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.model.BaseResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.OrderSummeryNewModel
import com.mivivik.model.address.AddAddressResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.request.CartCaptianReturnRequest
import com.mivivik.model.request.ReturnRequest
import retrofit2.Call

class OrderSummaryRepo {

    /**
     * Builds the summary call from params and enqueues it, so the call runs off the calling thread
     * and its result reaches liveData later through the NetworkCallback hooks.
     */
    fun hitMyOrderSummaryApi(
        liveData: RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>,
        params: HashMap<String, String>
    ) {
        val dataManager: DataManager = DataManager.getInstance()
        val call: Call<CommonResponse<MyOrderSummaryResponse>> = dataManager.hitMyOrderSummaryApi(params)
        call.enqueue(object : NetworkCallback<CommonResponse<MyOrderSummaryResponse>>() {
            // The body is nullable here, so observers can receive null on the success path.
            override fun onSuccess(t: CommonResponse<MyOrderSummaryResponse>?) {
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
     * Uses the same callback routing as hitMyOrderSummaryApi, but asks DataManager for the
     * OrderSummeryNewModel response type.
     */
    fun hitMyOrderSummaryAllApi(
        liveData: RichMediatorLiveData<CommonResponse<OrderSummeryNewModel>>,
        params: HashMap<String, String>
    ) {
        val dataManager: DataManager = DataManager.getInstance()
        val call: Call<CommonResponse<OrderSummeryNewModel>> = dataManager.hitMyOrderSummaryAllApi(params)
        call.enqueue(object : NetworkCallback<CommonResponse<OrderSummeryNewModel>>() {
            override fun onSuccess(t: CommonResponse<OrderSummeryNewModel>?) {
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


    fun updateRequestData(
        msaveLiveData: RichMediatorLiveData<String>,
        collectionPath: String,
        documentPath: String,
        updateKey: String
    ) {
        // Sets two fields at once: the payment mode passed in as updateKey and a fixed "completed"
        // status.
        val data = hashMapOf("paymentMode" to updateKey,"status" to "completed")

        // With SetOptions.merge() only the listed fields are overwritten and the rest of the
        // document is kept; the document is created if it does not exist.
        val mfirestore =
            FirebaseFireStoreManager.getInstance().ref.collection(collectionPath)
                .document(documentPath)
                .set(data, SetOptions.merge())

        mfirestore.addOnSuccessListener {
            Log.d(TAG, "DocumentSnapshot successfully written!")
            // Observers take this fixed string as the signal that the write succeeded.
            msaveLiveData.value = "DocumentSnapshot successfully written!"

        }
            .addOnFailureListener { e ->
                msaveLiveData.setError(e)
                Log.w(TAG, "Error writing document", e)
            }

    }


    /**
     * Writes status = updateKey into every distinct document id in documentPath, one merge write
     * per id. The success string is posted only after all of those writes have reported success.
     */
    fun cancelNewOrder(
        msaveLiveData: RichMediatorLiveData<String>,
        collectionPath: String,
        documentPath: ArrayList<String>,
        updateKey: String
    ) {
        // Counts the writes that have succeeded so far; every success listener below shares it.
        var sizedataRecieve = 0
        val data = hashMapOf("status" to updateKey)

        val query: MutableList<String> = ArrayList()

        // keep each document id once, in original order
        val seen = HashSet<String>()
        for (i in documentPath) {
            if (seen.add(i)) {
                query.add(i)
            }
        }
        // When the list is empty, no write starts and msaveLiveData is never updated.
        if (query.size > 0) {
            for (num in query) {
                Log.e("inside_ordersummary","size data:- "+query.size+", "+num+", "+collectionPath+", "+updateKey+", "+data)
                val mfirestore =
                    FirebaseFireStoreManager.getInstance().ref.collection(collectionPath)
                        .document(num)
                        .set(data, SetOptions.merge())
                mfirestore.addOnSuccessListener {
                    sizedataRecieve += 1
                    // Compares against the de-duplicated count. For documentPath [a, b, a], query
                    // is [a, b], so the string is posted on the second success. If any write
                    // fails, the counter never reaches query.size, and only setError fires.
                    if(sizedataRecieve == query.size) {
                        msaveLiveData.value = "DocumentSnapshot successfully written!"
                    }
                    Log.e("inside_ordersummary", "DocumentSnapshot successfully written!")
                }
                    .addOnFailureListener { e ->
                        msaveLiveData.setError(e)
                        Log.e("inside_ordersummary", "Error writing document", e)
                    }
            }
        }
        Log.e("inside_ordersummary","size:- "+query.size+", "+sizedataRecieve)

    }



    /**
     * Single-document form of cancelNewOrder: it merges only the status field and posts the
     * success string after that one write.
     */
    fun cancelOrder(
        msaveLiveData: RichMediatorLiveData<String>,
        collectionPath: String,
        documentPath: String,
        updateKey: String
    ) {
        val data = hashMapOf("status" to updateKey)

        val mfirestore =
            FirebaseFireStoreManager.getInstance().ref.collection(collectionPath)
                .document(documentPath)
                .set(data, SetOptions.merge())

        mfirestore.addOnSuccessListener {
            Log.d("inside_ordersummary", "DocumentSnapshot successfully written!")
            msaveLiveData.value = "DocumentSnapshot successfully written!"

        }
            .addOnFailureListener { e ->
                msaveLiveData.setError(e)
                Log.w("inside_ordersummary", "Error writing document", e)
            }

    }

    /**
     * Sends the feedback map to the server; the reply is typed as
     * CommonResponse<AddAddressResponse> and routed like the summary calls.
     */
    fun hitUserFeedbackApi(
        liveData: RichMediatorLiveData<CommonResponse<AddAddressResponse>>,
        address: HashMap<String, String>
    ) {
        val dataManager = DataManager.getInstance()
        val call = dataManager.hitUserFeedbackApi(address)
        call.enqueue(object : NetworkCallback<CommonResponse<AddAddressResponse>>() {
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
     * Submits the ReturnRequest body; the callback's nullable type parameter lets a null
     * BaseResponse reach liveData.
     */
    fun returnOrder(
        orderSummaryProductsResponse: ReturnRequest,
        liveData: RichMediatorLiveData<BaseResponse>
    ) {
        val dataManager: DataManager = DataManager.getInstance()
        val call: Call<BaseResponse> = dataManager.hitreturnOrderApi(orderSummaryProductsResponse)
        call.enqueue(object : NetworkCallback<BaseResponse?>() {
            override fun onSuccess(t: BaseResponse?) {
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
     * Same flow as returnOrder, but sends a CartCaptianReturnRequest through hitCCreturnOrderApi.
     */
    fun ccReturnOrder(
        orderSummaryProductsResponse: CartCaptianReturnRequest,
        liveData: RichMediatorLiveData<BaseResponse>
    ) {
        val dataManager: DataManager = DataManager.getInstance()
        val call: Call<BaseResponse> = dataManager.hitCCreturnOrderApi(orderSummaryProductsResponse)
        call.enqueue(object : NetworkCallback<BaseResponse?>() {
            override fun onSuccess(t: BaseResponse?) {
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


    companion object {
        @Volatile
        private var instance: OrderSummaryRepo? = null
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: OrderSummaryRepo().also { instance = it }
            }
    }
}
