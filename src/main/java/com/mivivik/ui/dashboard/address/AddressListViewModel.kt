/*
 * Backs the address screens: it loads, deletes and edits addresses, fetches a product list, saves
 * a user document to Firestore and follows a Firestore collection in real time, each through
 * AddressRepo. Every result lands in its own RichMediatorLiveData, and each of these hands back
 * the error and failure observers stored by setGenericListeners, so that call has to come before
 * those observers are read. Edits are checked locally first, with the outcome posted to
 * mValidateData. When the ViewModel is cleared, the repo's real-time listener is removed.
 */
package com.mivivik.ui.dashboard.address

import android.util.Log
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.QuerySnapshot
import com.mivivik.R
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ValidationResponse
import com.mivivik.model.address.AddAddressResponse
import com.mivivik.model.address.AddressReponseListData
import com.mivivik.model.firestoremodel.FireStoreUserModel
import com.mivivik.model.productList.ProductListResponse
import com.mivivik.model.request.AddressRequest
import com.mivivik.model.request.HawkerRequest
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils

class AddressListViewModel : ViewModel() {

    /**
     * One repo instance serves every request; it also holds the real-time listener that onCleared
     * removes.
     */
    private val mAddressRepo = AddressRepo()
    /**
     * Lateinit: reading this or mFailureObserver before setGenericListeners runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>
    /**
     * Receives one ValidationResponse per edit attempt, with a message and false on the first
     * failed check, or an empty message and true when all checks pass.
     */
    val mValidateData: MutableLiveData<ValidationResponse> by lazy { MutableLiveData<ValidationResponse>() }

    /**
     * Both observers are shared by all the live data objects below, so calling this again replaces
     * them for every request.
     */
    fun setGenericListeners(
        errorObserver: Observer<Throwable>,
        failureObserver: Observer<FailureResponse>
    ) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    /**
     * Each live data object below reads the observer fields only when its overrides are called, so
     * it can be built before setGenericListeners has run.
     */
    private var mAddressLiveData: RichMediatorLiveData<CommonResponse<AddressReponseListData>> =
        object : RichMediatorLiveData<CommonResponse<AddressReponseListData>>() {

            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    val addressListLiveData: RichMediatorLiveData<CommonResponse<AddressReponseListData>>
        get() = mAddressLiveData

    /**
     * The list request goes out with an empty parameter map.
     */
    fun getAddressList() {
        val map = HashMap<String, String>()
        mAddressRepo.hitAddressListApi(mAddressLiveData, map)
    }


    /**
     * Delete replies are parsed as AddAddressResponse, the same type edit replies use.
     */
    private var mDeleteAddressLiveData: RichMediatorLiveData<CommonResponse<AddAddressResponse>> =
        object : RichMediatorLiveData<CommonResponse<AddAddressResponse>>() {

            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    val deleteAddressLiveData: RichMediatorLiveData<CommonResponse<AddAddressResponse>>
        get() = mDeleteAddressLiveData

    /**
     * Carries the String result of the Firestore save, exposed as fireBaseSaveLiveData.
     */
    private var mFirebasesaveLiveData: RichMediatorLiveData<String> =
        object : RichMediatorLiveData<String>() {

            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }



    /**
     * Receives a QuerySnapshot from the repo's real-time read of a collection.
     */
    private var mgetRealTimeLiveDataWithColellectionPath: RichMediatorLiveData<QuerySnapshot> =
        object : RichMediatorLiveData<QuerySnapshot>() {

            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    val fireBaseSaveLiveData: RichMediatorLiveData<String>
        get() = mFirebasesaveLiveData

    fun saveUserFirebaseData(fireStoreUserModel: FireStoreUserModel,userId:String) {
        mAddressRepo.saveUserFirebaseData(mFirebasesaveLiveData, fireStoreUserModel,
            userId)
    }

    /**
     * Calling this again passes the same live data, so new snapshots keep arriving on
     * realTimeLiveDataWithcollectionPath.
     */
    fun readRealTimeDataWithcollection(collectionPath:String) {
        mAddressRepo.readRealTimeDataWithCollectionPath(
            mgetRealTimeLiveDataWithColellectionPath, collectionPath)
    }

    val realTimeLiveDataWithcollectionPath: RichMediatorLiveData<QuerySnapshot>
        get() = mgetRealTimeLiveDataWithColellectionPath

    /**
     * Stops the Firestore listener so it no longer delivers into this ViewModel's live data after
     * the screen is gone.
     */
    override fun onCleared() {
        mAddressRepo.removeRealTimeListener()
    }


    /**
     * Only the address id is sent; it is converted with toString, so a null id is sent as the text
     * null.
     */
    fun getDeleteAddress(addressRequest: AddressRequest) {
        val map = HashMap<String, String>()
        map["addressId"] = addressRequest.addressId.toString()
        mAddressRepo.hitDeleteAddressListApi(mDeleteAddressLiveData, map)
    }


