package com.projects.fixtrade.controller.Fragments

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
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
import java.util.Locale

/**
 * This fragment shows one symbol's price header, symbol trades and orders. It updates them from
 * broadcast payloads carrying JSON strings.
 */
class FragmentStockDetails : Fragment(), RVOnItemClickListener, RVOnscrolEndLisner, VPMarketChangeListener {

    /////////////////////////   Data of stocks   //////////////////////////

    private var adapterStockDetailsData: AdapterStockDetailsData? = null
    var arrayStockDetailsData: ArrayList<StockData> = ArrayList()

    /////////////////////////   Research data   //////////////////////////

    private var adapterResearchData: AdapterResearchData? = null
    var arrayResearchData: ArrayList<ResponseResearchBySymbol> = ArrayList()

    /////////////////////////   View pager   /////////////////////////////

    var arrayPager: ArrayList<OrderBook> = ArrayList()
    private var adapterPagerTrades: AdapterPagerTradesInside? = null
    private var adapterPagerOrderBook: AdapterPagerMarketDepth? = null
    var arrayPagerSymbols = ArrayList<SymbolArray>()

    private var adapterPagerSymbols: AdapterPagerSymbols? = null
    var arrayDepthByPrice: ArrayList<MarketDepth> = ArrayList()
    var arrayDepthByOrder: ArrayList<MarketDepth> = ArrayList()
    private var timerAutoLoad: CountDownTimer? = null
    private var timerAutoLoadOrders: CountDownTimer? = null

    var arrayFullSymbols = ArrayList<ResponseSymbol>()
    var arraySummarySymbol = ArrayList<ResponseSymbol>()
    /**
     * This is cleared after the first full-symbol broadcast, so the pager is built once from that
     * data.
     */
    var firstTimeSymbol = true
    var sequence = 0

    private val arrayByPriceSplitted = ArrayList<String>()
    private val arrayByOrderSplitted = ArrayList<String>()
    private val arrayPagerTrades = ArrayList<TradesArray>()
    private val arrayOrderList = ArrayList<ResponseOrderList>()
    private val arrayTradeList = ArrayList<ResponseOrderList>()


    /////////////////////////   Variables   //////////////////////////////

    private var firstTime = false
    private var checkExchangeOnce = true
    private var canClick = true
    private var skip = 0
    /**
     * This is false by default, so broadcasts are ignored until it is set.
     */
    private var canUpdate = false
    private var isLoading = false
    private var pagerIndex = 0
    private var totalBidQty = ""
    private var totalOfferQty = ""
    private var doUpdate = true









    /////////////////////////   Update totals   //////////////////////////

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Each broadcast may carry up to four payloads, and each is handled independently. A
        // failure in one does not stop the others, and every exception is swallowed. Nothing is
        // done unless canUpdate is true.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate) {
                    if (intent.getStringExtra("send_market_watch_object") != null) {
                        try {
                            val stringObject =
                                intent.getStringExtra("send_market_watch_object").toString()

                            val market =
                                GsonBuilder().create().fromJson(stringObject, ResponseMarket::class.java)

                            // selectedMarket is replaced only for the selected symbol. For any
                            // other symbol, the labels below are redrawn from the previously
                            // selected market.
                            if (MyApplication.selectedSymbol == market.symbol) {
                                MyApplication.selectedMarket = market
                            }



                            // arrayMarkets is left holding exactly one element: the latest market
                            // received.
                            MyApplication.arrayMarkets.clear()
                            MyApplication.arrayMarkets.add(market)


                            try {
                                requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue).text =
                                    MyApplication.selectedMarket.symbol
                            } catch (e: Exception) {
                            }

                            try {
                                // Any language code other than "en" shows symbolNameA.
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

                                // USD prices below 1.0 get four decimals and others two, so
                                // 0.12345 shows "0.1235" and 12.5 shows "12.50". Locale.ENGLISH
                                // keeps the dot separator whatever the device locale. Other
                                // currencies use "#,##0.000", so 1234.5 shows "1,234.500".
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
                                // Only lastTradePrice is checked, so a null netChange throws and
                                // the label keeps its old text.
                                if (MyApplication.selectedMarket.lastTradePrice != null)
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                                        AppHelper.formatNumber(
                                            MyApplication.selectedMarket.netChange!!.toDouble(),
                                            "#,##0.000"
                                        )
                            } catch (e: Exception) {
                            }

                            try {

                                if (MyApplication.selectedMarket.lastTradePrice != null)
                                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc1).text =
                                        AppHelper.formatNumber(
                                            MyApplication.selectedMarket.netChangePerc!!.toDouble(),
                                            "#,##0.000"
                                        ) +
                                                "%"
                            } catch (e: Exception) {
                            }


