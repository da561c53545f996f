/*
 * Runs the home screen of a trading app: an exchange pager with tabs, an index line chart, a web
 * chart, a grid of top gainer, loser and trade cells with one-day charts, and section buttons
 * shown or hidden by user permissions. resume() is the entry point. It resets the shared counters
 * and flags, builds the grid from cached tops, starts a per-second server-time poll, fires REST
 * calls for the exchange summary, profiles, watch list and notifications, and binds or pings the
 * SignalR trade service. Live data comes back through broadcastReceiver, which refills
 * MyApplication's top lists and, once gainers, losers and trades have all arrived, rebuilds the
 * grid through setDataBottom. Most state lives in MyApplication and is shared with other screens,
 * and nearly every step sits in its own try block, so a failed call or missing view leaves the
 * screen partly updated instead of crashing.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.DashPathEffect
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityChartInside
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterHomeBottom
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterMarquee
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemLongClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CSwipeRefreshLayout
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.custom.DynamicHeightViewPager
import com.projects.fixtrade.model.JsonSavedTops
import com.projects.fixtrade.model.response.GetUserPermissionsByGroupID
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseIndexChart
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseNotification
import com.projects.fixtrade.model.response.ResponsePortfolio
import com.projects.fixtrade.model.response.ResponseProfile
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.ModelPreferencesManager
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitClientMarket
import com.projects.fixtrade.utils.RetrofitClientNotification
import com.projects.fixtrade.utils.RetrofitClientRealTime
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.SignalRServiceTrades

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

import kotlin.math.absoluteValue

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the grid and watch-list click callbacks itself, so setAdapterBottom hands this
 * fragment to AdapterHomeBottom as both click and long-click listener, and onResume registers it
 * with ActivityHome through setListener.
 */
class FragmentHome : Fragment(), RVOnItemClickListener, RVOnItemLongClickListener, VPMarketChangeListener {

    var chartUrl = "http://develop.example:8080/DataFeedServiceGateway/DataFeedService.asmx/GetSymbolChart?"


    /**
     * Repeating timer started by autoSendLiveData; each tick calls getServerTime2. It is cancelled
     * in onPause, onStop and onDestroy, and replaced on every resume.
     */
    private var timer: CountDownTimer? = null
    /**
     * Cancelled alongside timer in every teardown; each cancel has its own try, so a null value
     * here does not stop the other cancel from running.
     */
    private var timer_top: CountDownTimer? = null

    private var canClick = true

    /**
     * Gate for broadcastReceiver: live messages are applied only while this is true. resume and
     * resetRetreived set it true; onStop and each section-button click set it false, so updates
     * stop once the user leaves for another section.
     */
    private var canUpdate = false

    /**
     * Counts grid cells whose chart work has finished (response, failure or placeholder).
     * setDataFix and resetRetreived put it back to 0.
     */
    private var chartCount = 0

    /**
     * Counts watch-list chart responses in getChartMarket; when it equals arrayMarkets.size,
     * setStockMarquee runs. resume resets it to 0.
     */
    private var watchCount = 0

    private var adapterMarquee: AdapterMarquee? = null

    /**
     * Lets checkBottomData rebuild the grid once per batch of top lists. It is cleared after a
     * rebuild and set again by resetRetreived and resume.
     */
    private var firstTops = true

    /**
     * Set by broadcastReceiver when the matching top list arrives. checkBottomData needs the
     * gainer, looser and trade flags all true before it rebuilds the grid; volumeRetreived is
     * recorded but is not part of that check.
     */
    private var gainerRetreived = false
    private var looserRetreived = false
    private var volumeRetreived = false
    private var tradeRetreived = false
    /**
     * Counts grid chart responses and failures since resume. When it reaches gridCount,
     * MyApplication.firstTimeChart is set false. Example with gridCount 9: the ninth response or
     * failure flips the flag. The placeholder path in setDataBottom compares against gridCount but
     * never increments it.
     */
    private var getChartCallCount = 0

    /**
     * Number of grid cells, always a multiple of the 3 columns set in setAdapterBottom. It is 9 by
     * default, and init raises it to 12 or 15 on taller screens.
     */
    private var gridCount = 9
    /**
     * Page index that setPager restores when it is called with auto true.
     */
    var lastPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only inflates the layout. All view wiring happens in resume, which depends on
        // requireView and so works only after this has returned.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Registers with ActivityHome, then runs resume only when the activity reports no back button
     * visible. If the host is not an ActivityHome, the cast fails, visible stays true and resume
     * is skipped. super.onResume runs last.
     */
    override fun onResume() {
        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (e: Exception) {
        }
        var visible: Boolean
        try {
            visible = (requireActivity() as ActivityHome).isBackVisible
        } catch (e: Exception) {
            visible = true
        }
        if (!visible) {
            resume()
        }

        super.onResume()
    }

    /**
     * Resets all per-visit state before reloading, so counters left from an earlier visit cannot
     * flip firstTimeChart or fire the grid rebuild early. Order matters: init builds the grid from
     * cache and starts the timer, listeners wires the buttons, then the REST calls start in
     * parallel, and their callbacks later call setPager, getWatchList and the chart requests.
     * Pull-to-refresh and removing a saved top also call this. An exception anywhere in the first
     * try skips every later step of that block, but the receiver registration below still runs.
     */
    fun resume() {
        try {
            firstTops = true
            canClick = true
            MyApplication.firstTimeChart = true
            try {
                // arrayLastDataBottom is the shared chart cache that addToCash fills. Clearing it
                // makes every grid chart come from fresh responses in this visit.
                MyApplication.arrayLastDataBottom.clear()
            } catch (e: Exception) {
            }
            getChartCallCount = 0
            // With isAutoReload false, setDataBottom will request charts for real cells.
            isAutoReload = false
            chartCount = 0
            watchCount = 0
            canUpdate = true
            MyApplication.showRemoveTop = false
            try {
                (requireActivity() as ActivityHome).isAddWatchList = false
            } catch (e: Exception) {
            }

            init()

            listeners()

            // false marks a full load: its callback also loads the web chart and index chart and
            // rebuilds the grid, not just the pager.
            getExchangeSummary(false)

            getAllProfiles()

            getNotificationNbr()

            setPagerIndex()

            // When the service is not yet bound, binding starts after a short delay. When it is
            // already bound, the service is asked right away for portfolio, statistics and alerts.
            if (!MyApplication.mBound) {
                registerSignalRreceiver()
            } else {
                isAutoReload = false
                sendLiveData()
            }
        } catch (e: Exception) {

        }

        try {
            // Adds a LocalBroadcastManager registration for the service's action, alongside the
            // activity-level one made in registerSignalRreceiver; onDestroy removes both.
            registerReceiver()
        } catch (e: Exception) {
        }


    }

