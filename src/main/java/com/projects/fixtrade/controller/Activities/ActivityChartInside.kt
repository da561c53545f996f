/*
 * Shows a chart web page full-screen in a WebView, with a loading overlay, an SSL error prompt,
 * microphone access for the page and file-chooser results returned to the page. The page address
 * is built from MyApplication values, and an "url" intent extra can replace it before loadUrl2
 * sets up the WebView and loads it. When the page asks for audio capture, the PermissionRequest
 * waits in myRequest until the Android runtime permission is granted, and then all of its
 * resources are granted. Each chooser result goes to the pending callback that matches its request
 * code, and that callback is then cleared.
 */
package com.projects.fixtrade.controller.Activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Base.ActivityBase
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.utils.KeyboardUtils

import java.util.HashMap

class ActivityChartInside: ActivityBase() {

    val VERSION_CODE_KEY = "android_version_code"
    private val TAG = "ActivityChartInside"
    val REQUEST_SELECT_FILE = 100
    private val FILECHOOSER_RESULTCODE = 1
    /**
     * Multi-URI chooser callback, used on API 21 and up. It is set to null after one delivery.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Single-Uri chooser callback, used by the pre-21 path in onActivityResult.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending page permission request, shared by the chrome client, askForPermission and
     * onRequestPermissionsResult. A newer request replaces an older one.
     */
    private var myRequest: PermissionRequest? = null
    private var firebaseDefaultMap: HashMap<String, Any>? = null
    var firebaseLoaded = false
    /**
     * Placeholders are replaced by plain text. For example, with normalTheme true, "ThemeId"
     * becomes "Day", and "IndicyId" becomes the already URL-encoded "General%20Index".
     */
    var myUrl = MyApplication.chart_home_inside_link.replace("ExchangeId", MyApplication.exchangeId)
        .replace("IndicyId", "General%20Index").replace("ThemeId", if(MyApplication.normalTheme) "Day" else "Night")
    /**
     * Set to true by the first onPageFinished. No shown code sets it back to false.
     */
    var webviewLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if ("HCM" == "cbq") {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setContentView(R.layout.activity_chart_inside)
        // API 30 and up hides the status bar through the insets controller. Older versions use the
        // fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        try {
            // If the extra is absent, getStringExtra returns null, !! throws, and the catch keeps
            // the default URL built above.
            myUrl = intent.getStringExtra("url")!!
        } catch (e: Exception) {
        }

        // Must run after setContentView, because it looks up myWebview in the layout.
        loadUrl2()
        findViewById<Button>(R.id.btBack).setOnClickListener {
            super.onBackPressed()
        }

        KeyboardUtils.addKeyboardToggleListener(this) { isShown ->
            println("Hello")
            if (isShown) {
                // The post waits until the layout has resized for the keyboard, so the scroll
                // reaches the real bottom.
                findViewById<ScrollView>(R.id.scroll).post {
                    findViewById<ScrollView>(R.id.scroll).fullScroll(View.FOCUS_DOWN)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Stops when the result is for another request or no page callback is waiting.
            if (requestCode != REQUEST_SELECT_FILE || uploadMessage == null) {
                return
            }
            // parseResult gives null when the chooser was cancelled, so the page's chooser is
            // still answered.
            uploadMessage!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            // Cleared so a later result is not sent to a callback that has already been answered.
            uploadMessage = null
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return
            }
            // Null on cancel or missing data; otherwise the single picked Uri.
            var result = if (data == null || resultCode != Activity.RESULT_OK) null else data!!.data
            mUploadMessage!!.onReceiveValue(result)
            mUploadMessage = null
        } else {
            // Reached only below API 21 with an unknown request code.
            Toast.makeText(
                applicationContext,
                "Failed to Upload Image",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    @SuppressLint("ObsoleteSdkInt", "JavascriptInterface")
    private fun loadUrl2() {
        var webSettings = findViewById<WebView>(R.id.myWebview).settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // LOAD_NO_CACHE makes every load fetch from the network, so the chart is not shown stale.
        findViewById<WebView>(R.id.myWebview).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.myWebview).webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {

                Toast.makeText(this@ActivityChartInside, description, Toast.LENGTH_SHORT).show()
            }

            override fun onReceivedError(
                view: WebView,
                req: WebResourceRequest,
                rerr: WebResourceError
            ) {

                // The newer overload forwards to the older one, so both API paths show the same
                // toast.
                this.onReceivedError(
                    view,
                    rerr.errorCode,
                    rerr.description.toString(),
                    req.url.toString()
                )
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Both buttons call cancel, so a page with a bad certificate is never loaded.
                val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this@ActivityChartInside)
                alertDialog.setMessage(R.string.notification_error_ssl_cert_invalid)
                alertDialog.setPositiveButton("OK",
                    DialogInterface.OnClickListener { dialog, which -> handler!!.cancel() })
                alertDialog.setNegativeButton("cancel",
                    DialogInterface.OnClickListener { dialog, which -> handler!!.cancel() })
                val alert: AlertDialog = alertDialog.create()
                alert.show()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // Shown on every navigation and hidden in onPageFinished.
                findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                findViewById<LinearLayout>(R.id.loading).visibility = View.GONE

                webviewLoaded = true
            }
        }
        findViewById<WebView>(R.id.myWebview).webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {

                myRequest = request
                // Only AUDIO_CAPTURE is handled. Other resources get no grant or deny from this
                // loop.
                for (permission in request.resources) {
                    when (permission) {
                        "android.webkit.resource.AUDIO_CAPTURE" -> {

                            // Request code 101 must match the check in onRequestPermissionsResult.
                            askForPermission(request.origin.toString(),android.Manifest.permission.RECORD_AUDIO,101)
                        }
                    }
                }
            }
        }
        findViewById<WebView>(R.id.myWebview).loadUrl(myUrl)
    }

    fun askForPermission(origin: String, permission: String, requestCode: Int) {
        // If the permission is already granted, the page request is granted at once. Otherwise the
        // system dialog is shown, and its answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this.applicationContext, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            }
        } else {

            // Grants every resource the page asked for, not only audio.
            myRequest!!.grant(myRequest!!.resources)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 101) {
            // grantResults is empty when the system dialog was dismissed. In that case, or on
            // denial, the page request is left unanswered.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                myRequest!!.grant(myRequest!!.resources)
            }
        }
    }
}
