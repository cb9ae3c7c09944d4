/*
 * Lets a screen start logout and watch its outcome. setGenericListeners supplies the failure and
 * error observers that logoutLiveData hands out, and logOutButtonClicked passes that live data to
 * AccountRepo.
 */
package com.mivivik.ui.dashboard.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ValidationResponse
import com.mivivik.model.login.LoginResponse

class AccountViewModel : ViewModel() {

    /**
     * Both observers are lateinit, so setGenericListeners must run before logoutLiveData asks for
     * them; otherwise reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    val mValidateData by lazy { MutableLiveData<ValidationResponse>() }

    private val mLogoutRepo = AccountRepo()

    /**
     * Failures and errors go to the observers set by the screen, separately from successful
     * values.
     */
    val logoutLiveData : RichMediatorLiveData<CommonResponse<LoginResponse>> = object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {

        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }
    }

    fun setGenericListeners(
        errorObserver: Observer<Throwable>,
        failureObserver: Observer<FailureResponse>
    ) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    /**
     * Each click sends a new request; its result arrives later on logoutLiveData.
     */
    fun logOutButtonClicked(){
        mLogoutRepo.hitLogOutApi(logoutLiveData)
    }

}
