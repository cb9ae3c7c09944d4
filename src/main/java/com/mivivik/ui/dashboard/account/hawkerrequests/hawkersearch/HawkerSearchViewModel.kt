/*
 * Owns one RichMediatorLiveData per request: search list, mark preferred and remove preferred. It
 * turns a HawkerRequest into the string map that HawkerSearchRepo sends. The screen should call
 * setGenericListeners first, because all three live data objects read their failure and error
 * observers from the lateinit fields set there. The get…/delete… accessors expose the live data
 * for observing, and the request methods start calls whose results are posted into them. All three
 * requests share the same failure and error observers.
 */
package com.mivivik.ui.dashboard.account.hawkerrequests.hawkersearch

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawker.PreferredHawkerListResponse
import com.mivivik.model.hawkerdetail.HawkerDetailData
import com.mivivik.model.request.HawkerRequest

class HawkerSearchViewModel : ViewModel() {

    /**
     * Reading either lateinit observer before setGenericListeners throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFailureObserver: Observer<FailureResponse>
    private lateinit var mErrorObserver: Observer<Throwable>
    private val mProductSearchRepo = HawkerSearchRepo()
    /**
     * The getters return the field's value when they are called. That is why observers assigned
     * after construction are still picked up.
     */
    private val mHawkerSearchLiveData = object : RichMediatorLiveData<CommonResponse<PreferredHawkerListResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }
    private val mmarkPrefferedLiveData = object : RichMediatorLiveData<CommonResponse<HawkerDetailData>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }
    private val mRemovePrefferedLiveData = object : RichMediatorLiveData<CommonResponse<HawkerDetailData>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }

    /**
     * Calling this again replaces the observers for all three live data objects at once.
     */
    fun setGenericListeners(
        errorObserver: Observer<Throwable>,
        failureObserver: Observer<FailureResponse>
    ) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    fun getHawkerListLiveData(): RichMediatorLiveData<CommonResponse<PreferredHawkerListResponse>> {
        return mHawkerSearchLiveData
    }

    fun getmarkPreferredLiveData(): RichMediatorLiveData<CommonResponse<HawkerDetailData>> {
        return mmarkPrefferedLiveData
    }

    fun deleteRemovePreferredLiveData(): RichMediatorLiveData<CommonResponse<HawkerDetailData>> {
        return mRemovePrefferedLiveData
    }

    /**
     * Each id is sent as text via toString. For example, hawkerId 12 and storeId 3 give
     * {"hawkerId":"12","storeId":"3"}. A null id is sent as the text "null".
     */
    fun getmarkPreferred(hawkerRequest: HawkerRequest) {
        val hawker = HashMap<String, String>()
        hawker["hawkerId"] = hawkerRequest.hawkerId.toString()
        hawker["storeId"] = hawkerRequest.storeId.toString()
        mProductSearchRepo.mmarkPrefferedLiveData(mmarkPrefferedLiveData, hawker)
    }

    /**
     * This builds the same map as getmarkPreferred, but the result is posted to
     * mRemovePrefferedLiveData.
     */
    fun deleteremoveFromPreferred(hawkerRequest: HawkerRequest) {
        val hawker = HashMap<String, String>()
        hawker["hawkerId"] = hawkerRequest.hawkerId.toString()
        hawker["storeId"] = hawkerRequest.storeId.toString()
        mProductSearchRepo.removeFromPreferred(mRemovePrefferedLiveData, hawker)
    }

    /**
     * Only the search text is sent. A null search becomes the string "null".
     */
    fun getHawkerList(hawkerRequest: HawkerRequest) {
        val consumer = HashMap<String, String>()
        consumer["search"] = hawkerRequest.search.toString()
        mProductSearchRepo.hitHawkerSearchListApi(mHawkerSearchLiveData, consumer)
    }

}
