/*
 * Shows a document inside a WebView, taking its URL from the intent's "url" extra, with a loading
 * view displayed until the page finishes. onCreate sets up the full-screen layout and calls init,
 * which wires the back button, reads the extra and hands it to loadWebView. loadWebView configures
 * the WebView settings and installs a client that hides the loading view. That client reloads once
 * if the first load ends with zero content height. Only after that setup does loadWebView start
 * the load.
 */
package com.projects.fixtrade.controller.Activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Base.ActivityBase

class ActivityShowPdf : ActivityBase() {

    /**
     * Stays empty if the intent carries no "url" extra, because the !! throw in init is caught.
     */
    var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        if (("HCM" == "cbq")) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setContentView(R.layout.activity_show_pdf)
        // API 30 and later hide the status bar through the insets controller, and older versions
        // set the fullscreen flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = this.window.insetsController
            insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        init()
    }

    private fun init() {
        //Back button listener
        findViewById<Button>(R.id.btBack).setOnClickListener { super.onBackPressed() }

        // A missing extras bundle or key throws on !!. The catch keeps url at its default, and
        // init still goes on to the load.
        try {
            url = intent.getExtras()!!.getString("url")!!
        } catch (_: Exception) {
        }

        // Guarded on its own, so a failure inside loadWebView does not depend on whether the url
        // lookup succeeded.
        try {
            loadWebView(url)
        } catch (_: Exception) {
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView(myUrl: String) {
        findViewById<LinearLayout>(R.id.loading)!!.visibility = View.VISIBLE

        // JavaScript and DOM storage are on for the viewed page. Wide viewport plus overview mode
        // start the page zoomed out to fit the screen. Pinch zoom works without the on-screen
        // buttons, and file access, content access and mixed HTTP content are off.
        findViewById<WebView>(R.id.wvPdf).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.wvPdf).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wvPdf).settings.useWideViewPort = true
        findViewById<WebView>(R.id.wvPdf).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.wvPdf).settings.allowFileAccess = false
        findViewById<WebView>(R.id.wvPdf).settings.allowContentAccess = false
        findViewById<WebView>(R.id.wvPdf).settings.allowFileAccess = false
        findViewById<WebView>(R.id.wvPdf).settings.builtInZoomControls = true
        findViewById<WebView>(R.id.wvPdf).settings.displayZoomControls = false
        findViewById<WebView>(R.id.wvPdf).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<WebView>(R.id.wvPdf).settings.setSupportMultipleWindows(false)
        findViewById<WebView>(R.id.wvPdf).settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        findViewById<WebView>(R.id.wvPdf).setLayerType(View.LAYER_TYPE_NONE, null)

        findViewById<WebView>(R.id.wvPdf).webViewClient = object : WebViewClient() {

            // Lives in this client instance, and loadWebView runs once per activity, so the page
            // is reloaded automatically at most once.
            private var retried = false

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {

                super.onPageFinished(view, url)

                // Hidden on every finish, including the retried one. onPageStarted does not show
                // it again, so the retry loads without the loading view.
                findViewById<LinearLayout>(R.id.loading)!!.visibility = View.GONE

                // Retry once if the page came back empty
                if (!retried && findViewById<WebView>(R.id.wvPdf).contentHeight == 0) {
                    retried = true
                    // Example: a first finish with contentHeight 0 sets retried and reloads. If
                    // the second finish is also 0, retried is already true, so the page is left as
                    // it is.
                    findViewById<WebView>(R.id.wvPdf).loadUrl(myUrl)
                }
            }

            // Returning false makes the WebView follow links itself inside this view rather than
            // handing them to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }
        findViewById<WebView>(R.id.wvPdf).webChromeClient = (object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, progress: Int) {
            }

            override fun onReceivedTitle(view: WebView, title: String) {
            }
        })
        // The settings and both clients are in place before this load, so the first page already
        // uses them.
        findViewById<WebView>(R.id.wvPdf).loadUrl(myUrl)
    }
}