                            // netChangePerc is read outside an inner try, so a null or non-numeric
                            // value skips the colouring, getdata() and checkIfUsExchange().
                            // Positive values colour with line_chart_1, negative with
                            // line_chart_2, and zero with black.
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


                            getdata()


                            checkIfUsExchange()
                        } catch (e: Exception) {
                        }

                        // This runs after every market object, even when parsing or the view
                        // updates above failed.
                        updateTotalsArray()
                    }

                    if (intent.getStringExtra("getSymbolTradesFullObject") != null) {
                        try {

                            val stringObject =
                                intent.getStringExtra("getSymbolTradesFullObject").toString()

                            val symbols =
                                GsonBuilder().create().fromJson(stringObject, Array<ResponseSymbol>::class.java)
                            arrayFullSymbols.clear()
                            arrayFullSymbols.addAll(0, symbols.toList())
                            // The sequence is taken from the first element only and parsed through
                            // Double, so "12.0" gives 13. An empty array throws here, which leaves
                            // arrayFullSymbols cleared and sequence unchanged.
                            sequence = arrayFullSymbols[0].sequence!!.toDouble().toInt() + 1

                            // Only the first full snapshot builds the pager with "1". Later
                            // snapshots refresh arrayFullSymbols without rebuilding it.
                            if (firstTimeSymbol) {
                                setPagerSymbols("1")
                                firstTimeSymbol = false
                            }

                        }catch (e:Exception){}
                    }
                    if (intent.getStringExtra("sendSymbolTradesSummaryObject") != null) {


                        try {
                            intent.getStringExtra("sendSymbolTradesSummaryObject").toString()

                         val stringObject =
                                intent.getStringExtra("sendSymbolTradesSummaryObject").toString()

                            val symbols =
                                GsonBuilder().create().fromJson(stringObject, Array<ResponseSymbol>::class.java)
                            arraySummarySymbol.clear()
                            arraySummarySymbol.addAll(symbols)

                            // Unlike the full snapshot, every summary message rebuilds the pager
                            // with "2".
                            setPagerSymbols("2")

                        }catch (e:Exception){}
                    }
                    if (intent.getStringExtra("sendOrders") != null) {
                        try {
                            intent.getStringExtra("sendOrders").toString()

                            val stringObject =
                                intent.getStringExtra("sendOrders").toString()

                            val response = GsonBuilder().create().fromJson(
                                stringObject,
                                Array<ResponseOrderList>::class.java
                            )
                            // The parsed array is copied into an ArrayList because setArrayTabs
                            // receives a list rather than an array.
                            val responseOrder = ArrayList<ResponseOrderList>()
                            responseOrder.addAll(response.toList())

                            setArrayTabs(responseOrder)
                        }catch (e:Exception){}
                    }
                    // The loading overlay is hidden after any broadcast received while canUpdate
                    // is true, even when none of the handled extras is present. If the view is
                    // gone, requireView() throws, and the outer catch also skips the PendingIntent
                    // step.
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                }

                // From API 31 a PendingIntent must state its mutability; without a flag the call
                // throws IllegalArgumentException.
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

}
