/*
 * Shows fundamental data for the symbol in MyApplication.selectedSymbol on
 * MyApplication.selectedMarket: a web chart at the top, then a top info pager, a key-statistics
 * list, an executives/board pager and income statement, balance sheet and cash flow pagers.
 * onViewCreated runs init, starts one Retrofit request through getdata/getFundamentalData, and
 * loads the chart URL. When the request succeeds, onResponse passes the same
 * ResponseFundamentalData to each set* method in turn, and each one rebuilds its adapter over a
 * list field that it clears and refills. Every UI step goes through requireView(), so these
 * methods only work between onViewCreated and the destruction of the view. The fragment also reads
 * and writes process-wide state on MyApplication, notably executiveLimit and languageCode.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityChartInside
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterBalanceSheetPager
import com.projects.fixtrade.controller.Adapters.AdapterCashFlowPager
import com.projects.fixtrade.controller.Adapters.AdapterExecutivePager
import com.projects.fixtrade.controller.Adapters.AdapterFundamentalTopPager
import com.projects.fixtrade.controller.Adapters.AdapterIncomeStatementPager
import com.projects.fixtrade.controller.Adapters.AdapterKeyStatistics
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.custom.WrapContentViewPager
import com.projects.fixtrade.model.ExecutiveArray
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.OrderBook
import com.projects.fixtrade.model.response.BalanceSheet
import com.projects.fixtrade.model.response.CashFlow
import com.projects.fixtrade.model.response.CompInfo
import com.projects.fixtrade.model.response.CompInfoInMgt
import com.projects.fixtrade.model.response.CompInfoInMgtB
import com.projects.fixtrade.model.response.GeneratePrice
import com.projects.fixtrade.model.response.IncomeStatement
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseExecutive
import com.projects.fixtrade.model.response.ResponseFundamentalData
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientNotification
import com.projects.fixtrade.utils.RetrofitInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Registers itself with ActivityHome in onResume and passes itself as the click listener to
 * AdapterKeyStatistics; both interface callbacks at the end of the class do nothing.
 */
class FragmentFondamentalData : Fragment(), RVOnItemClickListener, VPMarketChangeListener   {
    var arrayPager: ArrayList<OrderBook>
    var arrayIncome: ArrayList<IncomeStatement>
    var arrayBalanceSheet: ArrayList<BalanceSheet>
    var arrayCashFlow: ArrayList<CashFlow>
    /**
     * Always holds exactly two pages after setExecutivePager: executives (id 1) first, board
     * members (id 2) second.
     */
    var arrayPagerExecutive: ArrayList<ExecutiveArray>
    /**
     * Built from arrayCompInfoInmgt in the same order, so after sorting by dESIGID these stay in
     * ascending dESIGID order too.
     */
    var arrayExecutiveMembers: ArrayList<ResponseExecutive>
    var arrayBoardMembers: ArrayList<ResponseExecutive>

    /**
     * Sorted copies of the cOMPINFOINMGT and cOMPINFOINMGTB lists from the first cOMPINFO entry;
     * they are only used to build the two ResponseExecutive lists.
     */
    var arrayCompInfoInmgt: ArrayList<CompInfoInMgt>
    var arraycompInfoInmgtB: ArrayList<CompInfoInMgtB>
    /**
     * Rows for the key-statistics list; every run of setKeyStatistics that reaches its clear()
     * call adds exactly eight rows, using a fallback value when one cannot be formatted.
     */
    var arrayyKeyStatistics: ArrayList<ItemSpinner>

    /**
     * These lateinit adapters exist only after the matching set* method has run for a response;
     * touching one earlier throws UninitializedPropertyAccessException, which is why the
     * expand-button handler wraps its notify call in try.
     */
    private lateinit var adapterPagerExecutive: AdapterExecutivePager
    private lateinit var adapterBalanceSheetPager: AdapterBalanceSheetPager
    private lateinit var adapterCashFlowPager: AdapterCashFlowPager
    private lateinit var adapterPagerIncomeStatement: AdapterIncomeStatementPager
    /**
     * Nullable rather than lateinit so that reloadTopPager can be called safely at any time and
     * does nothing until the first response arrives.
     */
    private var adapterFundamentalTopPager: AdapterFundamentalTopPager? = null
    private var firstTime: Boolean = false
    private lateinit var adapterKeyStatistics: AdapterKeyStatistics


