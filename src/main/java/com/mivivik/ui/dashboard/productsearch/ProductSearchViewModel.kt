/*
 * Builds the request parameters for a product search and for a product notify request, then passes
 * them to ProductsSearchRepo, which posts each outcome into one of two RichMediatorLiveData
 * objects that the UI reads through the getters. Both live data objects report failures and errors
 * through the observers stored by setGenericListeners. Those fields are lateinit, so reading them
 * before that call throws UninitializedPropertyAccessException. The expected order is to call
 * setGenericListeners, observe the getters, and then call getProductList or getProductNotify.
 */
package com.mivivik.ui.dashboard.productsearch

import android.util.Log

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.NotifyItemResponse
import com.mivivik.model.productList.ProductListResponse
import com.mivivik.model.request.HawkerRequest

import android.content.Context

class ProductSearchViewModel : ViewModel() {
    private lateinit var mFailureObserver: Observer<FailureResponse>
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var context: Context
    private val mProductSearchRepo = ProductsSearchRepo()



    /**
     * Stores the observers that both live data overrides below return. It must run before either
     * live data needs its failure or error observer.
     */
    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = errorObserver
        this.mFailureObserver = failureObserver
    }

    //For Product Notification
    private var mProductNotifyLiveData: RichMediatorLiveData<CommonResponse<NotifyItemResponse>> = object : RichMediatorLiveData<CommonResponse<NotifyItemResponse>>() {
        // Reads the lateinit field when called, so it returns whichever observer was most recently
        // passed to setGenericListeners.
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }
    fun getProductNotifyLiveData() : RichMediatorLiveData<CommonResponse<NotifyItemResponse>>{
        return mProductNotifyLiveData
    }


    //For Product search results
    private var mProductSearchLiveData: RichMediatorLiveData<CommonResponse<ProductListResponse>> = object : RichMediatorLiveData<CommonResponse<ProductListResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }
    fun getProductListLiveData() : RichMediatorLiveData<CommonResponse<ProductListResponse>>{
        return mProductSearchLiveData
    }


    /**
     * When hawkerRequest is null the map stays empty and the notify request is sent with no
     * productId.
     */
    fun getProductNotify(hawkerRequest: String?) {
        val params = HashMap<String, String>()
        if (hawkerRequest != null) {
            params["productId"] = hawkerRequest
        }
        // Results go only to mProductNotifyLiveData and never to the search live data, so the two
        // flows can be observed separately.
        mProductSearchRepo.hitProductNotifyApi(mProductNotifyLiveData, params)
    }

    fun getProductList(hawkerRequest: HawkerRequest) {
        val params = HashMap<String, String>()
        // userId is added only when the stored access token is non-null and non-empty; otherwise
        // the search is sent without it.
        if(!DataManager.getInstance().accessToken.isNullOrEmpty()){
            params.put("userId", DataManager.getInstance().userId.toString())
        }
        // If any of these request fields is null, toString() sends the literal text "null" rather
        // than leaving the key out.
        params.put("latitude", hawkerRequest.latitude.toString())
        params.put("longitude", hawkerRequest.longitude.toString())
        params.put("pincode", hawkerRequest.pincode.toString())
        params.put("search", hawkerRequest.search.toString())
        Log.e("inside_search","params:- "+params)
        mProductSearchRepo.hitProductListApi(mProductSearchLiveData, params)

    }

}
