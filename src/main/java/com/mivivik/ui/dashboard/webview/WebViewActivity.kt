/*
 * Shows the page named by the launching intent's "URI" extra in a WebView, and closes with
 * RESULT_OK once the flow gets there. onCreate calls initViews, which binds the view, reads the
 * extra, then calls startWebView. startWebView installs the client before it enables JavaScript
 * and loads the page. The screen finishes when a clicked link contains "success" or a finished
 * page's URL contains the storefront API host.
 */
package com.mivivik.ui.dashboard.webview

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mivivik.R
import com.mivivik.base.BaseActivity

class    WebViewActivity : BaseActivity() {

    private lateinit var webview: WebView
    private var uri: String = ""
    override fun getResourceId(): Int = R.layout.activity_web_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        webview = findViewById(R.id.webview)

        if (intent != null) {
            // The launching intent must carry a "URI" string extra; when it is absent, the !!
            // assertion throws.
            uri = intent.getStringExtra("URI")!!
        }
        startWebView(uri)
    }

    private fun startWebView(url: String) {

        // Finishes with RESULT_OK once the flow reaches a success or backend URL
        webview.setWebViewClient(object :WebViewClient() {
            // Returning true after loadUrl keeps every followed link inside this WebView rather
            // than handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                if (url.contains("success")){
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                return true
            }

            override fun onLoadResource(view: WebView, url: String) {
                url.length
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (url.contains("api.storefront.example")) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            }
        })

        //Enable javascript
        webview.settings.javaScriptEnabled = true

        //Load url in webview
        webview.loadUrl(url)
        webview.isLongClickable = false
    }
}
