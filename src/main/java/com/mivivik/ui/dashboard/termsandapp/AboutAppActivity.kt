/*
 * Shows the about page in a WebView. onCreate looks up the back button, heading and WebView, sets
 * the heading text, wires the back click, and loads the page with JavaScript and DOM storage
 * turned on. The three view fields are lateinit, so these lookups must run before setUpToolbar and
 * initViews use them.
 */
package com.mivivik.ui.dashboard.termsandapp

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.base.BaseActivity

class AboutAppActivity : BaseActivity(), View.OnClickListener {

    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var wv_web_page: WebView

    /**
     * Layout id handed to BaseActivity; it must contain the three view ids looked up in onCreate.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_termsofuse
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        wv_web_page = findViewById(R.id.wv_web_page)
        
        // Set Up ToolBar
        setUpToolbar()
        // Init Views
        initViews()

    }

    /*
    * Init Views
    */
    private fun initViews() {
        iv_back_btn.setOnClickListener(this)


        // Turned on before loadUrl so the page's scripts and local storage work from the first
        // load.
        wv_web_page.getSettings().setJavaScriptEnabled(true);
        wv_web_page.getSettings().setDomStorageEnabled(true)
        wv_web_page.loadUrl("https://api.shop.example/miritix/api/v1/content/about-us")
    }

    /*
    * Set Up ToolBar
    */
    private fun setUpToolbar() {
        toolbar_heading.text = getString(R.string.about_app)
    }

    /*
    * Handling Click Listeners
    */
    override fun onClick(v: View?) {
        when (v?.id) {
            /* ImageView Back Button Click */
            R.id.iv_back_btn -> {
                onBackPressed()
            }

        }
    }

}
