/*
 * Lets the signed-in user edit the account details held in DataManager's userDetail. onCreate
 * binds the views, creates two view models and observes four LiveData streams; each reply closes
 * the progress dialog and picks the next step: finish, offer the resend-link dialog, or open the
 * OTP screen. Dialog answers come back through onSubmit and onCancel and are routed by the
 * DIALOG_PHONE and DIALOG_EMAIL ids. newMobileNo carries the submitted number from the phone
 * dialog to the resend-OTP observer. onResume reads the stored number again, so a number verified
 * elsewhere replaces the field's text.
 */
package com.mivivik.ui.dashboard.account.editaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.customviews.ResendLinkDialog
import com.mivivik.customviews.UpdatePhoneNumDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.request.LoginRequest
import com.mivivik.ui.OnboardActivity
import com.mivivik.utils.ImageUploadResponse
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Shows the user's name, email and mobile number. Name and email are saved through
 * EditAccountViewModel; an unverified email can have its verification link sent again; a new
 * mobile number gets an OTP and is then verified on the OTP screen of OnboardActivity. A photo
 * picked from the device is uploaded and kept as the stored profile image that AccountFragment shows.
 */
class EditAccountActivity : BaseActivity(), View.OnClickListener, DeleteDialogCallback {

    private lateinit var mEditAccountViewModel: EditAccountViewModel
    private lateinit var mPhoneVerifyOtpViewModel: PhoneVerifyOtpViewModel
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var et_fullname: AppCompatEditText
    private lateinit var et_email: AppCompatEditText
    private lateinit var et_phone: AppCompatEditText
    private lateinit var tv_change: AppCompatTextView
    private lateinit var btn_submit: AppCompatButton
    private lateinit var iv_user: AppCompatImageView
    private lateinit var iv_user_camera: AppCompatImageView
    /**
     * Set in onSubmit just before the OTP request and read by the resend-OTP observer, which
     * passes it to OnboardActivity; it stays empty until a new number is submitted.
     */
    private var newMobileNo: String = ""

    /**
     * The dialog ids go to the dialogs and come back in onSubmit and onCancel. REQUEST_PHOTO is
     * the request code matched in onActivityResult.
     */
    companion object {
        private const val DIALOG_PHONE = 0
        private const val DIALOG_EMAIL = 1
        private const val REQUEST_PHOTO = 2
    }