    /**
     * Failures, such as no attached activity, are ignored, and the fragment then gets no local
     * broadcasts for this visit.
     */
    private fun registerReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(
                    broadcastReceiver,
                    IntentFilter(SignalRServiceTrades.BROADCAST_ACTION)
                )
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches the server time as a "ddMMyyyyHHmmss" string and derives isAm, serverDate and
     * serverTime in MyApplication, then refreshes the pager adapter so its pages pick up the new
     * values. The timer calls this every second, so each tick sends one request. Responses that
     * arrive after the fragment is detached are dropped by the activity/isAdded check.
     */
    private fun getServerTime2() {
        val retrofit = RetrofitClient.client
        val apiService = retrofit?.create(RetrofitInterface::class.java)
        val call = apiService?.GetServerDateTime()
        call?.enqueue(object : Callback<String> {
            override fun onResponse(
                call: Call<String>,
                response: Response<String>
            ) {
                if (activity != null && isAdded) {
                    try {
                        if (response.isSuccessful) {
                            // A null body throws here, and the catch skips the rest, leaving the
                            // previous time values in place.
                            MyApplication.timeServer = response.body()!!

                            val dateFormat = SimpleDateFormat("hh:mm:ss")
                            // Characters 8 and 9 of "ddMMyyyyHHmmss" are the HH field, so an hour
                            // of 14 gives isAm false and 09 gives true.
                            var hour = MyApplication.timeServer.substring(8, 10)
                            MyApplication.isAm = hour.toInt() < 12
                            val dateTime = AppHelper.formatDate(
                                requireActivity(),
                                MyApplication.timeServer,
                                "ddMMyyyyHHmmss",
                                "hh:mm:ss"
                            )
                            val currentTime = dateFormat.format(Date().time)
                            val date_ = AppHelper.formatDate(
                                requireActivity(),
                                MyApplication.timeServer,
                                "ddMMyyyyHHmmss",
                                "dd/MM/yyyy"
                            )
                            // serverDate keeps the server's calendar date as dd/MM/yyyy, taken
                            // from the same string.
                            MyApplication.serverDate = date_!!
                            val date = dateFormat.parse(dateTime)
                            val date1 = dateFormat.parse(currentTime)
                            Log.wtf("currentTIMEE", dateTime.toString())

                            // Whole-hour offset between the server and device clocks, ignoring
                            // minutes. Example: server hour 14 and device hour 11 give 3, so the
                            // device's current time is moved forward 3 hours to stand for server
                            // time; a negative value moves it back.
                            var diffTime =
                                (MyApplication.timeServer.substring(8, 10).toLong() - Calendar.getInstance()
                                    .get(Calendar.HOUR_OF_DAY).toLong()
                                        )
                            Log.wtf("diffTime", diffTime.toString())
                            val calendar: Calendar = Calendar.getInstance()
                            calendar.time = Date()
                            calendar.add(Calendar.HOUR, diffTime.toInt())

                            Log.wtf(
                                "SETTIMENOW",
                                date1
                                    .toString()
                                    .substring(11, 20)
                            )

                            // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so
                            // characters 11 to 19 are the HH:mm:ss part followed by the space
                            // before the zone.
                            MyApplication.serverTime = calendar.time
                                .toString()
                                .substring(11, 20)
                            Log.wtf("ccc", MyApplication.serverTime)

                            // adapterPager is lateinit and only set in setPager. Before the first
                            // exchange summary arrives this throws, and the catch absorbs it.
                            adapterPager.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {

                    }
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
            }
        })
    }

    /**
     * Sets up everything that does not wait for the network. It starts the server-time timer,
     * requests permissions, sizes the grid from screen height, draws the index chart from
     * MyApplication.arrayIndexChart, and fills the grid from the cached top lists plus saved tops,
     * so cells show before live data arrives. It runs inside resume's try, so a missing login
     * field in the permission call aborts init and the rest of resume's first block.
     */
    fun init() {
        autoSendLiveData()
        GetUserPermissionsByGroupID()

        if ("HCM" == "cbq") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        val json = ModelPreferencesManager.preferences.getString("saved_tops", null)
        var tops = GsonBuilder().create().fromJson(json, JsonSavedTops::class.java)
        val metrics: DisplayMetrics = requireActivity().resources.displayMetrics
        // Height in dp decides gridCount. Example: 2400 px at density 3.0 is 800 dp, giving 15;
        // 2200 / 3.0 ≈ 733 dp gives 12; 1920 / 3.0 = 640 dp keeps the default 9. Both bounds at
        // 700 are strict, so exactly 700 dp keeps 9.
        val dpHeight = metrics.heightPixels / metrics.density
        val widthPixels: Int = metrics.widthPixels
        val density = metrics.density

        if (dpHeight > 700.toFloat() && dpHeight < 800.toFloat()) {
            gridCount = 12
        } else if (dpHeight >= 800.toFloat()) {
            gridCount = 15
        }

        setLineChartData()
        try {
            // setDataFix reads gridCount, so it must come after the height check.
            // setDataBottomFromCash then puts saved tops over those cells, and setAdapterBottom
            // binds the result. If any of the three throws, the rest of this block is skipped.
            setDataFix()
            setDataBottomFromCash()
            setAdapterBottom()
        } catch (e: Exception) {

        }
    }


    /**
     * Loads the permission list for the user's group and web code into
     * MyApplication.arrayGetUserPermissionsByGroupID, then shows or hides each home section. A
     * section is shown when AppHelper.isGetUserPermissionsByGroupID returns false for its code and
     * hidden when it returns true. Until the response arrives, or if the call fails, sections keep
     * their layout visibility.
     */
    private fun GetUserPermissionsByGroupID() {
        val retrofit = RetrofitClient.client
        val apiService = retrofit?.create(RetrofitInterface::class.java)
        val call = apiService?.GetUserPermissionsByGroupID(
            MyApplication.userLoginInfo!!.groupCode!!,

            MyApplication.userLoginInfo!!.webCode!!
        )
        call?.enqueue(object : Callback<java.util.ArrayList<GetUserPermissionsByGroupID>> {
            override fun onResponse(
                call: Call<java.util.ArrayList<GetUserPermissionsByGroupID>>,
                response: Response<java.util.ArrayList<GetUserPermissionsByGroupID>>
            ) {
                if (activity != null && isAdded) {
                    try {
                        if (response.isSuccessful) {
                            Log.wtf("GetUserPermissionsByGroupID", Gson().toJson(response.body()))
                            // Clearing before addAll replaces the shared list, so entries from an
                            // earlier load are not kept alongside the new ones.
                            MyApplication.arrayGetUserPermissionsByGroupID.clear()
                            MyApplication.arrayGetUserPermissionsByGroupID.addAll(response.body()!!)
                            requireView().findViewById<LinearLayout>(R.id.btWatchList).visibility =
                                if (!AppHelper.isGetUserPermissionsByGroupID(
                                        requireActivity(),
                                        "1",
                                        MyApplication.arrayGetUserPermissionsByGroupID
                                    )
                                ) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }

                            requireView().findViewById<LinearLayout>(R.id.MELTELIN).visibility =
                                if (!AppHelper.isGetUserPermissionsByGroupID(
                                        requireActivity(),
                                        "10",
                                        MyApplication.arrayGetUserPermissionsByGroupID
                                    )
                                ) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }

                            requireView().findViewById<LinearLayout>(R.id.btTops).visibility =
                                if (!AppHelper.isGetUserPermissionsByGroupID(
                                        requireActivity(),
                                        "16",
                                        MyApplication.arrayGetUserPermissionsByGroupID
                                    )
                                ) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }

                            requireView().findViewById<LinearLayout>(R.id.btNews).visibility =
                                if (!AppHelper.isGetUserPermissionsByGroupID(
                                        requireActivity(),
                                        "6",
                                        MyApplication.arrayGetUserPermissionsByGroupID
                                    )
                                ) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }


                            requireView().findViewById<LinearLayout>(R.id.btMarket).visibility =
                                if (!AppHelper.isGetUserPermissionsByGroupID(
                                        requireActivity(),
                                        "29",
                                        MyApplication.arrayGetUserPermissionsByGroupID
                                    )
                                ) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }


                            requireView().findViewById<RecyclerView>(R.id.rvMarquee).visibility =
                                if (!AppHelper.isGetUserPermissionsByGroupID(
                                        requireActivity(),
                                        "72",
                                        MyApplication.arrayGetUserPermissionsByGroupID
                                    )
                                ) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }


                            requireView().findViewById<LinearLayout>(R.id.btOverview).visibility =
                                if (!AppHelper.isGetUserPermissionsByGroupID(
                                        requireActivity(),
                                        "22",
                                        MyApplication.arrayGetUserPermissionsByGroupID
                                    )
                                ) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        }
                    } catch (e: Exception) {
                        // Any failure in applying the permissions, including a missing view, shows
                        // a generic "Error" toast, and sections after the failing one keep their
                        // old visibility.
                        Toast.makeText(requireActivity(), "Error", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(
                call: Call<java.util.ArrayList<GetUserPermissionsByGroupID>>,
                t: Throwable
            ) {
            }
        })
    }

    private fun autoScrollAnother() {
        val handler = Handler()
        val runnable: Runnable = object : Runnable {
            internal var count = 0
            override fun run() {
                try {
                    if (count == arrayMarquee.size) count = 0
                    if (count < arrayMarquee.size) {
                        requireView().findViewById<RecyclerView>(R.id.rvMarquee)
                            .smoothScrollToPosition(++count)
                        handler.postDelayed(this, 1400)
                    }
                } catch (e: Exception) {

                }
            }
        }
        handler.postDelayed(runnable, 1400)
    }

    /**
     * Moves the pager to the exchange matching MyApplication.exchangeId without animation. It uses
     * whatever arrayExchangeSummary holds at that moment, which during resume may still be the
     * list from an earlier load. Afterwards resetRetreived reopens canUpdate and re-arms the
     * grid-rebuild flags.
     */
    fun setPagerIndex() {
        try {
            val pager = MyApplication.arrayExchangeSummary.find {
                it.exchangeID == MyApplication.exchangeId
            }
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).setCurrentItem(
                MyApplication.arrayExchangeSummary.indexOf(
                    pager
                ),
                false
            )

        } catch (e: Exception) {
        }
        resetRetreived()
    }

