/*
 * Holds the live data the ongoing-orders screen observes and forwards each request to its own
 * MyOngoingOrdersRepo, handing over the matching live data so results flow back without further
 * wiring. Every live data object overrides its failure and error observers to return the two
 * observers given through setGenericListeners, so one pair of screen-wide handlers serves all five
 * streams. Getters expose the streams, and the call methods start the reads, listeners and
 * updates.
 */
package com.mivivik.ui.dashboard.myongoingorders

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.myorders.MyOrderListResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse

class MyOngoingOrdersViewModel : ViewModel() {

    /**
     * These are lateinit, so until setGenericListeners runs, any getFailureObserver or
     * getErrorObserver override below throws UninitializedPropertyAccessException. The screen must
     * set them before failures or errors can arrive.
     */
    private lateinit var mFailureObserver: Observer<FailureResponse>
    private lateinit var mErrorObserver: Observer<Throwable>

    private val mMyOrdersRepo: MyOngoingOrdersRepo

    /**
     * Receives single-document snapshots started by getRequestsData.
     */
    private var mgetRequestsFirestoreLiveData: RichMediatorLiveData<DocumentSnapshot> =

        object: RichMediatorLiveData<DocumentSnapshot>(){
            override fun getFailureObserver(): Observer<FailureResponse> {

                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {

                return mErrorObserver
            }
        }
    /**
     * Receives the confirmation string from updateRequestData, or the write error.
     */
    private var mgUpdateRequestLiveData: RichMediatorLiveData<String> =

        object: RichMediatorLiveData<String>(){
            override fun getFailureObserver(): Observer<FailureResponse> {

                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {

                return mErrorObserver
            }
        }


    /**
     * Replacing the observers later affects all five live data objects at once, since each
     * override reads these fields on every call.
     */
    fun setGenericListeners(mErrorObserver: Observer<Throwable>, mFailureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = mErrorObserver
        this.mFailureObserver = mFailureObserver
    }
    private var mgetRealTimeLiveDataWithColellectionPath: RichMediatorLiveData<QuerySnapshot> =

        object: RichMediatorLiveData<QuerySnapshot>(){
            override fun getFailureObserver(): Observer<FailureResponse> {

                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {

                return mErrorObserver
            }
        }



    init {
        // A new repository per ViewModel rather than the shared getInstance one, so the listener
        // registrations stored in the repo belong to this ViewModel alone.
        mMyOrdersRepo = MyOngoingOrdersRepo()



    }

    fun getRequestsFirestoreLiveData(): RichMediatorLiveData<DocumentSnapshot> {
        return mgetRequestsFirestoreLiveData
    }

    fun updateRequestData(collectionPath: String,documentPath: String,updateKey:String) {
        mMyOrdersRepo.updateRequestData(mgUpdateRequestLiveData,collectionPath, documentPath, updateKey)
    }

    fun getRequestsData(collectionPath: String,documentPath: String) {
        mMyOrdersRepo.getRequestData(mgetRequestsFirestoreLiveData,collectionPath, documentPath)
    }
    /**
     * Detaches only the document listener; the collection listener started by
     * readRealTimeDataWithcollection is not removed here.
     */
    fun removeRequestsData()
    {
        mMyOrdersRepo.removeRequestsData()
    }

    fun updateRequestDataLiveData():RichMediatorLiveData<String> {
        return mgUpdateRequestLiveData
    }

    /**
     * Calling this again swaps the earlier query listener for a new one that feeds the same live
     * data.
     */
    fun readRealTimeDataWithcollection(collectionPath: String) {

        mMyOrdersRepo.readRealTimeDataWithCollectionPath(mgetRealTimeLiveDataWithColellectionPath, collectionPath)
    }

    fun getRealTimeLiveDataWithcollectionPath(): RichMediatorLiveData<QuerySnapshot> {
        return mgetRealTimeLiveDataWithColellectionPath
    }

    private var mgetOrderApiData: RichMediatorLiveData<CommonResponse<MyOrderListResponse>> =

        object: RichMediatorLiveData<CommonResponse<MyOrderListResponse>>(){
            override fun getFailureObserver(): Observer<FailureResponse> {

                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {

                return mErrorObserver
            }
        }
    private var mgetOrderSummaryApiData: RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>> =

        object: RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>(){
            override fun getFailureObserver(): Observer<FailureResponse> {

                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {

                return mErrorObserver
            }
        }

    fun getMyOrdersLiveData(): RichMediatorLiveData<CommonResponse<MyOrderListResponse>> {
        return mgetOrderApiData
    }
    fun getMyOrderSummaryLiveData(): RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>> {
        return mgetOrderSummaryApiData
    }

    fun getMyOrderList()
    {
        // The params map is left empty, so the order list request carries no parameters from here.
        val params = HashMap<String, String>()
        mMyOrdersRepo.hitMyOrderListApi(mgetOrderApiData, params);
    }
    fun getMyOrderSummary(requestId:String)
    {
        val params = HashMap<String, String>()
        // The summary request is keyed only by requestId.
        params.put("requestId", requestId);

        mMyOrdersRepo.hitMyOrderSummaryApi(mgetOrderSummaryApiData, params);
    }



}
