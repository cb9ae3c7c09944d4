/*
 * Runs the OTP step of phone sign-in, password reset and phone-number change. The host activity
 * passes the number and a flow name in the arguments, and the flow name picks which view model and
 * request each action uses. A one-minute countdown gates the resend link, and codes can come from
 * typing, from a local "message" broadcast or from an SMS Retriever receiver. The view-model
 * observers report success and hand navigation back to the IOtpHost host. startTimer must run in
 * onViewCreated before any observer or onDestroyView cancels the lateinit otpTimer.
 */
package com.mivivik.ui.onboard.otp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.mukesh.OnOtpCompletionListener
import com.mukesh.OtpView
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.model.request.LoginRequest
import com.mivivik.service.SmsReceiver
import com.mivivik.ui.dashboard.account.editaccount.PhoneVerifyOtpViewModel
import com.mivivik.utils.AppUtils
import com.zoho.salesiqembed.ZohoSalesIQ
import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OtpFragment : BaseFragment(), OnOtpCompletionListener, View.OnClickListener {
    /**
     * Set in onAttach and read with !! in the success observers and click handlers, so the
     * fragment must be attached to an IOtpHost before any of those run.
     */
    private var mOtpHost: IOtpHost? = null
    private lateinit var mOtpViewModel: OtpViewModel
    // A new number from EditAccountActivity is verified through user/mobile-number, not log-in.
    private lateinit var mPhoneVerifyOtpViewModel: PhoneVerifyOtpViewModel
    private lateinit var otp_view: OtpView
    private lateinit var iv_back: AppCompatImageView
    private lateinit var btn_verify: AppCompatButton
    private lateinit var tv_num: AppCompatTextView
    private lateinit var tv_wrongotp: AppCompatTextView
    private lateinit var ll_resend: LinearLayout
    private lateinit var txt_timer: AppCompatTextView
    private lateinit var otpTimer: Timer
    private lateinit var txt_resend: AppCompatTextView
    /**
     * Starts true so the first completed login entry is sent.
     */
    private var ApiHit = true
    private var smsReceiver: SmsReceiver? = null
    /**
     * Digits only; the "+91" prefix and country code "91" are added wherever the number is shown
     * or sent.
     */
    var phonenumber: String? = ""
    /**
     * Compared against "ForgotPassword" and "EditAccountActivity"; any other value, null included,
     * takes the login path.
     */
    var classnamebundle: String? = ""
    /**
     * Read only by updateCountdownUI.
     */
    private var secondsRemaining: Long = 0
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private fun ClevertapOtpVerify() {
    }

    /**
     * Fails fast with IllegalStateException so a host that does not implement IOtpHost is caught
     * at attach time rather than at the first navigation call.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OtpFragment.IOtpHost) {
            throw IllegalStateException("host must implement IOtpHost")
        }

        mOtpHost = context
    }
    /**
     * Countdown value shown by startTimer; resend puts it back to 59.
     */
    private var seconds =  59

    /**
     * Only inflates the layout, reads the arguments and binds views; listeners and observers are
     * wired in onViewCreated, after the views exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_otp, container, false)
        ZohoSalesIQ.showLauncher(false)
        phonenumber = arguments?.getString("mobileNo")
        classnamebundle = arguments?.getString("classname")
        btn_verify = view.findViewById(R.id.btn_verify)
        tv_num = view.findViewById(R.id.tv_num)
        otp_view = view.findViewById(R.id.otp_view)
        iv_back = view.findViewById(R.id.iv_back)
        ll_resend = view.findViewById(R.id.ll_resend)
        txt_timer = view.findViewById(R.id.txt_timer)
        tv_wrongotp = view.findViewById(R.id.tv_wrongotp)
        txt_resend = view.findViewById(R.id.txt_resend)

        return view
    }

    /**
     * Cancels the timer so its UI-thread task stops touching views, and unregisters both
     * receivers; clearing smsReceiver keeps readSms from unregistering it a second time.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        otpTimer.cancel()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mMessageReceiver)
        smsReceiver?.let { requireActivity().unregisterReceiver(it) }
        smsReceiver = null
    }

    /**
     * Both view models share the fragment's errorObserver and failureResponseObserver, so errors
     * from either flow reach onErrorOccurred and onFailure.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mOtpViewModel = ViewModelProviders.of(this).get(OtpViewModel::class.java)
        mOtpViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        mPhoneVerifyOtpViewModel = ViewModelProviders.of(this).get(PhoneVerifyOtpViewModel::class.java)
        mPhoneVerifyOtpViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        // A confirmed number change stops the countdown and ends the hosting activity instead of
        // navigating.
        mPhoneVerifyOtpViewModel.getOtpLiveData().observe(viewLifecycleOwner, Observer {
            otpTimer.cancel()
            hideProgressDialog()
            showToastLong(it.message)
            requireActivity().finish()
        })
        mPhoneVerifyOtpViewModel.getResendOtpLiveData().observe(viewLifecycleOwner, Observer { showToastLong(it.message) })
        firebaseAnalytics = Firebase.analytics
        btn_verify.visibility = View.GONE

        // These observers use the view's lifecycle, so they stay active only while this
        // fragment's view exists.
        mOtpViewModel.otpLiveData.observe(viewLifecycleOwner, Observer {
            // The cart is emptied on a background coroutine that is not tied to this fragment, so
            // the clear can finish after navigation.
            otpTimer.cancel()
            GlobalScope.launch { DataManager.getInstance().database.cartDao().emptyCartData() }
            showToastLong(it.message)
            // Only an explicit true opens sign-up; false or null sends the user home.
            if (DataManager.getInstance().getIsNewUser() == true) {
                mOtpHost!!.showSignUpFragment()
                hideProgressDialog()
            } else {
                AppUtils.hideSoftKeyboard(requireActivity())
                mOtpHost!!.steerToHomeActivity()
                hideProgressDialog()
            }
        })

        mOtpViewModel.forgotPassOTPVerifyLiveData.observe(viewLifecycleOwner, Observer {
            hideProgressDialog()
            otpTimer.cancel()
            AppUtils.hideSoftKeyboard(requireActivity())
            // The reset screen gets the same number plus the fixed country code "91".
            val bundle = Bundle()
            bundle.putString("mobileNo", phonenumber)
            bundle.putString("countryCode", "91")
            mOtpHost!!.showResetPassword(bundle)
        })

        mOtpViewModel.resendOtpLiveData.observe(viewLifecycleOwner, Observer {
            hideProgressDialog()
            showToastLong(it.message)
        })
        // The dialog is always hidden first; when showDialog is set it is shown again, otherwise
        // the message appears as a short toast.
        mOtpViewModel.mValidateData.observe(viewLifecycleOwner, Observer { validateData ->
            hideProgressDialog()
            if (validateData.showDialog) {
                showProgressDialog(false)
            } else {
                showToastShort(validateData.message)
            }
        })


        tv_num.text = "+91" + phonenumber
        otp_view.requestFocus()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first so the implicit keyboard request targets the OTP field.
        imm.showSoftInput(otp_view, InputMethodManager.SHOW_IMPLICIT)
        otp_view.setOtpCompletionListener(this)
        iv_back.setOnClickListener(this)
        btn_verify.setOnClickListener(this)
        txt_timer.setOnClickListener(this)
        txt_resend.setOnClickListener(this)
        startTimer()
        readSms()
// Register broadcast receiver
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            mMessageReceiver, IntentFilter("message")
        )
    }


    /**
     * Runs on first display and on each resend. The SMS receiver is registered only after
     * startSmsRetriever succeeds, and a failed start leaves only manual entry and the local
     * broadcast.
     */
    private fun readSms(){
        var client : SmsRetrieverClient = SmsRetriever.getClient(requireActivity())
        var task = client.startSmsRetriever()
        task.addOnSuccessListener {
            var reader  = IntentFilter()
            reader.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
            // A new SmsReceiver instance replaces the previous registration on every successful
            // start.
            smsReceiver?.let { requireActivity().unregisterReceiver(it) }
            val receiver = SmsReceiver()
            smsReceiver = receiver
            requireActivity().registerReceiver(receiver,reader)
        }
        task.addOnFailureListener {

        }
    }

    /**
     * Hides the soft keyboard for whichever window currently holds this view.
     */
    fun View.hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Fills the OTP field with the "message" extra of a local broadcast; a missing extra gives a
     * null text.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            try {
                // Extract data included in the Intent
                val message = intent.getStringExtra("message")
                otp_view.setText(message)
           } catch (exception: Exception) {
            }
        }
    }

    /**
     * Replaces otpTimer with a new Timer that fires at once and then every 1000 ms, posting each
     * tick to the UI thread. Trace: first tick shows "(00:59)" and seconds becomes 58; the tick
     * that shows "(00:01)" drops seconds to 0, which hides the timer and shows the resend row.
     * DecimalFormat("00") pads single digits, e.g. 5 becomes "05".
     */
    fun startTimer() {
        otpTimer = Timer()
        otpTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // activity!! throws if a tick arrives after the fragment is detached.
                activity!!.runOnUiThread(Runnable {
                    ll_resend.visibility = View.GONE
                    txt_timer.visibility = View.VISIBLE
                    txt_timer.text = "(00:" + DecimalFormat("00").format(seconds) + ")"
                    seconds -= 1
                    // The countdown stops once seconds reaches 0 or below; resend resets seconds
                    // to 59 before restarting.
                    if (seconds <= 0) {
                        ll_resend.visibility = View.VISIBLE
                        txt_timer.visibility = View.GONE
                        otpTimer.cancel()
                    }
                })
            }
        }, 0, 1000)
    }

    /**
     * Splits secondsRemaining into minutes and seconds and pads the seconds to two digits.
     * Example: 75 gives minutes 1 and seconds 15, so "(01:15)"; 5 gives "(00:05)". The minutes
     * part gets one leading zero, so it stays two digits only below 10.
     */
    private fun updateCountdownUI() {
        val minutesUntilFinished = secondsRemaining / 60
        val secondsInMinuteUntilFinished = secondsRemaining - minutesUntilFinished * 60
        var secondsStr = secondsInMinuteUntilFinished.toString()
        if (secondsStr.length == 2) secondsStr = secondsStr else secondsStr = "0$secondsStr"
        txt_timer.text = "(0$minutesUntilFinished:$secondsStr)"
    }

    /**
     * Clears the typed code and resets ApiHit so the next completed entry can be sent. The error
     * text is stored in tv_wrongotp but the label stays hidden; the toast is what the user sees.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        otp_view.setText("")
        tv_wrongotp.visibility = View.GONE
        tv_wrongotp.text = failureResponse.errorMessage
        ApiHit = true
        showToastLong(failureResponse.errorMessage)
    }

    /**
     * Navigation the host must provide; the fragment calls it after verification, reset-OTP
     * success or the back button.
     */
    interface IOtpHost {
        fun showSignUpFragment()
        fun steerToHomeActivity()
        fun showForgotPassword()
        fun showResetPassword(bundle: Bundle)
        fun closecurrentFragment()
    }

    companion object {

        private var otpFragment: OtpFragment? = null

        /**
         * Returns the cached companion instance if one is set, otherwise a new fragment each call.
         */
        fun getInstance(): OtpFragment {
            return otpFragment ?: OtpFragment()
        }
    }

    /**
     * Like onFailure, this re-enables login verification, but it leaves the typed code in place.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)

        hideProgressDialog()
        ApiHit = true
        showToastLong(throwable.localizedMessage)
    }

    /**
     * The code is read from otp_view rather than the otp parameter. The ForgotPassword path is not
     * gated by ApiHit, so every completion sends a reset verification.
     */
    override fun onOtpCompleted(otp: String?) {
        if (isInternetAvailable) {
            if (classnamebundle == "ForgotPassword") {
                val loginRequest = LoginRequest()
                loginRequest.countryCode = "91"
                loginRequest.mobileNo = phonenumber
                loginRequest.otp = otp_view.getText().toString()
                mOtpViewModel.ForgotPass_VerifyOtpButtonClicked(loginRequest)
            } else {
                // ApiHit blocks repeat login verification calls while one is in flight; only
                // onFailure and onErrorOccurred set it back to true, so a completed entry after a
                // failure can be sent again.
                if (ApiHit) {
                    ApiHit = false
                    val loginRequest = LoginRequest()
                    loginRequest.countryCode = "91"
                    loginRequest.mobileNo = phonenumber
                    loginRequest.otp = otp_view.getText().toString()
                    // Login and number-change verification also carry the device id and FCM token
                    // from DataManager.
                    loginRequest.deviceId = deviceId
                    loginRequest.deviceToken = DataManager.getInstance().fcmToken
                    if (classnamebundle == "EditAccountActivity") mPhoneVerifyOtpViewModel.OtpButtonClicked(loginRequest)
                    else mOtpViewModel.OtpButtonClicked(loginRequest)
                }
            }

        } else {
            showNoNetworkError()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The timer is cancelled first so no tick runs after the host closes the fragment.
            R.id.iv_back -> {
                otpTimer.cancel()

                mOtpHost!!.closecurrentFragment()
            }
            R.id.txt_resend -> {
                // The countdown restarts before the network check, so it runs even when the resend
                // request is not sent.
                seconds = 59
                startTimer()
                if (isInternetAvailable) {
                    readSms()
                    // Unregistering first keeps mMessageReceiver registered only once, so one
                    // broadcast fills the field once.
                    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mMessageReceiver)
// Register broadcast receiver
                    LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                        mMessageReceiver, IntentFilter("message")
                    )
                    AppUtils.hideSoftKeyboard(requireActivity())
                    // A resend needs only country code and number; the flow name picks which view
                    // model sends it.
                    val loginRequest = LoginRequest()
                    loginRequest.countryCode = "91"
                    loginRequest.mobileNo = phonenumber
                    if (classnamebundle == "EditAccountActivity") mPhoneVerifyOtpViewModel.resendOtpButtonClicked(loginRequest)
                    else mOtpViewModel.resendOtpButtonClicked(loginRequest)
                } else {
                    showNoNetworkError()
                }
            }
            // Unlike onOtpCompleted, this path ignores ApiHit and always uses mOtpViewModel, even
            // for EditAccountActivity.
            R.id.btn_verify -> {
                if (isInternetAvailable) {
                    if (classnamebundle == "ForgotPassword") {
                        val loginRequest = LoginRequest()
                        loginRequest.countryCode = "91"
                        loginRequest.mobileNo = phonenumber
                        loginRequest.otp = otp_view.getText().toString()
                    } else {
                        //firebasetag
                        firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
                        // The name and email come from the stored user detail; if it is null, the
                        // string templates log the text "null".
                        firebaseAnalytics.logEvent("Signup_Android") {
                            param("customer_name", "${DataManager.getInstance().userDetail?.name}")
                            param("customer_mobilenumber", "$phonenumber")
                            param("customer_email", "${DataManager.getInstance().userDetail?.email}")
                        }
                        val loginRequest = LoginRequest()
                        loginRequest.otp = otp_view.getText().toString()
                        loginRequest.countryCode = "91"
                        loginRequest.mobileNo = phonenumber
                        loginRequest.deviceId = deviceId
                        loginRequest.deviceToken = DataManager.getInstance().fcmToken
                        mOtpViewModel.OtpButtonClicked(loginRequest)
                    }
                } else {
                    showNoNetworkError()
                }
            }
        }

    }
}
