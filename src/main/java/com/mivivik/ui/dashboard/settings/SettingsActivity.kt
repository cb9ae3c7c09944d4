/*
 * Settings screen that lets a signed-in user toggle push notifications and log out through a
 * confirmation dialog; signed-out users get only back navigation and a change-password entry that
 * asks them to log in. onCreate creates the SettingViewModel and binds views first, then branches
 * on whether DataManager holds a user id. A switch tap sends the new state to the view model, and
 * the response LiveData writes it into the stored user; onFailure resets the switch from that
 * stored value. Logout runs from the dialog's onSubmit callback, which clears saved preference
 * keys and calls the view model; when logoutLiveData emits, the app returns to OnboardActivity.
 */
package com.mivivik.ui.dashboard.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.DialogForLogout
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.listeners.LogoutDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.account.SettingResponse
import com.mivivik.model.login.LoginResponse
import com.mivivik.model.login.LoginUserData
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.changepassword.ChangePasswordActivity

/**
 * Acts as the click listener for the back, logout and change-password views, and as the
 * LogoutDialogCallback passed to DialogForLogout.
 */
class SettingsActivity : BaseActivity(), View.OnClickListener, LogoutDialogCallback {

    // region variable declarations
    private lateinit var mAccountViewModel: SettingViewModel
    private lateinit var txt_logout: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var txt_change_password:AppCompatTextView
    private lateinit var switch_noti: SwitchCompat
    private lateinit var toolbar_heading:AppCompatTextView //endregion
    /**
     * Set to true only in the notification-toggle observer, after a response arrives.
     */
    private var isApiHit:Boolean=false

