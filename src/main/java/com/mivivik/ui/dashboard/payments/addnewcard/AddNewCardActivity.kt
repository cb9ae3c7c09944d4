/*
 * Shows the add-new-card screen with a card-number field and an expiry field. onCreate binds the
 * four views, then initViews sets the heading, hooks the back button to onClick and attaches one
 * text watcher to each field. Nothing here reads the fields or saves a card; the screen only
 * reacts to typing and to the back button.
 */
package com.mivivik.ui.dashboard.payments.addnewcard

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.CardEditText
import com.mivivik.customviews.CardExpiryEditText

class AddNewCardActivity : BaseActivity(), View.OnClickListener {

    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var et_enter_card: AppCompatEditText
    private lateinit var et_expiry: AppCompatEditText
    /**
     * Lifecycle method of activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        et_enter_card = findViewById(R.id.et_enter_card)
        et_expiry = findViewById(R.id.et_expiry)
        // initViews must follow the four assignments, because it reads every lateinit view except
        // the heading's own binding order.
        initViews()
    }

    private fun initViews() {
        toolbar_heading.text = getString(R.string.add_new_card)
        iv_back_btn.setOnClickListener(this)
        // Each field gets its own new watcher instance, so any state the watcher keeps between
        // edits is not shared with the other field.
        et_enter_card.addTextChangedListener(CardEditText())
        et_expiry.addTextChangedListener(CardExpiryEditText())

    }

    /**
     * Overriding getResourceId method to set res.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_add_new_card
    }

    override fun onClick(v: View?) {
        // Only the back button is handled here; a click from any other view does nothing.
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
        }
    }
}
