/*
 * Contact screen that sends a typed title and description to the server and offers call, mail and
 * WhatsApp shortcuts. A submit click runs hitChangePassword, which shows a progress dialog and
 * asks ContactUsViewModel to call the API. The reply arrives in the view model's live data, and
 * the observer set in listeners hides the dialog, shows the message and closes the screen. The
 * onFailure and onErrorOccurred overrides also dismiss that dialog. Each shortcut stores its mode
 * in contactUsType and logs it to CleverTap and Firebase before launching another app.
 */
package com.mivivik.ui.dashboard.termsandapp

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse

class ContactUsActivity : BaseActivity(), View.OnClickListener {


    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Despite its name, this holds the message title that hitChangePassword sends as "title".
     */
    private lateinit var txt_current_password: AppCompatEditText
    /**
     * Holds the message body that hitChangePassword sends as "description".
     */
    private lateinit var txt_new_password: AppCompatEditText
    private lateinit var reset_password: AppCompatButton
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var linearLayoutCallUs: LinearLayout
    private lateinit var linearLayoutMailUs: LinearLayout
    private lateinit var linearLayoutWhatsApp: LinearLayout
    /**
     * The last contact mode chosen. It stays null until a shortcut is tapped, and the Firebase
     * event in pushEvent_toFirebase reads it.
     */
    private var contactUsType: String?=null
    /* ViewModel */
    private lateinit var changePasswordViewModel: ContactUsViewModel

    override fun getResourceId(): Int {
        return R.layout.fragment_contact_us
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Init View Model */
        changePasswordViewModel = ViewModelProviders.of(this).get(ContactUsViewModel::class.java)
        // The view model returns these observers from lateinit fields, so they must be set before
        // the live data asks for them.
        changePasswordViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())