    /**
     * Dispatches on the id of the clicked view. The four watch-list branches share one sequence.
     * First, record the exchange, market, symbol and name of arrayMarkets[position] in
     * MyApplication. Next, if an earlier symbol is recorded, unsubscribe it from both market-data
     * feeds and show the loading view. Then open the details screen. Each half has its own try, so
     * a failure while recording still lets navigation happen with whatever was already set.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id == R.id.mainTicker) {
            try {
                MyApplication.exchangeId =
                    MyApplication.arrayMarkets[position].exchange!!
                // The text read from tvSymbol is replaced two lines later by the market's own
                // symbol, so the list entry decides the final selectedSymbol.
                MyApplication.selectedSymbol =
                    view.findViewById<CustomTextViewMedium>(R.id.tvSymbol).text.toString()
                MyApplication.selectedMarket = MyApplication.arrayMarkets[position]
                MyApplication.selectedSymbol =
                    MyApplication.arrayMarkets[position].symbol!!
                MyApplication.selectedSymbolName =
                    MyApplication.arrayMarkets[position].symbolNameE!!
            } catch (e: Exception) {
            }

            try {

                // A non-empty selectedOldSymbol releases that symbol's plain and full
                // subscriptions before the details screen opens.
                if (MyApplication.selectedOldSymbol.isNotEmpty()) {

                    MyApplication.mService!!.UnSubscribeMDSymbol(
                        MyApplication.cashedUserName,
                        MyApplication
                            .selectedOldSymbol
                    )

                    MyApplication.mService!!.UnSubscribeFullMDSymbol(
                        MyApplication.cashedUserName,
                        MyApplication
                            .selectedOldSymbol
                    )

                    // The loading view is made visible here; in this class only
                    // getNotificationNbr's failure callback hides it again.
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
                }

                (requireActivity() as ActivityHome).goToDetails()

            } catch (e: Exception) {
            }

        } else if (view.id == com.id_HCMOman.R.id.tvSymbolValue) {
            try {
                MyApplication.exchangeId =
                    MyApplication.arrayMarkets[position].exchange!!
                MyApplication.selectedSymbol =
                    view.findViewById<CustomTextViewMedium>(R.id.tvSymbol).text.toString()
                MyApplication.selectedMarket = MyApplication.arrayMarkets[position]
                MyApplication.selectedSymbol =
                    MyApplication.arrayMarkets[position].symbol!!
                MyApplication.selectedSymbolName =
                    MyApplication.arrayMarkets[position].symbolNameE!!
            } catch (e: Exception) {
            }
            try {

                if (MyApplication.selectedOldSymbol.isNotEmpty()) {
                    MyApplication.mService!!.UnSubscribeMDSymbol(
                        MyApplication.cashedUserName,
                        MyApplication
                            .selectedOldSymbol
                    )
                    MyApplication.mService!!.UnSubscribeFullMDSymbol(
                        MyApplication.cashedUserName,
                        MyApplication
                            .selectedOldSymbol
                    )
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
                }
                (requireActivity() as ActivityHome).goToDetails()


            } catch (e: Exception) {
            }
        } else if (view.id == R.id.tvChange) {
            try {
                MyApplication.exchangeId =
                    MyApplication.arrayMarkets[position].exchange!!
                MyApplication.selectedSymbol =
                    view.findViewById<CustomTextViewMedium>(R.id.tvSymbol).text.toString()
                MyApplication.selectedMarket = MyApplication.arrayMarkets[position]
                MyApplication.selectedSymbol =
                    MyApplication.arrayMarkets[position].symbol!!
                MyApplication.selectedSymbolName =
                    MyApplication.arrayMarkets[position].symbolNameE!!
            } catch (e: Exception) {
            }
            try {
                if (MyApplication.selectedOldSymbol.isNotEmpty()) {
                    MyApplication.mService!!.UnSubscribeMDSymbol(
                        MyApplication.cashedUserName,
                        MyApplication
                            .selectedOldSymbol
                    )
                    MyApplication.mService!!.UnSubscribeFullMDSymbol(
                        MyApplication.cashedUserName,
                        MyApplication
                            .selectedOldSymbol
                    )
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
                }

                (requireActivity() as ActivityHome).goToDetails()


            } catch (e: Exception) {
            }
        } else if (view.id == R.id.tvChangePercent) {
            try {
                MyApplication.exchangeId =
                    MyApplication.arrayMarkets[position].exchange!!
                MyApplication.selectedSymbol =
                    view.findViewById<CustomTextViewMedium>(R.id.tvSymbol).text.toString()
                MyApplication.selectedMarket = MyApplication.arrayMarkets[position]
                MyApplication.selectedSymbol =
                    MyApplication.arrayMarkets[position].symbol!!
                MyApplication.selectedSymbolName =
                    MyApplication.arrayMarkets[position].symbolNameE!!
            } catch (e: Exception) {
            }

            try {
                if (MyApplication.selectedOldSymbol.isNotEmpty()) {

                    MyApplication.mService!!.UnSubscribeMDSymbol(
                        MyApplication.cashedUserName,
                        MyApplication
                            .selectedOldSymbol
                    )
                    MyApplication.mService!!.UnSubscribeFullMDSymbol(
                        MyApplication.cashedUserName,
                        MyApplication
                            .selectedOldSymbol
                    )
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
                }

                (requireActivity() as ActivityHome).goToDetails()


            } catch (e: Exception) {
            }
        } else if (view.id == R.id.linearBottonChart) {
            // Grid-cell click. Placeholder cells have no symbol, or an empty one, and are ignored.
            try {
                if (arrayDataBottom[position].symbol != null) {
                    if (arrayDataBottom[position].symbol!!.isNotEmpty()) {

                        // The grid redraw and flag reset run first, before the selection is
                        // recorded and the details screen opens.
                        onChartDataBottomRetrieved()
                        MyApplication.selectedSymbolName =
                            arrayDataBottom[position].symbolNameE!!
                        MyApplication.selectedSymbol = (arrayDataBottom[position].symbol!!)
                        // selectedMarket becomes a fresh ResponseMarket instead of a watch-list
                        // entry, because grid cells come from the top lists, not arrayMarkets.
                        MyApplication.selectedMarket =
                            ResponseMarket("")

                        (requireActivity() as ActivityHome).goToDetails()

                    }
                }
            } catch (e: Exception) {
            }
        } else if (view.id == R.id.btRemoveTop) {
            // Remove-saved-top. It finds the saved entry whose symbolID matches the tapped cell,
            // deletes it, saves the list back under "saved_tops", then calls resume() to rebuild
            // the whole screen, so that cell falls back to the live top list.
            var index = -1

            try {
                val json = ModelPreferencesManager.preferences.getString("saved_tops", null)
                val tops: JsonSavedTops? =
                    GsonBuilder().create().fromJson(json, JsonSavedTops::class.java)

                // When nothing is saved or no exchange is selected, index stays -1 and the "cannot
                // remove" toast is shown.
                if (tops != null && MyApplication.exchangeId.isNotEmpty()) {
                    for (i in 0 until tops.arraySavedTops!!.size) {
                        // Matches against the adapter's arrayItems, the list the adapter was built
                        // with, not arrayDataBottom directly.
                        if (tops.arraySavedTops!![i].responseTops!!.symbolID == adapterDataBottom.arrayItems[position].symbolID) {
                            index = i
                            break
                        }
                    }
                }

                if (index != -1) {
                    tops!!.arraySavedTops!!.removeAt(index)
                    ModelPreferencesManager.put(tops, "saved_tops")
                    resume()
                } else Toast.makeText(requireActivity(), "cannot remove", Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                // Any failure, such as a null saved list or a bad position, shows the exception
                // text in a long toast.
                Toast.makeText(requireActivity(), e.toString(), Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Replaces one grid cell from outside the fragment and marks it isFromCash, the same flag
     * setDataBottomFromCash puts on saved tops. position must be within arrayDataBottom; nothing
     * here catches an out-of-range index or an unset adapter.
     */
    fun updateBottomChart(position: Int, responseTops: ResponseTops) {
        arrayDataBottom[position] = responseTops
        arrayDataBottom[position].isFromCash = true
        adapterDataBottom.notifyDataSetChanged()
    }

