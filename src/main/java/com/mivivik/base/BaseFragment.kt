/*
 * Gives subclasses observers, built in onCreate, that send error, failure and loading events to
 * hooks they can override. It also forwards toasts, progress dialogs, device id, connectivity and
 * no-network errors to the hosting BaseActivity. The observers exist only after super.onCreate, so
 * subclasses must start observing after that call. Every forwarding member except popFragment
 * casts the host to BaseActivity, so the fragment must be attached to one.
 */
package com.mivivik.base

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.mivivik.model.FailureResponse

/**
 * Base Fragment class
 * Provide some common methods and data to the subclasses
 */
open class BaseFragment : Fragment() {

    private lateinit var loadingStateObserver: Observer<Boolean>

    /**
     * Assigned in onCreate and readable from outside, but only this class can set it; reading it
     * before onCreate throws because it is lateinit.
     */
    lateinit var errorObserver: Observer<Throwable>
        private set
    /**
     * Subclasses may override this property, yet initObservers still assigns it in onCreate.
     */
    open lateinit var failureResponseObserver: Observer<FailureResponse>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObservers()
    }

    private fun initObservers() {
        errorObserver = Observer { throwable -> onErrorOccurred(throwable) }

        failureResponseObserver =
            Observer { failureResponse -> onFailure(failureResponse) }

        loadingStateObserver = Observer { aBoolean -> onLoadingStateChanged(aBoolean) }
    }

    protected open fun onFailure(failureResponse: FailureResponse) {

        Log.e("onFailure: ", failureResponse.errorMessage.toString() + "   " + failureResponse.errorCode)
        // The host logs out when the code is 423 or when the message exactly matches this text,
        // including case.
        if (failureResponse.errorCode == 423 || failureResponse.errorMessage == "Your login session has been expired.") {
            (activity as BaseActivity).logout()
        }

    }

    protected open fun onErrorOccurred(throwable: Throwable) {
        Log.e("onErrorOccurred: ", "" + throwable.message)
    }

    protected open fun onLoadingStateChanged(loading: Boolean) {
    }

    open fun showToastLong(message: CharSequence?) {

        // No toast is shown when the fragment is detached or the host is finishing; showToastShort
        // has no such check.
        if (activity != null && !requireActivity().isFinishing()) {
            (activity as BaseActivity).showToastLong(message)
        }
    }

    open fun showToastShort(message: CharSequence?) {
        (activity as BaseActivity).showToastShort(message)
    }

    fun showProgressDialog(cancellable: Boolean) {

        if (activity != null && !requireActivity().isFinishing()) {
            (activity as BaseActivity).showProgressDialog(cancellable)
        }
    }

    open fun hideProgressDialog() {

        if (activity != null && !requireActivity().isFinishing) {
            (activity as BaseActivity).hideProgressDialog()
        }
    }

    open val deviceId: String
        get() = (activity as BaseActivity).deviceId_2

    open fun showNoNetworkError() {

        (activity as BaseActivity).showNoNetworkError()
    }

    /**
     * When no activity is attached the getter returns true, so connectivity is assumed. The
     * JvmName keeps the getter's JVM name apart from the isInternetAvailable() function below.
     */
    @get:JvmName("internetAvailable")
    val isInternetAvailable: Boolean
        get() =
            if (activity != null) (activity as? BaseActivity)!!.isInternetAvailable() else true

    // Callers also ask through the function form that BaseActivity has.
    fun isInternetAvailable() = isInternetAvailable

    open fun popFragment() {
        // Does nothing when the fragment is not attached; otherwise the pop runs synchronously
        // before this method returns.
        if (fragmentManager != null) {
            requireFragmentManager().popBackStackImmediate()
        }
    }

}
