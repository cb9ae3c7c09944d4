/*
 * The login screen of the onboarding flow. It takes a mobile number and logs in automatically once
 * the number reaches ten characters, and it also offers Google and Facebook sign-in, guest
 * browsing, sign-up and forgot-password. Phone logins go through LoginViewModel.login, and both a
 * success and a 401 failure send the number to the host's OTP screen. A social sign-in first
 * stores the id, name and email in fields and then calls checkSocialUser. A known user goes home,
 * while a 410 failure passes the stored profile to sign-up. Results from the hint picker, Google
 * and Facebook all arrive in onActivityResult.
 */
package com.mivivik.ui.onboard.login

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.model.request.LoginRequest
import com.mivivik.ui.OnboardActivity
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements OnClickListener for the screen's buttons, and OnConnectionFailedListener because the
 * auto-managed GoogleApiClient in googleLogin reports connection failures to this fragment.
 */
class LoginFragment : BaseFragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    companion object {
        private var loginFragment: LoginFragment? = null
        var CREDENTIAL_PICKER_REQUEST = 1

        /**
         * Returns loginFragment when it is set, otherwise a new LoginFragment.
         */
        fun getInstance(): LoginFragment = loginFragment ?: LoginFragment()

    }

    private lateinit var et_phone: AppCompatEditText;
    private lateinit var txt_tc_new: AppCompatTextView;
    private lateinit var btn_login: AppCompatButton
    private lateinit var txt_dnt_have_acc: AppCompatTextView
    private lateinit var txt_forgot: AppCompatTextView
    private lateinit var btn_gmail_login: AppCompatButton
    private lateinit var txt_browse_asguest: AppCompatTextView
    private lateinit var btn_fb_login: AppCompatButton
    private var callbackManager: CallbackManager? = null
    private var mLoginViewModel: LoginViewModel? = null
    private var mLoginHost: ILoginHost? = null
    /**
     * Counts hint-picker launches, so that only the first tap on et_phone opens the phone-number
     * picker.
     */
    private var count = 0
    private val RC_SIGN_IN = 9001
    /**
     * socialLoginId, socialEmail and socialName are filled by handleSignInResult or the Facebook
     * Graph callback before hitSocialcheckApi runs. onFailure reads them again to prefill sign-up.
     */
    private var socialLoginId: String = ""
    private var socialEmail: String = ""
    private var socialName: String = ""
    /**
     * Stays "normal" until a social sign-in succeeds and sets it to "google" or "facebook". On a
     * 410 failure, onFailure opens social sign-up only for those two values.
     */
    private var checkLoginType: String = "normal"
    private var acct: GoogleSignInAccount? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    private var spannableString: SpannableString? = null
    /**
     * Holds whether etpassword currently shows plain text. The eye-icon tap in showhidepassword
     * flips it.
     */
    private var isVisiblePass: Boolean = false
    private lateinit var imageGif: ImageView
    private lateinit var et_phone_new: AppCompatEditText
    private lateinit var etpassword: AppCompatEditText
    private lateinit var ll_flag: LinearLayout
    private lateinit var txt_flag: AppCompatTextView
    /**
     * Becomes true on the first showflag call, so the flag reveal runs once.
     */
    private var checkFrstTime: Boolean = false;


    /**
     * Fails fast with IllegalStateException if the activity does not implement ILoginHost. All
     * navigation later relies on mLoginHost!!, so this check guarantees it is set before any view
     * exists.
     */
    override fun onAttach(mContext: Context) {
        super.onAttach(mContext)
        check(mContext is ILoginHost) { "host must implement ILoginHost" }
        mLoginHost = mContext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        et_phone = view.findViewById(R.id.et_phone)
        txt_tc_new = view.findViewById(R.id.txt_tc_new)

        btn_login = view.findViewById(R.id.btn_login)
        txt_dnt_have_acc = view.findViewById(R.id.txt_dnt_have_acc)
        txt_forgot = view.findViewById(R.id.txt_forgot)
        btn_gmail_login = view.findViewById(R.id.btn_gmail_login)
        txt_browse_asguest = view.findViewById(R.id.txt_browse_asguest)
        btn_fb_login = view.findViewById(R.id.btn_fb_login)
        imageGif = view.findViewById(R.id.imageGif)
        et_phone_new = view.findViewById(R.id.et_phone_new)
        etpassword = view.findViewById(R.id.etpassword)
        ll_flag = view.findViewById(R.id.ll_flag)
        txt_flag = view.findViewById(R.id.txt_flag)
        (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so it outlives
        // configuration changes while the observers below are tied to viewLifecycleOwner.
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        mLoginViewModel!!.setGenericListeners(errorObserver, failureResponseObserver)

        // On a successful phone login, closes the progress dialog, shows the server message and
        // sends the CleverTap SignIn event. It then opens OTP with the trimmed number, the fixed
        // country code "91" and this class name. onFailure builds the same bundle for code 401.
        mLoginViewModel!!.loginLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            hideProgressDialog()
            showToastShort(it.message)
            ClevertapSignIn()
            val bundle = Bundle()
            bundle.putString("mobileNo", et_phone.text.toString().trim())
            bundle.putString("countryCode", "91")
            bundle.putString("classname","LoginFragment")
            mLoginHost!!.showOtpFragment(bundle)

        })


        // When showDialog is true, the progress dialog is shown again with false as its argument.
        // Otherwise the message is only toasted.
        mLoginViewModel!!.mValidateLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            hideProgressDialog()
            if (it.showDialog)
                showProgressDialog(false)
            else
                showToastShort(it.message)
        })

        // A successful social check means the account exists, so the user goes straight to home
        // with no OTP step.
        mLoginViewModel!!.checkSocialUserLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            hideProgressDialog()
            mLoginHost!!.steerToHomeActivity()
        })

        intializeVariable()
    }

     /**
      * Pushes a "SignIn" event with the device id, FCM token, country code and typed number. The
      * safe call skips the push when getDefaultInstance returns null.
      */
     private fun ClevertapSignIn() {
        val cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(requireActivity());
        val prodViewedAction = mapOf("deviceId" to deviceId,
                "deviceToken" to DataManager.instance.fcmToken,
                "countryCode" to "91",
                "customer_mobilenumber" to et_phone.text.toString().trim())

        cleverTapDefaultInstance?.pushEvent("SignIn", prodViewedAction);
    }


    /**
     * Wires up the terms text, the phone field, the click listeners, Google client setup, the
     * password toggle, the GIF, the flag row and the auto-login watcher. onViewCreated calls it
     * once, after the observers are in place.
     */
    private fun intializeVariable() {
        val spannableString = SpannableString(requireContext().getString(R.string.tandc))

        // The numbers are character offsets into the R.string.tandc text, with an exclusive end.
        // Characters 31 to 50 become the terms link and characters 56 to 69 become the privacy
        // link.
        setSpannableString(spannableString, 31, 51, 31, "tc")
        setSpannableString(spannableString, 56, 70, 53, "privacy")
        txt_tc_new.text = spannableString;

        // The first tap opens the phone-number hint picker. Later taps only focus the field, so
        // the picker does not reappear.
        et_phone.setOnClickListener {
            if (count == 0){
                phoneSelection()
                count++
            }else{
                et_phone.requestFocus()
            }

        }
        btn_login.setOnClickListener(this)
        txt_dnt_have_acc.setOnClickListener(this)
        txt_forgot.setOnClickListener(this)
        btn_gmail_login.setOnClickListener(this)
        txt_browse_asguest.setOnClickListener(this)
        btn_fb_login.setOnClickListener(this)


        //Google Login
        googleLogin()

        //Show Hide Password
        showhidepassword()

        //Gif Image
        val requestBuilder = Glide
                .with(this)
                .load(R.drawable.cart_gif)
        requestBuilder.into(imageGif);

        showflag()

        et_phone.requestFocus()
        // Auto-submits without a button press whenever the text length becomes exactly 10. Typing
        // the tenth digit, or onActivityResult setting a ten-digit hint, hides the keyboard and
        // calls normalLogin. An eleventh digit does not fire it, but deleting back to ten fires it
        // again.
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (s.length == 10) {
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    var view = (context as Activity).currentFocus
                    imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    if (isInternetAvailable()) {
                        // With no stored user id, the local cart is emptied in a GlobalScope
                        // coroutine. Login proceeds without waiting for the coroutine to finish.
                        // onClick repeats this step for the login, Google and Facebook buttons.
                        if (DataManager.instance.userId.isNullOrBlank()) {
                            GlobalScope.launch {
                                DataManager.instance.database.cartDao().emptyCartData()
                            }
                        }
                        normalLogin()
                    } else
                        showNoNetworkError()
                }
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
        // Every touch calls showflag and then hands the event to the view's own onTouchEvent, so
        // normal editing still works. The result is true if the view is null.
        et_phone_new.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                showflag()
                return v?.onTouchEvent(event!!) ?: true
            }

        })

    }

    /**
     * Styles the range [start, end) in dark_text at unchanged size and makes it clickable. A type
     * of "tc" opens the terms page in a browser and any other type opens the privacy page.
     * LinkMovementMethod must be set on txt_tc_new, or the ClickableSpan never receives taps.
     */
    private fun setSpannableString(ss: SpannableString, start: Int, end: Int, spanclickpos: Int, type: String) {
        ss.setSpan(RelativeSizeSpan(1f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dark_text)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (type == "tc") {
                    openUrl("https://shop.example/tnc")
                } else {
                    openUrl("https://shop.example/privacy-policy")
                }
            }

            private fun openUrl(url: String) {
                val myIntent = Intent(Intent.ACTION_VIEW)
                myIntent.data = Uri.parse(url)
                startActivity(myIntent)
            }

            // Replaces the default link look with dark_text colour, fake bold and no underline, so
            // the links look like the rest of the styled text.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context!!, R.color.dark_text)
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        txt_tc_new.movementMethod = LinkMovementMethod.getInstance()
        txt_tc_new.text = spannableString
    }

    /**
     * Asks the Credentials API for a phone-number hint picker and launches it. The choice returns
     * to onActivityResult under OnboardActivity.CREDENTIAL_PICKER_REQUEST. A SendIntentException
     * is printed, and the field stays empty for manual typing.
     */
    private fun phoneSelection() {
        val hintRequest: HintRequest = HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()


        val options: CredentialsOptions = CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build()

        val credentialsClient: CredentialsClient? =
                Credentials.getClient(requireActivity(), options)
        val intent: PendingIntent? = credentialsClient?.getHintPickerIntent(hintRequest)
        try {
            // Passes no fill-in intent and no flag changes. The request code must match the check
            // in onActivityResult, or the picked number is ignored.
            startIntentSenderForResult(intent!!.intentSender, OnboardActivity.CREDENTIAL_PICKER_REQUEST, null, 0, 0, 0, Bundle())
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    //Show Hide Password
    private fun showhidepassword() {

        // Only ACTION_UP is handled. The tap counts as an eye-icon tap when rawX is at least the
        // right edge minus the width of the right compound drawable. For example, with right 1000
        // and width 60, a tap at 950 passes, since 950 ≥ 940. That tap returns true, so it is
        // consumed, and other touches return false for normal editing.
        etpassword.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // index 2 is the right-hand compound drawable
                if (event.rawX >= etpassword.right - etpassword.compoundDrawables[2].bounds.width()) {

                    if (isVisiblePass) {
                        isVisiblePass = false
                        etpassword.transformationMethod = PasswordTransformationMethod()
                        // Changing the transformation method moves the cursor, so setSelection
                        // puts it back at the end of the text.
                        etpassword.setSelection(etpassword.length())

                        // The trailing icon is swapped in each branch to show the state the next
                        // tap will switch to.
                        etpassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_hide_password, 0)
                    } else {
                        isVisiblePass = true
                        etpassword.transformationMethod = null
                        etpassword.setSelection(etpassword.length())
                        etpassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_eye, 0)
                    }
                    return@OnTouchListener true
                }
            }
            false
        })
    }

    /**
     * Code 401 still leads to OTP with the same bundle as a success. Code 410 after a Google or
     * Facebook sign-in builds a LoginRequest from the stored social profile and opens sign-up with
     * it. Code 410 on a phone login only closes the dialog. Any other code toasts the server
     * message.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        if (failureResponse.errorCode == 401) {
            val bundle = Bundle()
            bundle.putString("mobileNo", et_phone.text.toString().trim())
            bundle.putString("countryCode", "91")
            bundle.putString("classname","LoginFragment")
            mLoginHost!!.showOtpFragment(bundle)

        } else if (failureResponse.errorCode == 410) {
            if (checkLoginType == "google" || checkLoginType == "facebook") {
                val mGoogleEntitiy = LoginRequest().apply {
                    email = socialEmail
                    name = socialName
                    deviceId = this@LoginFragment.deviceId
                    deviceToken = DataManager.instance.fcmToken
                    socialId = socialLoginId
                    socialLoginType = checkLoginType
                }
                val bundle = Bundle()
                bundle.putSerializable("googleData", mGoogleEntitiy)
                mLoginHost!!.showSignUpFragmentWithData(bundle)
            }

        } else {
            showToastShort(failureResponse.errorMessage)
        }
    }


    /**
     * Closes the progress dialog and shows the throwable's localized message.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }

    /**
     * The login, Google and Facebook buttons all check connectivity first and empty the cart for
     * users with no stored id. The social paths also clear the phone and password fields. A
     * cleared field has length 0, so the ten-character watcher does not fire.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login -> {
                if (isInternetAvailable()) {
                    if (DataManager.instance.userId.isNullOrBlank()) {
                        GlobalScope.launch {
                            DataManager.instance.database.cartDao().emptyCartData()
                        }
                    }
                    normalLogin()
                } else
                    showNoNetworkError()
            }
            R.id.txt_dnt_have_acc -> {
                et_phone.setText("")
                etpassword.setText("")
                mLoginHost!!.showSignUpFragment()

            }
            R.id.txt_forgot -> {
                et_phone.setText("")
                etpassword.setText("")
                mLoginHost!!.showForgotPassword()
            }
            R.id.btn_gmail_login -> {
                if (isInternetAvailable()) {
                    if (DataManager.instance.userId.isNullOrBlank()) {
                        GlobalScope.launch {
                            DataManager.instance.database.cartDao().emptyCartData()
                        }
                    }
                    et_phone.setText("")
                    etpassword.setText("")
                    var signInIntent: Intent? = null
                    if (mGoogleApiClient != null)
                        // The sign-in intent comes from the client built in googleLogin. Its
                        // result returns under RC_SIGN_IN and is handled in onActivityResult.
                        signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient!!)
                    startActivityForResult(signInIntent, RC_SIGN_IN)
                } else
                    showNoNetworkError()
            }
            R.id.txt_browse_asguest -> {
                mLoginHost!!.steerToHomeActivity()
            }
            R.id.btn_fb_login -> {
                if (isInternetAvailable()) {
                    if (DataManager.instance.userId.isNullOrBlank()) {
                        GlobalScope.launch {
                            DataManager.instance.database.cartDao().emptyCartData()
                        }
                    }
                    et_phone.setText("")
                    etpassword.setText("")
                    fbLogin()
                } else {
                    showNoNetworkError()
                }
            }
        }
    }


    /**
     * Requests the user's email on top of DEFAULT_SIGN_IN. enableAutoManage binds the client to
     * the activity lifecycle, with auto-manage id 2 and this fragment as the failure listener. The
     * stop calls in onPause, onStop and onDetach release it again.
     */
    private fun googleLogin() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = GoogleApiClient.Builder(requireContext())
                .enableAutoManage(requireActivity(), 2, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
    }

    /**
     * Each call creates a new CallbackManager, starts the login with the public_profile and email
     * permissions, and registers the callback. onActivityResult forwards results to
     * callbackManager, which triggers this callback.
     */
    private fun fbLogin() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.e("MainActivity", "Facebook login success")
                // On success, an asynchronous Graph "me" request fetches the name, email, id and
                // large picture. Its callback stores the profile and runs the social check.
                // JSONObject.get throws when a field such as email is missing. The catch then
                // prints the error, and no check is made.
                val request = GraphRequest.newMeRequest(loginResult.accessToken) { `object`, response ->
                    try {

                        checkLoginType = "facebook"
                        socialLoginId = `object`!!.get("id").toString()
                        socialEmail = `object`.get("email").toString()
                        socialName = `object`.get("name").toString()

                        Log.e("FBLOGIN_JSON_RES", `object`.toString() + " " + socialLoginId)
                        hitSocialcheckApi(socialLoginId, "facebook")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }
                val parameters = Bundle()
                parameters.putString("fields", "name,email,id,picture.type(large)")
                request.parameters = parameters
                request.executeAsync()

            }

            // Cancel and error do nothing, so the screen stays as it was.
            override fun onCancel() {
            }

            override fun onError(exception: FacebookException) {
            }
        })
    }

    /**
     * A connection failure is only logged. The Google button then still tries to sign in with the
     * same client.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d("bett", "onConnectionFailed:" + connectionResult)
    }

    /**
     * On success, the id, display name and email are stored through toString(), so a null value
     * becomes the text "null". A failed result is ignored without any message.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            checkLoginType = "google"
            acct = result.signInAccount
            socialLoginId = acct!!.id.toString()
            socialName = acct!!.displayName.toString()
            socialEmail = acct!!.email.toString()
            hitSocialcheckApi(socialLoginId, "google")

        }
    }

    /**
     * Every result goes to the Facebook callbackManager first, before the Google and picker
     * request codes are checked. The keyboard is hidden at the end for every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val result = if (data != null) Auth.GoogleSignInApi.getSignInResultFromIntent(data) else null
            result?.let { handleSignInResult(it) }
        }

        if (requestCode == OnboardActivity.CREDENTIAL_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            val credential: Credential? = data?.getParcelableExtra(Credential.EXTRA_KEY)

            val phoneNumber = credential?.id
            if (!phoneNumber.isNullOrEmpty()) {
                // Strips a leading "+91", so "+91" followed by ten digits becomes ten digits.
                // setText then triggers the watcher, which logs in at once. A number without that
                // prefix is kept as is.
                var new_phone =  phoneNumber?.removePrefix("+91")
                et_phone.setText(new_phone)
            }

        }
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = (context as Activity).currentFocus
        imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Sends the trimmed number, the fixed country code "91", the device id and the FCM token. The
     * outcome arrives through loginLiveData or onFailure.
     */
    private fun normalLogin() {
        val loginEntity = LoginRequest()
        loginEntity.mobileNo = et_phone.text.toString().trim()
        loginEntity.countryCode = "91"
        loginEntity.deviceId = deviceId
        loginEntity.deviceToken = DataManager.instance.fcmToken

        mLoginViewModel!!.login(loginEntity)
    }

    /**
     * The same disconnect block runs in onPause, onStop and onDetach. Only the first call while
     * the client is connected acts, and later calls find it disconnected and skip.
     */
    override fun onStop() {
        super.onStop()
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient!!.isConnected) {
                mGoogleApiClient!!.stopAutoManage(this.activity!!)
                mGoogleApiClient!!.disconnect()
            }
        }
    }

    /**
     * Shows the progress dialog and sends only the social id, login type and device info. The name
     * and email are sent later, in the sign-up request built by onFailure on a 410.
     */
    private fun hitSocialcheckApi(socialId: String, socialLoginType: String) {
        showProgressDialog(false)
        val mLoginEntitiy = LoginRequest().apply {
            this.socialId = socialId
            deviceId = this@LoginFragment.deviceId
            deviceToken = DataManager.instance.fcmToken
            this.socialLoginType = socialLoginType
        }
        mLoginViewModel!!.checkSocialUser(mLoginEntitiy)

    }

    override fun onDetach() {
        super.onDetach()
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient!!.isConnected) {
                mGoogleApiClient!!.stopAutoManage(this.activity!!)
                mGoogleApiClient!!.disconnect()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient!!.isConnected) {
                mGoogleApiClient!!.stopAutoManage(this.activity!!)
                mGoogleApiClient!!.disconnect()
            }
        }
    }

    /**
     * The navigation contract the host activity must implement. onAttach enforces it, and every
     * screen change in this fragment goes through it.
     */
    interface ILoginHost {
        fun showForgotPassword()
        fun showSignUpFragmentWithData(bundle: Bundle)
        fun showOtpFragment(bundle: Bundle?)
        fun showSignUpFragment()
        fun steerToHomeActivity()
    }

    /**
     * The first call shows ll_flag, slides txt_flag in from the left and hides et_phone_new. Later
     * calls do nothing. intializeVariable makes the first call, so the touch listener's calls have
     * no further effect.
     */
    private fun showflag() {
        if (!checkFrstTime) {
            checkFrstTime = true
            ll_flag.visibility = View.VISIBLE
            txt_flag.startAnimation(AppUtils.inFromLeftAnimation())
            et_phone_new.visibility = View.GONE
        }
    }
}