    /**
     * Lists are created at construction, before any lifecycle callback, so every method can
     * clear() and addAll() on them without null checks.
     */
    init {
        //inisatilize array
        arrayPager = ArrayList<OrderBook>()
        arrayIncome = ArrayList<IncomeStatement>()
        arrayBalanceSheet = ArrayList<BalanceSheet>()
        arrayCashFlow = ArrayList<CashFlow>()
        arrayPagerExecutive = ArrayList<ExecutiveArray>()
        arrayExecutiveMembers = ArrayList<ResponseExecutive>()
        arrayBoardMembers = ArrayList<ResponseExecutive>()

        arrayCompInfoInmgt = ArrayList<CompInfoInMgt>()
        arraycompInfoInmgtB = ArrayList<CompInfoInMgtB>()
        arrayyKeyStatistics = ArrayList<ItemSpinner>()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflated without attaching to the container; the fragment manager adds the returned view,
     * and onViewCreated then receives it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fondamental_data, container, false)
    }

    /**
     * init runs before getdata so the permission visibility and executiveLimit are set before any
     * data arrives; the chart load is independent of the request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        getdata()
        // Fills the placeholders "ExchangeId", "SymbolId" and "ThemeId" in the configured link,
        // matching case exactly. For example, a link ".../ExchangeId/SymbolId?t=ThemeId" with
        // exchange X, symbol Y and normalTheme true becomes ".../X/Y?t=Day". If exchange is null,
        // the !! throws, the catch swallows it and no chart page is loaded.
        try {
            loadUrl2(
                MyApplication.chart_stock_details_link.replace(
                    "ExchangeId",
                    MyApplication.selectedMarket.exchange!!, false
                )
                    .replace("SymbolId", MyApplication.selectedSymbol, false)
                    .replace(
                        "ThemeId",
                        if (MyApplication.normalTheme) "Day" else "Night",
                        false
                    )
            )


        } catch (e: Exception) {
        }
        // Opens ActivityChartInside through a PendingIntent instead of startActivity; the same
        // code is repeated for the web chart container in loadUrl2, with the same request code 1.
        requireView().findViewById<ImageButton>(R.id.btExpandChartInside)
            .setOnClickListener {
                val intent = Intent(requireActivity(), ActivityChartInside::class.java)
                // From Android 12 (S) a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE,
                // otherwise creation throws; FLAG_UPDATE_CURRENT reuses any existing intent with
                // request code 1. Older versions use FLAG_CANCEL_CURRENT, which cancels that
                // intent and creates a new one.
                val pendingIntent: PendingIntent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        requireActivity(),
                        1,
                        intent,
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else {
                    PendingIntent.getActivity(
                        requireActivity(),
                        1,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                }
                // send() throws CanceledException if the PendingIntent was cancelled in between;
                // the error is only printed and no screen opens.
                try {
                    pendingIntent.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }
            }

}
    /**
     * The cast fails if the host is not ActivityHome, and the catch ignores that; registration
     * happens on every resume, before super.onResume.
     */
    override fun onResume() {
        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (e: Exception) {
        }
        super.onResume()
    }


    /**
     * Catches only what getFundamentalData throws synchronously, such as a null exchange or
     * webCode, and hides the spinner. Once the request is enqueued, the Retrofit callbacks hide it
     * instead.
     */
    private fun getdata() {
        try {
            getFundamentalData()
             } catch (e: Exception) {
            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
        }
    }

    /**
     * Rebuilds the top pager from the first GENERATEPRICE and COMPINFO entries. When a list is
     * null or empty, the !! or [0] throws and a default-constructed object is passed instead, so
     * the pager still shows with empty values.
     */
    private fun setPagerTopData(response: ResponseFundamentalData) {
        var generatePrice = GeneratePrice()
        try {
            generatePrice = response.gENERATEPRICE!![0]
        } catch (e: java.lang.Exception) {
        }

        var compinfo = CompInfo()
        try {
            compinfo = response.cOMPINFO!![0]

        } catch (e: java.lang.Exception) {
        }

        // A new adapter replaces the previous one on every response; reloadTopPager notifies
        // whichever instance is current.
        adapterFundamentalTopPager = AdapterFundamentalTopPager(
            requireContext(),
            compinfo,
            generatePrice
        )
        requireView().findViewById<WrapContentViewPager>(R.id.vpTopDataInfo)
            .setAdapter(adapterFundamentalTopPager)
        // setupWithViewPager creates one tab per adapter page and keeps tab selection and swipe
        // position in sync.
        requireView().findViewById<TabLayout>(R.id.tbTopDataInfo)
            .setupWithViewPager(requireView().findViewById(R.id.vpTopDataInfo))
        requireView().findViewById<WrapContentViewPager>(R.id.vpTopDataInfo)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
    }

    /**
     * Prepares the static parts of the screen; it has to run after the view exists because it uses
     * requireView().
     */
    private fun init() {
        // Hides the FOUNDAMENTALDATA block when AppHelper.isGetUserPermissionsByGroupID returns
        // true for "96" against the cached permission list, and shows it otherwise.
        requireView().findViewById<LinearLayout>(R.id.FOUNDAMENTALDATA).visibility =
            if (AppHelper.isGetUserPermissionsByGroupID(
                    requireActivity(),
                    "96",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) View.GONE else View.VISIBLE

        if ("HCM".equals("cbq")) {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // Asks ActivityHome to show its back control; under any other host the cast fails and the
        // step is skipped.
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: Exception) {

        }


        firstTime = true
        // Resets the shared executiveLimit flag to true each time the view is created, so the
        // expand arrow and the flag start in sync; onDestroy sets it back to false.
        MyApplication.executiveLimit = true
        var clBoardMember =
            requireView().findViewById<Button>(R.id.btExpandExecutive)
        clBoardMember.setOnClickListener {
            // The arrow is chosen from the value before the flip: true shows arrow_up and then
            // becomes false, and the next tap shows arrow_down and sets it back to true.
            val drawable =
                if (MyApplication.executiveLimit) R.drawable.arrow_up else R.drawable.arrow_down
            requireView().findViewById<Button>(R.id.btExpandExecutive)
                .setBackgroundResource(drawable)
            MyApplication.executiveLimit = !MyApplication.executiveLimit
            // Redraws the executives pager after the flag changes; before the first response the
            // lateinit adapter is not set, the access throws and the catch ignores the tap.
            try {
                adapterPagerExecutive.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
    }

     /**
      * Callable from outside the fragment; it has no effect until setPagerTopData has created the
      * adapter.
      */
     fun reloadTopPager() {
        try {
            adapterFundamentalTopPager?.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Shows the spinner, resolves the request parameters and enqueues one asynchronous call; the
     * callbacks run later on the main thread, possibly after the view is gone.
     */
    private fun getFundamentalData() {

        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE

        // The !! here throws a NullPointerException before any request when exchange or webCode is
        // null; getdata catches it and hides the spinner again.
        val exchange = MyApplication.selectedMarket.exchange!!
        println("ExchangeFoundmental $exchange")
        println("selectedSymbol ${MyApplication.selectedSymbol}")
        // symbolType and isDerivative are only printed; the request uses isinCode and
        // isderivative, which are set below.
        val symbolType = ""
        println("isInCode $symbolType")
        val isDerivative = ""
        println("isDerivative $isDerivative")
        val webCode = MyApplication.userLoginInfo.webCode!!
        println("webCode $webCode")
        var isinCode = ""
        var isderivative = ""
        // Looks up the first company whose symbol equals the selected symbol. With no match,
        // company is null, the !! throws and both codes stay "". When isinCode exists but
        // isderivative is null, only isderivative stays "".
        try {
            val company: ResponseCompaniesLookup? =
                MyApplication.arrayCompanies.find { it.symbol == MyApplication.selectedSymbol }
            isinCode = company?.isinCode!!
            try {
                isderivative = company?.isderivative!!
            } catch (e: java.lang.Exception) {
            }

        } catch (e: java.lang.Exception) {
        }

        val retrofit: Retrofit? = RetrofitClientNotification.getClient()
        // The call is nullable all the way through: when getClient() returns null, no Call is
        // built and enqueue below is skipped.
        val fundamentalData: Call<ResponseFundamentalData>? = retrofit?.create(
            RetrofitInterface::class.java
        )?.getFundamentalData(
            MyApplication.selectedMarket.exchange!!,
            MyApplication.selectedSymbol,
            isinCode,
            isderivative,
            MyApplication.userLoginInfo.webCode!!
        )

        fundamentalData?.enqueue(object : Callback<ResponseFundamentalData?> {
            override fun onResponse(
                call: Call<ResponseFundamentalData?>,
                response: Response<ResponseFundamentalData?>
            ) {
                // The outer try also covers requireView() throwing IllegalStateException when the
                // response arrives after the view is destroyed.
                try {
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                    // A non-2xx response only hides the spinner; the sections keep whatever they
                    // showed before.
                    if (response.isSuccessful()) {
                        // Each section has its own try so that a missing or malformed part, such
                        // as a null BALANCESHEET, only leaves that section unchanged while the
                        // others still update. setCashFlow runs last, so the outer catch covers it
                        // with the same effect.
                        try {
                            setPagerTopData(response.body()!!)
                        } catch (e: java.lang.Exception) {
                        }
                        try {
                            setKeyStatistics(response.body()!!)
                        } catch (e: java.lang.Exception) {
                        }
                        try {
                            setArrayDataExecutives(response.body()!!)

                        } catch (e: java.lang.Exception) {
                        }
                        try {
                            setIncomeStatementPager(response.body()!!)
                        } catch (e: java.lang.Exception) {
                        }
                        try {
                            setBalancePager(response.body()!!)
                        } catch (e: java.lang.Exception) {
                        }
                        setCashFlow(response.body()!!)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            // Uses view?. instead of requireView() so that a failure arriving after the view is
            // destroyed does nothing instead of throwing.
            override fun onFailure(call: Call<ResponseFundamentalData?>, throwable: Throwable) {
                view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
            }
        })
    }

    /**
     * Sets up the embedded chart WebView and its tap handler; JavaScript and DOM storage are
     * turned on because the chart page is loaded as a web app.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl2(myUrl: String) {
        val webSettings = requireView().findViewById<WebView>(R.id.wvChartInside).getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setAllowContentAccess(true)
        // Overview mode with a wide viewport makes the page fit the WebView width instead of
        // showing at desktop width.
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setUseWideViewPort(true)
        requireView().findViewById<WebView>(R.id.wvChartInside)
            .setWebViewClient(object : WebViewClient() {

                // The request-based error callback forwards to the older four-argument form, so
                // both API paths end in the same handler, which does nothing.
                override fun onReceivedError(
                    view: WebView,
                    req: WebResourceRequest,
                    rerr: WebResourceError,
                ) {
                    onReceivedError(
                        view,
                        rerr.errorCode,
                        rerr.description.toString(),
                        req.url.toString()
                    )
                }

                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String,
                ) {
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                }

                override fun onReceivedSslError(
                    view: WebView?, handler: SslErrorHandler?,
                    error: SslError?,
                ) {
                    super.onReceivedSslError(view, handler, error)
                }

            })
        requireView().findViewById<WebView>(R.id.wvChartInside).loadUrl(myUrl)
        // Tapping the chart area opens the full chart screen the same way as the expand button,
        // using the same request code and flags.
        requireView().findViewById<LinearLayout>(R.id.linearWebview).setOnClickListener {
            val intent = Intent(requireActivity(), ActivityChartInside::class.java)
            val pendingIntent: PendingIntent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    requireActivity(),
                    1,
                    intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getActivity(
                    requireActivity(),
                    1,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            try {
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }
        }


    }


    /**
     * Builds the eight key-statistics rows from the response. If cABASEDTICKERID or rATIO is null,
     * the !! throws before clear(), the whole method aborts (onResponse catches it) and the old
     * rows stay.
     */
    private fun setKeyStatistics(response: ResponseFundamentalData) {
        // Defaults used when no executed action or ratio exists: shares, dividend and
        // price-to-book show as "0" and the last dividend date as "-".
        var sharesOutStand = "0"
        var dividend = "0"
        var lastDividend = "-"
        var priceBookRatio = "0"
        // Compares status after lowercase(), so "Executed" and "EXECUTED" both count. With two
        // executed entries, the one with the larger eFFECTIVEDATE provides shares and dividend.
        if (response.cABASEDTICKERID!!.any { it.aCTIONSTATUS.toString().lowercase() == "executed" }) {
            val caBasedTickerIdArray = response.cABASEDTICKERID!!
                .filter { it.aCTIONSTATUS.toString().lowercase() == "executed" }
            // the most recent executed action ends up last
            val sortCaBasedTickerIdArray = caBasedTickerIdArray.sortedBy { it.eFFECTIVEDATE }
            val caBarray =
                sortCaBasedTickerIdArray.last()
            // A null nUMBEROFSHARES or dIVIDENDAMOUNT throws here and aborts the method in the
            // same way as a null list.
            sharesOutStand =
                caBarray.nUMBEROFSHARES!!
            dividend =
                caBarray.dIVIDENDAMOUNT!!
            // Reformats the effective date from yyyyMMdd to dd-MM-yyyy; if that throws, the raw
            // toString() of the date is shown instead.
            lastDividend = try {
                AppHelper.formatDate(requireActivity(),
                    caBarray?.eFFECTIVEDATE.toString(),
                    "yyyyMMdd",
                    "dd-MM-yyyy"
                ).toString()
            } catch (e: Exception) {
                try {
                    caBarray?.eFFECTIVEDATE.toString()
                } catch (e: Exception) {
                    "-"
                }
            }
        }
        // Only the first ratio entry is used, for the price-to-book value.
        if (response.rATIO!!.size > 0) {
            priceBookRatio =
                response.rATIO!!.first().fRPBR.toString()
            response.rATIO!!.first().fRPSR.toString()
        }
        // Cleared only after all inputs above have been read, so a failure earlier in the method
        // leaves the previous rows in place.
        arrayyKeyStatistics.clear()
        try {
            arrayyKeyStatistics.add(
                ItemSpinner(
                    getString(R.string.pe_ratio),
                    AppHelper.formatNumber(
                        response.gENERATEPRICE!![0].pER.toString().toDouble(),
                        "#,###.00"
                    )
                )
            )
        } catch (e: Exception) {
            arrayyKeyStatistics.add(ItemSpinner("P/E Ratio", "0"))
        }
        try {
            arrayyKeyStatistics.add(
                ItemSpinner(
                    getString(R.string.shares_outstanding),
                    AppHelper.formatNumber(sharesOutStand.toDouble(), "#,###.00")
                )
            )
        } catch (e: Exception) {
            arrayyKeyStatistics.add(ItemSpinner("Shares Outstanding", "0"))
        }
        try {
            arrayyKeyStatistics.add(
                ItemSpinner(
                    getString(R.string.price_to_book_ratio),
                    AppHelper.formatNumber(priceBookRatio.toDouble(), "#,###.00")
                )
            )
        } catch (e: Exception) {
            arrayyKeyStatistics.add(ItemSpinner("Price to Book Ratio", "0"))
        }
        // The one-year return gets " %" appended, and its fallback is "0 %" so the unit is always
        // shown.
        try {
            arrayyKeyStatistics.add(
                ItemSpinner(
                    getString(R.string.one_year_return),
                    "${
                        AppHelper.formatNumber(
                            response.gENERATEPRICE!![0].oNEYR.toString()
                                .toDouble(), "#,###.00"
                        )

                    } %"
                )
            )
        } catch (e: Exception) {
            arrayyKeyStatistics.add(ItemSpinner("1 Year Return", "0 %"))
        }

        try {
            arrayyKeyStatistics.add(
                ItemSpinner(
                    getString(R.string.thirty_day_avg_volume),
                    AppHelper.formatNumber(response.gENERATEPRICE!![0].aV30D.toString().toDouble(), "#,###.00")
                )
            )
        } catch (e: Exception) {
            arrayyKeyStatistics.add(ItemSpinner("30 Day Avg Volume", "0"))
        }
        try {
            arrayyKeyStatistics.add(
                ItemSpinner(
                    getString(R.string.eps),
                    AppHelper.formatNumber(response.gENERATEPRICE!![0].ePS.toString().toDouble(), "#,###.00")
                )
            )
        } catch (e: Exception) {
            arrayyKeyStatistics.add(ItemSpinner("EPS", "0"))
        }

        try {
            arrayyKeyStatistics.add(
                ItemSpinner(
                    getString(R.string.dividend),
                    AppHelper.formatNumber(dividend.toDouble(), "#,###.00")
                )
            )
        } catch (e: Exception) {
            arrayyKeyStatistics.add(ItemSpinner("Dividend", "0"))
        }
        // lastDividend is already a formatted string, so this row never goes through number
        // formatting.
        try {
            arrayyKeyStatistics.add(
                ItemSpinner(
                    getString(R.string.last_dividend_reported),
                    lastDividend
                )
            )
        } catch (e: Exception) {
            arrayyKeyStatistics.add(ItemSpinner("Last Dividend Reported", "-"))
        }

        // If the constructor throws, adapterKeyStatistics stays uninitialized, the setAdapter call
        // below throws, and onResponse catches it.
        try {
            adapterKeyStatistics = AdapterKeyStatistics(arrayyKeyStatistics, this, 1)
        } catch (e: Exception) {
        }
        requireView().findViewById<RecyclerView>(R.id.rvKeyStatistics).setAdapter(adapterKeyStatistics)
        // A grid with one column gives a plain vertical list of label/value rows.
        val columns = 1
        val mLayoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(requireActivity(), columns)
        requireView().findViewById<RecyclerView>(R.id.rvKeyStatistics)
            .setLayoutManager(mLayoutManager)
    }

    /**
     * Clears the shared flag so that other screens reading MyApplication.executiveLimit don't
     * inherit this fragment's expanded state.
     */
    override fun onDestroy() {
        MyApplication.executiveLimit = false
        super.onDestroy()
    }

    /**
     * Rebuilds the two-page executives/board pager from the member lists that
     * setArrayDataExecutives has just filled.
     */
    private fun setExecutivePager() {
        // Executives
        if (MyApplication.languageCode == "ar"){
            // For Arabic, the pager is mirrored around its vertical axis so swiping follows
            // right-to-left order.
            requireView().findViewById<WrapContentViewPager>(R.id.vpExecutive).rotationY = 180F
        }
        arrayPagerExecutive.clear()
        arrayPagerExecutive.add(ExecutiveArray(1, arrayExecutiveMembers))
        arrayPagerExecutive.add(ExecutiveArray(2, arrayBoardMembers))
        adapterPagerExecutive = AdapterExecutivePager(
            requireActivity(),
            arrayPagerExecutive,
            1
        )
        requireView().findViewById<WrapContentViewPager>(R.id.vpExecutive)
            .setAdapter(
                adapterPagerExecutive
            )
        requireView().findViewById<TabLayout>(R.id.tbExecutive)
            .setupWithViewPager(requireView().findViewById(R.id.vpExecutive))
        requireView().findViewById<WrapContentViewPager>(R.id.vpExecutive)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The title header records the current page: page 0 writes the executives string
                // and any other page writes the board-member string.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvExecutiveTitleHeader)
                            .setText(getString(R.string.executives))
                    } else {
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvExecutiveTitleHeader)
                            .setText(getString(R.string.board_member))
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        // Reads that title back to restore the page after a reload: if the header still says
        // executives, page 0 is shown, otherwise page 1, with no animation. On first load, the
        // header text from the layout decides.
        if ((requireView().findViewById<CustomTextViewMedium>(R.id.tvExecutiveTitleHeader).text.toString()).equals(
                getString(
                    R.string.executives
                )
            )
        ) {
            requireView().findViewById<WrapContentViewPager>(R.id.vpExecutive).setCurrentItem(0, false);
        } else {
            requireView().findViewById<WrapContentViewPager>(R.id.vpExecutive).setCurrentItem(1, false);
        }


    }

    /**
     * Splits management and board data into two display lists and then rebuilds the pager; it has
     * to run before setExecutivePager, which only reads these lists.
     */
    private fun setArrayDataExecutives(response: ResponseFundamentalData) {
        arrayExecutiveMembers.clear()
        arrayBoardMembers.clear()
        // All four lists are cleared first. If COMPINFO is empty or a sub-list is null, the next
        // lines throw, the lists stay empty and the pager is not rebuilt.
        arrayCompInfoInmgt.clear()
        arraycompInfoInmgtB.clear()
        arrayCompInfoInmgt.addAll(
            response.cOMPINFO!![0].cOMPINFOINMGT!!.sortedBy { it.dESIGID }
                .toCollection(ArrayList())
        )
        arraycompInfoInmgtB.addAll(
            response.cOMPINFO!![0].cOMPINFOINMGTB!!.sortedBy { it.dESIGID }
                .toCollection(ArrayList())
        )

        // With languageCode "en" the English name and designation are used; any other code, not
        // just "ar", selects the AR fields. The last argument is always "".
        for (i in arrayCompInfoInmgt.indices) {
            arrayExecutiveMembers.add(
                ResponseExecutive(
                    arrayCompInfoInmgt[i].dESIGID,
                    if (MyApplication.languageCode == "en") arrayCompInfoInmgt[i].iNDIVIDUALNAME else arrayCompInfoInmgt[i].iNDIVIDUALNAMEAR,
                    if (MyApplication.languageCode == "en") arrayCompInfoInmgt[i].dESIGNATION else arrayCompInfoInmgt[i].dESIGNATIONAR,
                    ""
                )
            )
        }

        for (i in arraycompInfoInmgtB.indices) {
            arrayBoardMembers.add(
                ResponseExecutive(
                    arraycompInfoInmgtB[i].dESIGID,
                    if (MyApplication.languageCode == "en") arraycompInfoInmgtB[i].iNDIVIDUALNAME else arraycompInfoInmgtB[i].iNDIVIDUALNAMEAR,
                    if (MyApplication.languageCode == "en") arraycompInfoInmgtB[i].dESIGNATION else arraycompInfoInmgtB[i].dESIGNATIONAR,
                    ""
                )
            )
        }

        setExecutivePager()
    }

    /**
     * Rebuilds the income statement pager, where page 0 is quarterly and any other page is annual.
     * Title tracking and page restore work as in setExecutivePager.
     */
    private fun setIncomeStatementPager(response: ResponseFundamentalData) {
        if (MyApplication.languageCode == "ar"){
            requireView().findViewById<WrapContentViewPager>(R.id.vpIncomeStatement).rotationY = 180F
        }
        arrayIncome.clear()
        // A null INCOMESTATEMENT throws after clear(), leaving the list empty while the old
        // adapter stays attached.
        arrayIncome.addAll(response.iNCOMESTATEMENT!!)
        // Prints each calendar year to standard output for debugging; nothing else uses this
        // output.
        println("ResponseIncome")
        for (i in arrayIncome.indices) {
            println(arrayIncome[i].cALENDERYEAR)
        }
        adapterPagerIncomeStatement = AdapterIncomeStatementPager(
            requireActivity(),
            arrayIncome,
            1
        )
        requireView().findViewById<WrapContentViewPager>(R.id.vpIncomeStatement)
            .setAdapter(
                adapterPagerIncomeStatement
            )
        requireView().findViewById<TabLayout>(R.id.tbIncomeStatement)
            .setupWithViewPager(requireView().findViewById(R.id.vpIncomeStatement))
        requireView().findViewById<WrapContentViewPager>(R.id.vpIncomeStatement)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvIncomeChartTitle)
                            .setText(getString(R.string.income_qrtrly))
                    } else {
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvIncomeChartTitle)
                            .setText(getString(R.string.income_anual))
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        // Keeps the quarterly or annual page the user had chosen across reloads by comparing the
        // title text with the quarterly string.
        if ((requireView().findViewById<CustomTextViewMedium>(R.id.tvIncomeChartTitle).text.toString()).equals(
                getString(
                    R.string.income_qrtrly
                )
            )
        ) {
            requireView().findViewById<WrapContentViewPager>(R.id.vpIncomeStatement).setCurrentItem(0, false);
        } else {
            requireView().findViewById<WrapContentViewPager>(R.id.vpIncomeStatement).setCurrentItem(1, false);
        }

    }


    /**
     * Same pattern for the balance sheet: copy the list, attach a new adapter, sync tabs, use the
     * title to record and restore quarterly (page 0) or annual (page 1).
     */
    private fun setBalancePager(response: ResponseFundamentalData) {
        if (MyApplication.languageCode == "ar"){
            requireView().findViewById<WrapContentViewPager>(R.id.vpBalanceSheet).rotationY = 180F
        }
        arrayBalanceSheet.clear()
        // A null BALANCESHEET throws after clear(); onResponse catches it, so the other sections
        // still update.
        arrayBalanceSheet.addAll(response.bALANCESHEET!!)

        adapterBalanceSheetPager = AdapterBalanceSheetPager(
            requireActivity(),
            arrayBalanceSheet,
            1
        )
        requireView().findViewById<WrapContentViewPager>(R.id.vpBalanceSheet)
            .setAdapter(
                adapterBalanceSheetPager
            )

        requireView().findViewById<TabLayout>(R.id.tbBalanceSheet)
            .setupWithViewPager(requireView().findViewById(R.id.vpBalanceSheet))
        requireView().findViewById<WrapContentViewPager>(R.id.vpBalanceSheet)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvBalanceSheetTitle)
                            .setText(getString(R.string.balance_qrtrly))
                    } else {
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvBalanceSheetTitle)
                            .setText(getString(R.string.balance_anual))
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        if ((requireView().findViewById<CustomTextViewMedium>(R.id.tvBalanceSheetTitle).text.toString()).equals(
                getString(
                    R.string.balance_qrtrly
                )
            )
        ) {
            requireView().findViewById<WrapContentViewPager>(R.id.vpBalanceSheet).setCurrentItem(0, false);
        } else {
            requireView().findViewById<WrapContentViewPager>(R.id.vpBalanceSheet).setCurrentItem(1, false);
        }

    }

    /**
     * Same pattern for cash flow, on the vpCahshflow pager. It runs last and has no try of its
     * own, so its failures reach only the outer catch in onResponse.
     */
    private fun setCashFlow(response: ResponseFundamentalData) {
        if (MyApplication.languageCode == "ar"){
            requireView().findViewById<WrapContentViewPager>(R.id.vpCahshflow).rotationY = 180F
        }
        arrayCashFlow.clear()
        arrayCashFlow.addAll(response.cASHFLOW!!)

        adapterCashFlowPager = AdapterCashFlowPager(
            requireActivity(),
            arrayCashFlow,
            1
        )
        requireView().findViewById<WrapContentViewPager>(R.id.vpCahshflow)
            .setAdapter(
                adapterCashFlowPager
            )
        requireView().findViewById<TabLayout>(R.id.tbCashFlow)
            .setupWithViewPager(requireView().findViewById(R.id.vpCahshflow))
        requireView().findViewById<WrapContentViewPager>(R.id.vpCahshflow)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvCashFlowTitle)
                            .setText(getString(R.string.cash_qrtrly))
                    } else {
                        requireView().findViewById<CustomTextViewMedium>(R.id.tvCashFlowTitle)
                            .setText(getString(R.string.cash_anual))
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        // Restores the page from tvCashFlowTitle: the quarterly string selects page 0, any other
        // text selects page 1.
        if ((requireView().findViewById<CustomTextViewMedium>(R.id.tvCashFlowTitle).text.toString()).equals(
                getString(
                    R.string.cash_qrtrly
                )
            )
        ) {
            requireView().findViewById<WrapContentViewPager>(R.id.vpCahshflow).setCurrentItem(0, false);
        } else {
            requireView().findViewById<WrapContentViewPager>(R.id.vpCahshflow).setCurrentItem(1, false);
        }
    }

    /**
     * Required by RVOnItemClickListener; key-statistics rows get this fragment as their listener,
     * but taps do nothing.
     */
    override fun onItemClicked(view: View, position: Int) {
    }

    /**
     * Required by VPMarketChangeListener, which ActivityHome receives through setListener; a
     * market change is ignored here and the data only reloads when the view is created again.
     */
    override fun onMarketChange(exchangeId: String?) {
    }

}
