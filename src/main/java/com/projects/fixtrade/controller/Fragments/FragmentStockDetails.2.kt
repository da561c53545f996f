package com.projects.fixtrade.controller.Fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterPagerMarketDepth
import com.projects.fixtrade.controller.Adapters.AdapterPagerSymbols
import com.projects.fixtrade.controller.Adapters.AdapterStockDetailsData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnscrolEndLisner
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.custom.WrapContentViewPager
import com.projects.fixtrade.model.MarketDepth
import com.projects.fixtrade.model.OrderBook
import com.projects.fixtrade.model.StockData
import com.projects.fixtrade.model.SymbolArray
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponseSymbol
import com.projects.fixtrade.model.response.TradesArray
import com.projects.fixtrade.utils.AppHelper

/**
 * Shows a symbol's details, market depth pagers and symbol lists, and acts as the callback target
 * for the symbol pager adapter.
 */
class FragmentStockDetails : Fragment(), RVOnItemClickListener, RVOnscrolEndLisner,
    VPMarketChangeListener {

    private lateinit var adapterStockDetailsData: AdapterStockDetailsData
    private lateinit var adapterPagerOrderBook: AdapterPagerMarketDepth
    private var adapterPagerSymbols: AdapterPagerSymbols? = null
    private var isLoading = false
    private var timerAutoLoad: CountDownTimer? = null
    private var timerAutoLoadOrders: CountDownTimer? = null
    private var arrayStockDetailsData: ArrayList<StockData> = ArrayList()
    private var arrayPager: ArrayList<OrderBook> = ArrayList()
    private var arrayPagerSymbols: ArrayList<SymbolArray> = ArrayList()
    private var arrayDepthByPrice: ArrayList<MarketDepth> = ArrayList()
    var arrayDepthByOrder: ArrayList<MarketDepth> = ArrayList()
    var arrayFullSymbols: ArrayList<ResponseSymbol> = ArrayList()
    var arraySummarySymbol: ArrayList<ResponseSymbol> = ArrayList()
    var firstTimeSymbol = true
    var arrayByPriceSplitted: ArrayList<String> = ArrayList()
    var arrayByOrderSplitted: ArrayList<String> = ArrayList()


    var arrayPagerTrades: ArrayList<TradesArray> = ArrayList()
    var arrayOrderList: ArrayList<ResponseOrderList> = ArrayList()
    var arrayTradeList: ArrayList<ResponseOrderList> = ArrayList()



    var sequence = 0
    var pagerIndex = 0
    private var checkExchangeOnce = true
    private var doUpdate = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_stock_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        getdata()

        try {
            // The placeholders in the chart link are replaced by name. If exchangeId is null, the
            // !! throws, the catch swallows it, and loadUrl2 is never called.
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

    private fun checkIfUsExchange() {
        if (checkExchangeOnce) {

            // check if US user and can get Market Depth or not
            for (i in 0 until MyApplication.arrayExchangeSummary.count()) {
                if (MyApplication.arrayExchangeSummary[i].exchangeID == MyApplication.selectedMarket.exchange) {
                    // Depth is hidden only when depthAvailable is present and is not "y" in any
                    // case. A null value keeps the sections visible.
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
                    // Only the first summary entry whose exchangeID matches the selected market is
                    // applied.
                    break

                }
            }
        }
    }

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
                setPager()
            } catch (e: Exception) {
            }
        }, 250)


    } // end get data

    private fun setPagerSymbols(type: String) {
        if (!doUpdate) return

        try {
            // Arabic mirrors the pager horizontally.
            if (MyApplication.languageCode == "ar")
                requireView().findViewById<WrapContentViewPager>(R.id.vpSymbols).rotationY =
                    180f
        } catch (e: Exception) {
        }

        // The symbol adapter is created once. Later calls only refresh it, so the lists must be
        // changed in place.
        if (adapterPagerSymbols == null) {

            arrayPagerSymbols.clear()
            // Page order matters. Index 0 holds the full symbols and index 1 the summary, which is
            // what onPageSelected assumes when it picks the header text.
            arrayPagerSymbols.add(SymbolArray(1, "1", arrayFullSymbols))
            arrayPagerSymbols.add(SymbolArray(2, "2", arraySummarySymbol))

            adapterPagerSymbols = AdapterPagerSymbols(
                requireActivity(),
                arrayPagerSymbols, 1, isLoading, this
            )
            requireView().findViewById<WrapContentViewPager>(R.id.vpSymbols)
                .adapter = adapterPagerSymbols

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

    override fun onDestroy() {
        MyApplication.marketDepthLimit  = false
        MyApplication.newsDepthLimit    = true
        MyApplication.orderTradeLimit   = true
        MyApplication.symbolTradeLimit  = true
        // Stops the full market data subscription for the selected symbol before the fragment is
        // destroyed.
        MyApplication.mService!!.UnSubscribeFullMDSymbol(
            MyApplication.cashedUserName,
            MyApplication.selectedSymbol
        )
        try {
            // Both timers are cancelled inside one try, so an exception from the first call skips
            // the second.
            timerAutoLoad!!.cancel()
            timerAutoLoadOrders!!.cancel()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    private fun setPager() {
        try {
            // The depth arrays are rebuilt on every call, so the pager and the totals use the
            // latest data. fillArrays is the fallback when that fails.
            setMarketDepthArray()
        } catch (e: Exception) {
            fillArrays()       // fallback when the market depth arrays can't be set
        }

        if (MyApplication.languageCode == "ar")
            requireView().findViewById<WrapContentViewPager>(R.id.vpOrderBook).rotationY = 180f

        arrayPager.clear()
        // Index 0 is depth by price and index 1 is depth by order. The title listener below relies
        // on this order.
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
                    // The chosen page is stored so the next call to setPager can reselect it.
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

        // A new adapter starts on page 0, so this restores the page the user last chose.
        requireView().findViewById<WrapContentViewPager>(R.id.vpOrderBook).setCurrentItem(
            pagerIndex
        )

        // Runs after the depth arrays are refreshed, because the totals are summed from
        // arrayDepthByPrice.
        updateTotalsArray()   // arrayStockDetailsData
    }

    private fun updateTotalsArray() {
        // The totals and the adapter refresh are skipped entirely while doUpdate is false.
        if (!doUpdate) return

        var totalBid = 0
        var totalOffer = 0

        for (k in arrayDepthByPrice.indices) {
            // A blank quantity counts as zero, but any other text must parse as an Int or toInt
            // throws. For bid rows "1200", " 350 " and "" the total is 1550, passed to
            // formatNumber with the pattern "#,###".
            if (arrayDepthByPrice[k].bidQty!!.trim().length > 0)
                totalBid += arrayDepthByPrice[k].bidQty!!.trim().toInt()
            if (arrayDepthByPrice[k].askQty!!.trim().length > 0)
                totalOffer += arrayDepthByPrice[k].askQty!!.trim().toInt()
        }

        // update array of bidQty and askQty and refresh basic data
        var keyIndex = arrayStockDetailsData.indexOf(arrayStockDetailsData.find { it.title == getString(R.string.total_bid_qty) })
        try {
            arrayStockDetailsData.set(
                keyIndex,
                StockData(1, getString(R.string.total_bid_qty), AppHelper.formatNumber(totalBid,"#,###"), false)
            )
        } catch (e: Exception) {
        }

        // The same lookup runs for the offer total. A missing title leaves that row as it was.
        keyIndex = arrayStockDetailsData.indexOf(arrayStockDetailsData.find { it.title == getString(R.string.total_offet_qty) })
        try {
            arrayStockDetailsData.set(
                keyIndex,
                StockData(1, getString(R.string.total_offet_qty), AppHelper.formatNumber(totalOffer,"#,###"), false)
            )
        } catch (e: Exception) {
        }

        // to make RecyclerAdaptor get data
        try {

            if (doUpdate)
                adapterStockDetailsData.notifyDataSetChanged()

        } catch (e: Exception) {
        }

    } // end function

} // end class
