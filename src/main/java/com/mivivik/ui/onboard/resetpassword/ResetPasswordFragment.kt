/*
 * Screen where a user sets a new password for the mobile number and country code passed in its
 * arguments. Tapping reset builds a LoginRequest and hands it to ResetPasswordViewModel. The view
 * model validates the request and, if it passes, has ResetPasswordRepo call the API; results come
 * back through the two LiveData streams observed in onViewCreated. The host activity must
 * implement IResetPasswordHost, and the fragment calls its onBackPressed both after a successful
 * reset and when the back icon is tapped. Views are looked up in onCreateView, so onViewCreated
 * and the click and touch handlers depend on that having run first.
 */
package com.mivivik.ui.onboard.resetpassword

import android.content.Context
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.model.FailureResponse
import com.mivivik.model.request.LoginRequest

class ResetPasswordFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in onAttach from the context; the success observer and the click handler dereference it
     * with !!, so they assume the fragment is still attached.
     */
    private var mResetPasswordFragmentHost: IResetPasswordHost? = null
    private lateinit var mResetPasswordViewModel: ResetPasswordViewModel
    private lateinit var btn_reset: AppCompatButton
    private lateinit var iv_back_reset: AppCompatImageView
    private lateinit var etpassword_new: AppCompatEditText
    /**
     * Both start as empty strings, but onCreateView overwrites them with the argument values,
     * which are null when the arguments or keys are absent.
     */
    var phonenumber : String? = String()
    var countrycode : String? = String()

    /**
     * Tracks whether the password is shown as plain text; it starts false to match a masked field
     * and is flipped by each tap on the end icon.
     */
    private var isVisiblePass = false

    companion object {
        private var resetPasswordFragment: ResetPasswordFragment? = null

        fun getInstance(): ResetPasswordFragment {
            return resetPasswordFragment ?: ResetPasswordFragment()
        }
    }


    /**
     * Navigation callbacks that the hosting activity supplies; this fragment calls only
     * onBackPressed.
     */
    interface IResetPasswordHost {
        fun onBackPressed()
        fun showOtpFragment(bundle: Bundle?)
        fun showLoginFragmentScreen()
        fun closecurrentFragment()
        fun steerToHomeActivity()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface makes this throw, so a wrongly wired
        // activity fails at attach time rather than at the first callback.
        if (context !is IResetPasswordHost) {
            throw IllegalStateException("host must implement IOtpHost")
        }
        mResetPasswordFragmentHost = context
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_reset_password, container, false)

        // These keys must match the ones the caller puts in the bundle; the values are copied into
        // the request when reset is tapped.
        phonenumber = arguments?.getString("mobileNo")
        countrycode = arguments?.getString("countryCode")

        btn_reset = view.findViewById(R.id.btn_reset)
        iv_back_reset = view.findViewById(R.id.iv_back_reset)
        etpassword_new = view.findViewById(R.id.etpassword_new)

        return view
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment through ViewModelProviders, so the same view model instance is
        // returned across configuration changes.
        mResetPasswordViewModel = ViewModelProviders.of(this).get(ResetPasswordViewModel::class.java)
        // Must run before anything asks resetPasswordLiveData for its failure or error observer,
        // because the view model keeps them in lateinit fields.
        mResetPasswordViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        // Observed with the view's lifecycle as owner, so the observer is removed when this view
        // is destroyed.
        mResetPasswordViewModel.resetPasswordLiveData.observe(viewLifecycleOwner, Observer { response ->
            hideProgressDialog()
            // On success the server's message is shown and the host pops back, leaving this
            // screen.
            showToastLong(response.message)
            mResetPasswordFragmentHost!!.onBackPressed()
        })

        // Receives each validation result: a passing check asks for a progress dialog while the
        // request is in flight, and a failing one is shown as a toast, such as the password-length
        // message.
        mResetPasswordViewModel.mValidateData.observe(viewLifecycleOwner, Observer { response ->
            hideProgressDialog()
            if (response.showDialog)
                showProgressDialog(false)
            else
                showToastShort(response.message)

        })

        btn_reset.setOnClickListener(this)
        iv_back_reset.setOnClickListener(this)
        showhidepassword()

    }


    // Toggles password visibility when the end drawable of the field is tapped
    private fun showhidepassword() {
        // Only the finger-up event is handled, and only when it falls within the end drawable's
        // width measured back from the field's right edge. Such touches are consumed, and all
        // others return false so that normal editing still works.
        etpassword_new.setOnTouchListener(View.OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (event.rawX >= etpassword_new.right - etpassword_new.compoundDrawables[2].bounds.width()) {
                    if (!isVisiblePass) {
                        isVisiblePass = true
                        etpassword_new.transformationMethod = null
                        // Moves the cursor back to the end of the text after the transformation
                        // change.
                        etpassword_new.setSelection(etpassword_new.length())
                        etpassword_new.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_eye, 0)
                    } else {
                        isVisiblePass = false
                        etpassword_new.transformationMethod = PasswordTransformationMethod()
                        etpassword_new.setSelection(etpassword_new.length())
                        etpassword_new.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_hide_password, 0)
                    }
                    return@OnTouchListener true
                }
            }
            false
        })
    }


    /**
     * Dismisses the progress dialog that a passing validation opened, then shows the failure
     * message.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastLong(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong("Error")
    }

    override fun onClick(v: View?) {
        when(v?.id)
        {
            R.id.btn_reset ->{
                // Without connectivity nothing is validated or sent; only the no-network message
                // is shown.
                if (isInternetAvailable()) {
                    val user = LoginRequest()
                    user.countryCode = countrycode
                    user.mobileNo = phonenumber
                    // The text is trimmed before validation, so surrounding spaces do not count
                    // toward the minimum length: "  abc " becomes "abc", 3 characters, and is
                    // rejected.
                    user.password = etpassword_new.text.toString().trim()

                    mResetPasswordViewModel.ResetpasswordButtonClicked(user)

                } else {
                    showNoNetworkError()
                }
            }

            R.id.iv_back_reset ->{
                mResetPasswordFragmentHost!!.onBackPressed()
            }
        }
    }
}