    override fun getResourceId(): Int {
        return R.layout.activity_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAccountViewModel = ViewModelProviders.of(this).get(SettingViewModel::class.java)
        // Hooks error and failure results to the observers supplied by BaseActivity, before any
        // request can be made.
        mAccountViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())
        // Views are bound before either branch, because both branches set listeners or visibility
        // on them.
        findViews()
        val userId: String? = DataManager.getInstance().userId
        // A non-empty stored user id counts as signed in, and only this branch registers the
        // LiveData observers and the switch handler.
        if (!userId.isNullOrEmpty()) {
            txt_logout.visibility=View.VISIBLE
            setUpToolbar()
            initViews()
            listeners()
        } else{
            // Signed-out users keep the back and change-password actions; the logout listener is
            // set, but its view is hidden.
            iv_back_btn.setOnClickListener(this)
            txt_logout.visibility=View.GONE
            txt_change_password.setOnClickListener(this)
            txt_logout.setOnClickListener(this)
        }
        setUpToolbar()
    }



    private fun findViews() {
        txt_logout = findViewById(R.id.txt_logout)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        txt_change_password=findViewById(R.id.txt_change_password)
        switch_noti = findViewById(R.id.switch_noti)
        toolbar_heading = findViewById(R.id.toolbar_heading)

    }

    private fun initViews() {
        iv_back_btn.setOnClickListener(this)
        txt_change_password.setOnClickListener(this)
        txt_logout.setOnClickListener(this)
        txt_logout.visibility=View.VISIBLE

        // Requires stored user details with a non-null push flag, or the !! throws. The switch is
        // only ever turned on here, so when the flag is false the layout's initial state stays.
        if (DataManager.getInstance().userDetail?.isPushNotification!!) {
            switch_noti.isChecked=true
        }

        if (!isApiHit){
            // The switch has already flipped when the click fires, so isChecked is the state being
            // requested.
            switch_noti.setOnClickListener {
                if (isInternetAvailable()) {
                    // The request goes out before the analytics event is logged, but the stored
                    // user changes only when the response LiveData emits.
                    mAccountViewModel.onOffNotifications(switch_noti.isChecked)
                    val ct: CleverTapAPI? = CleverTapAPI.getDefaultInstance(this)
                    val prodViewedAction = mapOf(
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to DataManager.getInstance().userDetail?.email)

                    ct?.pushEvent("Notification off", prodViewedAction)

                } else {
                    showNoNetworkError()
                }
            }
        }

    }

    private fun setUpToolbar() {
        toolbar_heading.text = getString(R.string.settings)
    }

    private fun listeners() {
        // Emits after logOutButtonClicked succeeds. It opens OnboardActivity, and finishAffinity
        // closes this activity and the ones under it in the task, so back navigation cannot return
        // to them.
        mAccountViewModel.logoutLiveData.observe(this@SettingsActivity, Observer { response: CommonResponse<LoginResponse> ->
            hideProgressDialog()
            showToastShort(response.message)
            val intent = Intent(this@SettingsActivity, OnboardActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finishAffinity()

        })


        // The no-argument onOffNotifications() supplies the response stream to observe, while the
        // boolean overload sends the request.
        mAccountViewModel.onOffNotifications().observe(this@SettingsActivity, Observer { response: CommonResponse<SettingResponse> ->
            hideProgressDialog()
            showToastShort(response.message)
            isApiHit=true
            // Saves the switch's current state as the user's push flag, which initViews and
            // onFailure read later. A stored user must exist, or the !! throws.
            val user: LoginUserData? = DataManager.getInstance().getUserDetail()
            user?.isPushNotification=switch_noti.isChecked
            DataManager.getInstance().saveUserDetails(user!!)

        })
    }

    /**
     * A failed toggle restores the switch from the stored flag, which has not changed because only
     * the success observer saves it.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastLong(failureResponse.errorMessage)
        val user: LoginUserData? = DataManager.getInstance().userDetail
        switch_noti.isChecked=user?.isPushNotification!!
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> onBackPressed()
            R.id.txt_logout -> {
                val dialogForLogout = DialogForLogout(this, this, "Logout")
                dialogForLogout.show()
            }
            R.id.txt_change_password -> {
                // Sign-in is checked again at tap time; without a user id a login dialog opens
                // instead of the password screen.
                val userId: String? = DataManager.getInstance().userId
                if (!userId.isNullOrEmpty()) {
                    startActivity(Intent(this@SettingsActivity, ChangePasswordActivity::class.java))
                } else {
                    val dialog = LoginDailog(this)
                    dialog.show()
                }
            }
        }
    }

    /**
     * DialogForLogout calls this when the user confirms; the view, text and type arguments are not
     * read here.
     */
    override fun onSubmit(view: View, text: String, type: Int) {
        if (isInternetAvailable()) {
            // Removes the saved offer, price and discount keys from one preference file and the
            // refcode and type keys from another, before the logout request.
            val sharedPreferences: SharedPreferences? = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor? = sharedPreferences?.edit()
            editor?.remove("offerId") ?.commit()
            editor?.remove("comboPrice") ?.commit()
            editor?.remove("totalDiscount") ?.commit()
            editor?.commit()
            editor?.apply()
            val sharedPreferences2: SharedPreferences? = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
            val editor2: SharedPreferences.Editor? = sharedPreferences2?.edit()
            editor2?.remove("refcode") ?.commit()
            editor2?.remove("type") ?.commit()
            editor2?.commit()
            editor2?.apply()

            val ct: CleverTapAPI? = CleverTapAPI.getDefaultInstance(this)
            val prodViewedAction = mapOf(
                "Name" to DataManager.getInstance().userDetail?.name,
                "Number" to DataManager.getInstance().userDetail?.mobileNo,
                "Email" to DataManager.getInstance().userDetail?.email)

            ct?.pushEvent("Logout", prodViewedAction)

            //region Call API
            showProgressDialog(false);
            // The progress dialog is hidden by the logoutLiveData observer or by the failure and
            // error handlers.
            mAccountViewModel.logOutButtonClicked();
            //endregion
        } else {
            showNoNetworkError();
        }
    }
}
