/*
 * Shows the terms of use as a web page inside a WebView, under a toolbar whose heading comes from
 * a string resource. onCreate binds the views first, because setUpToolbar and initViews write to
 * those lateinit fields and would throw if called earlier. The back arrow is routed through
 * onClick to the normal back behaviour.
 */
package com.mivivik.ui.dashboard.termsandapp

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.base.BaseActivity

class TermsOfUseActivity : BaseActivity(), View.OnClickListener {

    /*
        Declaration of view components
    */
    private lateinit var wv_web_page: WebView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /*
            Initializing the view components from Layout XML file
        */

        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)

        wv_web_page = findViewById(R.id.wv_web_page)

        /*Setup toolbar view*/
        setUpToolbar()

        /*initialisation of views*/
        initViews()
    }

    private fun initViews() {

        iv_back_btn.setOnClickListener(this)

        // JavaScript and DOM storage are switched on before loadUrl, so the page can run its
        // scripts from its first load.
        wv_web_page.settings.javaScriptEnabled = true
        wv_web_page.settings.domStorageEnabled = true
        wv_web_page.loadUrl("https://vendor.example/tnc")
    }

    private fun setUpToolbar() {
        toolbar_heading.text = getString(R.string.terms_of_use)
    }

    /**
     * Only the back arrow registers this listener, so any other view id matches no branch and does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_termsofuse
    }
}
