/*
 * Runs a screen where the user enters a current and a new password and submits them for change.
 * onCreate gets ChangePasswordViewModel, passes it the error and failure observers, binds the
 * views, and then wires the click handlers, the success observer and the show/hide touch handlers.
 * A submit tap checks that both fields have text and that the internet is available, then asks the
 * ViewModel to call the API. On success, the LiveData observer shows a toast and leaves the
 * screen; the onFailure and onErrorOccurred overrides show the message and keep the screen open.
 * Each password field has its own visibility flag, toggled by tapping its right-hand icon.
 */
package com.mivivik.ui.dashboard.changepassword

import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.model.FailureResponse

class ChangePasswordActivity : BaseActivity(), View.OnClickListener {


    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var reset_password: AppCompatButton
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var txt_current_password: AppCompatEditText
    private lateinit var txt_new_password: AppCompatEditText
    private lateinit var changePasswordViewModel: ChangePasswordViewModel
    /**
     * True while the current password is shown as plain text; it starts false, so the field is
     * masked. isVisibleNewPass does the same for the new password field, independently.
     */
    private var isVisiblePass: Boolean = false
    private var isVisibleNewPass: Boolean = false
    override fun getResourceId(): Int =
        R.layout.fragment_change_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        changePasswordViewModel = ViewModelProviders.of(this).get(ChangePasswordViewModel::class.java)
        // This must run before any request: the ViewModel's failure and error observers are
        // lateinit, and reading them before they are set throws
        // UninitializedPropertyAccessException.
        changePasswordViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        iv_back_btn = findViewById(R.id.iv_back_btn)
        reset_password = findViewById(R.id.reset_password)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        txt_current_password = findViewById(R.id.txt_current_password)
        txt_new_password = findViewById(R.id.txt_new_password)

        setUpToolbar()
        initViews()
        listeners()
        showhidepassword()
    }

    private fun listeners() {

        // Runs only when a success value is posted. It shows the server message, if there is one,
        // and then closes the screen.
        changePasswordViewModel.changePasswordLiveData().observe(this, Observer { it ->
            hideProgressDialog()
            showToastShort(it?.message)
            onBackPressed()
        })
    }

    private fun initViews() {
        iv_back_btn.setOnClickListener(this)
        reset_password.setOnClickListener(this)
    }

    private fun setUpToolbar() {
        toolbar_heading.text = getString(R.string.change_password)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
            R.id.reset_password -> {
                when {
                    // Both fields are trimmed, so input that is only whitespace counts as empty.
                    // The current password is checked first, so at most one toast shows per tap.
                    TextUtils.isEmpty(txt_current_password.text.toString().trim()) -> {
                        showToastLong("Please enter current password")
                    }
                    TextUtils.isEmpty(txt_new_password.text.toString().trim()) -> {
                        showToastLong("Please enter new password")
                    }
                    else -> {
                        hitChangePassword()
                    }
                }
            }
        }
    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastLong(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }

    private fun hitChangePassword() {
        if (isInternetAvailable()) {
            // The trimmed values are sent, so any leading or trailing spaces the user typed are
            // never part of either password.
            changePasswordViewModel.hitChangePasswordApi(txt_current_password.text.toString().trim(), txt_new_password.text.toString().trim())
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun showhidepassword() {
        txt_current_password.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right-hand drawable. A release counts as a
                // tap on it when its raw x is at or past the field's right edge minus the icon
                // width. For example, right 600 and width 48 give a threshold of 552, so x 570
                // toggles and x 500 does not. A right drawable must be set, or reading its bounds
                // fails.
                if (event.rawX >= (txt_current_password.right - txt_current_password.compoundDrawables[2].bounds.width())) {
                    //tap on the right drawable toggles visibility
                    if (isVisiblePass) {
                        isVisiblePass = false

                        //hide password
                        txt_current_password.transformationMethod = PasswordTransformationMethod()
                        // Changing the transformation method can move the cursor, so this puts it
                        // back at the end of the text.
                        txt_current_password.setSelection(txt_current_password.length())
                        // Sets the icons again so the right-hand one matches the masked state; the
                        // shown state uses ic_eye instead.
                        txt_current_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_hide_password, 0)

                    } else {

                        isVisiblePass = true
                        //show password
                        txt_current_password.transformationMethod = null
                        txt_current_password.setSelection(txt_current_password.length())
                        txt_current_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_eye, 0)
                    }
                    // Consuming the release stops the field from also handling this tap as an
                    // editing touch. Any other touch returns false and is processed normally.
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }

        txt_new_password.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Uses the same hit test and toggle as the current password field, with
                // isVisibleNewPass.
                if (event.rawX >= (txt_new_password.right - txt_new_password.compoundDrawables[2].bounds.width())) {
                    //tap on the right drawable toggles visibility
                    if (isVisibleNewPass) {
                        isVisibleNewPass = false

                        //hide password
                        txt_new_password.transformationMethod = PasswordTransformationMethod()
                        txt_new_password.setSelection(txt_new_password.length())
                        txt_new_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_hide_password, 0)

                    } else {

                        isVisibleNewPass = true
                        //show password
                        txt_new_password.transformationMethod = null
                        txt_new_password.setSelection(txt_new_password.length())
                        txt_new_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_eye, 0)
                    }
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
    }
}
