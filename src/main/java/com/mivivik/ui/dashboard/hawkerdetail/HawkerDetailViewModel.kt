/*
 * Turns a HawkerRequest into string request maps and hands each one, with one of its own live data
 * objects, to HawkerDetailRepo. Loading details, marking a preferred hawker and removing one each
 * publish on a separate stream, which a screen gets through the matching getter. All live data
 * share the error and failure observers stored here. Those fields are lateinit and read only when
 * a live data asks for them, so setGenericListeners must run before that happens.
 */
package com.mivivik.ui.dashboard.hawkerdetail

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonListResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawkerdetail.HawkerDetailData
import com.mivivik.model.hawkerdetail.HawkerProductListDataResponse
import com.mivivik.model.request.HawkerRequest

import java.util.HashMap

class HawkerDetailViewModel : ViewModel() {
    /**
     * These stay unset until setGenericListeners runs; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    private val mHawkerDetailRepo: HawkerDetailRepo = HawkerDetailRepo()

    private var mHawkerProductLiveData: RichMediatorLiveData<CommonListResponse<HawkerProductListDataResponse>> =
            object : RichMediatorLiveData<CommonListResponse<HawkerProductListDataResponse>>() {

                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }
            }

    /**
     * Each anonymous subclass reads the observer fields at call time, not at construction, so
     * listeners set after the ViewModel is built are still used.
     */
    private var mHawkerDetailLiveData: RichMediatorLiveData<CommonResponse<HawkerDetailData>> =
            object : RichMediatorLiveData<CommonResponse<HawkerDetailData>>() {

                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }
            }

    private var mmarkPrefferedLiveData: RichMediatorLiveData<CommonResponse<HawkerDetailData>> =
            object : RichMediatorLiveData<CommonResponse<HawkerDetailData>>() {

                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }
            }

    private var mRemovePrefferedLiveData: RichMediatorLiveData<CommonResponse<HawkerDetailData>> =
            object : RichMediatorLiveData<CommonResponse<HawkerDetailData>>() {

                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }
            }

    /**
     * Calling this again replaces the observers for every live data at once, because their getters
     * read these fields each time.
     */
    fun setGenericListeners(
        errorObserver: Observer<Throwable>,
        failureObserver: Observer<FailureResponse>
    ) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    fun getHawkerDetailLiveData(): RichMediatorLiveData<CommonResponse<HawkerDetailData>> {
        return mHawkerDetailLiveData
    }
    /**
     * Without the JvmName, the property getter would compile to getHawkerDetailLiveData() and
     * clash with the function above; it returns the same object.
     */
    @get:JvmName("hawkerDetailLiveData") val hawkerDetailLiveData get() = getHawkerDetailLiveData()

    fun getmarkPreferredLiveData(): RichMediatorLiveData<CommonResponse<HawkerDetailData>> {
        return mmarkPrefferedLiveData
    }

    fun deleteRemovePreferredLiveData(): RichMediatorLiveData<CommonResponse<HawkerDetailData>> {
        return mRemovePrefferedLiveData
    }


    /**
     * id is always sent; userId is added only when the access token is non-null and non-empty. For
     * example, id 12 with a token present and user id 7 gives {id=12, userId=7}; with no token it
     * gives just {id=12}.
     */
    fun getHawkerDetail(hawkerRequest: HawkerRequest) {
        val hawker: HashMap<String, String> = HashMap()
        hawker.put("id", "${hawkerRequest.id}")
        if (!DataManager.getInstance().getAccessToken().isNullOrEmpty()) {
            hawker.put("userId", "${DataManager.getInstance().getUserId()}")
        }

        mHawkerDetailRepo.hitHawkerDetailApi(mHawkerDetailLiveData, hawker)
    }

    /**
     * Sends only hawkerId and storeId, each turned into text by a string template; for example,
     * hawkerId 5 and storeId 9 give {hawkerId=5, storeId=9}.
     */
    fun getmarkPreferred(hawkerRequest: HawkerRequest) {
        val hawker: HashMap<String, String> = HashMap()
        hawker.put("hawkerId", "${hawkerRequest.hawkerId}")
        hawker.put("storeId", "${hawkerRequest.storeId}")
        mHawkerDetailRepo.mmarkPrefferedLiveData(mmarkPrefferedLiveData, hawker)
    }

    /**
     * Builds the same keys as marking, but the reply lands on the remove stream, so observers can
     * tell the two results apart.
     */
    fun deleteremoveFromPreferred(hawkerRequest: HawkerRequest) {
        val hawker: HashMap<String, String> = HashMap()
        hawker.put("hawkerId", "${hawkerRequest.hawkerId}")
        hawker.put("storeId", "${hawkerRequest.storeId}")
        mHawkerDetailRepo.removeFromPreferred(mRemovePrefferedLiveData, hawker)
    }
}