    private var mProductListLiveData: RichMediatorLiveData<CommonResponse<ProductListResponse>> =
        object : RichMediatorLiveData<CommonResponse<ProductListResponse>>() {

            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }
    private var mEditAddressLiveData: RichMediatorLiveData<CommonResponse<AddAddressResponse>> =
        object : RichMediatorLiveData<CommonResponse<AddAddressResponse>>() {

            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    val productListLiveData: RichMediatorLiveData<CommonResponse<ProductListResponse>>
        get() = mProductListLiveData

    val editAddressLiveData: RichMediatorLiveData<CommonResponse<AddAddressResponse>>
        get() = mEditAddressLiveData


    /**
     * Nothing is sent when validation fails; the reason is posted only to mValidateData.
     */
    fun editAddressButtonClicked(address: AddressRequest) {
        if (checkValidation(address)) {
            // Each value goes through toString, so a null field is sent as the text null and its
            // key is kept.
            val map = HashMap<String, String>()
            map["address"] = address.houseAddress.toString()
            map["addressId"] = address.addressId.toString()
            map["houseNo"] = address.houseNo.toString()
            map["landmark"] = address.landmark.toString()
            map["city"] = address.city.toString()
            map["state"] = address.state.toString()
            map["pincode"] = address.pinNumber.toString()
            map["mobileNo"] = address.phoneNumber.toString()
            map["countryCode"] = address.countryCode.toString()
            map["addressType"] = address.addressType.toString()
            map["defaultAddress"] = address.setDefaultAddress.toString()
            map["coordinates"] = address.coordinates.toString()
            mAddressRepo.hitEditAddressApi(mEditAddressLiveData, map)
        }
    }

    /**
     * Checks run in order and only the first failure is reported. A house number of two spaces
     * trims to empty and gives enter_flat_no, while one character gives valid_flat_no. A pin of
     * 12345 gives valid_pin_num, and phone 0012345 gives valid_mobile. Each check uses !!, so a
     * null field throws NullPointerException instead of posting a message.
     */
    private fun checkValidation(user: AddressRequest): Boolean {
         if (user.houseNo?.trim()?.isEmpty()!!)
        {
            mValidateData.value = ValidationResponse(
                ResourceUtils.instance.getString(R.string.enter_flat_no).toString(), false
            )
        }
        else if (user.houseNo?.length!! <2)
        {
            mValidateData.value = ValidationResponse(
                ResourceUtils.instance.getString(R.string.valid_flat_no).toString(), false
            )
        }
        else if (user.houseAddress?.trim()?.isEmpty()!!)
        {
            mValidateData.value = ValidationResponse(
                ResourceUtils.instance.getString(R.string.enter_address).toString(), false
            )
        }
        else if (user.houseAddress?.length!! <2)
        {
            mValidateData.value = ValidationResponse(
                ResourceUtils.instance.getString(R.string.valid_addres).toString(), false
            )
        }
        else if (user.phoneNumber?.trim()?.isEmpty()!!) {
            mValidateData.value = ValidationResponse(
                ResourceUtils.instance.getString(R.string.empty_mobile).toString(), false
            )
        } else if (user.pinNumber?.trim()?.isEmpty()!!) {
            mValidateData.value = ValidationResponse(
                ResourceUtils.instance.getString(R.string.empty_pin).toString(), false
            )
        } else if (user.pinNumber?.length!! !=6) {
            mValidateData.value = ValidationResponse(
                ResourceUtils.instance.getString(R.string.valid_pin_num).toString(), false
            )
        }
        else if (user.phoneNumber?.length!! >=2 && user.phoneNumber?.substring(0,2).equals("00"))
        {
            mValidateData.value = ValidationResponse(
                ResourceUtils.instance.getString(R.string.valid_mobile).toString(), false
            )
            // Same result as falling through to the final return false.
            return false
        }
        else if (!Patterns.PHONE.matcher(user.phoneNumber).matches()) {
            mValidateData.value = ValidationResponse(
                ResourceUtils.instance.getString(R.string.valid_mobile).toString(), false
            )
        }  else {
            // The only path that returns true, after clearing any earlier message.
            mValidateData.value = ValidationResponse("", true)
            return true
        }
        return false
    }

    fun getProductList(hawkerRequest: HawkerRequest) {
        val map = HashMap<String, String?>()
        // userId is added only when an access token is present, so guests send just the category,
        // subcategory and store ids.
        if (!DataManager.instance.accessToken.isNullOrEmpty())
            map["userId"] = DataManager.instance.userId.toString()

        // The ids come from shared globals in AppUtils rather than from the request argument.
        map["categoryId"] = AppUtils.globalCategoryId
        map["subCategoryId"] = AppUtils.globalSubCategoryId
        map["storeId"] = AppUtils.globalStoreId

        Log.e("inside_address", "address_params:- $map")
        // The map is cast to non-null values without checking, so any null global reaches the repo
        // as a null value.
        @Suppress("UNCHECKED_CAST")
        mAddressRepo.hitProductListApi(mProductListLiveData, map as HashMap<String, String>)
    }


    // No time restriction is applied; every hour and address is accepted.
    fun checkIfDelhiTime(hourOfDay: Int, address: String): Boolean {
        return true
    }


}
