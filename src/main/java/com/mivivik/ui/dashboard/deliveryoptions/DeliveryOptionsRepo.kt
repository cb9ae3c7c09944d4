/*
 * Connects the delivery-options screen to backend calls and a Firestore write, delivering each
 * outcome into a RichMediatorLiveData that the caller supplies and observes. Each network method
 * gets a call from the DataManager singleton and enqueues it. The result then goes to that
 * method's live data: a parsed body becomes its value, a failure response goes to setFailure and a
 * thrown error to setError. The class keeps no state of its own, so calls are independent and can
 * run in any order.
 */
package com.mivivik.ui.dashboard.deliveryoptions

import android.content.ContentValues.TAG
import android.util.Log
import com.google.firebase.firestore.SetOptions
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.model.CommonListResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.OrderSummeryNewModel
import com.mivivik.model.PaytmStatusModel
import com.mivivik.model.deliveryoption.DeliveryOptionsParameters
import com.mivivik.model.firestoremodel.SummaryRes
import com.mivivik.model.myorders.OfferProductResponse
import com.mivivik.model.myorders.PaymentResponse
import com.mivivik.paytm.CheckSumResponse

class DeliveryOptionsRepo {

    fun hitUserOrderApi(liveData: RichMediatorLiveData<CommonResponse<OrderSummeryNewModel>>, products: DeliveryOptionsParameters) {

        // enqueue runs the request asynchronously, so the method returns at once and the result
        // reaches the caller only through liveData.
        DataManager.getInstance().hitUserOrderApi(products).enqueue(object : NetworkCallback<CommonResponse<OrderSummeryNewModel>>() {
            override fun onSuccess(t: CommonResponse<OrderSummeryNewModel>) {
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
     * The map is handed to DataManager unchanged as the request parameters for the offer product
     * list.
     */
    fun hitOfferProductListApi(liveData: RichMediatorLiveData<CommonResponse<OfferProductResponse>>, products: HashMap<String, String>) {

        DataManager.getInstance().hitOfferProductListApi(products).enqueue(object : NetworkCallback<CommonResponse<OfferProductResponse>>() {
            override fun onSuccess(t: CommonResponse<OfferProductResponse>) {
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
     * Sends the checksum model built in DeliveryOptionsViewModel and publishes the returned
     * CheckSumResponse.
     */
    fun hitPaytmChecksumApi(liveData:RichMediatorLiveData<CommonResponse<CheckSumResponse>>,checksum: DeliveryOptionsViewModel.ChecksumModel) {
        DataManager.getInstance().hitPaytmChecksumApi(checksum).enqueue(object : NetworkCallback<CommonResponse<CheckSumResponse>>() {
            override fun onSuccess(t: CommonResponse<CheckSumResponse>) {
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
     * Reports a payment status and publishes the order summary (SummaryRes) that the backend
     * returns.
     */
    fun sendPaytmStatus(liveData: RichMediatorLiveData<CommonResponse<SummaryRes>>, paytmStatusModel: PaytmStatusModel) {

        DataManager.getInstance().sendPaytmStatus(paytmStatusModel).enqueue(object : NetworkCallback<CommonResponse<SummaryRes>>() {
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

    /**
     * Writes to Firestore instead of the REST backend, so only success or error reaches
     * msaveLiveData and setFailure is never used here.
     */
    fun updateRequestData(msaveLiveData: RichMediatorLiveData<String>, collectionPath: String, documentPath: String, updateKey: String){
        // Merge the payment mode and completed status into the existing document
        val orderDetails = hashMapOf(
            "paymentMode" to updateKey,
            "status" to "completed"
        )


        // Despite its name, docuref holds the Task for the set call, not a DocumentReference. With
        // SetOptions.merge(), fields not in orderDetails are kept, and the document is created if
        // it does not exist.
        val docuref = FirebaseFireStoreManager.getInstance().getRef().collection(collectionPath)
            .document(documentPath).set(orderDetails,SetOptions.merge())

        docuref.addOnSuccessListener  {
            Log.d(TAG, "DocumentSnapshot successfully written!")

            // Observers receive a fixed confirmation text, not the written document, so they can
            // only tell that the write succeeded.
            msaveLiveData.setValue("DocumentSnapshot successfully written!")
        }
            .addOnFailureListener { e ->
                msaveLiveData.setError(e)
                // The Firestore exception is passed straight to setError, because there is no
                // FailureResponse to build from it.
                Log.w(TAG, "Error writing document", e)
            }



    }

    /**
     * Only the order id is sent. The reply is a CommonListResponse of PaymentResponse items, not a
     * single object.
     */
    fun hitCcavenueApi(liveData: RichMediatorLiveData<CommonListResponse<PaymentResponse>>, orderId: String) {

        DataManager.getInstance().hitCcavenueApi(orderId).enqueue(object : NetworkCallback<CommonListResponse<PaymentResponse>>() {
            override fun onSuccess(t: CommonListResponse<PaymentResponse>) {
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
     * Has the same flow as sendPaytmStatus but takes a CashStatusModel, so both payment paths
     * publish a SummaryRes.
     */
    fun sendCashStatus(liveData: RichMediatorLiveData<CommonResponse<SummaryRes>>, checksum: DeliveryOptionsViewModel.CashStatusModel) {
        DataManager.getInstance().sendCashStatus(checksum).enqueue(object : NetworkCallback<CommonResponse<SummaryRes>>() {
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
