/*
 * Shows a full-width dialog with a single OK button. Pressing it dismisses the dialog, clears the
 * stored preferences through DataManager, starts OnboardActivity in a fresh task and finishes the
 * activity that opened the dialog.
 */
package com.mivivik.customviews

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.widget.AppCompatButton

import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.ui.OnboardActivity

class LoginDailog(val context: Activity) : Dialog(context), View.OnClickListener {

    private lateinit var btn_ok_login: AppCompatButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.login_dialog)
        // A null window background leaves only the layout's own drawing visible.
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        btn_ok_login = findViewById(R.id.btn_ok_login)
        btn_ok_login.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.btn_ok_login -> {
                dismiss()
                // Preferences are cleared before OnboardActivity starts, so it opens without the
                // old stored state.
                DataManager.instance.clearPreferences()
                val intent = Intent(context, OnboardActivity::class.java)
                // CLEAR_TASK with NEW_TASK removes every existing activity in the task
                // so OnboardActivity starts as the only one.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
                // Finishes the activity passed to the constructor as well.
                context.finish()
            }
        }
    }
}
