/*
 * Loads one fixed news page into the wvNews WebView with JavaScript and DOM storage on and the
 * HTTP cache off. init runs from both onViewCreated and onResume, so the page is requested again
 * on every resume, and showback is called on ActivityHome each time. webviewLoaded becomes true
 * once a page finishes loading.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener

class FragmentNewsInside : Fragment(), VPMarketChangeListener {

    private var adapterPager: AdapterHomePagerTop? = null
    /**
     * Set to true by onPageFinished and never reset in this class, so it only records that a page
     * has finished at least once.
     */
    var webviewLoaded = false
    private var canClick = true
    var myUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news_inside, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

   @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
private fun init() {
    // Screenshots are blocked only in the CBQ build
    if ("HCM" == "cbq") {
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    try {
        (requireActivity() as ActivityHome).showback()
    } catch (ex: Exception) {
    }
    // Reassigned before every load, so a value set from outside before init runs is overwritten.
    myUrl = "http://www.newsportal.example/"
    loadUrl2()
}

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl2() {
        val webSettings: WebSettings? = requireView().findViewById<WebView>(R.id.wvNews).settings
        webSettings?.javaScriptEnabled = true
        webSettings?.domStorageEnabled = true
            // Every load goes to the network instead of reusing cached responses.
            webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE

        // A new client replaces the old one on each call. With a WebViewClient set, clicked links
        // load inside this WebView rather than in an external browser.
        requireView().findViewById<WebView>(R.id.wvNews).webViewClient = object : WebViewClient() {

            @SuppressLint("NewApi")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            }
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webviewLoaded = true
            }
        }
        requireView().findViewById<WebView>(R.id.wvNews).loadUrl(myUrl)
    }

    /**
     * setListener only takes effect when ActivityHome is the host; a failed cast is swallowed.
     */
    override fun onResume() {
        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (ex: Exception) {
        }
        init()
        canClick = true
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
    }





    override fun onMarketChange(exchangeId: String?) {
    }

}
