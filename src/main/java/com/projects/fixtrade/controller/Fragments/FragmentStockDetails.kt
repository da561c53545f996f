/*
 * Shows one symbol's live detail screen: header prices, a grid of stock figures, two market-depth
 * pages, full and summary symbol trades, and the user's orders and trades for that symbol.
 * onResume registers the broadcast receiver, subscribes through MyApplication.mService and starts
 * two self-restarting CountDownTimers. Each broadcast carries JSON extras that the receiver parses
 * with Gson and routes into getdata/setPager, setPagerSymbols or setArrayTabs. Most shared state
 * lives in MyApplication (selectedSymbol, selectedMarket, arrayMarkets, arrayStockData), which
 * this fragment both reads and overwrites. onPause and the Buy/Sell handlers undo the feed: they
 * clear canUpdate, stop the service, unregister the local receiver and cancel the timers.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityChartInside
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterPagerMarketDepth
import com.projects.fixtrade.controller.Adapters.AdapterPagerSymbols
import com.projects.fixtrade.controller.Adapters.AdapterPagerTradesInside
import com.projects.fixtrade.controller.Adapters.AdapterResearchData
import com.projects.fixtrade.controller.Adapters.AdapterStockDetailsData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnscrolEndLisner
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.custom.WrapContentViewPager
import com.projects.fixtrade.model.MarketDepth
import com.projects.fixtrade.model.OrderBook
import com.projects.fixtrade.model.StockData
import com.projects.fixtrade.model.SymbolArray
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponseResearchBySymbol
import com.projects.fixtrade.model.response.ResponseSymbol
import com.projects.fixtrade.model.response.TradesArray
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.SignalRServiceTrades
import java.util.ArrayList
import java.util.Locale

/**
 * The three listener interfaces let the adapters and ActivityHome call back into this fragment: it
 * passes itself to AdapterStockDetailsData and AdapterPagerSymbols, and registers with
 * ActivityHome through setListener in onResume.
 */
class FragmentStockDetails : Fragment(), RVOnItemClickListener, RVOnscrolEndLisner, VPMarketChangeListener {

    /////////////////////////   Data of stocks   //////////////////////////

    private lateinit var adapterStockDetailsData: AdapterStockDetailsData
    /**
     * Rows of the four-column details grid, cleared and rebuilt by setStockDetailsData.
     * updateTotalsArray later replaces the total bid and total offer rows in place by matching
     * their titles, so each title must appear only once in this list.
     */
    var arrayStockDetailsData: ArrayList<StockData> = ArrayList()

    /////////////////////////   Research data   //////////////////////////

    private var adapterResearchData: AdapterResearchData? = null
    var arrayResearchData: ArrayList<ResponseResearchBySymbol> = ArrayList()

    /////////////////////////   View pager   /////////////////////////////

    var arrayPager: ArrayList<OrderBook> = ArrayList()
    /**
     * lateinit, assigned only in setTradesPager, so it exists only after the first sendOrders
     * broadcast has been handled while doUpdate was true.
     */
    private lateinit var adapterPagerTrades: AdapterPagerTradesInside
    /**
     * Created anew on every setPager call, and a fresh adapter is bound to vpOrderBook each time
     * rather than refreshing the old one.
     */
    private lateinit var adapterPagerOrderBook: AdapterPagerMarketDepth
    /**
     * The two symbol-trade pages: SymbolArray 1 wraps arrayFullSymbols and SymbolArray 2 wraps
     * arraySummarySymbol. The list is filled only once, when adapterPagerSymbols is still null.
     */
    var arrayPagerSymbols = ArrayList<SymbolArray>()

    /**
     * Null until the first symbols broadcast reaches setPagerSymbols; that method treats null as
     * its first call and builds the pager, and later calls only notify this adapter.
     */
    private var adapterPagerSymbols: AdapterPagerSymbols? = null
    /**
     * Rows of the by-price depth page. Row i holds bid level i and, from the ask section of the
     * same string, ask level i, so bids and asks share one row index; the list is padded with zero
     * rows to at least ten.
     */
    var arrayDepthByPrice: ArrayList<MarketDepth> = ArrayList()
    /**
     * Rows of the by-order depth page, built with the same field layout and padding rules as
     * arrayDepthByPrice.
     */
    var arrayDepthByOrder: ArrayList<MarketDepth> = ArrayList()
    /**
     * Holds the current 10-second polling timer so onPause, onDestroy and the Buy/Sell handlers
     * can cancel it. Each onFinish stores a new timer here before starting it, so cancelling this
     * reference stops the whole chain.
     */
    private var timerAutoLoad: CountDownTimer? = null
    /**
     * Holds the current 25-second orders timer; like timerAutoLoad it is replaced on each cycle,
     * so the latest instance is the one to cancel.
     */
    private var timerAutoLoadOrders: CountDownTimer? = null

    /**
     * Replaced wholesale by each getSymbolTradesFullObject broadcast; element 0 provides the
     * sequence used to compute the next sequence number.
     */
    var arrayFullSymbols = ArrayList<ResponseSymbol>()
    /**
     * Replaced wholesale by each sendSymbolTradesSummaryObject broadcast before setPagerSymbols
     * refreshes the pager.
     */
    var arraySummarySymbol = ArrayList<ResponseSymbol>()
    /**
     * True until the first full-symbols broadcast triggers setPagerSymbols. onPause and the
     * Buy/Sell handlers reset it to true, so the first full-symbols message after the next resume
     * calls setPagerSymbols again.
     */
    var firstTimeSymbol = true
    /**
     * Set to the first full symbol's sequence plus one; the sequence is read as a double and
     * truncated, so "1523.0" gives 1524.
     */
    var sequence = 0

    /**
     * Fields of the by-price depth string after the markers are stripped and the text is split on
     * '>'. It is kept between calls and reassigned only when the incoming string is non-empty, so
     * an empty string makes setMarketDepthArray parse the previous split again.
     */
    var arrayByPriceSplitted: ArrayList<String> = ArrayList()
    /**
     * Fields of the by-order depth string, kept between calls under the same rule as
     * arrayByPriceSplitted.
     */
    var arrayByOrderSplitted: ArrayList<String> = ArrayList()
    /**
     * The two orders/trades pages, rebuilt on every setTradesPager call: TradesArray 1 wraps
     * arrayOrderList and TradesArray 2 wraps arrayTradeList.
     */
    var arrayPagerTrades: ArrayList<TradesArray> = ArrayList()
    /**
     * The user's orders for the selected symbol only, refilled by setArrayTabs from each
     * sendOrders broadcast.
     */
    var arrayOrderList: ArrayList<ResponseOrderList> = ArrayList()
    /**
     * The subset of arrayOrderList that setArrayTabs classifies as trades.
     */
    var arrayTradeList: ArrayList<ResponseOrderList> = ArrayList()


    /////////////////////////   Variables   //////////////////////////////

    private var firstTime = false
    /**
     * Read by checkIfUsExchange; nothing in this class sets it to false, so the exchange check is
     * evaluated again on each call.
     */
    private var checkExchangeOnce = true
    private var canClick = true
    /**
     * Reset to 0 in onResume and set by autoCallSymbolTs to the first full symbol's sequence plus
     * one.
     */
    private var skip = 0
    /**
     * Gate for the receiver. It is true from onResume until onPause or a Buy/Sell tap, so
     * broadcasts delivered outside that window are ignored.
     */
    private var canUpdate = false
    private var isLoading = false
    /**
     * Index of the last selected order-book page. setPager restores it after installing a new
     * adapter, so a data refresh does not jump the user back to the by-price page.
     */
    var pagerIndex = 0
    private var totalBidQty = ""
    private var totalOfferQty = ""
    /**
     * Cleared on ACTION_DOWN and ACTION_MOVE and set on ACTION_UP by the touch listeners in init.
     * While it is false, setPagerSymbols, updateTotalsArray and setTradesPager return early. Data
     * arriving during a touch still lands in the lists but is not drawn until a later update.
     */
    var doUpdate = true









