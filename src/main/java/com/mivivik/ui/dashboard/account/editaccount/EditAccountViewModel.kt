/*
 * Backs the edit-account screen. It validates an EditAccountRequest, publishes the verdict on
 * mValidateData, and on success hands the request to EditAccountRepo, whose callbacks fill
 * mEditAccountLiveData. Both request live-data objects forward failures and errors to the
 * observers given to setGenericListeners. That call must come before any failure or error is
 * delivered, or reading the lateinit fields throws UninitializedPropertyAccessException.
 */
package com.mivivik.ui.dashboard.account.editaccount

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.R
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ValidationResponse
import com.mivivik.model.login.LoginUserData
import com.mivivik.utils.ResourceUtils

class EditAccountViewModel : ViewModel() {

    private val mEditAccountRepo = EditAccountRepo()
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    /**
     * Created on first access; it carries one message and flag per submit attempt.
     */
    val mValidateData: MutableLiveData<ValidationResponse> by lazy { MutableLiveData<ValidationResponse>() }

    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    /**
     * The observers are looked up each time they are needed, so whatever setGenericListeners
     * stored last is used.
     */
    private val mEditAccountLiveData = object : RichMediatorLiveData<CommonResponse<LoginUserData>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }

    private val mResendEmailVerifactionLiveData = object : RichMediatorLiveData<CommonResponse<LoginUserData>>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }

    fun getUpdateAccountLiveData(): RichMediatorLiveData<CommonResponse<LoginUserData>> {
        return mEditAccountLiveData
    }
    /**
     * Returns the same object as getUpdateAccountLiveData, exposed as a property.
     */
    @get:JvmName("updateAccountLiveData") val updateAccountLiveData get() = getUpdateAccountLiveData()

    fun getResendEmailVerificationLiveData(): RichMediatorLiveData<CommonResponse<LoginUserData>> {
        return mResendEmailVerifactionLiveData
    }

    fun updateAccountDetail(editAccountRequest: EditAccountRequest) {
        mEditAccountRepo.hitUpdateAccountApi(mEditAccountLiveData, editAccountRequest)
    }

    /**
     * The request is always sent with an empty params map.
     */
    fun sendEmailVerification() {
        val params = HashMap<String, String>()
        mEditAccountRepo.hitResendEmailVerificationApi(mResendEmailVerifactionLiveData, params)
    }

    /**
     * Nothing is sent when validation fails; the screen learns the reason only through
     * mValidateData.
     */
    fun SignUpButtonClicked(user: EditAccountRequest) {
        if (checkValidation(user)) {
            updateAccountDetail(user)
        }
    }

    /**
     * Checks run in order and only the first failure is reported. For example, a blank name with a
     * bad email yields only empty_name. The name, email and mobileNo fields must be non-null, or
     * the !! operators throw.
     */
    private fun checkValidation(user: EditAccountRequest): Boolean {
        if (user.name!!.isBlank()) {
            mValidateData.value = ValidationResponse(ResourceUtils.getInstance().getString(R.string.empty_name).toString(), false)
        } else if (user.name!!.length < 2) {
            mValidateData.value = ValidationResponse(ResourceUtils.getInstance().getString(R.string.valid_name).toString(), false)
        } else if (user.email!!.length >= 1 && !Patterns.EMAIL_ADDRESS.matcher(user.email!!).matches()) {
            mValidateData.value = ValidationResponse(ResourceUtils.getInstance().getString(R.string.valid_email).toString(), false)
        } else if (user.mobileNo!!.isBlank()) {
            mValidateData.value = ValidationResponse(ResourceUtils.getInstance().getString(R.string.empty_mobile).toString(), false)
        }  else if(user.acceptTerms == false) {
            mValidateData.value = ValidationResponse(ResourceUtils.getInstance().getString(R.string.accept_t_c).toString(), false)
        } else {
            // The success result carries an empty message.
            mValidateData.value = ValidationResponse("", true)
            return true
        }

        return false
    }
}
