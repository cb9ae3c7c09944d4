/*
 * Shows the referral terms page in a WebView under a toolbar titled with the terms-of-use string,
 * reusing the terms-of-use layout. onCreate binds the views, turns on JavaScript and DOM storage
 * before loading the fixed page address, and routes clicks on the back icon through onClick to the
 * normal back handling.
 */
package com.mivivik.ui.referral

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.base.BaseActivity

class ReferalTermandCondition : BaseActivity(),View.OnClickListener {

    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var wv_web_page: WebView
    private lateinit var toolbar_heading: AppCompatTextView


    override fun getResourceId(): Int {
        return R.layout.activity_termsofuse
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        iv_back_btn = findViewById(R.id.iv_back_btn)
        wv_web_page = findViewById(R.id.wv_web_page)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        iv_back_btn.setOnClickListener(this)
        // Both settings are applied before loadUrl, so the page's scripts and web storage are
        // available from its first load.
        wv_web_page.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }
        wv_web_page.loadUrl("https://shop.example/referral-tnc")
        setUpToolbar()
    }

    private fun setUpToolbar(){
        toolbar_heading.text = getString(R.string.terms_of_use)
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back_btn->{
                onBackPressed()
            }
        }
    }
}
