/*
 * Builds the contact-us request body and owns the live data that receives its outcome. The
 * activity passes error and failure observers to setGenericListeners, observes
 * changePasswordLiveData, and then calls hitContactUsApi; the repo's callback fills that same live
 * data instance.
 */
package com.mivivik.ui.dashboard.termsandapp

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse

/* Contact Us View Model */
class ContactUsViewModel : ViewModel() {

    private val mProductSearchRepo = ContactUsRepo()

    /**
     * Lateinit: if the live data asks for these observers before setGenericListeners has run,
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    /*
    * Set Generic Listeners
    */
    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = errorObserver
        this.mFailureObserver = failureObserver
    }
    private val mChangePasswordLiveData = object : RichMediatorLiveData<CommonResponse<LoginResponse>?>() {
        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }

    /*
    * Contact Us Response LiveData
    */
    fun changePasswordLiveData(): RichMediatorLiveData<CommonResponse<LoginResponse>?> {
        return mChangePasswordLiveData
    }

    /*
    * Hit Contact Us Api
    */
    fun hitContactUsApi(title: String,description:String) {
        // Example: title "Hi" and description "Help" give the request map {title=Hi,
        // description=Help}.
        val products = HashMap<String, String>()
        products["title"] = title
        products["description"] = description
        mProductSearchRepo.hitContactUsApi(mChangePasswordLiveData, products)
    }
}
