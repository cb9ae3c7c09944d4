/*
 * The host activity must implement IForgotPasswordHost, which onAttach checks. Proceed validates
 * the number and posts it with country code 91. On success the host receives a bundle for the OTP
 * screen. Failures and errors go to BaseFragment's observers, and the overrides at the end hide
 * the progress dialog and show the message.
 */
package com.mivivik.ui.onboard.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.login.LoginResponse
import com.mivivik.utils.AppUtils

/**
 * Asks for the registered mobile number, sends it to the forgot-password API and, on success, opens
 * the OTP screen with classname "ForgotPassword" so the verified OTP leads to the reset screen.
 */
class ForgotPassword : BaseFragment(), View.OnClickListener {

    private var mForgotPasswordHost: IForgotPasswordHost? = null
    private lateinit var et_phone: AppCompatEditText
    private lateinit var btn_proceed: AppCompatButton
    private lateinit var iv_back: AppCompatImageView
    private lateinit var ll_flag_forgot: LinearLayout
    private lateinit var txt_flag_forgot: AppCompatTextView

    companion object {
        private var forgotPassword: ForgotPassword? = null

        /**
         * Nothing in this class assigns forgotPassword, so each call returns a new fragment.
         */
        fun getInstance(): ForgotPassword = forgotPassword ?: ForgotPassword()
    }

    interface IForgotPasswordHost {
        fun showOtpFragment(bundle: Bundle?)
        fun closecurrentFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that lacks the interface throws IllegalStateException with this message.
        check(context is IForgotPasswordHost) { "host must implement IForgotPasswordHost" }
        mForgotPasswordHost = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_forgot_password, container, false)
        et_phone = view.findViewById(R.id.et_phone)
        btn_proceed = view.findViewById(R.id.btn_proceed)
        iv_back = view.findViewById(R.id.iv_back)
        ll_flag_forgot = view.findViewById(R.id.ll_flag_forgot)
        txt_flag_forgot = view.findViewById(R.id.txt_flag_forgot)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_proceed.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        ll_flag_forgot.visibility = View.VISIBLE
        // The country flag row is shown and its label slides in from the left.
        txt_flag_forgot.startAnimation(AppUtils.inFromLeftAnimation())
        et_phone.requestFocus()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_proceed -> {
                // Only length is checked after trimming. For example, " 9876543210 " passes, while
                // "98765" gets the 10-digit toast.
                val mobileNo = et_phone.text.toString().trim()
                if (mobileNo.isBlank()) {
                    showToastShort(getString(R.string.empty_mobile))
                } else if (mobileNo.length != 10) {
                    showToastShort(getString(R.string.valid_mobile_10digit))
                } else if (isInternetAvailable()) {
                    hitForgotPasswordApi(mobileNo)
                } else {
                    showNoNetworkError()
                }
            }
            R.id.iv_back -> {
                // The host decides how this fragment is closed.
                mForgotPasswordHost!!.closecurrentFragment()
            }
        }
    }

    private fun hitForgotPasswordApi(mobileNo: String) {
        showProgressDialog(false)
        val map = HashMap<String, String>()
        // The country code is fixed to 91 here and in the bundle passed to the OTP screen.
        map["countryCode"] = "91"
        map["mobileNo"] = mobileNo
        DataManager.getInstance().hitForgotPasswordApi(map).enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {
            override fun onSuccess(response: CommonResponse<LoginResponse>?) {
                hideProgressDialog()
                response?.message?.let { showToastShort(it) }
                val bundle = Bundle()
                bundle.putString("mobileNo", mobileNo)
                bundle.putString("countryCode", "91")
                // This classname tells the OTP screen which flow it serves.
                bundle.putString("classname", "ForgotPassword")
                mForgotPasswordHost!!.showOtpFragment(bundle)
            }

            override fun onFailure(failureResponse: FailureResponse) {
                // Hands the failure to the observer inherited from BaseFragment.
                failureResponseObserver.onChanged(failureResponse)
            }

            override fun onError(t: Throwable) {
                errorObserver.onChanged(t)
            }
        })
    }

    /**
     * Hides the progress dialog left open by hitForgotPasswordApi, then shows the server's error
     * text.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastLong(failureResponse.errorMessage.toString())
    }

    /**
     * Hides the progress dialog and shows the throwable's localized message.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage.toString())
    }
}
