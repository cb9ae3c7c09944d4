/*
 * Keeps one live data for the coupon list and one for coupon verification, and fills them by
 * building request maps that it hands to the repository. Both live data objects return the
 * lateinit observers from their getFailureObserver and getErrorObserver. Reading a lateinit field
 * before it is assigned throws, so setGenericListeners must run before either getter is called.
 */
package com.mivivik.ui.dashboard.coupons

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.coupons.CouponVerifyResponse
import com.mivivik.model.coupons.CouponsResponse

class CouponsViewModel : ViewModel() {
        private var userId: String? = ""
    private val couponsRepo = CouponsRepo()
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>


    fun setGenericListeners(
        errorObserver: Observer<Throwable>,
        failureObserver: Observer<FailureResponse>
    ) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }


    //initializing livedata
    private var mCouponsLiveData: RichMediatorLiveData<CommonResponse<CouponsResponse>> =
        object : RichMediatorLiveData<CommonResponse<CouponsResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    private var mCouponsVerifyLiveData: RichMediatorLiveData<CommonResponse<CouponVerifyResponse>> =
        object : RichMediatorLiveData<CommonResponse<CouponVerifyResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    fun getCouponListData(): RichMediatorLiveData<CommonResponse<CouponsResponse>> {
        return mCouponsLiveData
    }
    /**
     * Property form of the getter. Its JVM getter name is changed so that it does not clash with
     * the getCouponListData() function above.
     */
    @get:JvmName("couponListData") val couponListData get() = getCouponListData()

    fun getCouponVerifyApply(): RichMediatorLiveData<CommonResponse<CouponVerifyResponse>> {
        return mCouponsVerifyLiveData
    }
    @get:JvmName("couponVerifyApply") val couponVerifyApply get() = getCouponVerifyApply()

    /**
     * An empty store id is left out of the map. The user id is added only when the data manager
     * holds a non-empty one, so storeId "" with no user sends an empty map.
     */
    fun getCouponList(storeId: String) {
        val hashMap: HashMap<String, String> = HashMap()
        if (storeId.isNotEmpty()) {
            hashMap["storeId"] = storeId
        }
        val userId = DataManager.getInstance().userId
        if (!userId.isNullOrEmpty()) {
            hashMap["userId"] = DataManager.getInstance().userId.toString()
        }

        couponsRepo.hitApplyCouponsApi(mCouponsLiveData, hashMap)
    }

    /**
     * Only the first argument is sent, under the key offerId.
     */
    fun getCouponVerifyApply(storeId: String, price: String) {
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["offerId"] = storeId
        couponsRepo.hitApplyCouponsVerify(mCouponsVerifyLiveData, hashMap)

    }

}