    /////////////////////////   Update totals   //////////////////////////

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Each intent is checked for four extras in turn: a market object, the full symbol trades,
        // the summary symbol trades and the user's orders. A single intent may carry several of
        // them. Each section catches its own exceptions, so one malformed extra does not stop the
        // others from being handled.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Broadcasts that arrive after onPause or a Buy/Sell tap fall through to the outer
                // code without touching any view or list.
                if (canUpdate) {
                    if (intent.getStringExtra("send_market_watch_object") != null) {
                        try {
                            // getStringExtra is called twice, once in the null check and once
                            // here; toString turns the value into the JSON text Gson parses.
                            val stringObject =
                                intent.getStringExtra("send_market_watch_object").toString()

                            val market =
                                GsonBuilder().create().fromJson(stringObject, ResponseMarket::class.java)

                            // Only a market whose symbol equals the selected symbol replaces
                            // selectedMarket. The header and grid below always render
                            // selectedMarket, so an update for another symbol re-renders the
                            // current values unchanged.
                            if (MyApplication.selectedSymbol == market.symbol) {
                                MyApplication.selectedMarket = market
                            }



                            // arrayMarkets ends up holding just this latest market object,
                            // whatever its symbol.
                            MyApplication.arrayMarkets.clear()
                            MyApplication.arrayMarkets.add(market)


                            // Each header view is set in its own try, so a missing view or a null
                            // field skips only that view and leaves its previous text.
                            try {
                                requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue).text =
                                    MyApplication.selectedMarket.symbol
                            } catch (e: Exception) {
                            }

                            try {
                                // Any language code other than "en" gets the Arabic name.
                                if (MyApplication.languageCode == "en") {
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                                        MyApplication.selectedMarket.symbolNameE
                                } else {
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                                        MyApplication.selectedMarket.symbolNameA
                                }
                            } catch (e: Exception) {
                            }

                            try {

                                requireView().findViewById<CustomTextViewBold>(R.id.tvLastPricelbl).text =
                                    getString(R.string.last_price)+" = "

                                // USD prices use Locale.ENGLISH so the decimal separator is always
                                // a dot. Values below 1.0 get four decimals and the rest get two,
                                // so 0.5 shows as 0.5000 and 12.3 shows as 12.30. Other currencies
                                // go through AppHelper.formatNumber with the #,##0.000 pattern.
                                if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                                        requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                                            String.format(
                                                Locale.ENGLISH,
                                                "%.4f",
                                                MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                                            )
                                    } else {
                                        requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                                            String.format(
                                                Locale.ENGLISH,
                                                "%.2f",
                                                MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                                            )
                                    }
                                } else {
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                                        AppHelper.formatNumber(
                                            MyApplication.selectedMarket.lastTradePrice!!.toDouble(),
                                            "#,##0.000"
                                        )
                                }
                            } catch (e: Exception) {
                            }

                            try {
                                // The row is shown only when a last price exists. A null netChange
                                // makes the !! throw inside this try, so the view keeps its
                                // previous text.
                                if (MyApplication.selectedMarket.lastTradePrice != null)
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                                        AppHelper.formatNumber(
                                            MyApplication.selectedMarket.netChange!!.toDouble(),
                                            "#,##0.000"
                                        )
                            } catch (e: Exception) {
                            }