    override fun getResourceId(): Int {
        return R.layout.activity_edit_account
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        et_fullname = findViewById(R.id.et_fullname)
        et_email = findViewById(R.id.et_email)
        et_phone = findViewById(R.id.et_phone)
        tv_change = findViewById(R.id.tv_change)
        btn_submit = findViewById(R.id.btn_submit)
        iv_user = findViewById(R.id.iv_user)
        iv_user_camera = findViewById(R.id.iv_user_camera)
        toolbar_heading.text = getString(R.string.edit_account)

        mEditAccountViewModel = ViewModelProviders.of(this).get(EditAccountViewModel::class.java)
        // Both view models are given the base activity's error and failure observers, so their
        // errors reach the same handlers as this screen's own.
        mEditAccountViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())
        mPhoneVerifyOtpViewModel = ViewModelProviders.of(this).get(PhoneVerifyOtpViewModel::class.java)
        mPhoneVerifyOtpViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())

        // hideProgressDialog runs first, so a showDialog result never stacks a second spinner; a
        // result without showDialog is shown as a toast of its message.
        mEditAccountViewModel.mValidateData.observe(this, Observer {
            hideProgressDialog()
            if (it.showDialog)
                showProgressDialog(false)
            else
                showToastShort(it.message.toString())
        })

        mEditAccountViewModel.getUpdateAccountLiveData().observe(this, Observer {
            hideProgressDialog()
            it?.message?.let { message -> showToastShort(message) }
            // A changed email that is not verified yet is offered a new verification link.
            if (it?.data?.isEmailVerified == false && !it.data?.email.isNullOrEmpty()) {
                ResendLinkDialog(
                    this, this, getString(R.string.ok), getString(R.string.cancel),
                    getString(R.string.resend_link_detail), getString(R.string.resend_link), DIALOG_EMAIL
                ).show()
            } else {
                // With no email left to verify, a successful save closes the screen.
                finish()
            }
        })

        mEditAccountViewModel.getResendEmailVerificationLiveData().observe(this, Observer {
            hideProgressDialog()
            it?.message?.let { message -> showToastShort(message) }
            // The resend reply always closes the screen, which ends the email flow whatever the
            // message says.
            finish()
        })

        mPhoneVerifyOtpViewModel.getResendOtpLiveData().observe(this, Observer {
            hideProgressDialog()
            it?.message?.let { message -> showToastShort(message) }
            // OnboardActivity gets the caller's name under classname and the number to verify
            // under mobileNo, both in one bundle under the key BUNDLE. It is started on every
            // resend reply, not only when a message is present.
            val bundle = Bundle()
            bundle.putString("classname", "EditAccountActivity")
            bundle.putString("mobileNo", newMobileNo)
            startActivity(Intent(this, OnboardActivity::class.java).putExtra("BUNDLE", bundle))
        })

        setUserDetails()
        iv_back_btn.setOnClickListener(this)
        tv_change.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        iv_user_camera.setOnClickListener(this)
    }

    // Back from the OTP screen, the verified new number is the stored one.
    override fun onResume() {
        super.onResume()
        et_phone.setText(DataManager.getInstance().userDetail?.mobileNo ?: "")
    }

    private fun setUserDetails() {
        val user = DataManager.getInstance().userDetail
        et_fullname.setText(user?.name ?: "")
        et_email.setText(user?.email ?: "")
        et_phone.setText(user?.mobileNo ?: "")
        // The number cannot be typed here; it changes only through the phone dialog and OTP
        // verification.
        et_phone.isEnabled = false
        // A photo path stored by a local upload wins over the server's profilePicture.
        showPhoto(DataManager.getInstance().userProfile ?: user?.profilePicture)
    }

    private fun showPhoto(image: String?) {
        // The Glide signature is built from the file's modified time and size, so a new photo
        // written to the same path gets a new cache key and is loaded again. For a URL, File(url)
        // does not exist and both values are 0, which gives the constant key "0-0".
        val version = image?.let { File(it).let { f -> "${f.lastModified()}-${f.length()}" } } ?: ""
        Glide.with(this).load(image).signature(ObjectKey(version)).apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.ic_profile_user).into(iv_user)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        // Anything other than a successful pick for REQUEST_PHOTO that carries a content Uri is
        // ignored.
        if (requestCode != REQUEST_PHOTO || resultCode != Activity.RESULT_OK || picked == null) return
        // The picked content is always copied to the same name in the app's files directory, so
        // each new photo overwrites the last. This copy is what gets uploaded and what the stored
        // profile path points at.
        val photo = File(filesDir, "profile.jpg")
        // When openInputStream returns null, nothing is copied and the file keeps whatever it held
        // before.
        contentResolver.openInputStream(picked)?.use { input -> photo.outputStream().use { input.copyTo(it) } }
        showProgressDialog(false)
        // The photo is sent as a multipart form field named image, with the file name profile.jpg.
        val part = MultipartBody.Part.createFormData("image", photo.name, photo.asRequestBody("image/*".toMediaTypeOrNull()))
        DataManager.getInstance().uploadImage(part).enqueue(object : NetworkCallback<ImageUploadResponse>() {
            override fun onSuccess(successResponse: ImageUploadResponse?) {
                hideProgressDialog()
                // The local path is stored only on success, so after a failed upload
                // setUserDetails still shows the earlier photo.
                DataManager.getInstance().setUserProfile(photo.absolutePath)
                showPhoto(photo.absolutePath)
                successResponse?.message?.let { showToastShort(it) }
            }

            // Failures and errors go to this activity's overrides, which close the spinner and
            // toast the reason.
            override fun onFailure(failureResponse: FailureResponse) = this@EditAccountActivity.onFailure(failureResponse)

            override fun onError(throwable: Throwable) = onErrorOccurred(throwable)
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> onBackPressed()
            // Opens any app that can return an image; the result arrives in onActivityResult.
            R.id.iv_user_camera -> startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO)
            // The dialog starts with the current number and answers through onSubmit with
            // DIALOG_PHONE.
            R.id.tv_change -> UpdatePhoneNumDialog(
                this, this, getString(R.string.ok), getString(R.string.cancel),
                et_phone.text.toString(), DIALOG_PHONE
            ).show()
            R.id.btn_submit -> {
                if (isInternetAvailable()) {
                    val user = DataManager.getInstance().userDetail
                    val editAccountRequest = EditAccountRequest()
                    editAccountRequest.name = et_fullname.text.toString().trim()
                    editAccountRequest.email = et_email.text.toString().trim()
                    // The number sent is the one in the disabled field, which is the stored number
                    // rather than a newly entered one.
                    editAccountRequest.mobileNo = et_phone.text.toString().trim()
                    // countryCode falls back to "91" when no user is stored.
                    editAccountRequest.countryCode = user?.countryCode ?: "91"
                    // Validation and the update request are left to the view model. Results come
                    // back through mValidateData and getUpdateAccountLiveData.
                    mEditAccountViewModel.SignUpButtonClicked(editAccountRequest)
                } else {
                    showNoNetworkError()
                }
            }
        }
    }

    /**
     * DIALOG_PHONE: text is the new mobile number, to which an OTP is sent. DIALOG_EMAIL: the
     * verification link is sent again.
     */
    override fun onSubmit(view: View, text: String, id: Int) {
        if (!isInternetAvailable()) {
            showNoNetworkError()
            return
        }
        if (id == DIALOG_PHONE) {
            // Example: "98765" is rejected with a toast. A 10-character entry equal to the current
            // number does nothing at all.
            if (text.length != 10) {
                showToastShort(getString(R.string.valid_mobile_10digit))
            } else if (text != et_phone.text.toString().trim()) {
                // Kept for the resend-OTP observer, which forwards it to the OTP screen.
                newMobileNo = text
                showProgressDialog(false)
                val request = LoginRequest()
                request.countryCode = "91"
                request.mobileNo = text
                mPhoneVerifyOtpViewModel.resendOtpButtonClicked(request)
            }
        } else {
            // Any id other than DIALOG_PHONE is treated as the email dialog.
            showProgressDialog(false)
            mEditAccountViewModel.sendEmailVerification()
        }
    }

    override fun onCancel(view: View, text: String, id: Int) {
        // The email dialog opens only after a successful save, so declining the resend closes the
        // screen. Cancelling the phone dialog leaves the screen open.
        if (id == DIALOG_EMAIL) finish()
    }

    override fun onFailure(failureResponse: FailureResponse) {
        // Base handling runs first; then the spinner is closed, so a failed request does not leave
        // it on screen.
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastLong(failureResponse.errorMessage.toString())
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage.toString())
    }
}