    /**
     * Wires the section buttons to ActivityHome navigation. Each click clears canUpdate, so live
     * broadcasts stop touching this screen while another section is shown, until resume sets it
     * back.
     */
    private fun listeners() {
        requireView().findViewById<LinearLayout>(R.id.btWatchList).setOnClickListener {
            canUpdate = false
            try {
                (requireActivity() as ActivityHome).goToWatchList(true)

            } catch (e: Exception) {
            }
        }

        requireView().findViewById<LinearLayout>(R.id.btTops).setOnClickListener {
            try {
                (requireActivity() as ActivityHome).goToTops(true)
                // Here the flag is cleared only after goToTops returns, so if navigation throws,
                // updates stay enabled.
                canUpdate = false
            } catch (e: Exception) {
            }
        }

        requireView().findViewById<LinearLayout>(R.id.btMarket).setOnClickListener {
            canUpdate = false
            try {
                (requireActivity() as ActivityHome).goToMarketTs(true)
            } catch (e: Exception) {
            }
        }

        requireView().findViewById<LinearLayout>(R.id.btNews).setOnClickListener {
            canUpdate = false
            try {
                (requireActivity() as ActivityHome).goToNews(true)
            } catch (e: Exception) {
            }
        }

        requireView().findViewById<LinearLayout>(R.id.btOverview).setOnClickListener {
            canUpdate = false
            try {
                (requireActivity() as ActivityHome).goToOverview(true)
            } catch (e: Exception) {
            }
        }

        // The refresh gesture would rerun resume, but the layout is disabled right after, so the
        // gesture does not start. The spinner is still reset by getChartMarket and by market-watch
        // broadcasts.
        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).setOnRefreshListener {
            resume()
        }
        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).isEnabled = false


    }

    /**
     * Stops the per-second server-time polling while the screen is not in front. Each cancel has
     * its own try, so a null timer does not block the next one.
     */
    override fun onPause() {
        try {
            timer!!.cancel()
        } catch (e: Exception) {
        }
        try {
            timer_top!!.cancel()
        } catch (e: Exception) {
        }
        super.onPause()
    }

    override fun onStop() {
        // Clearing canUpdate makes broadcastReceiver ignore messages that arrive while the screen
        // is stopped.
        canUpdate = false
        try {
            timer!!.cancel()
        } catch (e: Exception) {
        }
        try {
            timer_top!!.cancel()
        } catch (e: Exception) {
        }
        super.onStop()
    }


    /**
     * Rebuilds the exchange pager adapter from MyApplication.arrayExchangeSummary and links the
     * tab strip to it. With auto false, it selects the page of the stored exchange; if none is
     * stored, it picks the page named "msm" (any case) and stores that id. With auto true, it
     * restores lastPosition. Finally it asks the service for market statistics of the selected
     * exchange.
     */
    private fun setPager(auto: Boolean) {
        adapterPager = AdapterHomePagerTop(
            requireActivity(),
            MyApplication.arrayExchangeSummary, 1
        )
        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).adapter = adapterPager
        requireView().findViewById<TabLayout>(R.id.tbHome)
            .setupWithViewPager(requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome))
        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome)
            ?.addOnPageChangeListener(
                PageChangeListener(
                    auto, this
                )
            )
        if (!auto) {

            if (MyApplication.exchangeId.isEmpty()) {
                for (i in 0 until MyApplication.arrayExchangeSummary.size) {
                    // A null exchangeNameE throws here; the caller's try ends the rest of
                    // setPager, including the statistics request.
                    if (MyApplication.arrayExchangeSummary[i].exchangeNameE!!.toLowerCase() == "msm") {
                        MyApplication.exchangeId =
                            MyApplication.arrayExchangeSummary[i].exchangeID!!
                        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome)
                            .setCurrentItem(i)
                        break
                    }
                }
            } else {
                // find returns null when no exchange matches, and indexOf(null) then gives -1 for
                // the page index.
                try {
                    val exchange =
                        MyApplication.arrayExchangeSummary.find { it ->
                            it.exchangeID == MyApplication.exchangeId
                        }
                    val indexOfExchange =
                        MyApplication.arrayExchangeSummary.indexOf(exchange)
                    requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome)
                        .setCurrentItem(
                            indexOfExchange,
                            false
                        )
                } catch (e: Exception) {
                }
            }
        } else {
            try {
                requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome)
                    .setCurrentItem(lastPosition)
            } catch (e: Exception) {
            }
        }

        if (MyApplication.languageCode == "ar") {
            // For Arabic the pager is mirrored with a 180° turn on the Y axis, so pages run right
            // to left.
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).rotationY = 180f
        }
        try {
            // mService stays null until the service connects, and the statistics request is then
            // skipped.
            MyApplication.mService!!.getMarketStatistics(MyApplication.exchangeId)
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing without a network connection. Otherwise, after a 300 ms pause on a background
     * thread, it binds SignalRServiceTrades with BIND_AUTO_CREATE through the shared
     * SignalRServiceTrades.mConnection, and registers broadcastReceiver with the activity for the
     * service's action. After the pause it checks that the fragment is still attached, and both
     * calls run on the UI thread.
     */
    private fun registerSignalRreceiver() {
        if (AppHelper.isNetworkConnected(requireActivity())) {
            val delay: Long = 300 // delay for 0.3 sec.

            Thread {
                try {
                    Thread.sleep(delay)
                    if (activity != null && isAdded) {
                        requireActivity().runOnUiThread {
                            val bindIntent = Intent()
                            bindIntent.setClass(
                                requireActivity(),
                                SignalRServiceTrades::class.java
                            )
                            requireActivity().bindService(
                                bindIntent,
                                SignalRServiceTrades.mConnection,
                                Context.BIND_AUTO_CREATE
                            )
                            requireActivity().registerReceiver(
                                broadcastReceiver,
                                IntentFilter(SignalRServiceTrades.BROADCAST_ACTION)
                            )
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }.start()
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun setCashedData() {


    }

    /**
     * When true, setDataBottom fills the grid without requesting charts for real cells. resume and
     * the connected and disconnected broadcasts set it false.
     */
    internal var isAutoReload = true
    /**
     * Asks the bound service for the portfolio (web code, broker id, literal "-1" arguments and
     * "F"), for market statistics of the selected exchange, and for user alerts; results come back
     * later through broadcastReceiver. unsubAll runs last. A null mService or login field throws
     * at the first call, and the remaining requests are skipped.
     */
    internal fun sendLiveData() {
        try {
            MyApplication.mService!!.GetPortfolio(
                "-1",
                "-1",
                MyApplication.userLoginInfo!!.webCode!!,
                "-1",
                MyApplication.userLoginInfo!!.brokerID!!,
                "F"
            )
            MyApplication.mService!!.getMarketStatistics(MyApplication.exchangeId)
            MyApplication.mService!!.sendUserAlertsObject(MyApplication.userLoginInfo!!.webCode!!)
            unsubAll()
        } catch (e: Exception) {
        }

    }


    override fun onItemLongClicked(view: View, position: Int) {

    }

    var arrayMarquee: ArrayList<ResponseMarket> = ArrayList()

    private fun setStockMarquee() {
    }


    /**
     * Unregisters the receiver from both the activity and LocalBroadcastManager, and cancels both
     * timers. Each step has its own try, because unregistering from the activity throws when the
     * receiver was never registered there, for example when no network was available at resume.
     */
    override fun onDestroy() {
        try {
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }
        try {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }
        try {
            timer!!.cancel()
        } catch (e: Exception) {
        }
        try {
            timer_top!!.cancel()
        } catch (e: Exception) {
        }

        super.onDestroy()
    }

    /**
     * Sets up the chart WebView (JavaScript and DOM storage on, wide viewport, LOAD_NO_CACHE so
     * each load fetches fresh content) and loads the URL built in getExchangeSummary. Tapping the
     * chart container or the expand button opens ActivityChartInside through a PendingIntent.
     */
    fun loadUrl2(myUrl: String) {

        val webSettings: WebSettings =
            requireView().findViewById<WebView>(R.id.wvChart).getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setDomStorageEnabled(true);
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        requireView().findViewById<WebView>(R.id.wvChart)
            .setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                }

                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {

                }

                // The newer error callback turns its request and error objects into the older
                // four-argument overload, so both Android versions end in the same handler.
                override fun onReceivedError(
                    view: WebView,
                    req: WebResourceRequest,
                    rerr: WebResourceError
                ) {

                    val errorCode = rerr.errorCode.toInt()
                    val description = rerr.description.toString()
                    val failingUrl = req.url.toString()

                    this.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    super.onReceivedSslError(view, handler, error)
                }
            })
        requireView().findViewById<WebView>(R.id.wvChart).loadUrl(myUrl)
        requireView().findViewById<LinearLayout>(R.id.linearWebview).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {


                val resultIntent = Intent(
                    requireActivity(),
                    ActivityChartInside::class.java
                )

                var pIntent: PendingIntent? = null
                // From API 31 a PendingIntent must declare its mutability, so that branch adds
                // FLAG_MUTABLE with FLAG_UPDATE_CURRENT. Below it, FLAG_CANCEL_CURRENT replaces
                // any earlier intent that used request code 1.
                pIntent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        requireActivity(),
                        1, resultIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )

                } else {
                    PendingIntent.getActivity(
                        requireActivity(),
                        1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT
                    )

                }
                try {
                    // send() starts the activity; if the intent was cancelled, the exception is
                    // only printed.
                    pIntent!!.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

            }
        })

        // The expand button repeats the container's click handling, with the same request code 1.
        requireView().findViewById<ImageButton>(R.id.btExpandChart).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {


                val resultIntent = Intent(
                    requireActivity(),
                    ActivityChartInside::class.java
                )

                var pIntent: PendingIntent? = null
                pIntent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        requireActivity(),
                        1, resultIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )

                } else {
                    PendingIntent.getActivity(
                        requireActivity(),
                        1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT
                    )

                }
                try {
                    pIntent!!.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

            }
        })
    }


    private fun updateSymbol(marketWatchData: ResponseMarket) {
    }

    /**
     * Rebuilds the grid only after gainers, losers and trades have all arrived in the current
     * batch, and only once per batch. Example: gainer and looser messages arrive and nothing
     * happens; the trade message then runs setDataBottom and clears firstTops, so another trade
     * message before resetRetreived does nothing.
     */
    private fun checkBottomData() {
        if (gainerRetreived && looserRetreived && tradeRetreived && firstTops) {
            setDataBottom()
            // This runs after setDataBottom returns. Placeholder cells inside it call
            // resetRetreived right away, which sets firstTops true, so this line puts it back to
            // false until a later chart response resets it.
            firstTops = false
        }


    }

    /**
     * Replaces MyApplication.arrayProfiles. When no profile is chosen (selectedProfileId "0"), it
     * picks the first profile with isDefault "Y", or else the first profile, then loads that
     * profile's watch list. A null body throws before getWatchList, so no watch list is requested
     * in that case.
     */
    private fun getAllProfiles() {
        val retrofit = RetrofitClientMarket.client
        val apiService = retrofit?.create(RetrofitInterface::class.java)
        val call = apiService?.getAllProfiles(MyApplication.userLoginInfo!!.webCode!!)
        call?.enqueue(object : Callback<java.util.ArrayList<ResponseProfile>> {
            override fun onResponse(
                call: Call<java.util.ArrayList<ResponseProfile>>,
                response: Response<java.util.ArrayList<ResponseProfile>>
            ) {
                if (activity != null && isAdded) {
                    try {
                        MyApplication.arrayProfiles.clear()
                        MyApplication.arrayProfiles.addAll(response.body()!!)
                        if (MyApplication.selectedProfileId == "0") {
                            for (i in 0 until response.body()!!.size) {
                                if (response.body()!![i].isDefault == "Y") {
                                    try {
                                        MyApplication.selectedProfileId =
                                            response.body()!![i].profileID!!
                                    } catch (e: Exception) {
                                    }
                                    break
                                }
                            }
                        }

                        // Example: profiles [A(N), B(Y)] select B; [A(N), B(N)] select A; an empty
                        // list keeps "0", and getWatchList still runs with it.
                        if (MyApplication.selectedProfileId == "0" && response.body()!!.size > 0) {
                            MyApplication.selectedProfileId =
                                response.body()!![0].profileID!!
                        }

                        getWatchList()
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFailure(
                call: Call<java.util.ArrayList<ResponseProfile>>,
                t: Throwable
            ) {
            }
        })
    }

    /**
     * Replaces MyApplication.arrayMarkets with the selected profile's watch list and requests a
     * one-day chart for each symbol. The index i ties each response back to its entry. A null
     * symbol throws inside the loop, so entries after it get no request.
     */
    private fun getWatchList() {
        val retrofit = RetrofitClientMarket.client
        val apiService = retrofit?.create(RetrofitInterface::class.java)
        val call = apiService?.getMarketWatch(
            MyApplication.selectedProfileId,

            MyApplication.userLoginInfo!!.webCode!!
        )
        call?.enqueue(object : Callback<java.util.ArrayList<ResponseMarket>> {
            override fun onResponse(
                call: Call<java.util.ArrayList<ResponseMarket>>,
                response: Response<java.util.ArrayList<ResponseMarket>>
            ) {
                if (activity != null && isAdded) {
                    try {
                        MyApplication.arrayMarkets.clear()
                        MyApplication.arrayMarkets.addAll(response.body()!!)



                        for (i in 0 until MyApplication.arrayMarkets.size) {
                            getChartMarket(MyApplication.arrayMarkets[i].symbol!!, i)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFailure(
                call: Call<java.util.ArrayList<ResponseMarket>>,
                t: Throwable
            ) {
            }
        })
    }

    override fun onMarketChange(exchangeId: String?) {
    }


    /**
     * Loads all exchange summaries, moves the one named "msm" to index 0, fills exchangeId from
     * the first entry if none is set, and rebuilds the pager. On a full load (autoReload false) it
     * also loads the web chart, fetches the index chart and rebuilds the grid from cached tops.
     * Each step has its own try, so a failed parse leaves the previous list in place and the later
     * steps still run on it.
     */
    private fun getExchangeSummary(autoReload: Boolean) {
        try {
            val retrofit = RetrofitClientMarket.client
            val apiService = retrofit?.create(RetrofitInterface::class.java)
            val call = apiService?.getExchangeSummary(MyApplication.userLoginInfo!!.webCode!!)
            call?.enqueue(object : Callback<java.util.ArrayList<ResponseExchangeSummary>> {
                override fun onResponse(
                    call: Call<java.util.ArrayList<ResponseExchangeSummary>>,
                    response: Response<java.util.ArrayList<ResponseExchangeSummary>>
                ) {
                    if (activity != null && isAdded) {

                        try {
                            MyApplication.arrayExchangeSummary.clear()
                            MyApplication.arrayExchangeSummary.addAll(response.body()!!)

                        } catch (e: Exception) {
                        }

                        try {
                            var position = 0
                            for (i in 0 until MyApplication.arrayExchangeSummary.size) {

                                if (MyApplication.arrayExchangeSummary[i].exchangeNameE.toString().lowercase() == "msm") {
                                    position = i
                                    break
                                }
                            }
                            // Example: [A, B, MSM] gives position 2 and is swapped to [MSM, B, A];
                            // the other entries are not sorted. When "msm" is already first or
                            // absent, position stays 0 and nothing moves.
                            if (position > 0 && MyApplication.arrayExchangeSummary.size > 0) {
                                Collections.swap(MyApplication.arrayExchangeSummary, 0, position)
                            }
                        } catch (e: Exception) {
                        }


                        try {
                            // After the swap, index 0 is the "msm" exchange when one exists. An
                            // empty list throws here, and exchangeId stays empty, which later
                            // makes setDataBottomFromCash skip saved tops.
                            if (MyApplication.exchangeId.isEmpty()) MyApplication.exchangeId =
                                MyApplication.arrayExchangeSummary[0].exchangeID!!
                        } catch (e: Exception) {
                        }

                        try {
                            setPager(autoReload)
                        } catch (e: Exception) {
                        }


                        try {
                            if (!autoReload) {
                                try {
                                    // chart_home_link holds marker words that are replaced
                                    // literally: "ExchangeId" with the selected exchange,
                                    // "IndicyId" with "MSX%20Index" (the space URL-encoded), and
                                    // "ThemeId" with Day or Night depending on normalTheme.
                                    loadUrl2(
                                        MyApplication.chart_home_link
                                            .replace("ExchangeId", MyApplication.exchangeId)
                                            .replace("IndicyId", "MSX%20Index")
                                            .replace("ThemeId", if (MyApplication.normalTheme) "Day" else "Night")
                                    )
                                } catch (e: Exception) {
                                }

                                getIndexChart()
                                // setDataFix followed by onChartDataBottomRetrieved redraws the
                                // grid from whatever top lists are cached, without waiting for
                                // live ones.
                                setDataFix()
                                onChartDataBottomRetrieved()
                            }
                        } catch (e: Exception) {
                        }

                    }
                }

                override fun onFailure(
                    call: Call<java.util.ArrayList<ResponseExchangeSummary>>,
                    t: Throwable
                ) {
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Set only in setPager; the other users reach it inside try blocks.
     */
    private lateinit var adapterPager: AdapterHomePagerTop

    /**
     * Recreated by every setAdapterBottom call. The btRemoveTop branch reads its arrayItems.
     */
    internal lateinit var adapterDataBottom: AdapterHomeBottom
    /**
     * Grid cells in display order. setDataFix builds the list, so its length matches gridCount: 9,
     * 12 or 15. AdapterHomeBottom is given this same list.
     */
    var arrayDataBottom: java.util.ArrayList<ResponseTops> = java.util.ArrayList()
    var arrayPager: ArrayList<PagerStock> = ArrayList()


    /**
     * Rebuilds the cells, then requests a one-day chart for each real cell unless isAutoReload is
     * set. Placeholder cells (symbolID "-1") count as finished at once and trigger
     * onChartDataBottomRetrieved straight away, so a grid with placeholders is redrawn during this
     * loop.
     */
    private fun setDataBottom() {
        setDataFix()
        for (i in 0 until arrayDataBottom.size) {
            if (arrayDataBottom[i].symbolID != "-1") {
                if (!isAutoReload)
                    getChartDataBottom(arrayDataBottom[i].symbol!!, i)
            } else {
                chartCount++
                if (getChartCallCount == gridCount) MyApplication.firstTimeChart = false
                onChartDataBottomRetrieved()

            }
        }
    }

    /**
     * Fills arrayDataBottom row by row with a gainer, a loser and a trade, so the 3-column grid
     * shows gainers on the left, losers in the middle and trades on the right. Row r takes element
     * r of each list, or a "-1" placeholder when that list is shorter. Example: gridCount 12 and
     * only 2 gainers put placeholders in the left column of rows 3 and 4. The fourth and fifth
     * rows are added only when gridCount exceeds 9 and 12.
     */
    internal fun setDataFix() {
        arrayDataBottom.clear()
        chartCount = 0
        arrayDataBottom.add(
            if (MyApplication.arrayGainers.size > 0) MyApplication.arrayGainers[0] else
                ResponseTops("-1", ArrayList())

        )
        arrayDataBottom.add(
            if (MyApplication.arrayLoosers.size > 0) MyApplication.arrayLoosers[0] else
                ResponseTops("-1", ArrayList())

        )

        arrayDataBottom.add(
            if (MyApplication.arrayTrades.size > 0) MyApplication.arrayTrades[0] else
                ResponseTops("-1", ArrayList())
        )


        arrayDataBottom.add(
            if (MyApplication.arrayGainers.size > 1) MyApplication.arrayGainers[1] else
                ResponseTops("-1", ArrayList())
        )

        arrayDataBottom.add(
            if (MyApplication.arrayLoosers.size > 1) MyApplication.arrayLoosers[1] else
                ResponseTops("-1", ArrayList())
        )

        arrayDataBottom.add(
            if (MyApplication.arrayTrades.size > 1) MyApplication.arrayTrades[1] else
                ResponseTops("-1", ArrayList())
        )

        arrayDataBottom.add(
            if (MyApplication.arrayGainers.size > 2) MyApplication.arrayGainers[2] else
                ResponseTops("-1", ArrayList())
        )

        arrayDataBottom.add(
            if (MyApplication.arrayLoosers.size > 2) MyApplication.arrayLoosers[2] else
                ResponseTops("-1", ArrayList())
        )

        arrayDataBottom.add(
            if (MyApplication.arrayTrades.size > 2) MyApplication.arrayTrades[2] else
                ResponseTops("-1", ArrayList())
        )

        if (gridCount > 9) {
            arrayDataBottom.add(
                if (MyApplication.arrayGainers.size > 3) MyApplication.arrayGainers[3] else
                    ResponseTops("-1", ArrayList())
            )

            arrayDataBottom.add(
                if (MyApplication.arrayLoosers.size > 3) MyApplication.arrayLoosers[3] else
                    ResponseTops("-1", ArrayList())
            )

            arrayDataBottom.add(
                if (MyApplication.arrayTrades.size > 3) MyApplication.arrayTrades[3] else
                    ResponseTops("-1", ArrayList())
            )
        }


        if (gridCount > 12) {
            arrayDataBottom.add(
                if (MyApplication.arrayGainers.size > 4) MyApplication.arrayGainers[4] else
                    ResponseTops("-1", ArrayList())
            )

            arrayDataBottom.add(
                if (MyApplication.arrayLoosers.size > 4) MyApplication.arrayLoosers[4] else
                    ResponseTops("-1", ArrayList())
            )

            arrayDataBottom.add(
                if (MyApplication.arrayTrades.size > 4) MyApplication.arrayTrades[4] else
                    ResponseTops("-1", ArrayList())
            )
        }
    }

    /**
     * Requests one symbol's chart points on the selected exchange for the last 24 hours: from now
     * minus 86,400,000 ms to now, both as ddMMyyyyHHmmss in Locale.US so the digits are ASCII. On
     * a response, it replaces the cell's chart list, caches the cell through addToCash, and
     * redraws the grid through onChartDataBottomRetrieved, so the grid is rebound once per
     * response. position indexes arrayDataBottom as it is when the response arrives.
     */
    private fun getChartDataBottom(symbolId: String, position: Int) {
        val retrofit = RetrofitClientRealTime.client
        val apiService = retrofit?.create(RetrofitInterface::class.java)
        val call =
            apiService?.getSymbolCharts_new(symbolId, MyApplication.exchangeId, MyApplication.userLoginInfo!!.webCode!!,
                SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                    Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)
                )
                , SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())

            )

        call?.enqueue(object : Callback<java.util.ArrayList<ResponseIndexChart>> {
            override fun onResponse(
                call: Call<java.util.ArrayList<ResponseIndexChart>>,
                response: Response<java.util.ArrayList<ResponseIndexChart>>
            ) {
                if (activity != null && isAdded) {
                    try {
                        getChartCallCount++

                        try {
                            // Assigning a new list leaves unchanged any cache entry that holds the
                            // cell's previous list.
                            arrayDataBottom[position].arrayChart = ArrayList()
                        } catch (e: Exception) {
                        }

                        try {
                            // A null body leaves the new list empty, and addToCash then does not
                            // store it.
                            arrayDataBottom[position].arrayChart!!.addAll(response.body()!!)
                        } catch (e: Exception) {
                        }


                        chartCount++
                        if (getChartCallCount == gridCount) MyApplication.firstTimeChart = false
                        addToCash(arrayDataBottom[position])
                        onChartDataBottomRetrieved()
                    } catch (e: Exception) {
                        try {
                            onChartDataBottomRetrieved()
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            override fun onFailure(
                call: Call<java.util.ArrayList<ResponseIndexChart>>,
                t: Throwable
            ) {
                // A failed request counts toward both counters but does not redraw the grid.
                chartCount++
                getChartCallCount++
                if (getChartCallCount == gridCount) MyApplication.firstTimeChart = false

            }
        })
    }

    /**
     * Fetches the index chart for the selected exchange (first argument "-1"), stores a copy in
     * MyApplication.arrayIndexChart, and redraws the line chart from it.
     */
    internal fun getIndexChart() {
        val retrofit = RetrofitClientRealTime.client
        val apiService = retrofit?.create(RetrofitInterface::class.java)
        val call =
            apiService?.getIndexChart("-1", MyApplication.exchangeId, MyApplication.userLoginInfo!!.webCode!!)

        call?.enqueue(object : Callback<java.util.ArrayList<ResponseIndexChart>> {
            override fun onResponse(
                call: Call<java.util.ArrayList<ResponseIndexChart>>,
                response: Response<java.util.ArrayList<ResponseIndexChart>>
            ) {
                if (activity != null && isAdded) {
                    try {
                        MyApplication.arrayIndexChart = ArrayList(response.body()!!)
                        setLineChartData()
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFailure(
                call: Call<java.util.ArrayList<ResponseIndexChart>>,
                t: Throwable
            ) {
            }
        })
    }

    /**
     * The shared redraw step: put saved tops back, restore cached charts, bind a new adapter, then
     * resetRetreived opens the next batch. It runs after every chart response, so a 15-cell grid
     * can get its adapter recreated up to 15 times per batch.
     */
    private fun onChartDataBottomRetrieved() {
        setDataBottomFromCash()
        checkArrayCharts()
        setAdapterBottom()
        resetRetreived()


    }

    /**
     * Reopens live updates and re-arms checkBottomData by clearing the arrival flags and setting
     * firstTops. It is called after every grid redraw and from setPagerIndex.
     */
    fun resetRetreived() {
        canUpdate = true
        chartCount = 0
        gainerRetreived = false
        looserRetreived = false
        volumeRetreived = false
        tradeRetreived = false
        firstTops = true
    }

    /**
     * For each cell, finds the first cache entry with the same symbol and a non-empty chart, and
     * copies its points in. The copy goes through tempArray because addToCash can store the cell
     * object itself, so the cell and cache may share one list; clearing it first would otherwise
     * empty the source before addAll. Cells with no match keep their chart. A null chart list on a
     * cell throws and ends the loop.
     */
    private fun checkArrayCharts() {
        if (MyApplication.arrayLastDataBottom.size > 0)
            for (i in 0 until arrayDataBottom.size) {
                for (j in 0 until MyApplication.arrayLastDataBottom.size) {
                    if (arrayDataBottom[i].symbol == MyApplication.arrayLastDataBottom[j].symbol &&
                        MyApplication.arrayLastDataBottom[j].arrayChart!!.size > 0) {
                        var tempArray = ArrayList<ResponseIndexChart>()
                        tempArray.addAll(MyApplication.arrayLastDataBottom[j].arrayChart!!)
                        arrayDataBottom[i].arrayChart!!.clear()
                        arrayDataBottom[i].arrayChart!!.addAll(tempArray)
                        break
                    }
                }
            }
    }

    /**
     * Stores charts in MyApplication.arrayLastDataBottom, at most one entry per symbol. An
     * existing entry is replaced only when its chart is empty and the new one has points; a new
     * symbol is added only when it has points. Example: cached X with 0 points and new X with 40
     * replaces it; cached X with 40 and new X with 38 keeps the cached one.
     */
    private fun addToCash(tops: ResponseTops) {
        var found = false
        for (i in 0 until MyApplication.arrayLastDataBottom.size) {
            if (tops.symbol != MyApplication.arrayLastDataBottom[i].symbol) continue
            else {
                found = true

                if (MyApplication.arrayLastDataBottom[i].arrayChart!!.size <= 0 &&
                    tops.arrayChart!!.size > 0
                ) {
                    MyApplication.arrayLastDataBottom[i] =
                        tops
                }
                break
            }
        }
        if (!found && tops.arrayChart!!.size > 0) MyApplication.arrayLastDataBottom
            .add(tops)

    }


    /**
     * Reads the user's saved tops from the preferences key "saved_tops" and puts each at its
     * stored grid position, marked isFromCash, in place of the live cell. It is skipped when
     * nothing is saved or no exchange is selected. A stored position outside the current grid,
     * such as 13 when gridCount is 12, throws, and the catch drops that entry and all later ones.
     */
    internal fun setDataBottomFromCash() {

        try {
            val json = ModelPreferencesManager.preferences.getString("saved_tops", null)
            val tops: JsonSavedTops? =
                GsonBuilder().create().fromJson(json, JsonSavedTops::class.java)
            if (tops != null && MyApplication.exchangeId.isNotEmpty()) {
                for (i in 0 until tops.arraySavedTops!!.size) {
                    arrayDataBottom[tops.arraySavedTops!![i].position!!] =
                        tops.arraySavedTops!![i].responseTops!!
                    arrayDataBottom[tops.arraySavedTops!![i].position!!].isFromCash = true
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Creates a new AdapterHomeBottom over arrayDataBottom, with this fragment as click and
     * long-click listener, in a 3-column grid. Setting changeDuration to 0 removes the change
     * animation, so the frequent redraws do not flash.
     */
    private fun setAdapterBottom() {
        adapterDataBottom =
            AdapterHomeBottom(
                arrayDataBottom,
                this,
                this,
                1
            )
        requireView().findViewById<RecyclerView>(R.id.rvDataHomeButtom).adapter =
            adapterDataBottom
        val gridLayoutManager =
            GridLayoutManager(requireActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.rvDataHomeButtom).layoutManager =
            gridLayoutManager

        requireView().findViewById<RecyclerView>(R.id.rvDataHomeButtom).itemAnimator!!.changeDuration =
            0

    }


    /**
     * Applies live messages from SignalRServiceTrades. A message may carry several string extras,
     * and each is handled in its own try, so one bad payload does not stop the others. Nothing is
     * applied unless canUpdate is true and ActivityHome reports no back button; if the host cast
     * fails, isBack stays true and updates are blocked.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (Build.VERSION.SDK_INT >= 31) {
                    PendingIntent.getBroadcast(
                        context,
                        1, intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        context,
                        1,
                        intent,
                        0
                    )
                }
            } catch (e: Exception) {
                return
            }
            try {
                var isBack = true
                try {
                    isBack = (requireActivity() as ActivityHome).isBackVisible
                } catch (e: Exception) {
                }
                if (canUpdate && !isBack) {

                    try {
                        // A connected message asks the service for live data again, through the
                        // same path resume uses when the service is already bound.
                        if (intent.getStringExtra("connected") != null) {
                            intent.getStringExtra("connected").toString()

                            isAutoReload = false
                            sendLiveData()

                        }
                    } catch (e: Exception) {
                    }


                    try {
                        if (intent.getStringExtra("disconnected") != null) {
                            intent.getStringExtra("disconnected").toString()

                            isAutoReload = false
                        }
                    } catch (e: Exception) {
                    }


                    try {
                        // Each top list replaces its MyApplication list wholesale. The gainer,
                        // looser and trade lists also set their arrival flags and let
                        // checkBottomData decide whether to rebuild the grid.
                        if (intent.getStringExtra("top_gainer") != null) {
                            intent.getStringExtra("top_gainer").toString()

                            val json = intent.getStringExtra("top_gainer").toString()
                            val arrayDataLocal: java.util.ArrayList<ResponseTops> = GsonBuilder().create().fromJson(json,
                                Array<ResponseTops>::class.java)
                                .toList().toCollection(
                                    ArrayList()
                                )

                            MyApplication.arrayGainers.clear()
                            MyApplication.arrayGainers.addAll(arrayDataLocal)


                            gainerRetreived = true
                            checkBottomData()
                        }
                    } catch (e: Exception) {
                    }


                    try {
                        // The portfolio payload replaces MyApplication.arrayCashedPortifiloi. Any
                        // failure to read or parse it leaves the previous list unchanged.
                        Log.wtf("GetPortfolioAll_broadcast", intent.getStringExtra("GetPortfolioInitial").toString())
                        val json = intent.getStringExtra("GetPortfolioInitial").toString()
                        val arrayDataLocal: java.util.ArrayList<ResponsePortfolio> = GsonBuilder().create().fromJson(json,
                            Array<ResponsePortfolio>::class.java)
                            .toList().toCollection(
                                java.util.ArrayList()
                            )

                        var temp = ArrayList<ResponsePortfolio>()
                        temp.addAll(arrayDataLocal)
                        MyApplication.arrayCashedPortifiloi.clear()
                        MyApplication.arrayCashedPortifiloi.addAll(temp)
                    } catch (e: Exception) {
                    }


                    try {
                        if (intent.getStringExtra("top_looser") != null) {
                            Log.wtf("fragment_home_looser", intent.getStringExtra("top_looser").toString())

                            val json = intent.getStringExtra("top_looser").toString()
                            val arrayDataLocalT: java.util.ArrayList<ResponseTops> = GsonBuilder().create().fromJson(json,
                                Array<ResponseTops>::class.java)
                                .toList().toCollection(
                                    ArrayList()
                                )
                            MyApplication.arrayLoosers.clear()
                            MyApplication.arrayLoosers.addAll(arrayDataLocalT)

                            looserRetreived = true
                            checkBottomData()
                        }
                    } catch (e: Exception) {
                    }


                    try {
                        // Turnover and volume lists are stored but do not trigger a grid redraw
                        // here.
                        if (intent.getStringExtra("top_turnover") != null) {
                            intent.getStringExtra("top_turnover").toString()

                            val json = intent.getStringExtra("top_turnover").toString()
                            val arrayDataLocalT: java.util.ArrayList<ResponseTops> = GsonBuilder().create().fromJson(json,
                                Array<ResponseTops>::class.java)
                                .toList().toCollection(
                                    ArrayList()
                                )
                            MyApplication.arrayTurnover.clear()
                            MyApplication.arrayTurnover.addAll(arrayDataLocalT)
                        }
                    } catch (e: Exception) {
                    }

                    try {
                        if (intent.getStringExtra("top_volume") != null) {
                            intent.getStringExtra("top_volume").toString()

                            val json = intent.getStringExtra("top_volume").toString()
                            val arrayDataLocalT: java.util.ArrayList<ResponseTops> = GsonBuilder().create().fromJson(json,
                                Array<ResponseTops>::class.java)
                                .toList().toCollection(
                                    ArrayList()
                                )
                            MyApplication.arrayVolume.clear()
                            MyApplication.arrayVolume.addAll(arrayDataLocalT)
                            volumeRetreived = true
                        }
                    } catch (e: Exception) {
                    }

                    try {
                        if (intent.getStringExtra("top_trade") != null) {
                            intent.getStringExtra("top_trade").toString()

                            val json = intent.getStringExtra("top_trade").toString()
                            val arrayDataLocalT: java.util.ArrayList<ResponseTops> = GsonBuilder().create().fromJson(json,
                                Array<ResponseTops>::class.java)
                                .toList().toCollection(
                                    ArrayList()
                                )
                            MyApplication.arrayTrades.clear()
                            MyApplication.arrayTrades.addAll(arrayDataLocalT)

                            tradeRetreived = true
                            checkBottomData()

                        }
                    } catch (e: Exception) {
                    }


                    try {
                        if (intent.getStringExtra("sendExchangeMarketObject") != null) {
                            intent.getStringExtra("sendExchangeMarketObject").toString()

                            val json = intent.getStringExtra("sendExchangeMarketObject").toString()
                            val arrayDataLocalT: java.util.ArrayList<ResponseExchangeSummary> = GsonBuilder().create().fromJson(json,
                                Array<ResponseExchangeSummary>::class.java)
                                .toList().toCollection(
                                    ArrayList()
                                )

                            // Merges by exchangeID: matching entries are replaced in place,
                            // keeping the pager order. Exchanges missing from the message keep
                            // their old data, and entries found only in the message are ignored.
                            for (i in 0 until MyApplication.arrayExchangeSummary.size) {
                                for (j in 0 until arrayDataLocalT.size) {
                                    if (MyApplication.arrayExchangeSummary[i].exchangeID == arrayDataLocalT[j].exchangeID) {
                                        MyApplication.arrayExchangeSummary[i] = arrayDataLocalT[j]
                                        break
                                    }
                                }
                            }
                            adapterPager.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                    }


                    // A market-watch message stops the pull-to-refresh spinner and passes the
                    // parsed symbol to updateSymbol.
                    if (intent.getStringExtra("send_market_watch_object") != null) {

                        try {
                            requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage)
                                .isRefreshing = false
                        } catch (e: Exception) {
                        }



                        try {
                            intent.getStringExtra("send_market_watch_object").toString()
                            val json = intent.getStringExtra("send_market_watch_object").toString()
                            val arrayDataLocalT: ResponseMarket = GsonBuilder().create().fromJson(json,
                                ResponseMarket::class.java)

                            updateSymbol(arrayDataLocalT)
                        } catch (e: Exception) {
                        }

                    }
                }
                if (Build.VERSION.SDK_INT >= 31) {
                    PendingIntent.getBroadcast(
                        requireActivity(),
                        1, intent, PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        requireActivity(),
                        1,
                        intent,
                        0
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Asks the service to stop market statistics for every exchange in the summary. Each call has
     * its own try, so one failure does not skip the rest.
     */
    private fun unsubAll() {
        for (i in 0 until MyApplication.arrayExchangeSummary.size) {
            try {
                MyApplication.mService!!.unSubscribeMarketStatistics(MyApplication.arrayExchangeSummary[i].exchangeID!!)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Plots MyApplication.arrayIndexChart as one filled line, with x from AppHelper.getChartDate
     * of each date and y the close. An empty list gives no entries and, with the blank no-data
     * text, an empty chart. A null date or close throws to the caller; in getIndexChart the
     * caller's catch absorbs it.
     */
    private fun setLineChartData() {
        val values = ArrayList<Entry>()
        var labels = ArrayList<String>()
        for (i in 0 until MyApplication.arrayIndexChart.size) {
            val l =
                AppHelper.getChartDate(MyApplication.arrayIndexChart[i].date!!)!!.toFloat()
            val val1 = MyApplication.arrayIndexChart[i].close!!.toFloat()
            values.add(
                Entry(
                    l,
                    val1
                )
            )
        }


        for (i in 0 until MyApplication.arrayIndexChart.size) {
            if (!labels.contains(
                    AppHelper.getChartDateMonth(MyApplication.arrayIndexChart[i].date!!)
                )
            ) {
                labels.add(
                    AppHelper.getChartDateMonth(MyApplication.arrayIndexChart[i].date!!)!!
                )
            }
        }

        // create a dataset and give it a type
        val set1: LineDataSet


        set1 = LineDataSet(values, "")
        set1.setDrawIcons(false)
        // Context.getColor exists from API 23 on; older devices fall back to Resources.getColor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            set1.setCircleColor(
                requireActivity().getColor(
                    R.color.line_chart_stroke
                )
            )
            set1.color = requireActivity().getColor(
                R.color.line_chart_stroke
            )
            set1.valueTextColor = (requireActivity().getColor(R.color.primary))
        } else {
            set1.setCircleColor(
                requireActivity().resources.getColor(
                    R.color.line_chart_stroke
                )
            )
            set1.color = requireActivity().resources.getColor(
                R.color.line_chart_stroke
            )
            set1.valueTextColor = requireActivity().resources.getColor(R.color.primary)
        }
        set1.setDrawCircles(false)
        set1.lineWidth = 1.toFloat()
        set1.circleRadius = 0.toFloat()
        set1.setDrawCircleHole(false)
        set1.formLineWidth = 1.toFloat()
        set1.formLineDashEffect =
            DashPathEffect(floatArrayOf(10.toFloat(), 5.toFloat()), 0.toFloat())
        set1.formSize = 15.toFloat()
        set1.valueTextSize = 9.toFloat()

        set1.setDrawFilled(true)
        // fill down to the bottom of the left axis
        set1.fillFormatter =
            IFillFormatter { dataSet, dataProvider ->
                requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
                    R.id.lineChart
                ).axisLeft.axisMinimum
            }

        // Highlight lines are off, and with circles off only the line and its white fill are
        // drawn.
        set1.setDrawHighlightIndicators(false)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            set1.fillColor = requireContext().getColor(R.color.white)
        } else {
            set1.fillColor = requireContext().resources.getColor(R.color.white)
        }

        requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
            R.id.lineChart
        ).description.isEnabled =
            false
        requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
            R.id.lineChart
        ).xAxis.position =
            XAxis.XAxisPosition.BOTTOM
        val dataSets =
            ArrayList<ILineDataSet>()
        dataSets.add(set1) // add the data sets
        val data = LineData(dataSets)
        requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
            R.id.lineChart
        ).axisLeft.setDrawLabels(true)
        requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
            R.id.lineChart
        ).axisRight.setDrawLabels(false)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
                R.id.lineChart
            ).xAxis.textColor =
                requireActivity().getColor(R.color.primary)
            requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
                R.id.lineChart
            ).axisRight.textColor =
                requireActivity().getColor(R.color.primary)
            requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
                R.id.lineChart
            ).axisLeft.textColor =
                requireActivity().getColor(R.color.primary)
        } else {
            requireView().findViewById<LineChart>(R.id.lineChart).xAxis.textColor =
            requireActivity().resources.getColor(R.color.primary)
            requireView().findViewById<LineChart>(R.id.lineChart).axisRight.textColor =
            requireActivity().resources.getColor(R.color.primary)
            requireView().findViewById<LineChart>(R.id.lineChart).axisLeft.textColor =
            requireActivity().resources.getColor(R.color.primary)
        }

        // set data
        requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
            R.id.lineChart
        ).setScaleEnabled(false)
        requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
            R.id.lineChart
        ).setHardwareAccelerationEnabled(false)
        requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
            R.id.lineChart
        ).setNoDataText("")
        // Setting the data and then calling invalidate redraws the chart right away with the new
        // dataset.
        requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
            R.id.lineChart
        ).data = data
        requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(
            R.id.lineChart
        ).invalidate()
    }

    /**
     * Sends the same 24-hour request as getChartDataBottom, but for watch-list entries, storing
     * the points on MyApplication.arrayMarkets[position]. watchCount counts only responses, not
     * failures, so one failed request keeps it below arrayMarkets.size and setStockMarquee does
     * not run for that load.
     */
    private fun getChartMarket(symbolId: String, position: Int) {
        val retrofit = RetrofitClientRealTime.client
        val apiService = retrofit?.create(RetrofitInterface::class.java)
        val call =
            apiService?.getSymbolCharts_new(symbolId, MyApplication.exchangeId, MyApplication.userLoginInfo!!.webCode!!,
                SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                    Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)
                )
                , SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())

            )

        call?.enqueue(object : Callback<java.util.ArrayList<ResponseIndexChart>> {
            override fun onResponse(
                call: Call<java.util.ArrayList<ResponseIndexChart>>,
                response: Response<java.util.ArrayList<ResponseIndexChart>>
            ) {
                if (activity != null && isAdded) {
                    try {
                        watchCount++

                        try {
                            MyApplication.arrayMarkets[position].arrayChart = ArrayList()
                        } catch (e: java.lang.Exception) {
                        }

                        try {
                            MyApplication.arrayMarkets[position].arrayChart!!.addAll(
                                response.body()!!
                            )
                        } catch (e: Exception) {
                        }


                        if (watchCount == MyApplication.arrayMarkets.size) setStockMarquee()
                        // The refresh spinner is stopped on every response, not only the last one.
                        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).isRefreshing =
                            false


                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFailure(
                call: Call<java.util.ArrayList<ResponseIndexChart>>,
                t: Throwable
            ) {
            }
        })
    }

    /**
     * Shows the count of notifications returned for this user on ActivityHome's badge; a null body
     * or parse failure sets 0. A network failure only hides the loading view.
     */
    private fun getNotificationNbr() {
        val retrofit = RetrofitClientNotification.client
        val apiService = retrofit?.create(RetrofitInterface::class.java)
        val call = apiService?.getAllReadNotifications(MyApplication.userLoginInfo!!.webCode!!)
        call?.enqueue(object : Callback<java.util.ArrayList<ResponseNotification>> {
            override fun onResponse(
                call: Call<java.util.ArrayList<ResponseNotification>>,
                response: Response<java.util.ArrayList<ResponseNotification>>
            ) {
                if (activity != null && isAdded) {
                    try {
                        (requireActivity() as ActivityHome).setNotificationCount(response.body()!!.size)
                    } catch (e: Exception) {
                        try {
                            (requireActivity() as ActivityHome).setNotificationCount(0)
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            override fun onFailure(
                call: Call<java.util.ArrayList<ResponseNotification>>,
                t: Throwable
            ) {
                try {
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Replaces any running timer with one that ticks every 1000 ms and calls getServerTime2 on
     * each tick. Cancelling first means repeated resume calls do not stack timers.
     */
    private fun autoSendLiveData() {
        try {
            timer?.cancel()
            timer = object : CountDownTimer(99999999999999999, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    getServerTime2()
                }

                override fun onFinish() {

                }
            }
            timer!!.start()
        } catch (e: Exception) {

        }
    }
}