                            try {

                                // The percentage is formatted with the same pattern as the change
                                // and then gets a trailing % sign.
                                if (MyApplication.selectedMarket.lastTradePrice != null)
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc1).text =
                                        AppHelper.formatNumber(
                                            MyApplication.selectedMarket.netChangePerc!!.toDouble(),
                                            "#,##0.000"
                                        ) +
                                                "%"
                            } catch (e: Exception) {
                            }


                            // The colour follows the sign of netChangePerc: line_chart_1 above
                            // zero, line_chart_2 below zero and black at exactly zero. This block
                            // has no try of its own, so a null or non-numeric netChangePerc jumps
                            // to the catch below, skipping getdata and checkIfUsExchange for this
                            // broadcast.
                            if (MyApplication.selectedMarket.netChangePerc!!.toDouble() > 0) {
                                AppHelper.setTextColor(
                                    requireContext(),
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc1),
                                    R.color.line_chart_1
                                )
                                AppHelper.setTextColor(
                                    requireContext(),
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1),
                                    R.color.line_chart_1
                                )
                                AppHelper.setTextColor(
                                    requireContext(),
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice),
                                    R.color.line_chart_1
                                )
                            } else if (MyApplication.selectedMarket.netChangePerc!!.toDouble() < 0) {
                                AppHelper.setTextColor(
                                    requireContext(),
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc1),
                                    R.color.line_chart_2
                                )
                                AppHelper.setTextColor(
                                    requireContext(),
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1),
                                    R.color.line_chart_2
                                )
                                AppHelper.setTextColor(
                                    requireContext(),
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice),
                                    R.color.line_chart_2
                                )
                            } else {
                                AppHelper.setTextColor(
                                    requireContext(),
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc1),
                                    R.color.black
                                )
                                AppHelper.setTextColor(
                                    requireContext(),
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1),
                                    R.color.black
                                )
                                AppHelper.setTextColor(
                                    requireContext(),
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice),
                                    R.color.black
                                )
                            }


                            // Rebuilds the details grid and the depth arrays from the new
                            // selectedMarket, and schedules the order book rebuild 250 ms later.
                            getdata()


                            // The depth sections are shown or hidden again, because the exchange
                            // of selectedMarket may have changed.
                            checkIfUsExchange()
                        } catch (e: Exception) {
                        }

                        // This runs for every market broadcast, even when parsing above failed,
                        // and sums whatever arrayDepthByPrice currently holds. setPager calls it
                        // again after its own reparse.
                        updateTotalsArray()
                    }

                    if (intent.getStringExtra("getSymbolTradesFullObject") != null) {
                        try {

                            val stringObject =
                                intent.getStringExtra("getSymbolTradesFullObject").toString()

                            val symbols =
                                GsonBuilder().create().fromJson(stringObject, Array<ResponseSymbol>::class.java)
                            arrayFullSymbols.clear()
                            // Because the list was cleared just before, inserting at index 0 is
                            // the same as appending.
                            arrayFullSymbols.addAll(0, symbols.toList())
                            // The first element's sequence is parsed as a double and truncated
                            // before adding one. An empty array makes index 0 throw, which the
                            // catch absorbs before the pager code runs.
                            sequence = arrayFullSymbols[0].sequence!!.toDouble().toInt() + 1

                            // Only the first full-symbols message after a resume calls
                            // setPagerSymbols. Later ones only refill arrayFullSymbols, and the
                            // pager is refreshed by the next summary message's call.
                            if (firstTimeSymbol) {
                                setPagerSymbols("1")
                                firstTimeSymbol = false
                            }

                        }catch (e:Exception){}
                    }
                    // Summary updates reach setPagerSymbols every time, building the pager if
                    // needed or notifying it otherwise.
                    if (intent.getStringExtra("sendSymbolTradesSummaryObject") != null) {


                        try {
                            intent.getStringExtra("sendSymbolTradesSummaryObject").toString()

                         val stringObject =
                                intent.getStringExtra("sendSymbolTradesSummaryObject").toString()

                            val symbols =
                                GsonBuilder().create().fromJson(stringObject, Array<ResponseSymbol>::class.java)
                            arraySummarySymbol.clear()
                            // Unlike the full list, the summary list keeps the array's order as-is
                            // after clearing.
                            arraySummarySymbol.addAll(symbols)

                            setPagerSymbols("2")

                        }catch (e:Exception){}
                    }
                    // The orders payload is a JSON array of ResponseOrderList that setArrayTabs
                    // filters to the selected symbol.
                    if (intent.getStringExtra("sendOrders") != null) {
                        try {
                            intent.getStringExtra("sendOrders").toString()

                            val stringObject =
                                intent.getStringExtra("sendOrders").toString()

                            val response = GsonBuilder().create().fromJson(
                                stringObject,
                                Array<ResponseOrderList>::class.java
                            )
                            // The array is copied into an ArrayList because setArrayTabs takes
                            // that type.
                            val responseOrder = ArrayList<ResponseOrderList>()
                            responseOrder.addAll(response.toList())

                            setArrayTabs(responseOrder)
                        }catch (e:Exception){}
                    }
                    // The loading overlay is hidden after any broadcast handled while canUpdate is
                    // true, even one that carries none of the four extras.
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                }

                if (Build.VERSION.SDK_INT >= 31) {

                    PendingIntent.getBroadcast(
                        requireActivity(),
                        1,
                        intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        requireActivity(), 1, intent,
                        0
                    )
                }


            } catch (e: Exception) {
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_stock_details, container, false)
    }

    /**
     * init must run before getdata. It wires the touch listeners, permission visibility and
     * header. getdata's setStockDetailsData then creates adapterStockDetailsData, which
     * updateTotalsArray needs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        getdata()

        try {
            // The chart link is a template in which SymbolId, ExchangeId and ThemeId are replaced
            // by the selected symbol, MyApplication.exchangeId and Day or Night. A null exchangeId
            // throws at the !!, and the catch leaves the chart unloaded.
            val link = MyApplication.chart_stock_details_link.replace(
                "SymbolId",
                MyApplication.selectedSymbol
            )
                .replace("ExchangeId", MyApplication.exchangeId!!)
                .replace("ThemeId", if (MyApplication.normalTheme) "Day" else "Night")
            loadUrl2(link)


        } catch (e: Exception) {
        }
    }

    /**
     * Finds the first exchange summary whose exchangeID matches the selected market's exchange. A
     * depthAvailable of "y" in any case, or null, shows the market-depth, last-trades pager and
     * last-trades sections; any other value hides all three. If no exchange matches, their
     * visibility stays as it was.
     */
    private fun checkIfUsExchange() {
        if (checkExchangeOnce) {

            // check if US user and can get Market Depth or not
            for (i in 0 until MyApplication.arrayExchangeSummary.count()) {
                if (MyApplication.arrayExchangeSummary[i].exchangeID == MyApplication.selectedMarket.exchange) {
                    if (MyApplication.arrayExchangeSummary[i].depthAvailable?.lowercase() != "y" && MyApplication.arrayExchangeSummary[i].depthAvailable != null) {

                        requireView().findViewById<LinearLayout>(R.id.MARKETDEPTH).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.last_Trades_vp).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_lastTrades).visibility =
                            View.GONE

                    } else {

                        requireView().findViewById<LinearLayout>(R.id.MARKETDEPTH).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.last_Trades_vp).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_lastTrades).visibility =
                            View.VISIBLE

                    }
                    // The loop stops at the first match, so a duplicate exchangeID later in the
                    // summary list is never consulted.
                    break

                }
            }
        }
    }

    /**
     * The order matters: the grid is rebuilt first, then the depth arrays are parsed, and only
     * afterwards is the order-book pager rebuilt on the main looper after 250 ms. Each step is
     * wrapped so a failure in one does not block the next.
     */
    private fun getdata() {
        try {
            setStockDetailsData()
        } catch (e: Exception) {
        }

        try {
            setMarketDepthArray()
        } catch (e: Exception) {
            fillArrays()       // fallback when the market depth arrays can't be set
        }

        // build the order book pager shortly after the data is loaded
        Handler().postDelayed({
            try {
                // setPager parses the depth again itself, so the pager shows the market as it
                // stands when the delay ends.
                setPager()
            } catch (e: Exception) {
            }
        }, 250)


    } // end get data

    /**
     * Returns immediately while a touch is in progress, so a symbols update that arrives mid-touch
     * is not drawn until a later call.
     */
    private fun setPagerSymbols(type: String) {
        if (!doUpdate) return

        try {
            // In Arabic the pager is turned with rotationY 180 so that pages run right to left.
            if (MyApplication.languageCode == "ar")
                requireView().findViewById<WrapContentViewPager>(R.id.vpSymbols).rotationY =
                    180f
        } catch (e: Exception) {
        }

        // The pager, its tabs and its page listener are set up once per adapter lifetime. Every
        // later call only notifies the existing adapter.
        if (adapterPagerSymbols == null) {

            arrayPagerSymbols.clear()
            arrayPagerSymbols.add(SymbolArray(1, "1", arrayFullSymbols))
            arrayPagerSymbols.add(SymbolArray(2, "2", arraySummarySymbol))

            // The adapter is given the activity, the two-page list, the value 1, the current
            // isLoading value and this fragment as its click listener.
            adapterPagerSymbols = AdapterPagerSymbols(
                requireActivity(),
                arrayPagerSymbols, 1, isLoading, this
            )
            requireView().findViewById<WrapContentViewPager>(R.id.vpSymbols)
                .adapter = adapterPagerSymbols

            // setupWithViewPager creates one tab per adapter page, so the tab strip always has the
            // same two entries as arrayPagerSymbols.
            requireView().findViewById<TabLayout>(R.id.tbSymbols).setupWithViewPager(
                requireView().findViewById<WrapContentViewPager>(R.id.vpSymbols)
            )

            requireView().findViewById<WrapContentViewPager>(R.id.vpSymbols)?.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Page 0 is the full symbols list and any other page is the summary, which
                    // sets the header title accordingly.
                    override fun onPageSelected(position: Int) {
                        if (position == 0)
                            requireView().findViewById<CustomTextViewMedium>(R.id.tvSymbolTitleHeader)
                                .text = getString(R.string.full_symbols)
                        else
                            requireView().findViewById<CustomTextViewMedium>(R.id.tvSymbolTitleHeader)
                                .text = getString(R.string.summary_symbols)
                    } override fun onPageScrollStateChanged(state: Int) {

                    }
                }) // end addOnPageChangeListener
        } else {
            try {

                if (doUpdate)
                    adapterPagerSymbols!!.notifyDataSetChanged()


            } catch (e: Exception) {
            }
        }
    }

    /**
     * Resets four MyApplication limit flags, setting marketDepthLimit to false and the other three
     * to true. It then unsubscribes the full market data for the selected symbol before the timers
     * are cancelled and the activity-level receiver is removed.
     */
    override fun onDestroy() {
        MyApplication.marketDepthLimit  = false
        MyApplication.newsDepthLimit    = true
        MyApplication.orderTradeLimit   = true
        MyApplication.symbolTradeLimit  = true
        MyApplication.mService!!.UnSubscribeFullMDSymbol(
            MyApplication.cashedUserName,
            MyApplication.selectedSymbol
        )
        // Either timer may still be null if onResume never started them; both are cancelled inside
        // one try.
        try {
            timerAutoLoad!!.cancel()
            timerAutoLoadOrders!!.cancel()
        } catch (e: Exception) {
        }
        try {
            // The activity-level registration made in registerReceiverOnUi.
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Rebuilds the order book from scratch on each call. It reparses the depth, installs a new
     * AdapterPagerMarketDepth over the two depth lists, reattaches the tabs, adds a page listener
     * and restores pagerIndex.
     */
    private fun setPager() {
        try {
            setMarketDepthArray()
        } catch (e: Exception) {
            fillArrays()       // fallback when the market depth arrays can't be set
        }

        // In Arabic the pager is mirrored with rotationY 180, matching the symbols and trades
        // pagers.
        if (MyApplication.languageCode == "ar")
            requireView().findViewById<WrapContentViewPager>(R.id.vpOrderBook).rotationY = 180f

        arrayPager.clear()
        // Page 1 is the by-price depth and page 2 is the by-order depth; the page index in the
        // title listener below follows this order.
        arrayPager.add(OrderBook(1, "1", arrayDepthByPrice))
        arrayPager.add(OrderBook(2, "2", arrayDepthByOrder))

        adapterPagerOrderBook = AdapterPagerMarketDepth(
            requireActivity(),
            arrayPager, 1
        )

        requireView().findViewById<WrapContentViewPager>(R.id.vpOrderBook).apply {
            adapter = adapterPagerOrderBook
        }


        requireView().findViewById<TabLayout>(R.id.tbOrderBook).setupWithViewPager(
            requireView().findViewById<WrapContentViewPager>(R.id.vpOrderBook)
        )

        requireView().findViewById<WrapContentViewPager>(R.id.vpOrderBook)?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The selected page is remembered so the next setPager rebuild can reopen the
                    // same page.
                    pagerIndex = position
                    if (position == 0)
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvMarketDepthTitle).text =
                            getString(R.string.market_depth_by_price)
                    else
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvMarketDepthTitle).text =
                            getString(R.string.market_depth_by_order)
                } override fun onPageScrollStateChanged(state: Int) {

                }
            }) // end addOnPageChangeListener

        // Without this restore, the new adapter would open on page 0 after every refresh.
        requireView().findViewById<WrapContentViewPager>(R.id.vpOrderBook).setCurrentItem(
            pagerIndex
        )

        // Totals are recomputed from the depth that was just reparsed, so the grid's total rows
        // match the order book on screen.
        updateTotalsArray()   // arrayStockDetailsData
    }

    /**
     * Sums bidQty and askQty over all by-price rows after trimming; blank quantities are skipped.
     * For example, bid quantities "100", " 250 " and "" give 350. A quantity that is not a whole
     * number makes toInt throw out of this method.
     */
    private fun updateTotalsArray() {
        if (!doUpdate) return

        var totalBid = 0
        var totalOffer = 0

        for (k in arrayDepthByPrice.indices) {
            if (arrayDepthByPrice[k].bidQty!!.trim().length > 0)
                totalBid += arrayDepthByPrice[k].bidQty!!.trim().toInt()
            if (arrayDepthByPrice[k].askQty!!.trim().length > 0)
                totalOffer += arrayDepthByPrice[k].askQty!!.trim().toInt()
        }

        // update array of bidQty and askQty and refresh basic data
        var keyIndex = arrayStockDetailsData.indexOf(arrayStockDetailsData.find { it.title == getString(R.string.total_bid_qty) })
        // find returns null when no row has this title; indexOf(null) then gives -1 and set
        // throws, which is caught, so the grid simply lacks that row.
        try {
            arrayStockDetailsData.set(
                keyIndex,
                StockData(1, getString(R.string.total_bid_qty), AppHelper.formatNumberInt(totalBid,"#,###"), false)
            )
        } catch (e: Exception) {
        }

        // The offer total follows the same lookup-and-replace rule, keyed by the total_offet_qty
        // string.
        keyIndex = arrayStockDetailsData.indexOf(arrayStockDetailsData.find { it.title == getString(R.string.total_offet_qty) })
        try {
            arrayStockDetailsData.set(
                keyIndex,
                StockData(1, getString(R.string.total_offet_qty), AppHelper.formatNumberInt(totalOffer,"#,###"), false)
            )
        } catch (e: Exception) {
        }

        // to make RecyclerAdaptor get data
        try {

            // adapterStockDetailsData is lateinit. Before setStockDetailsData has run, reading it
            // throws and the catch skips the refresh.
            if (doUpdate)
                adapterStockDetailsData.notifyDataSetChanged()

        } catch (e: Exception) {
        }

    } // end function

    private fun init() {
        // Live updates are paused while the user is touching or scrolling and resumed on release
        val scrollView: ScrollView = requireView().findViewById(R.id.nsvParent)
        scrollView.setOnTouchListener { v: View?, event: MotionEvent? ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> doUpdate = false
                MotionEvent.ACTION_MOVE -> doUpdate = false
                MotionEvent.ACTION_UP -> doUpdate = true
            }

            // The listener only watches the gesture. It returns the view's own onTouchEvent result
            // so that scrolling still works, and returns true when there is no view.
            v?.onTouchEvent(event) ?: true
        }


        // The same three-state rule is applied to the order book, symbols and orders/trades
        // pagers, so a drag on any of them also pauses redrawing.
        requireView().findViewById<WrapContentViewPager>(R.id.vpOrderBook)
            .setOnTouchListener(View.OnTouchListener { v, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> doUpdate = false
                    MotionEvent.ACTION_MOVE -> doUpdate = false
                    MotionEvent.ACTION_UP -> doUpdate = true
                }

                v?.onTouchEvent(event) ?: true
            })
        requireView().findViewById<WrapContentViewPager>(R.id.vpSymbols)
            .setOnTouchListener(View.OnTouchListener { v, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> doUpdate = false
                    MotionEvent.ACTION_MOVE -> doUpdate = false
                    MotionEvent.ACTION_UP -> doUpdate = true
                }

                v?.onTouchEvent(event) ?: true
            })
        requireView().findViewById<WrapContentViewPager>(R.id.vpOrdersTrades)
            .setOnTouchListener(View.OnTouchListener { v, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> doUpdate = false
                    MotionEvent.ACTION_MOVE -> doUpdate = false
                    MotionEvent.ACTION_UP -> doUpdate = true
                }

                v?.onTouchEvent(event) ?: true
            })


        AppHelper.isGetUserPermissionsByGroupID(requireActivity(), "100",
            MyApplication.arrayGetUserPermissionsByGroupID)
        // The stock details section is always shown; the sections below depend on permission
        // checks.
        requireView().findViewById<LinearLayout>(R.id.STOCKDETAILS).visibility = VISIBLE
        // Market depth is hidden only when both the "3" and "2" checks return true; if either is
        // false, it stays visible.
        requireView().findViewById<LinearLayout>(R.id.MARKETDEPTH).visibility =
            if (AppHelper.isGetUserPermissionsByGroupID(requireActivity(),"3",
                MyApplication.arrayGetUserPermissionsByGroupID) && AppHelper.isGetUserPermissionsByGroupID(requireActivity(),"2",
                MyApplication.arrayGetUserPermissionsByGroupID)) GONE else VISIBLE


        // The Buy button is hidden when the "12" check returns true, and the Sell button below
        // when the "11" check does.
        requireView().findViewById<Button>(R.id.btBuy).visibility =
            if (AppHelper.isGetUserPermissionsByGroupID(requireActivity(),"12",
                MyApplication.arrayGetUserPermissionsByGroupID)) GONE else VISIBLE
        requireView().findViewById<Button>(R.id.btSell).visibility =
            if (AppHelper.isGetUserPermissionsByGroupID(requireActivity(),"11",
                MyApplication.arrayGetUserPermissionsByGroupID)) GONE else VISIBLE
        // The cast fails when the host is not ActivityHome, and the catch then skips the back
        // control.
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: java.lang.Exception) {
        }
        firstTime = true
        try {
            // Starts a background thread that waits 300 ms, then binds the service and registers
            // the receiver on the activity.
            registerSignalRreceiver()
        } catch (e: java.lang.Exception) {
        }


        // Toggles the expanded stock data block and swaps the arrow background to match: arrow_up
        // while open and arrow_down while closed.
        requireView().findViewById<Button>(R.id.ivArrowStockData).setOnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.linearExpandedStockData).visibility == VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.linearExpandedStockData).visibility = GONE
                requireView().findViewById<Button>(R.id.ivArrowStockData).setBackgroundResource(R.drawable.arrow_down)
            } else {
                requireView().findViewById<Button>(R.id.ivArrowStockData).setBackgroundResource(R.drawable.arrow_up)
                requireView().findViewById<LinearLayout>(R.id.linearExpandedStockData).visibility = VISIBLE
            }
        }


        // Opens ActivityChartInside with the inside chart link. ExchangeId and IndicyId are
        // replaced by fixed values, and only the symbol and theme vary.
        requireView().findViewById<ImageButton>(R.id.btExpandChart).setOnClickListener {
            val browserIntent = Intent(
                requireActivity(), ActivityChartInside::class.java
            ).putExtra(
                "url", MyApplication.chart_stock_details_inside_link.replace(
                    "ExchangeId", "MSM"
                ).replace(
                    "SymbolId", MyApplication.selectedSymbol
                ).replace(
                    "IndicyId", "MSX%20Index"
                ).replace(
                    "ThemeId", if (MyApplication.normalTheme) "Day" else "Night"
                )
            )
            var pendingIntent: PendingIntent
            // From API 31 a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE or creation
            // throws. Older versions use FLAG_CANCEL_CURRENT alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(
                    requireActivity(), 1, browserIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                pendingIntent = PendingIntent.getActivity(
                    requireActivity(), 1, browserIntent, PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            try {
                // Sending the PendingIntent starts the activity. CanceledException is thrown if
                // the intent was cancelled before it was sent.
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }
        }
        try {
            // tvSymbolValue gets the English or Arabic name when an English name exists, and the
            // bare symbol otherwise. A null English name throws, and the catch also falls back to
            // the symbol. The first market broadcast then overwrites this view with the symbol
            // code.
            if (MyApplication.selectedMarket.symbolNameE!!.length > 0) {
                if (MyApplication.languageCode == "en") requireView().findViewById<CustomTextViewBold>(
                    R.id.tvSymbolValue
                ).setText(MyApplication.selectedMarket.symbolNameE)
                else requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue)
                    .setText(MyApplication.selectedMarket.symbolNameA)
            } else {
                requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue)
                    .setText(MyApplication.selectedSymbol)
            }
        } catch (e: java.lang.Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue)
                .setText(MyApplication.selectedSymbol)
        }
        try {
            // The check reads symbolNameE, but the text comes from symbolNameEnglish or
            // symbolNameArabic. The receiver later rewrites this view from symbolNameE or
            // symbolNameA.
            if (MyApplication.selectedMarket.symbolNameE!!.length > 0) {
                if (MyApplication.languageCode == "en") requireView().findViewById<CustomTextViewBold>(
                    R.id.tvStockName
                ).setText(MyApplication.selectedMarket.symbolNameEnglish)
                else requireView().findViewById<CustomTextViewBold>(R.id.tvStockName)
                    .setText(MyApplication.selectedMarket.symbolNameArabic)
            } else {
                requireView().findViewById<CustomTextViewBold>(R.id.tvStockName)
                    .setText(MyApplication.selectedSymbolName)
            }
        } catch (e: java.lang.Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvStockName)
                .setText(MyApplication.selectedSymbolName)
        }
        try {
            // Here the USD branch always uses four decimals and the default locale. For example,
            // 12.3 shows as 12.3000 until the first market broadcast reformats it as 12.30.
            if (MyApplication.selectedMarket.lastTradePrice != null) {
                requireView().findViewById<CustomTextViewBold>(R.id.tvLastPricelbl)
                    .setText(getString(R.string.last_price) + " = ")
                if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase(Locale.ROOT).equals("usd")) requireView().findViewById<CustomTextViewBold>(
                    R.id.tvLastPrice
                ).setText(
                    String.format(
                        "%.4f", MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                    )
                )
                else requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.lastTradePrice!!.toDouble(), "#,##0.000"
                    )
                )
            }
        } catch (e: java.lang.Exception) {
        }
        try {
            // Like the receiver, the change is shown only when a last price exists; a null
            // netChange leaves the view untouched.
            if (MyApplication.selectedMarket.lastTradePrice != null) requireView().findViewById<CustomTextViewBold>(
                R.id.tvChg1
            ).setText(
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.netChange!!.toDouble(), "#,##0.000"
                )
            )
        } catch (e: java.lang.Exception) {
        }
        try {
            if (MyApplication.selectedMarket.lastTradePrice != null) requireView().findViewById<CustomTextViewBold>(
                R.id.tvChgPerc1
            ).setText(
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.netChangePerc!!.toDouble(), "#,##0.000"
                ) + "%"
            )
        } catch (e: java.lang.Exception) {
        }
        try {
            // This applies the same sign-to-colour rule as the receiver. The first market
            // broadcast repeats it, so these colours only cover the time before that broadcast
            // arrives.
            if (MyApplication.selectedMarket.netChangePerc!!.toDouble() > 0) {
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChgPerc1
                    ), R.color.line_chart_1
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChg1
                    ), R.color.line_chart_1
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvLastPrice
                    ), R.color.line_chart_1
                )
            } else if (MyApplication.selectedMarket.netChangePerc!!.toDouble() < 0) {
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChgPerc1
                    ), R.color.line_chart_2
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChg1
                    ), R.color.line_chart_2
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvLastPrice
                    ), R.color.line_chart_2
                )
            } else {
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChgPerc1
                    ), R.color.black
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChg1
                    ), R.color.black
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvLastPrice
                    ), R.color.black
                )
            }
        } catch (e: java.lang.Exception) {
        }
        // Both handlers leave this screen for the trade screen, so they tear down the live feed
        // much as onPause does.
        requireView().findViewById<Button>(R.id.btBuy).setOnClickListener { onBuyClick(it) }
        requireView().findViewById<Button>(R.id.btSell).setOnClickListener { onSellClick(it) }
        /* The order flow below calls classes that exist nowhere in the app (FragmentCreateOrder, Order.Side,
        symbolorginfo, CustomAlert, DataClass); onBuyClick/onSellClick open the app's own order entry instead.
        requireView().findViewById<Button>(R.id.btBuy).setOnClickListener {
            // When isCheckIfL1Available is false, the order screen opens only if symbolorginfo
            // reports statusCode 200 and MarketstatusId 1. When it is true, the status comes from
            // DataClass instead, and any value other than 1 shows its description as the error.
            if (!AppHelper.isCheckIfL1Available(requireActivity())) {
                if (symbolorginfo.statusCode == 200 && symbolorginfo.MarketstatusId == 1) {
                    AppHelper.setFragment(
                        requireActivity(),
                        FragmentCreateOrder().newInstance(Order.Side.Buy),
                        "FragmentCreateOrder",
                        false
                    )!!
                } else {
                    CustomAlert(requireActivity()).setAlert(
                        getString(R.string.texterror),
                        getString(R.string.convert_account_to_back_office)
                    )
                    CustomAlert(requireActivity()).setView()
                }
            } else {
                if (DataClass.getInstance().getReadyMarketStatue() == 1) {
                    AppHelper.setFragment(
                        requireActivity(),
                        FragmentCreateOrder().newInstance(Order.Side.Buy),
                        "FragmentCreateOrder",
                        false
                    )!!
                } else {
                    CustomAlert(requireActivity()).setAlert(
                        getString(R.string.texterror), DataClass.getInstance().getReadyMarketStatueDesc()
                    )
                    CustomAlert(requireActivity()).setView()
                }
            }
        }
        // This mirrors the Buy handler with Order.Side.Sell, so any change to the gating rules
        // must be made in both.
        requireView().findViewById<Button>(R.id.btSell).setOnClickListener {
            if (!AppHelper.isCheckIfL1Available(requireActivity())) {
                if (symbolorginfo.statusCode == 200 && symbolorginfo.MarketstatusId == 1) {
                    AppHelper.setFragment(
                        requireActivity(),
                        FragmentCreateOrder().newInstance(Order.Side.Sell),
                        "FragmentCreateOrder",
                        false
                    )!!
                } else {
                    CustomAlert(requireActivity()).setAlert(
                        getString(R.string.texterror),
                        getString(R.string.convert_account_to_back_office)
                    )
                    CustomAlert(requireActivity()).setView()
                }
            } else {
                if (DataClass.getInstance().getReadyMarketStatue() == 1) {
                    AppHelper.setFragment(
                        requireActivity(),
                        FragmentCreateOrder().newInstance(Order.Side.Sell),
                        "FragmentCreateOrder",
                        false
                    )!!
                } else {
                    CustomAlert(requireActivity()).setAlert(
                        getString(R.string.texterror), DataClass.getInstance().getReadyMarketStatueDesc()
                    )
                    CustomAlert(requireActivity()).setView()
                }
            }
        }
        */
        requireView().findViewById<CustomTextViewMedium>(R.id.tvSymbolTitleHeader)
            .setText(getString(R.string.full_symbols))
        // This runs once with the selectedMarket available at creation; the receiver and onResume
        // call it again as data changes.
        checkIfUsExchange()
    }

    /**
     * Sets MyApplication.isBuy to true and defaultNoSelection to false before asking ActivityHome
     * to open the trade screen. It then stops the feed: canUpdate off, service stopped, local
     * receiver unregistered, symbol unsubscribed and timers cancelled.
     */
    private fun onBuyClick(v: View?) {
        MyApplication.isBuy = true
        MyApplication.defaultNoSelection = false
        try {
            (requireActivity() as ActivityHome).goToTradeInside()
        } catch (e: java.lang.Exception) {
        }

        try {
            // Resetting firstTimeSymbol lets the symbols pager be refreshed by the first
            // full-symbols message when this screen resumes.
            firstTimeSymbol = true
            canUpdate = false
            MyApplication.mService!!.stopSelf()
        } catch (e: java.lang.Exception) {
        }
        try {
            // Only the LocalBroadcastManager registration is removed here; the activity-level
            // registration from registerReceiverOnUi stays until onDestroy.
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        } catch (e: java.lang.Exception) {
        }
        try {
            // The unsubscribe and both cancels share one try, so a failure in the unsubscribe
            // skips the timer cancels. onPause cancels the timers again.
            MyApplication.mService!!.UnSubscribeFullMDSymbol(MyApplication.cashedUserName, MyApplication.selectedSymbol)
            timerAutoLoad!!.cancel()
            timerAutoLoadOrders!!.cancel()
        } catch (e: java.lang.Exception) {
        }

    }

    /**
     * Performs the same teardown as onBuyClick, but sets isBuy to false so the trade screen opens
     * on the sell side.
     */
    private fun onSellClick(v: View?) {
        MyApplication.defaultNoSelection = false
        MyApplication.isBuy = false
        try {
            (requireActivity() as ActivityHome).goToTradeInside()
        } catch (e: java.lang.Exception) {
        }
        try {
            firstTimeSymbol = true
            canUpdate = false
            MyApplication.mService!!.stopSelf()
        } catch (e: java.lang.Exception) {
        }
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        } catch (e: java.lang.Exception) {
        }
        try {
            MyApplication.mService!!.UnSubscribeFullMDSymbol(MyApplication.cashedUserName, MyApplication.selectedSymbol)
            timerAutoLoad!!.cancel()
            timerAutoLoadOrders!!.cancel()
        } catch (e: java.lang.Exception) {
        }

    }

    /**
     * Everything runs in one try, in this order. If an early step throws, for example because
     * mService or userLoginInfo is null, the later subscriptions, timers and exchange check are
     * skipped for this resume.
     */
    override fun onResume() {
        if (activity != null && isAdded) {
            try {
                (requireActivity() as ActivityHome).setListener(this)
                canClick = true
                canUpdate = true
                // This local registration is separate from the activity-level one made in
                // registerReceiverOnUi, so the same receiver can be reached through both.
                LocalBroadcastManager.getInstance(requireActivity()).registerReceiver((broadcastReceiver),
                        IntentFilter(SignalRServiceTrades.BROADCAST_ACTION)
                )
                skip = 0
                // Records the symbol being shown now as selectedOldSymbol in MyApplication.
                MyApplication.selectedOldSymbol = MyApplication.selectedSymbol
                // The subscription calls share their names with the extras handled in onReceive:
                // market watch, full market data, full symbol trades and orders.
                MyApplication.mService!!.subscribeMarketWatchSymbols(MyApplication.cashedUserName, MyApplication.selectedSymbol)
                MyApplication.mService!!.SubscribeFullMDSymbol(MyApplication.cashedUserName, MyApplication.selectedSymbol)
                MyApplication.mService!!.getSymbolTradesFullObject(MyApplication.selectedSymbol, -1, 200)
                MyApplication.mService!!.sendOrders(MyApplication.cashedUserName,"",MyApplication.userLoginInfo!!.webCode!!,"",MyApplication.selectedSymbol,"","")
                // Both polling chains start here; onPause and the Buy/Sell handlers cancel them.
                autoCallSymbolTs()
                autoCallSymbolTsorder()
                checkIfUsExchange()
            } catch (e: Exception) {
            }

        }
        super.onResume()
    }

    /**
     * Polls every 10 s. It uses a 10,000 ms CountDownTimer whose ticks are ignored. onFinish
     * requests full and summary symbol trades and then calls this method again, which creates and
     * starts a new timer. The chain therefore runs until the timer currently stored in
     * timerAutoLoad is cancelled.
     */
    private fun autoCallSymbolTs() {
        timerAutoLoad = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // skipT stays 0 when no full symbols have arrived yet or the first sequence is
                // null.
                var skipT = 0
                try {
                    skipT = arrayFullSymbols[0].sequence!!.toDouble().toInt() + 1
                } catch (e: java.lang.Exception) {
                }

                skip = skipT
                // The request repeats the arguments onResume uses, and the summary request is sent
                // only from this timer.
                MyApplication.mService!!.getSymbolTradesFullObject(MyApplication.selectedSymbol, -1, 200)
                MyApplication.mService!!.sendSymbolTradesSummaryObject(MyApplication.cashedUserName, MyApplication.selectedSymbol);
                autoCallSymbolTs()
            }
        }
        timerAutoLoad!!.start()

    }

    /**
     * Refreshes the user's orders every 25 s with the same arguments onResume uses, restarting
     * itself the same way as autoCallSymbolTs.
     */
    private fun autoCallSymbolTsorder() {
        timerAutoLoadOrders = object : CountDownTimer(25000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                MyApplication.mService!!.sendOrders(MyApplication.cashedUserName,"",MyApplication.userLoginInfo!!.webCode!!,"",MyApplication.selectedSymbol,"","")
                autoCallSymbolTsorder()
            }
        }
        timerAutoLoadOrders!!.start()
    }

    /**
     * The registration waits on a worker thread so init returns without blocking the main thread
     * for the 300 ms delay.
     */
    private fun registerSignalRreceiver() {
        val thread = Thread(Runnable { registerReceiverDelayed() })
        thread.start()
    }
    /**
     * Runs on the worker thread. It sleeps 300 ms, then posts registerReceiverOnUi to the UI
     * thread. If the fragment has been detached by then, requireActivity throws and the catch
     * drops the registration.
     */
    private fun registerReceiverDelayed() {

        try {
            Thread.sleep(300)
            try {
                requireActivity().runOnUiThread {
                    registerReceiverOnUi()
                }
            } catch (e: Exception) {
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    /**
     * Binds SignalRServiceTrades with BIND_AUTO_CREATE through its shared mConnection, then
     * registers this broadcastReceiver on the activity for BROADCAST_ACTION. That registration
     * stays in place until onDestroy unregisters it.
     */
    private fun registerReceiverOnUi() {
        try {
            firstTime = false
            val intent = Intent()
            intent.setClass(requireActivity(), SignalRServiceTrades::class.java)
            requireActivity().bindService(intent, SignalRServiceTrades.mConnection, Context.BIND_AUTO_CREATE)
            requireActivity().registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
        } catch (e: Exception) {
        }
    }


    /**
     * Parses the selected market's depth strings into arrayDepthByPrice and arrayDepthByOrder. The
     * stored strings are stripped of fixed markers and '#', split on '>', and read at fixed
     * offsets. Any exception keeps the rows already added and pads each list to ten, and
     * fillArrays runs afterwards in every case.
     */
    private fun setMarketDepthArray() {
        try {
            // Only the by-price list is cleared here. The by-order list is cleared later, so if
            // by-price parsing throws first, arrayDepthByOrder keeps its previous rows.
            arrayDepthByPrice?.clear()
            // When present, mBP and mBO replace the stored depth strings. The stripped text is
            // written back to selectedMarket, so the next call strips already-stripped text unless
            // a new mBP or mBO arrives.
            if (MyApplication.selectedMarket.mBP != null) {
                MyApplication.selectedMarket.depthByPrice =
                    MyApplication.selectedMarket.mBP!!
            }
            if (MyApplication.selectedMarket.mBO != null) {
                MyApplication.selectedMarket.depthBuyOrder =
                    MyApplication.selectedMarket.mBO!!
            }
            // Removes each listed marker substring and every '#'. The remaining '>' characters
            // separate the fields that toWords splits on.
            MyApplication.selectedMarket.depthByPrice =
                MyApplication.selectedMarket.depthByPrice!!.replace(">D10>", "")
                    .replace(">D11>", "")
                    .replace(">0001", "")
                    .replace(">0002", "")
                    .replace(">0003", "")
                    .replace(">0004", "")
                    .replace(">0005", "")
                    .replace(">0006", "")
                    .replace(">0007", "")
                    .replace(">0008", "")
                    .replace(">0009", "")
                    .replace("#", "")
            MyApplication.selectedMarket.depthBuyOrder =
                MyApplication.selectedMarket.depthBuyOrder!!.replace(">D10>", "")
                    .replace(">D11>", "")
                    .replace(">0001", "")
                    .replace(">0002", "")
                    .replace(">0003", "")
                    .replace(">0004", "")
                    .replace(">0005", "")
                    .replace(">0006", "")
                    .replace(">0007", "")
                    .replace(">0008", "")
                    .replace(">0009", "")
                    .replace("#", "")
            // An empty string after stripping leaves the previous split in place rather than
            // clearing it.
            if (MyApplication.selectedMarket.depthByPrice!!.length > 0)
                arrayByPriceSplitted = MyApplication.selectedMarket.depthByPrice!!.toWords() as ArrayList<String>
            if (MyApplication.selectedMarket.depthBuyOrder!!.length > 0)
                arrayByOrderSplitted = MyApplication.selectedMarket.depthBuyOrder!!.toWords() as ArrayList<String>

            Log.wtf("ArrayPrice", Gson().toJson(arrayByPriceSplitted ))
            var newarray = ArrayList<String>()
            // This block is skipped only while no by-price string has ever been split. In that
            // case the by-order list is also left untouched until fillArrays pads both lists.
            if (arrayByPriceSplitted?.size!! > 0) {
                for (i in 0..arrayByPriceSplitted?.size!! - 1) {
                    if (!arrayByPriceSplitted?.get(i).isNullOrEmpty())
                        newarray.add(arrayByPriceSplitted?.get(i)!!)
                }
                // To run according to server
                if ("HCM" == "cbq")
                    arrayByPriceSplitted = newarray

                // Field 1 holds the bid count, each bid level takes three fields after it,
                // then the ask count follows with three fields per ask level
                val nbOfQueueByPriceBid = arrayByPriceSplitted?.get(1)!!.trim().toInt()

                // Creates one row per bid level; a count of 0 gives an empty range. Row i takes
                // fields 3i+4, 3i+2 and 3i+3 as its second to fourth arguments, with empty fields
                // replaced by "0". For example, with a bid count of 2, row 1 reads fields 7, 5 and
                // 6.
                for (i in 0..(nbOfQueueByPriceBid - 1)) {
                    arrayDepthByPrice!!.add(
                        MarketDepth(
                            i,
                            if (arrayByPriceSplitted?.get(3 * i + 4)!!.isNotEmpty()) arrayByPriceSplitted?.get(
                                3 * i + 4
                            )!! else "0",
                            if (arrayByPriceSplitted?.get(3 * i + 2)!!.isNotEmpty()) arrayByPriceSplitted?.get(
                                3 * i + 2
                            )!! else "0",
                            if (arrayByPriceSplitted?.get(3 * i + 3)!!.isNotEmpty()) arrayByPriceSplitted?.get(
                                3 * i + 3
                            )!! else "0",
                            "0",
                            "0",
                            "0"
                        )
                    )
                }

                // The ask count follows directly after the bid levels. With a bid count of 2, the
                // bid fields end at index 7, so the ask count is read from field 8.
                val nbOfQueueByPriceAsk =
                    arrayByPriceSplitted?.get(3 * nbOfQueueByPriceBid + 2)!!.trim().toInt()
                // When there are more asks than bids, zero rows are appended so every ask level
                // has a row to write into. For example, 1 bid and 3 asks add rows 1 and 2.
                if (nbOfQueueByPriceAsk > nbOfQueueByPriceBid) {
                    for (i in arrayDepthByPrice!!.size..(nbOfQueueByPriceAsk - 1)) {
                        arrayDepthByPrice!!.add(
                            MarketDepth(
                                i,
                                "0",
                                "0.0",
                                "0",
                                "0.0",
                                "0",
                                "0"
                            )
                        )
                    }
                }

                // The loop below covers the longer of the two sides, so every row gets its ask
                // fields or zeros.
                var maxLenPrice: Int =
                    if (nbOfQueueByPriceAsk > nbOfQueueByPriceBid) nbOfQueueByPriceAsk else nbOfQueueByPriceBid

                if (maxLenPrice >= 0) {
                    for (i in 0..(maxLenPrice - 1)) {
                        // For ask level i the fields start after the ask count: ask at 3b+3+3i,
                        // askNbr at 3b+4+3i and askQty at 3b+5+3i, where b is the bid count. With
                        // b = 2 and i = 0, that reads fields 9, 10 and 11.
                        if (i < nbOfQueueByPriceAsk) {
                            arrayDepthByPrice?.get(i)?.ask =
                                arrayByPriceSplitted?.get(3 * nbOfQueueByPriceBid + 3 + 3 * i)!!
                            arrayDepthByPrice?.get(i)?.askQty =
                                arrayByPriceSplitted?.get(3 * nbOfQueueByPriceBid + 5 + 3 * i)!!
                            arrayDepthByPrice?.get(i)?.askNbr =
                                arrayByPriceSplitted?.get(3 * nbOfQueueByPriceBid + 4 + 3 * i)!!
                        } else {
                            // Rows that exist only because of extra bid levels get zero ask
                            // values.
                            arrayDepthByPrice?.get(i)?.ask = "0"
                            arrayDepthByPrice?.get(i)?.askQty = "0"
                            arrayDepthByPrice?.get(i)?.askNbr = "0"
                        }
                    }
                }
                // The by-order string is parsed with exactly the same layout, starting from a
                // cleared list.
                arrayDepthByOrder!!.clear()
                val nbOfQueueByOrderBid = arrayByOrderSplitted?.get(1)!!.trim().toInt()
                for (i in 0..(nbOfQueueByOrderBid - 1)) {
                    arrayDepthByOrder!!.add(
                        MarketDepth(
                            i,
                            if (arrayByOrderSplitted?.get(3 * i + 4)!!.isNotEmpty()) arrayByOrderSplitted?.get(
                                3 * i + 4
                            )!! else "0",
                            if (arrayByOrderSplitted?.get(3 * i + 2)!!.isNotEmpty()) arrayByOrderSplitted?.get(
                                3 * i + 2
                            )!! else "0",
                            if (arrayByOrderSplitted?.get(3 * i + 3)!!.isNotEmpty()) arrayByOrderSplitted?.get(
                                3 * i + 3
                            )!! else "0",
                            "0",
                            "0",
                            "0"
                        )
                    )
                }
                // The by-order ask count sits at offset 3b+2, as in the by-price string.
                val nbOfQueueByOrderAsk =
                    arrayByOrderSplitted?.get(3 * nbOfQueueByOrderBid + 2)!!.trim().toInt()
                if (nbOfQueueByOrderAsk > nbOfQueueByOrderBid) {
                    for (i in arrayDepthByOrder!!.size..(nbOfQueueByOrderAsk - 1)) {
                        arrayDepthByOrder!!.add(
                            MarketDepth(
                                i,
                                "0",
                                "0.0",
                                "0",
                                "0.0",
                                "0",
                                "0"
                            )
                        )
                    }
                }

                var maxLenOrder: Int =
                    if (nbOfQueueByOrderAsk > nbOfQueueByOrderBid) nbOfQueueByOrderAsk else nbOfQueueByOrderBid

                // A maximum of 0 gives an empty range, so a depth with no levels on either side
                // adds nothing here.
                for (j in 0..maxLenOrder - 1) {
                    if (j < nbOfQueueByOrderAsk) {
                        arrayDepthByOrder?.get(j)?.ask =
                            arrayByOrderSplitted?.get(3 * nbOfQueueByOrderBid + 3 + 3 * j)!!
                        arrayDepthByOrder?.get(j)?.askQty =
                            arrayByOrderSplitted?.get(3 * nbOfQueueByOrderBid + 5 + 3 * j)!!
                        arrayDepthByOrder?.get(j)?.askNbr =
                            arrayByOrderSplitted?.get(3 * nbOfQueueByOrderBid + 4 + 3 * j)!!
                    } else {
                        // Unlike the by-price page, a missing ask on the by-order page is written
                        // as "0.0".
                        arrayDepthByOrder?.get(j)?.ask = "0.0"
                        arrayDepthByOrder?.get(j)?.askQty = "0"
                        arrayDepthByOrder?.get(j)?.askNbr = "0"
                    }
                }
            }


        } catch (e: Exception) {
            // On any parse error, each list is padded with zero rows up to index 9. For example, a
            // list with 3 rows gets rows 3 to 9, and a list already at ten or more gets none.
            var mCounter = arrayDepthByPrice!!.size

            for (i in mCounter..9) {
                arrayDepthByPrice!!.add(
                    MarketDepth(
                        i,
                        "0",
                        "0.0",
                        "0",
                        "0.0",
                        "0",
                        "0"
                    )
                )
            }

            mCounter = arrayDepthByOrder!!.size

            for (i in mCounter..9) {
                arrayDepthByOrder!!.add(
                    MarketDepth(
                        i,
                        "0",
                        "0.0",
                        "0",
                        "0.0",
                        "0",
                        "0"
                    )
                )
            }
        }
        // This runs after both the success path and the error path.
        fillArrays()

    }

    /**
     * Splits on every '>' after trimming outer whitespace and keeps empty fields. For example,
     * ">2>>5" gives "", "2", "" and "5", so blank fields still take up their fixed positions.
     */
    fun String.toWords(): List<String> {
        return trim().splitToSequence('>').toList()
    }
    /**
     * Pads each depth list to ten rows with zero entries. The size < 15 check admits lists of 10
     * to 14 rows, but the loop from count to 9 adds nothing for them, so only shorter lists grow.
     */
    private fun fillArrays() {
        var count: Int

        if (arrayDepthByPrice!!.size < 15) {

            count = arrayDepthByPrice!!.size

            for (i in count..9) {
                arrayDepthByPrice!!.add(
                    MarketDepth(
                        i,
                        "0",
                        "0.0",
                        "0",
                        "0.0",
                        "0",
                        "0"
                    )
                )
            }
        }

        if (arrayDepthByOrder!!.size < 15) {

            count = arrayDepthByOrder!!.size

            // The by-order padding rows place "0.0" in a different argument position from the
            // by-price padding rows.
            for (i in count..9) {
                arrayDepthByOrder!!.add(
                    MarketDepth(
                        i,
                        "0",
                        "0.0",
                        "0.0",
                        "0",
                        "0",
                        "0"
                    )
                )
            }
        }

    }

// Shows the details of the selected stock: builds the stock details list shown in the
// recycler view, binds the price figures to the header views, and updates the 52-week
// and day progress bars.

    private fun setStockDetailsData() {
        // Starts from an empty list on each call. A row is added only when its field parses, so a
        // null or non-numeric field drops just that row and moves the later rows up one cell in
        // the grid.
        arrayStockDetailsData.clear()

        // USD prices: 3 decimals when there is no last trade, 4 below 1.0, otherwise 2;
        // other currencies use the grouped number format.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                // For every USD price row below, lastTradePrice chooses the decimals, not the
                // row's own value. For example, a last price of 0.8 with a previous close of 1.25
                // shows the close as 1.2500.
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.last_price),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.last_price),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.last_price),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }

                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.last_price),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.lastTradePrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }


        // VWAP comes from avgPrice and always uses the grouped three-decimal pattern, whatever the
        // currency.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.vwap),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.avgPrice!!.toDouble(),
                        "#,##0.000"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        // The previous close row applies the same USD decimal rule, driven by lastTradePrice.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.prev_close),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.closePrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {

                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.prev_close),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.closePrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.prev_close),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.closePrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.prev_close),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.closePrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }



        // The open price row follows the same currency and decimal rules.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.open),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.openPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.open),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.openPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.open),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.openPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }

                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.open),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.openPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }

        // The day low row follows the same currency and decimal rules.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.low),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.lowPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.low),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.lowPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.low),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.lowPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }

                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.low),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.lowPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }

        // The day high row follows the same currency and decimal rules.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.high),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.highPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.high),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.highPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.high),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.highPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.high),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.highPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }


        // Turnover (totalValue) and volume are formatted the same way for every currency; volume
        // uses the #,### pattern with no decimals.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.turnover),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.totalValue!!.toDouble(),
                        "#,##0.000"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.volume),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.totalVolume!!.toDouble(),
                        "#,###"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        // The 52-week low and high use the #,###.00 pattern for every currency.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string._52_wk_low),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.wk52Low!!.toDouble(),
                        "#,###.00"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }


        try {

            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string._52_wk_high),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.wk52High!!.toDouble(),
                        "#,###.00"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        // USD percentages get two decimals and a % sign whichever branch runs. Only the non-USD
        // change % and change rows pass true as the last StockData argument.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.netChangePerc!!.toDouble() < 1.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.change_per),
                            String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                MyApplication.selectedMarket.netChangePerc!!.toDouble()
                            ) + "%",
                            false
                        )
                    )
                } else {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.change_per),
                            String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                MyApplication.selectedMarket.netChangePerc!!.toDouble()
                            ) + "%",
                            false
                        )
                    )
                }

            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.change_per),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.netChangePerc!!.toDouble(),
                            "#,###.00"
                        ) + "%",
                        true
                    )
                )
            }
        } catch (e: Exception) {
        }

        // The change row applies the USD decimal rule driven by lastTradePrice; other currencies
        // use #,###.00.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.change),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.netChange!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.change),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.netChange!!.toDouble()
                                ),
                                false
                            )
                        )

                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.change),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.netChange!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.change),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.netChange!!.toDouble(),
                            "#,###.00"
                        ), true
                    )
                )
            }


        } catch (e: Exception) {
        }


        // Best bid and best offer follow the same USD decimal rule; other currencies use
        // #,##0.000.
        try {

            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.best_bid),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.bidPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.best_bid),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.bidPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.best_bid),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.bidPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.best_bid),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.bidPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }


        } catch (e: Exception) {
        }

        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.best_offer),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.offerPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.best_offer),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.offerPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.best_offer),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.offerPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.best_offer),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.offerPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }

        // The bid and offer quantities of the best level come from bidVolume and offerVolume and
        // use the #,### pattern.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.bid_qty),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.bidVolume!!.toDouble(),
                        "#,###"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.offer_qty),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.offerVolume!!.toDouble(),
                        "#,###"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }

        // The total bid and offer rows are added here with these titles, and updateTotalsArray
        // later finds them by title and overwrites their values with the depth sums.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.total_bid_qty),
                    AppHelper.formatNumber(
                        if (totalBidQty.length > 0) totalBidQty.toDouble() else 0.0,
                        "#,###"
                    ), false
                )
            )

        } catch (e: Exception) {
        }

        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.total_offet_qty),
                    AppHelper.formatNumber(
                        if (totalOfferQty.length > 0) totalOfferQty.toDouble() else 0.0,
                        "#,###"
                    ), false
                )
            )
        } catch (e: Exception) {
        }

        // Min and max price follow the USD decimal rule; other currencies use #,###.00.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.min),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.minPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.min),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.minPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.min),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.minPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.min),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.minPrice!!.toDouble(),
                            "#,###.00"
                        ), false
                    )
                )
            }

        } catch (e: Exception) {
        }

        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.max),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.maxPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.max),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.maxPrice!!.toDouble()
                                ),
                                false
                            )
                        )

                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.max),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.maxPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.max),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.maxPrice!!.toDouble(),
                            "#,###.00"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }





        // A new adapter and a four-column GridLayoutManager are installed on every rebuild.
        adapterStockDetailsData = AdapterStockDetailsData(
            arrayStockDetailsData, this@FragmentStockDetails, 1
        )

        requireView().findViewById<RecyclerView>(R.id.rvStockData).adapter =
            adapterStockDetailsData
        requireView().findViewById<RecyclerView>(R.id.rvStockData).layoutManager =
            GridLayoutManager(requireActivity() as Context, 4)

        try {
            // These header figures use their own patterns, independent of the currency rules used
            // in the grid.
            requireView().findViewById<CustomTextViewBold>(R.id.tv52Low)
                .setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.wk52Low!!.toDouble(),
                        "#,###.00"
                    )
                )
        } catch (e: Exception) {
        }

        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tv52High)
                .setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.wk52High!!.toDouble(),
                        "#,###.00"
                    )
                )
        } catch (e: Exception) {
        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvLowPrice)
                .setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.lowPrice!!.toDouble(),
                        "#,###.00"
                    )
                )
        } catch (e: Exception) {
        }

        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvHighPrice)
                .setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.highPrice!!.toDouble(),
                        "#,##0.000"
                    )
                )
        } catch (e: Exception) {
        }

        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvTradeslbl)
                .setText(getString(R.string.trades) + " = ")
            // The trade count is left blank when executed is null.
            requireView().findViewById<CustomTextViewBold>(R.id.tvTrades)
                .setText(if (MyApplication.selectedMarket.executed != null) AppHelper.formatNumber(
                    MyApplication.selectedMarket.executed!!.toDouble(),
                    "#,###"
                ) else "")

        } catch (e: Exception) {
        }

        try {

            // Gives the last price's position within the 52-week range as a percentage. For
            // example, low 10, high 20 and last 15 give 50, so the progress and empty weights are
            // 50 and 50. When high equals low, the double division yields NaN or infinity instead
            // of throwing, and those values reach setWeight.
            val percentage52Weeks = ((MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                    - MyApplication.selectedMarket.wk52Low!!.toDouble()) /
                    (MyApplication.selectedMarket.wk52High!!.toDouble() - MyApplication.selectedMarket.wk52Low!!.toDouble())
                    ) * 100

            AppHelper.setWeight(
                requireView().findViewById<LinearLayout>(R.id.pb52Progress),
                percentage52Weeks.toFloat()
            )
            AppHelper.setWeight(
                requireView().findViewById<LinearLayout>(R.id.pb52Empty),
                100f - percentage52Weeks.toFloat()
            )

        } catch (e: Exception) {
        }


        try {

            // Uses the same calculation over the day's range. For example, low 4.0, high 5.0 and
            // last 4.25 give 25, so the weights are 25 and 75.
            val percentageDay = ((MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                    - MyApplication.selectedMarket.lowPrice!!.toDouble()) /
                    (MyApplication.selectedMarket.highPrice!!.toDouble() - MyApplication.selectedMarket.lowPrice!!.toDouble())
                    ) * 100

            AppHelper.setWeight(
                requireView().findViewById<LinearLayout>(R.id.pbDayProgress),
                percentageDay.toFloat()
            )
            AppHelper.setWeight(
                requireView().findViewById<LinearLayout>(R.id.pbDayEmpty),
                100f - percentageDay.toFloat()
            )

        } catch (e: Exception) {
        }


        try {
            // Publishes the grid rows to MyApplication.arrayStockData. When
            // AppHelper.fragmentAvailable is 25, it also asks ActivityHome to reload the
            // fundamental screen.
            MyApplication.arrayStockData.clear()
            MyApplication.arrayStockData.addAll(arrayStockDetailsData)
            if (AppHelper.fragmentAvailable != null && AppHelper.fragmentAvailable == 25) {
                (requireActivity() as ActivityHome).reloadFundamental()
            }
        } catch (e: Exception) {
        }


    }

    /**
     * Stops live updates. canUpdate false makes late broadcasts do nothing, firstTimeSymbol true
     * re-arms the first full-symbols pager call, the service is stopped, the local receiver is
     * unregistered and both timers are cancelled; onResume restarts all of it.
     */
    override fun onPause() {
        try {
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


    /**
     * Orders are the entries whose symbol equals selectedSymbol. Trades are those orders whose
     * status code is "p" or "s" in any case, or whose execQty is not zero; for example, status "o"
     * with execQty "50" is kept. A null execQty on an order without those codes throws at the !!,
     * leaving the trade list partly filled and the pager not rebuilt.
     */
    private fun setArrayTabs(body: ArrayList<ResponseOrderList>) {
        arrayOrderList.clear()
        arrayTradeList.clear()

        for (list in body) {
            if (list.symbol.toString() == MyApplication.selectedSymbol) {
                arrayOrderList.add(list)
            }
        }

        for (list in arrayOrderList) {
            var canAdd = false

            if (list.statusCode.toString().toLowerCase() == "p" || list.statusCode.toString().toLowerCase() == "s" || list.execQty!!.toDouble() != 0.toDouble()) {
                canAdd = true
            }

            if (canAdd) {
                arrayTradeList.add(list)
            }
        }

        // setTradesPager is reached only when the whole list has been classified.
        setTradesPager()
    }

    /**
     * Builds a new adapter on every call. While doUpdate is false it returns first, so both lists
     * already hold the new data but the pager keeps showing the old data.
     */
    private fun setTradesPager() {
        if (!doUpdate)
            return

        if (MyApplication.languageCode == "ar")
            // In Arabic the pager is mirrored with rotationY 180, matching the other pagers.
            view!!.findViewById<WrapContentViewPager>(R.id.vpOrdersTrades).rotationY = 180.toFloat()

        // Init Pager Trades
        arrayPagerTrades.clear()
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

            // The selected page is also stored in MyApplication.orderPager: 0 for orders and 1 for
            // trades.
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

    /**
     * Configures wvChart for a JavaScript chart page: JavaScript and DOM storage are on, the wide
     * viewport uses overview mode, and LOAD_NO_CACHE makes each load fetch the page afresh.
     */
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

        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        view!!.findViewById<WebView>(R.id.wvChart).webViewClient = object : WebViewClient() {
            // The newer error callback forwards to the older four-argument overload, whose body is
            // empty, so load errors show nothing to the user.
            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                onReceivedError(view, rerr.errorCode,
                        rerr.description.toString(), req.url.toString())
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            }

            // The default handler cancels the load. A dialog then shows the invalid-certificate
            // message with only a cancel button.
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
        // Tapping the chart container opens ActivityChartInside directly, using the same URL
        // template as btExpandChart.
        view!!.findViewById<LinearLayout>(R.id.linearWebview).setOnClickListener {
            startActivity(Intent(requireActivity(), ActivityChartInside::class.java)
                    .putExtra("url", MyApplication.chart_stock_details_inside_link
                            .replace("ExchangeId", "MSM")
                            .replace("SymbolId", MyApplication.selectedSymbol)
                            .replace("IndicyId", "MSX%20Index")
                            .replace("ThemeId", if (MyApplication.normalTheme) "Day" else "Night")))
        }
    }

    /**
     * Scrolls to a descendant by adding up the top offsets of the view and its parents until this
     * scroll view is reached, for at most ten levels. For example, a view at top 40 inside a
     * layout at top 300 whose parent is this scroll view scrolls to 340. A parent that is not a
     * View makes the cast throw.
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

            top += (it as View).top

            it = (it as View).parent
        }

        this.smoothScrollTo(0, top)
    }

    override fun onStop() {
        super.onStop()
    }

    // A tap on the details grid opens the fundamental data of this symbol, which shows the same grid
    // (MyApplication.arrayStockData) and is refreshed from here while it is open (reloadFundamental).
    override fun onItemClicked(view: View, position: Int) {
        (requireActivity() as ActivityHome).goToFundamental()
    }
    override fun onItemScrollEnd(view: View, position: Int) {
    }

    override fun onMarketChange(exchangeId: String?) {

    }
}
