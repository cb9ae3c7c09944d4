/*
 * Runs the sign-up screen. It collects name, email, phone and referral code and completes
 * registration in one of two ways: as a plain account update, or through a Google or Facebook
 * sign-in. A successful social sign-in, or a LoginRequest passed in the "googleData" argument,
 * switches checkLoginType; from then on the submit button sends a social LoginRequest instead of
 * an EditAccountRequest. Each social sign-in first goes through hitSocialcheckApi, and the view
 * models' LiveData results send the host either to the home screen or to the OTP screen. The host
 * activity must implement ISignUpHost, which onAttach checks. The "PREFERENCE_NAME" shared
 * preferences supply the referral code and the stored user type sent with requests.
 */
package com.mivivik.ui.onboard.login.signup

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.model.ValidationResponse
import com.mivivik.model.request.LoginRequest
import com.mivivik.ui.dashboard.account.editaccount.EditAccountRequest
import com.mivivik.ui.dashboard.account.editaccount.EditAccountViewModel
import com.mivivik.ui.onboard.signup.SignUpViewModel
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Handles clicks for its own buttons and receives connection failures from the auto-managed Google
 * client built in googleLogin.
 */
class SignUpFragment : BaseFragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private lateinit var txt_flag_sign: AppCompatTextView
    private lateinit var ll_flag_sign: LinearLayout
    /**
     * Set in onAttach to the hosting activity. Every use dereferences it with !!, so callbacks
     * that use it must arrive while the fragment is attached.
     */
    private var mSignUpHost: ISignUpHost? = null
    private lateinit var iv_back: AppCompatImageView
    private lateinit var txt_sign: AppCompatTextView
    private lateinit var btn_submit_signup: AppCompatButton
    private lateinit var btn_gmailSignup: AppCompatButton
    private lateinit var btn_fbSignup: AppCompatButton
    /**
     * Rebuilt by googleLogin each time the view is set up. It is disconnected in onPause, onStop
     * and onDetach when it is connected.
     */
    private var mGoogleApiClient: GoogleApiClient? = null
    private lateinit var mSIgnUpViewModel: SignUpViewModel
    private lateinit var mEditAccountViewModel: EditAccountViewModel
    private lateinit var et_password: AppCompatEditText
    private lateinit var et_email: AppCompatEditText
    private lateinit var et_fullname: AppCompatEditText
    private lateinit var et_phone_new_sign: AppCompatEditText
    private lateinit var et_phone_sign: AppCompatEditText
    private lateinit var txt_tc: AppCompatTextView
    private lateinit var referalCode: AppCompatEditText

    private lateinit var cb_accept: AppCompatCheckBox
    /**
     * Set on the first touch of et_phone_new_sign, so showflag swaps in the flag layout only once
     * per fragment instance.
     */
    private var checkFrstTime: Boolean = false

    private var spannableString: SpannableString? = null
    /**
     * Receives ValidationResponse("", true) each time checkValidation passes. It is a separate
     * object from the view model's mValidateData that onViewCreated observes.
     */
    val mValidateData by lazy { MutableLiveData<ValidationResponse>() }

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Only inflates the layout, reads the optional "googleData" argument and binds views.
     * Listeners and data are set up later in onViewCreated through initialzeData.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_signup, container, false)
        // A LoginRequest passed under "googleData" is kept in getLoginData. initialzeData later
        // uses it to prefill the form and to choose the social sign-up path.
        if (arguments?.getSerializable("googleData") != null) {
            getLoginData = requireArguments().getSerializable("googleData") as LoginRequest
        }
        et_phone_sign = view.findViewById(R.id.et_phone_sign)
        txt_tc = view.findViewById(R.id.txt_tc)
        iv_back = view.findViewById(R.id.iv_back)
        txt_sign = view.findViewById(R.id.txt_sign)
        btn_submit_signup = view.findViewById(R.id.btn_submit_signup)
        btn_gmailSignup = view.findViewById(R.id.btn_gmailSignup)
        btn_fbSignup = view.findViewById(R.id.btn_fbSignup)
        et_password = view.findViewById(R.id.et_password)
        et_email = view.findViewById(R.id.et_email)
        et_fullname = view.findViewById(R.id.et_fullname)
        et_phone_new_sign = view.findViewById(R.id.et_phone_new_sign)
        referalCode = view.findViewById(R.id.referalCode)
        ll_flag_sign = view.findViewById(R.id.ll_flag_sign)
        txt_flag_sign = view.findViewById(R.id.txt_flag_sign)
        cb_accept = view.findViewById(R.id.cb_accept)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are given the same errorObserver and failureResponseObserver before any
        // request is made.
        mSIgnUpViewModel = ViewModelProviders.of(this).get(SignUpViewModel::class.java).apply {
            setGenericListeners(errorObserver, failureResponseObserver)
        }
        mEditAccountViewModel = ViewModelProviders.of(this).get(EditAccountViewModel::class.java).apply {
            setGenericListeners(errorObserver, failureResponseObserver)
        }
        // Observers are tied to this fragment's view lifecycle, so they are removed when the view
        // is destroyed.
        mEditAccountViewModel.updateAccountLiveData.observe(viewLifecycleOwner, Observer {
            hideProgressDialog()
            showToastLong(it.message)
            mSignUpHost!!.steerToHomeActivity()
        })
        mSIgnUpViewModel.loginLiveData.observe(viewLifecycleOwner, Observer {
            hideProgressDialog()
            showToastLong(it.message)
            mSignUpHost!!.steerToHomeActivity()
        })
        // The result of a social sign-up sent by googleSignUp leads to OTP verification. The
        // bundle carries the number from et_phone_sign (the same field googleSignUp sent as
        // mobileNo), the fixed country code 91, and this class name under "classname".
        mSIgnUpViewModel.socialLoginLiveData.observe(viewLifecycleOwner, Observer {
            hideProgressDialog()
            val bundle = Bundle()
            bundle.putString("mobileNo", et_phone_sign.text.toString().trim())
            bundle.putString("countryCode", "91")
            bundle.putString("classname", "SignUpFragment")
            mSignUpHost!!.showOtpFragment(bundle)
        })
        // A successful socialUserCheck from hitSocialcheckApi goes straight to the home screen.
        // Otherwise the result comes back through onFailure, which may refill the form.
        mSIgnUpViewModel.checkSocialUser.observe(viewLifecycleOwner, Observer {
            hideProgressDialog()
            mSignUpHost!!.steerToHomeActivity()
        })

        // When showDialog is true, the progress dialog that was just hidden is shown again.
        // Otherwise the response's message is shown as a short toast.
        mSIgnUpViewModel.mValidateData.observe(viewLifecycleOwner, Observer {
            hideProgressDialog()
            if (it.showDialog) {
                showProgressDialog(false)
            } else {
                showToastShort(it.message)
            }
        })
        initialzeData()
    }

    private fun clevertapNewUser() {
        TODO("Not yet implemented")
    }

    /**
     * Called once per view from onViewCreated. It builds the terms text, the Google client, the
     * password toggle and the click listeners, then applies any social data from the arguments and
     * any stored referral code.
     */
    private fun initialzeData() {
        val termsText = SpannableString(requireContext()!!.getString(R.string.tandc))
        // Span bounds are character offsets into the tandc string: 31..50 and 56..69, as on the
        // login screen, which shows the same string. They must track that text, since setSpan
        // throws if an end runs past the string length.
        setSpannableString(termsText, 31, 51, 31, "tc")
        setSpannableString(termsText, 56, 70, 53, "privacy")
        // Runs after both span calls, so the shown text carries both the terms link and the
        // privacy link.
        txt_tc.setText(termsText)
        googleLogin()
        showhidepassword()
        iv_back.setOnClickListener(this)
        txt_sign.setOnClickListener(this)
        btn_submit_signup.setOnClickListener(this)
        btn_gmailSignup.setOnClickListener(this)
        btn_fbSignup.setOnClickListener(this)
        // A google or facebook request sets checkLoginType, so submit takes the googleSignUp path.
        // The password field is hidden because that path sends no password. Email, name and social
        // id come from the request. Any other type keeps the password field visible.
        getLoginData?.let {
            try {
                if (it?.socialLoginType == "google" || it?.socialLoginType == "facebook") {
                    checkLoginType = it?.socialLoginType.toString()
                    et_password.visibility = View.GONE
                    et_email.setText(it?.email.toString())
                    et_fullname.setText(it?.name.toString())
                    socialLoginId = it?.socialId.toString()
                } else {
                    et_password.visibility = View.VISIBLE
                }
            } catch (e: Exception) {

            }
        }
        // After showflag, the view's own onTouchEvent still runs, so normal focus and cursor
        // handling happen.
        et_phone_new_sign.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                showflag()
                return v?.onTouchEvent(event) ?: true
            }
        })

        et_fullname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Clears a name made only of spaces: "  " becomes "" with the cursor at the end, while
            // " a" is left alone because its trimmed text is not empty. The setText call re-enters
            // this watcher, but the new text has no space left, so it stops after one pass.
            override fun afterTextChanged(p0: Editable?) {
                if (et_fullname.text.toString().trim().isEmpty() && et_fullname.text.toString().isNotEmpty() && et_fullname.text.toString().contains(" ")) {
                    et_fullname.setText(et_fullname.text.toString().replace(" ", ""))
                    et_fullname.setSelection(et_fullname.text!!.length)
                }
            }

        })
        // A referral code stored under "refcode" fills the referral field. onResume repeats this
        // step.
        val sharedPref: SharedPreferences = requireContext().getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        var referralCode = sharedPref.getString("refcode","")
        sharedPref.getString("type","")

        if (!referralCode.isNullOrEmpty()){
            referalCode.setText(referralCode)
        }
    }

    /**
     * Toggles the password mask when a tap ends over the end drawable. isVisiblePass holds the
     * current state between taps.
     */
    private fun showhidepassword() {
        et_password.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right-hand drawable, so the hit zone is that
                // icon's width measured back from the field's right edge.
                if (event.rawX >= et_password.right - et_password.compoundDrawables.get(2).bounds.width()) {
                    // Visible to masked: PasswordTransformationMethod hides the text and the hide
                    // icon is shown. The other branch removes the transformation and shows the eye
                    // icon. setSelection keeps the cursor at the end after the transformation
                    // changes.
                    if (isVisiblePass) {
                        isVisiblePass = false
                        et_password.transformationMethod = PasswordTransformationMethod()
                        et_password.setSelection(et_password.length())
                        et_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_hide_password, 0)
                    } else {
                        isVisiblePass = true
                        et_password.transformationMethod = null
                        et_password.setSelection(et_password.length())
                        et_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_eye, 0)
                    }
                    // Consuming the tap stops the field from also handling it as a normal touch.
                    // Taps anywhere else return false and reach the EditText as usual.
                    return@OnTouchListener true
                }
            }
            false
        })
    }

    /**
     * Attaching to a host that does not implement ISignUpHost throws here, so every later
     * mSignUpHost!! call has a host behind it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ISignUpHost) {
            mSignUpHost = context
        } else {
            throw IllegalStateException("host must implement ILoginHost")
        }
    }

    /**
     * Starts false, so the first tap on the icon reveals the password.
     */
    private var isVisiblePass = false
    private var getLoginData: LoginRequest? = null
    /**
     * In google or facebook mode, only error code 410 has an effect: name and email are refilled
     * from the social account, and no toast is shown for any failure in that mode. In normal mode
     * the server's error message is shown as a toast.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        if (checkLoginType == "google" || checkLoginType == "facebook") {
            if (failureResponse.errorCode == 410) {
                et_fullname.setText(socialName)
                et_email.setText(socialEmail)
            }
        } else {
            showToastShort(failureResponse.errorMessage)
        }
    }

    /**
     * Any thrown error hides the progress dialog and shows a fixed "Error" toast, whatever the
     * cause.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong("Error")
    }

    /**
     * Dispatches by view id. Back and the sign-in text both close this fragment through the host.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.iv_back -> {
                mSignUpHost!!.closecurrentFragment()
            }
            R.id.txt_sign -> {
                mSignUpHost!!.closecurrentFragment()
            }
            R.id.btn_submit_signup -> {
                // The local cart table is emptied on every submit tap, before the network check
                // and validation. It runs on GlobalScope, and nothing waits for it to finish.
                GlobalScope.launch {
                    DataManager.getInstance().getDatabase().cartDao().emptyCartData()
                }
                // A sign-up begun with Google or Facebook (checkLoginType) is completed by user/social-login.
                if (isInternetAvailable() && (checkLoginType == "google" || checkLoginType == "facebook")) {
                    googleSignUp()
                } else if (isInternetAvailable()) {
                    // Referral rule for plain sign-up: with a referral code and no stored type,
                    // type becomes "Customer"; otherwise the stored "type" value is sent as is.
                    // For example, code "AB12" with no stored type sends "Customer", and an empty
                    // code with stored "X" sends "X".
                    val sharedPref: SharedPreferences = requireContext().getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
                    var checkNewUser = sharedPref.getString("type", "")
                    if (referalCode.text.toString().trim().isNotEmpty()) {
                        if (checkNewUser.isNullOrEmpty()) {
                            checkNewUser = "Customer"
                        }
                    }
                    val editAccountRequest = EditAccountRequest()
                    editAccountRequest.name = et_fullname.text.toString().trim()
                    // The mobile number comes from DataManager, not from either phone field on
                    // this screen.
                    editAccountRequest.mobileNo = DataManager.getInstance().userMobile
                    editAccountRequest.email = et_email.text.toString().trim()
                    // Both policy links are sent together as one string joined by '&'.
                    editAccountRequest.privacyPolicy = "https://shop.example/privacy-policy&https://shop.example/tnc"
                    editAccountRequest.referredCode = referalCode.text.toString().trim()
                    editAccountRequest.countryCode = "91"
                    editAccountRequest.acceptTerms = cb_accept.isChecked
                    editAccountRequest.isNewUser = DataManager.getInstance().getIsNewUser()
                    editAccountRequest.type = checkNewUser

                    // checkValidation shows its own toast when it fails, so a false result simply
                    // ends the click here.
                    if (checkValidation(editAccountRequest)) {
                        mEditAccountViewModel.SignUpButtonClicked(editAccountRequest)
                    }
                } else {
                    showNoNetworkError()
                }
            }
            R.id.btn_gmailSignup -> {
                if (isInternetAvailable()) {
                    // The sign-in result comes back through onActivityResult under RC_SIGN_IN.
                    // mGoogleApiClient is built in initialzeData before this click listener is
                    // attached.
                    val signInIntent: Intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient!!)
                    startActivityForResult(signInIntent, RC_SIGN_IN)
                } else {
                    showNoNetworkError()
                }
            }
            R.id.btn_fbSignup -> {
                if (isInternetAvailable()) {
                    fbLogin()
                } else {
                    showNoNetworkError()
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast: blank name, name
     * shorter than 2 characters, malformed email, then unaccepted terms. An empty email passes
     * because the pattern is only checked on non-empty text. For example, name "A" fails on
     * length, while name "Al" with email "" and the box ticked returns true.
     */
    private fun checkValidation(user: EditAccountRequest): Boolean {
        when {
            user.name!!.isBlank() -> {
                showToastShort(ResourceUtils.getInstance().getString(R.string.empty_name).toString())
                return false
            }
            user.name!!.length < 2 -> {
                showToastShort(ResourceUtils.getInstance().getString(R.string.valid_name).toString())
                return false
            }
            user.email!!.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(user.email).matches() -> {
                showToastShort(ResourceUtils.getInstance().getString(R.string.valid_email).toString())
                return false
            }
            // acceptTerms comes from cb_accept.isChecked, so this branch passes exactly when the
            // box is ticked.
            user.acceptTerms != false -> {
                mValidateData.value = ValidationResponse("", true)
                return true
            }
            else -> {
                showToastShort(ResourceUtils.getInstance().getString(R.string.accept_t_c).toString())
                return false
            }
        }
    }

    /**
     * Builds the auto-managed Google Sign-In client with email access. Any previous client is
     * released first because an activity can auto-manage only one client per id, here 1.
     */
    private fun googleLogin() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient?.stopAutoManage(requireActivity())
        mGoogleApiClient = GoogleApiClient.Builder(requireContext()!!)
            .enableAutoManage(requireActivity(), 1, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()
    }

    /**
     * Connection failures of the Google client are only logged. The sign-in button stays active.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {
        Log.d("bett", "onConnectionFailed:" + p0)
    }

    /**
     * Re-reads the stored referral code each time the screen returns, so a code saved while the
     * screen was paused is shown. An empty or missing code leaves whatever is in the field.
     */
    override fun onResume() {
        super.onResume()
        val sharedPref: SharedPreferences = requireContext().getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        val referralCode = sharedPref.getString("refcode", "")
        sharedPref.getString("type", "")

        if (!referralCode.isNullOrEmpty()) {
            referalCode.setText(referralCode)
        }
    }

    /**
     * Swaps the plain phone field for the flag layout with its slide-in animation, guarded by
     * checkFrstTime so this happens once.
     */
    private fun showflag() {
        if (!checkFrstTime) {
            checkFrstTime = true
            ll_flag_sign.visibility = View.VISIBLE
            txt_flag_sign.startAnimation(AppUtils.inFromLeftAnimation())
            et_phone_new_sign.visibility = View.GONE
        }
    }

    /**
     * Request code matched in onActivityResult to tell the Google sign-in result apart from other
     * results.
     */
    private val RC_SIGN_IN = 9001
    private var acct: GoogleSignInAccount? = null
    /**
     * Holds "normal", "google" or "facebook". It chooses the submit path in onClick and decides
     * how onFailure reacts.
     */
    private var checkLoginType = "normal"
    private var socialLoginId = ""
    /**
     * Kept from the social account so onFailure can refill the form when the server returns code
     * 410.
     */
    private var socialEmail = ""
    private var socialName = ""
    /**
     * Only a successful Google result does anything. It switches to google mode, hides the
     * password field, keeps the account's id, email and name, and sends that id to
     * hitSocialcheckApi. A failed or cancelled sign-in is ignored.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            checkLoginType = "google"
            et_password.visibility = View.GONE
            acct = result.signInAccount
            socialLoginId = acct!!.id.toString()
            socialEmail = acct!!.email.toString()
            socialName = acct!!.displayName.toString()
            hitSocialcheckApi(acct!!.id.toString(), "google")
        }
    }

    private var callbackManager: CallbackManager? = null
    /**
     * Every result is first offered to the Facebook CallbackManager, which stays null until
     * fbLogin runs. The Google result is then read only when the request code is RC_SIGN_IN.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)
            handleSignInResult(result!!)
        }
    }

    /**
     * Completes a Google or Facebook sign-up using the social id from the earlier sign-in. It
     * sends agreeMerge "0" and no password, and the mobile number comes from et_phone_sign.
     */
    private fun googleSignUp() {
        val loginRequest = LoginRequest()
        loginRequest.email = et_email.text.toString().trim()
        loginRequest.name = et_fullname.text.toString().trim()
        loginRequest.countryCode = "91"
        loginRequest.profilePicture = ""
        loginRequest.deviceId = deviceId
        loginRequest.deviceToken = DataManager.getInstance().getFCMToken()
        loginRequest.socialId = socialLoginId
        loginRequest.agreeMerge = "0"
        loginRequest.mobileNo = et_phone_sign.text.toString().trim()
        loginRequest.acceptTerms = cb_accept.isChecked
        loginRequest.socialLoginType = checkLoginType
        loginRequest.referredCode = referalCode.text.toString().trim()
        cleverTapEvent("Gmail")


        // Unlike plain sign-up, the stored type is sent only when a referral code is entered;
        // otherwise type is "". For example, code "AB12" with stored "X" sends "X", and with
        // nothing stored it sends "".
        val sharedPref: SharedPreferences = requireContext().getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        var checkNewUser = sharedPref.getString("type", "")
        if (checkNewUser.isNullOrEmpty()) {
            checkNewUser = ""
        }
        if (referalCode.text.toString().trim().isNotEmpty()) {
            loginRequest.type = checkNewUser
        } else {
            loginRequest.type = ""
        }
        mSIgnUpViewModel.socialLoginButtonClicked(loginRequest)
    }

    private fun normalSignUp() {
        val loginRequest = LoginRequest()
        loginRequest.name = et_fullname.text.toString().trim()
        loginRequest.countryCode = "91"
        loginRequest.email = et_email.text.toString().trim()
        loginRequest.mobileNo = et_phone_sign.text.toString().trim()
        loginRequest.password = et_password.text.toString().trim()
        loginRequest.acceptTerms = cb_accept.isChecked
        loginRequest.deviceId = deviceId
        loginRequest.deviceToken = DataManager.getInstance().getFCMToken()
        loginRequest.referredCode = referalCode.text.toString().trim()
        cleverTapEvent("normal")

        //firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        firebaseAnalytics.logEvent("registrartion") {
            param("Customer_Name", et_fullname.text.toString().trim())
            param("Customer_MobileNumber", et_phone_sign.text.toString().trim())
            param("Email", et_email.text.toString().trim())
        }

        //facebook analytics
        val todayFB_logger = AppEventsLogger.newLogger(requireActivity())
        val bundle = Bundle()
        bundle.putString("Customer_Name", et_fullname.text.toString().trim())
        bundle.putString("Customer_MobileNumber", et_phone_sign.text.toString().trim())
        bundle.putString("Email", et_email.text.toString().trim())
        todayFB_logger.logEvent("registrartion", bundle)

        val sharedPref: SharedPreferences = requireContext().getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        var checkNewUser = sharedPref.getString("type", "")
        if (checkNewUser.isNullOrEmpty()) {
            checkNewUser = ""
        }
        if (referalCode.text.toString().trim().isNotEmpty()) {
            loginRequest.type = checkNewUser
        } else {
            loginRequest.type = ""
        }
        mSIgnUpViewModel.SignUpButtonClicked(loginRequest)
    }

    /**
     * Pushes a "Registration" event built from the current form values. Both "Number" and
     * "mobileNo" carry et_phone_sign. getDefaultInstance may return null, and then nothing is
     * sent.
     */
    private fun cleverTapEvent(type: String) {
        val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(requireActivity())
        val prodViewedAction = mapOf(
            "Name" to et_fullname.text.toString().trim(),  // String
            "Number" to et_phone_sign.text.toString().trim(),
            "Email" to et_email.text.toString().trim(),
            "deviceId" to deviceId,
            "deviceToken" to DataManager.getInstance().getFCMToken(),
            "countryCode" to "91",
            "mobileNo" to et_phone_sign.text.toString().trim(),
            "referredCode" to referalCode.text.toString().trim(),
            "Logintype" to type
        )

        clevertapDefaultInstance?.pushEvent("Registration", prodViewedAction)
    }


    /**
     * onPause, onStop and onDetach each stop auto-management and disconnect only while the client
     * is connected. Whichever runs later finds it already disconnected and does nothing.
     */
    override fun onStop() {
        super.onStop()
        mGoogleApiClient?.let {
            if (it.isConnected) {
                it.stopAutoManage(activity!!)
                it.disconnect()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        mGoogleApiClient?.let {
            if (it.isConnected) {
                it.stopAutoManage(activity!!)
                it.disconnect()
            }
        }
    }

    /**
     * onPause runs before onStop, so this is usually the hook that actually disconnects the
     * client.
     */
    override fun onPause() {
        super.onPause()
        mGoogleApiClient?.let {
            if (it.isConnected) {
                it.stopAutoManage(activity!!)
                it.disconnect()
            }
        }
    }

    /**
     * Starts Facebook login asking for profile and email. A new CallbackManager is created on each
     * tap and stored, so onActivityResult can forward the login result to it.
     */
    private fun fbLogin() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    Log.e("MainActivity", "Facebook token received.")
                    // Once a token arrives, a Graph "me" request fetches name, email, id and a
                    // large picture. Its callback switches to facebook mode, stores the values and
                    // sends the id to hitSocialcheckApi.
                    val request: GraphRequest = GraphRequest.newMeRequest(
                        loginResult.accessToken
                    ) { `object`: JSONObject?, response: GraphResponse? ->
                        try {
                            checkLoginType = "facebook"
                            // JSONObject.get throws when a key is missing, for example an account
                            // that shares no email. The catch block then skips hitSocialcheckApi
                            // entirely.
                            socialLoginId = `object`?.get("id").toString()
                            socialEmail = `object`?.get("email").toString()
                            socialName = `object`?.get("name").toString()
                            Log.e("FBLOGIN_JSON_RES", `object`.toString() + " " + socialLoginId)
                            hitSocialcheckApi(socialLoginId, "facebook")
                            if (`object` == null || !`object`.has("id")) {
                                Log.e("FBLOGIN_FAILD", `object`.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val parameters = Bundle()
                    parameters.putString("fields", "name,email,id,picture.type(large)")
                    request.parameters = parameters
                    request.executeAsync()
                }

                override fun onCancel() {
                    Log.e("MainActivity", "Facebook onCancel.")
                }

                override fun onError(error: FacebookException) {
                    Log.e("MainActivity", "Facebook onError.")
                }
            })
    }


    /**
     * Shows the progress dialog and sends the social id with device data to socialUserCheck. The
     * checkSocialUser observer or onFailure hides the dialog again.
     */
    private fun hitSocialcheckApi(socialId: String, socialLoginType: String) {
        showProgressDialog(false)
        val loginRequest = LoginRequest()
        loginRequest.socialId = socialId
        loginRequest.deviceId = deviceId
        loginRequest.deviceToken = DataManager.getInstance().getFCMToken()
        loginRequest.socialLoginType = socialLoginType
        val sharedPref: SharedPreferences = requireContext().getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        sharedPref.getString("refcode", "")
        var checkNewUser = sharedPref.getString("type", "")

        if (checkNewUser.isNullOrEmpty()) {
            checkNewUser = ""
        }
        // Same referral rule as googleSignUp: the stored type goes out only alongside a non-empty
        // referral code.
        loginRequest.referredCode = referalCode.text.toString().trim()
        if (referalCode.text.toString().trim().isNotEmpty()) {
            loginRequest.type = checkNewUser
        } else {
            loginRequest.type = ""
        }

        mSIgnUpViewModel.socialUserCheck(loginRequest)
    }

    /**
     * Marks characters start to end-1 of ss as a bold, dark, non-underlined link. Type "tc" opens
     * the terms page, and any other value opens the privacy page.
     */
    private fun setSpannableString(ss: SpannableString, start: Int, end: Int, spanclickpos: Int, type: String) {
        ss.setSpan(RelativeSizeSpan(1f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext()!!, R.color.dark_text)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {

                if (type == "tc") {
                    val url = "https://shop.example/tnc"
                    openUrl(url)
                } else {
                    val url = "https://shop.example/privacy-policy"
                    openUrl(url)
                }

            }

            private fun openUrl(url: String) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            }

            // Runs when the span is drawn and overrides the link colour and underline that the
            // default ClickableSpan drawing applies.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context!!, R.color.dark_text)
                ds.isFakeBoldText = true
                ds.isUnderlineText = false

            }
        }
        ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what lets the TextView pass taps on to ClickableSpan.onClick.
        txt_tc.movementMethod = LinkMovementMethod.getInstance()
        txt_tc.setText(spannableString)
    }

    companion object {
        private var signUpFragment: SignUpFragment? = null

        fun getInstance(): SignUpFragment {
            return signUpFragment ?: SignUpFragment()
        }
    }

    /**
     * Callbacks the hosting activity must provide: the OTP screen after a social sign-up, closing
     * this fragment from back or sign-in, and moving home after an account update, login or known
     * social user.
     */
    interface ISignUpHost {
        fun showOtpFragment(bundle: Bundle?)
        fun closecurrentFragment()
        fun steerToHomeActivity()
    }
}
