/*
 * Validates an address form and, when it passes, flattens it into a string map that AddAddressRepo
 * sends to an add or an edit call. Each validation run posts one ValidationResponse to
 * mValidateData, holding either the first failing rule's message or an empty message with true.
 * Add and edit results go to two separate RichMediatorLiveData objects, which hand failures and
 * errors to the observers given in setGenericListeners. Those observers are lateinit, so
 * setGenericListeners must be called before either live data asks for them.
 */
package com.mivivik.ui.dashboard.address.addaddress

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.R
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ValidationResponse
import com.mivivik.model.address.AddAddressResponse
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.request.AddressRequest
import com.mivivik.utils.ResourceUtils

class AddAddressViewModel : ViewModel() {

    /**
     * Created lazily on first access. The view observes it to get the message of the first rule
     * that failed, or the passing result.
     */
    val mValidateData: MutableLiveData<ValidationResponse> by lazy { MutableLiveData<ValidationResponse>() }


    private val mAddAddressRepo = AddAddressRepo()

    /**
     * Set only in setGenericListeners. Both anonymous live data objects read these fields each
     * time their observer getters are called, so a later setGenericListeners call swaps the
     * observers for both.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    /**
     * Receives the add result. Its payload is AddressListResponse, while the edit result below
     * uses AddAddressResponse.
     */
    private val mAddAddressLiveData: RichMediatorLiveData<CommonResponse<AddressListResponse>> =
            object : RichMediatorLiveData<CommonResponse<AddressListResponse>>() {

                override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver

                override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
            }


    private val mEditAddressLiveData: RichMediatorLiveData<CommonResponse<AddAddressResponse>> =
            object : RichMediatorLiveData<CommonResponse<AddAddressResponse>>() {

                override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver

                override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
            }

    fun setGenericListeners(errorObserver: Observer<Throwable>,
                            failureObserver: Observer<FailureResponse>) {

        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    fun getAddAddressLiveData() = mAddAddressLiveData

    fun getEditAddressLiveData() = mEditAddressLiveData
    /**
     * The JvmName annotations give Java callers addAddressLiveData() and editAddressLiveData().
     * These return the same objects as the get functions.
     */
    @get:JvmName("addAddressLiveData") val addAddressLiveData get() = getAddAddressLiveData()
    @get:JvmName("editAddressLiveData") val editAddressLiveData get() = getEditAddressLiveData()

    /**
     * Nothing is sent when validation fails, because checkValidation has already posted the reason
     * to mValidateData.
     */
    fun saveAddressButtonClicked(address: AddressRequest) {
        if (checkValidation(address)) {
            val map = HashMap<String, String>()
            // A string template turns a null field into the text "null" rather than leaving the
            // key out. For example, a null landmark is sent as "null".
            map["address"] = "${address.houseAddress}"
            map["houseNo"] = "${address.houseNo}"
            map["landmark"] = "${address.landmark}"
            map["city"] = "${address.city}"
            map["state"] = "${address.state}"
            map["pincode"] = "${address.pinNumber}"
            map["mobileNo"] = "${address.phoneNumber}"
            map["countryCode"] = "${address.countryCode}"
            map["addressType"] = "${address.addressType}"
            map["defaultAddress"] = "${address.setDefaultAddress}"
            map["coordinates"] = "${address.coordinates}"
            mAddAddressRepo.hitAddAddressApi(mAddAddressLiveData, map)
        }
    }

    /**
     * Builds the same map as saveAddressButtonClicked plus addressId. It goes to the edit call,
     * and the result is posted to mEditAddressLiveData.
     */
    fun editAddressButtonClicked(address: AddressRequest) {
        if (checkValidation(address)) {
            val map = HashMap<String, String>()
            map["address"] = "${address.houseAddress}"
            map["addressId"] = "${address.addressId}"
            map["houseNo"] = "${address.houseNo}"
            map["landmark"] = "${address.landmark}"
            map["city"] = "${address.city}"
            map["state"] = "${address.state}"
            map["pincode"] = "${address.pinNumber}"
            map["mobileNo"] = "${address.phoneNumber}"
            map["countryCode"] = "${address.countryCode}"
            map["addressType"] = "${address.addressType}"
            map["defaultAddress"] = "${address.setDefaultAddress}"
            map["coordinates"] = "${address.coordinates}"
            mAddAddressRepo.hitEditAddressApi(mEditAddressLiveData, map)
        }
    }

    /**
     * Rules run in the when order, and only the first one that fails is reported. The !! asserts
     * throw NullPointerException if houseNo, houseAddress, phoneNumber or pinNumber is null when
     * its check is reached. For example, houseNo "A" passes the blank check but fails the length <
     * 2 check.
     */
    private fun checkValidation(user: AddressRequest): Boolean {
        when {
            user.houseNo!!.isBlank() -> {
                mValidateData.value = ValidationResponse("${ResourceUtils.getInstance().getString(R.string.enter_flat_no)}", false)
                return false
            }
            user.houseNo!!.length < 2 -> {
                mValidateData.value = ValidationResponse("${ResourceUtils.getInstance().getString(R.string.valid_flat_no)}", false)
                return false
            }
            user.houseAddress!!.isBlank() -> {
                mValidateData.value = ValidationResponse("${ResourceUtils.getInstance().getString(R.string.enter_address)}", false)
                return false
            }
            user.houseAddress!!.length < 2 -> {
                mValidateData.value = ValidationResponse("${ResourceUtils.getInstance().getString(R.string.valid_addres)}", false)
                return false
            }
            user.phoneNumber!!.isBlank() -> {
                mValidateData.value =
                        ValidationResponse("${ResourceUtils.getInstance().getString(R.string.empty_mobile)}", false)
                return false
            }
            user.pinNumber!!.isBlank() -> {
                mValidateData.value =
                        ValidationResponse("${ResourceUtils.getInstance().getString(R.string.empty_pin)}", false)
                return false
            }
            // Only the length is checked here, so "12ab56" passes this rule.
            user.pinNumber!!.length != 6 -> {
                mValidateData.value =
                        ValidationResponse("${ResourceUtils.getInstance().getString(R.string.valid_pin_num)}", false)
                return false
            }

            // numbers starting with "00" are rejected
            user.phoneNumber!!.length >= 2 && user.phoneNumber!!.substring(0, 2) == "00" -> {
                // The length >= 2 guard in the condition keeps substring(0, 2) from throwing on a
                // one-character number.
                mValidateData.value =
                        ValidationResponse("${ResourceUtils.getInstance().getString(R.string.valid_mobile)}", false)
                return false
            }

            // The whole string must match Android's Patterns.PHONE, not just part of it.
            !Patterns.PHONE.matcher(user.phoneNumber).matches() -> {
                mValidateData.value =
                        ValidationResponse("${ResourceUtils.getInstance().getString(R.string.valid_mobile)}", false)
                return false
            }
            else -> {
                // A pass is posted too, with an empty message and true, so an observer sees every
                // validation run.
                mValidateData.value = ValidationResponse("", true)
                return true
            }
        }
    }
}