        // Init Views (first: they look up the toolbar's heading)
        initViews()
        // toolbar_heading is lateinit, so calling this before initViews would throw
        // UninitializedPropertyAccessException.
        setUpToolbar()
        firebaseAnalytics = Firebase.analytics
        // Init Listeners
        listeners()
    }

    /*************************
     *  REGION START         Listeners
     *************************/
    private fun listeners() {
        /* Contact Us Response Listener */
        changePasswordViewModel.changePasswordLiveData()
            .observe(this, androidx.lifecycle.Observer {
                // Fires for each reply set as the live data's value while this activity is
                // started. A null reply passes a null message to showToastShort.
                hideProgressDialog()
                showToastShort(it?.message)
                onBackPressed()
            })
    }
    /*************************
     *  REGION END          Listeners
     *************************/

    /*
* Init Views
*/
    private fun initViews() {
        txt_current_password = findViewById(R.id.txt_current_password)
        txt_new_password = findViewById(R.id.txt_new_password)
        reset_password = findViewById(R.id.reset_password)
        linearLayoutCallUs = findViewById(R.id.linearLayoutCallUs)
        linearLayoutMailUs = findViewById(R.id.linearLayoutMailUs)
        linearLayoutWhatsApp = findViewById(R.id.linearLayoutWhatsApp)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)

        iv_back_btn.setOnClickListener(this)
        reset_password.setOnClickListener(this)
        linearLayoutCallUs.setOnClickListener(this)
        linearLayoutMailUs.setOnClickListener(this)
        linearLayoutWhatsApp.setOnClickListener(this)
    }

    /*
    * Set Up ToolBar
    */
    private fun setUpToolbar() {
        toolbar_heading.text = getString(R.string.contact_us)
    }

    /*
* Handling Click Listeners
*/
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            /* ImageView Back Button Click */
            R.id.iv_back_btn -> {
                onBackPressed()
            }
            R.id.reset_password -> {
                hitChangePassword()
            }
            R.id.linearLayoutWhatsApp -> {
                whatsApp()
            }
            R.id.linearLayoutCallUs -> {
                callMivivik()
            }
            R.id.linearLayoutMailUs -> {
                mailMivivik()
            }

        }
    }

    /**
     * Logs the WhatsApp choice. If the WhatsApp package is installed it opens a chat; otherwise it
     * shows a toast and opens the store listing through a market URI.
     */
    private fun whatsApp() {
        contactUsType="Whatsapp"
        pushEvent_toFirebase("Whatsapp")
        val isWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp")
        if (isWhatsappInstalled) {
            val sendIntent = Intent("android.intent.action.MAIN")
            sendIntent.component = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
            // stripSeparators drops the space, so the jid is the bare digits followed by the
            // WhatsApp user suffix.
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("91 9000000001") + "@s.whatsapp.net")
            startActivity(sendIntent)
        } else {
            val uri: Uri = Uri.parse("market://details?id=com.whatsapp")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
            startActivity(goToMarket)
        }
    }

    /**
     * Takes a package name. getPackageInfo either returns, meaning the package is installed, or
     * throws NameNotFoundException, which maps to false.
     */
    private fun whatsappInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = packageManager
        val app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }

    /**
     * Sends nothing itself. It finds installed activities that accept ACTION_SEND and opens the
     * first one whose class name contains "gmail" or whose package ends in ".gm". If there is no
     * match, or no handler at all, the tap only logs the event.
     */
    private fun mailMivivik() {
        contactUsType="MAIL"
        pushEvent_toFirebase("MAIL")
        // fire the Gmail app with the support address
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@shop.example"))
        val resInfo = packageManager.queryIntentActivities(emailIntent, 0)
        if (resInfo.isNotEmpty()) {
            for (ri in resInfo) {
                if (ri.activityInfo.name.contains("gmail") || ri.activityInfo.packageName.endsWith(".gm")) {
                    val component = ComponentName(
                        ri.activityInfo.applicationInfo.packageName,
                        ri.activityInfo.name
                    )
                    emailIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                    emailIntent.flags = (Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.or(Intent.FLAG_ACTIVITY_NEW_TASK))
                    emailIntent.component = component
                    startActivity(Intent.createChooser(emailIntent, "Email..."))
                    // Stops after the first match so only one chooser opens.
                    break
                }
            }
        }
    }

    /**
     * Logs the call choice, then opens the dialer with the number filled in. ACTION_DIAL leaves
     * the user to place the call, so no call permission is needed.
     */
    private fun callMivivik() {contactUsType="Call"
        pushEvent_toFirebase("Call")
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:8000000001")
        startActivity(intent)
    }

    /*
    * On Failure Response
    */
    override fun onFailure(failureResponse: FailureResponse) {
        // Ends the request started in hitChangePassword. Unlike the success path, the screen stays
        // open so the user can try again.
        super.onFailure(failureResponse)
        // Dismiss Progress Dialog
        hideProgressDialog()
        // Show Failure Response
        showToastLong(failureResponse.errorMessage)
    }

    /*
* On Error Occurred
*/
    override fun onErrorOccurred(throwable: Throwable) {
        // Thrown errors from the same request end here and also leave the screen open.
        // localizedMessage may be null.
        super.onErrorOccurred(throwable)
        // Dismiss Progress Dialog
        hideProgressDialog()
        // Show Throwable
        showToastLong(throwable.localizedMessage)

    }

    private fun hitChangePassword() {
        // When offline, no request is made and no dialog is shown; only a toast appears.
        if (isInternetAvailable()) {
            // Show Progress Dialog
            showProgressDialog(false)
            // Both values are trimmed but not checked, so blank fields are sent as empty strings.
            val title = txt_current_password.text.toString().trim()
            val decription = txt_new_password.text.toString().trim()
            // Hit Api
            changePasswordViewModel.hitContactUsApi(title,decription)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }
    /**
     * Records the contact mode twice: as a CleverTap ContactUs event with the user's name, number,
     * email and mode, and as a Firebase Contactus_Android event. Missing user details become null
     * map values for CleverTap, but the text "null" for Firebase, because toString on a null
     * returns that string.
     */
    private fun pushEvent_toFirebase( contactUsType:String) {
        val cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(this)
        //Use the Clever Tap API To Record on Event along with attributes
        val prodViewedAction = mapOf<String, Any?>(
            "Name" to DataManager.getInstance().userDetail?.name,
            "Number" to DataManager.getInstance().userDetail?.mobileNo,
            "Email" to DataManager.getInstance().userDetail?.email,
            "Mode of contact" to contactUsType
        )
        // getDefaultInstance can return null, in which case the CleverTap event is skipped.
        cleverTapDefaultInstance?.pushEvent("ContactUs", prodViewedAction)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.logEvent("Contactus_Android") {
            param("customer_name", DataManager.getInstance().userDetail?.name.toString())
            param("customer_mobilenumber", DataManager.getInstance().userDetail?.mobileNo.toString())
            // Reads the field, not the parameter, so contactUsType must be set before this call;
            // each shortcut sets it on its first line.
            param("Contact_Us_Type", this@ContactUsActivity.contactUsType.toString())
        }
    }

}
