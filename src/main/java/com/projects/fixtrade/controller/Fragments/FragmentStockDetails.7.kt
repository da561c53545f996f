package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.http.SslError
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityChartInside
import com.projects.fixtrade.controller.Adapters.AdapterPagerTradesInside
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnscrolEndLisner
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.custom.WrapContentViewPager
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.TradesArray

class FragmentStockDetails : Fragment(), RVOnItemClickListener, RVOnscrolEndLisner, VPMarketChangeListener {


    private var timerAutoLoad: CountDownTimer? = null

    private var timerAutoLoadOrders: CountDownTimer? = null

    private var firstTimeSymbol = true
    private lateinit var adapterPagerTrades: AdapterPagerTradesInside
    private val arrayPagerTrades = ArrayList<TradesArray>()
    private val arrayOrderList = ArrayList<ResponseOrderList>()
    private val arrayTradeList = ArrayList<ResponseOrderList>()

    /**
     * Each step has its own try, so a failure in one does not skip the others.
     */
    override fun onPause() {
        try {
            // Reset so that the next resume treats the symbol as newly selected.
            firstTimeSymbol = true
            canUpdate = false
            MyApplication.mService!!.stopSelf()
        } catch (e: Exception) {
        }

        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }

        try {
            timerAutoLoad!!.cancel()
            timerAutoLoadOrders!!.cancel()
        } catch (e: Exception) {
        }

        super.onPause()
    }


    private fun setArrayTabs(body: ArrayList<ResponseOrderList>) {
        // Cleared first so each response replaces the lists instead of appending to them.
        arrayOrderList.clear()
        arrayTradeList.clear()

        for (list in body) {
            // Keeps only rows for the selected symbol, so the trades list below is always a subset
            // of the orders list.
            if (list.symbol.toString() == MyApplication.selectedSymbol) {
                arrayOrderList.add(list)
            }
        }

        for (list in arrayOrderList) {
            var canAdd = false

            // A row is a trade when its status code is "p" or "s" in any case, or when some
            // quantity has been executed. A null execQty throws here.
            if (list.statusCode.toString().toLowerCase() == "p" || list.statusCode.toString().toLowerCase() == "s" || list.execQty!!.toDouble() != 0.toDouble()) {
                canAdd = true
            }

            if (canAdd) {
                arrayTradeList.add(list)
            }
        }

        setTradesPager()
    }

    private fun setTradesPager() {
        // When doUpdate is false the lists are still refreshed, but the pager is left untouched.
        if (!doUpdate)
            return

        // Arabic layouts are mirrored by flipping the pager around its vertical axis.
        if (MyApplication.languageCode == "ar")
            view!!.findViewById<WrapContentViewPager>(R.id.vpOrdersTrades).rotationY = 180.toFloat()

        // Init Pager Trades
        arrayPagerTrades.clear()
        // Page 0 holds orders and page 1 holds trades, matching the titles and the orderPager
        // values set in onPageSelected.
        arrayPagerTrades.add(TradesArray(1, "1", arrayOrderList))
        arrayPagerTrades.add(TradesArray(2, "2", arrayTradeList))

        adapterPagerTrades = AdapterPagerTradesInside(requireActivity(), arrayPagerTrades, 1)
        view!!.findViewById<WrapContentViewPager>(R.id.vpOrdersTrades).adapter = adapterPagerTrades
        view!!.findViewById<TabLayout>(R.id.tbOrdersTrade).setupWithViewPager(view!!.findViewById<WrapContentViewPager>(R.id.vpOrdersTrades))

        view!!.findViewById<WrapContentViewPager>(R.id.vpOrdersTrades)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    view!!.findViewById<CustomTextViewMedium>(R.id.tvOrderTradeTitle).text = getString(R.string.symbol_order)
                    MyApplication.orderPager = 0
                } else {
                    MyApplication.orderPager = 1
                    view!!.findViewById<CustomTextViewMedium>(R.id.tvOrderTradeTitle).text = getString(R.string.symbol_trades)
                }
            }
        })

        if (doUpdate)
            adapterPagerTrades.notifyDataSetChanged()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl2(myUrl: String) {
        Log.wtf("stock_details_url", myUrl)
        val settings = view!!.findViewById<WebView>(R.id.wvChart).settings
        settings.javaScriptEnabled = true
        // Enable Local Storage
        settings.domStorageEnabled = true
        // Wide Viewport
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true

        // Skips the cache so the chart is reloaded fresh each time.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        view!!.findViewById<WebView>(R.id.wvChart).webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                // Routes the newer error callback into the older overload, which ignores it.
                onReceivedError(view, rerr.errorCode,
                        rerr.description.toString(), req.url.toString())
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            }

            // The default handler cancels the load, so the dialog only explains why the chart is
            // blank.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                val builder = AlertDialog.Builder(requireActivity())
                var message = R.string.notification_error_ssl_cert_invalid
                builder.setMessage(message)
                builder.setNegativeButton("cancel") { dialog, which -> dialog.dismiss() }
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
        view!!.findViewById<WebView>(R.id.wvChart).loadUrl(myUrl)
        view!!.findViewById<LinearLayout>(R.id.linearWebview).setOnClickListener {
            // Fills the placeholders in the link template, with Day or Night chosen by the current
            // theme.
            startActivity(Intent(requireActivity(), ActivityChartInside::class.java)
                    .putExtra("url", MyApplication.chart_stock_details_inside_link
                            .replace("ExchangeId", "MSM")
                            .replace("SymbolId", MyApplication.selectedSymbol)
                            .replace("IndicyId", "MSX%20Index")
                            .replace("ThemeId", if (MyApplication.normalTheme) "Day" else "Night")))
        }
    }

    /**
     * Adds up the tops of up to ten ancestors to get the view's offset inside this scroll view.
     * For example, a view at top 40 inside a layout at top 300 scrolls to 340. Deeper nesting
     * stops after ten levels with a partial offset.
     */
    fun NestedScrollView.smoothScrollTo(view: View) {
        var top = view.top

        var it = view.parent
        var i = 0
        while (i < 10) {
            i++

            if (it === this) {
                break
            }

            // If the parent chain ends before reaching this scroll view, the cast fails on null.
            top += (it as View).top

            it = it?.parent
        }

        this.smoothScrollTo(0, top)
    }

    private var canUpdate = false

    override fun onStop() {
        super.onStop()
    }

    override fun onItemClicked(view: View, position: Int) {
    }

    var doUpdate = true
    override fun onItemScrollEnd(view: View, position: Int) {
    }

    override fun onMarketChange(exchangeId: String) {

    }

}
