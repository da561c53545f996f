/*
 * Main screen of the trading app, which swaps fragments into R.id.container from a navigation
 * drawer, a bottom tab bar and a company search box. onCreate runs setMenu and setConfig at once
 * and queues a block 100 ms later that runs init, listeners, the first fragment, the search
 * adapter and the top data. init starts the IP lookup, the heartbeat and server-time timers, and
 * the exchange-summary and permission requests. Live updates come through a BroadcastReceiver that
 * onResume registers and onPause removes. Shared state lives mostly in MyApplication's static
 * fields, and pages that need a real login send other users to the login activity.
 */
package com.projects.fixtrade.controller.Activities

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.navigation.NavigationView
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterCompaniesSearch
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterMarquee
import com.projects.fixtrade.controller.Adapters.AdapterMenuWatchlist
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.Fragments.FragmentPortfolio
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CSwipeRefreshLayout
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponsePortfolio
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.LocaleUtils
import me.grantland.widget.AutofitHelper
import java.util.Locale
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.projects.fixtrade.controller.Fragments.FragmentHome
import com.projects.fixtrade.controller.Fragments.FragmentNotification
import com.projects.fixtrade.controller.Fragments.FragmentOrderList
import com.projects.fixtrade.controller.Fragments.FragmentTrade
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import java.util.ArrayList
import android.annotation.SuppressLint
import com.projects.fixtrade.BuildConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.app.Activity
import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.ParseException
import com.projects.fixtrade.controller.Fragments.AdvisoryReport
import com.projects.fixtrade.controller.Fragments.FragmentAccountStatement
import com.projects.fixtrade.controller.Fragments.FragmentAccountSummary
import com.projects.fixtrade.controller.Fragments.FragmentBasketOrder
import com.projects.fixtrade.controller.Fragments.FragmentChangePassword
import com.projects.fixtrade.controller.Fragments.FragmentChangePin
import com.projects.fixtrade.controller.Fragments.FragmentContactUs
import com.projects.fixtrade.controller.Fragments.FragmentFondamentalData
import com.projects.fixtrade.controller.Fragments.FragmentMarketInsight
import com.projects.fixtrade.controller.Fragments.FragmentMarketTs
import com.projects.fixtrade.controller.Fragments.FragmentMyAlerts
import com.projects.fixtrade.controller.Fragments.FragmentNewShareTransfer
import com.projects.fixtrade.controller.Fragments.FragmentOverview
import com.projects.fixtrade.controller.Fragments.FragmentStockDetails
import com.projects.fixtrade.controller.Fragments.FragmentSymbolTs
import com.projects.fixtrade.controller.Fragments.FragmentTopsNew
import com.projects.fixtrade.controller.Fragments.FragmentTransactionSummary
import com.projects.fixtrade.controller.Fragments.FragmentTransfer
import com.projects.fixtrade.controller.Fragments.FragmentUserAccount
import com.projects.fixtrade.controller.Fragments.FragmnetNews
import android.content.IntentFilter
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.projects.fixtrade.controller.Fragments.FragmentInvoices
import com.projects.fixtrade.controller.Fragments.FragmentNewsInside
import com.projects.fixtrade.controller.Fragments.FragmentRequests
import com.projects.fixtrade.controller.Fragments.FragmentTransfersReport
import com.projects.fixtrade.controller.Fragments.GetCompaniesCallback
import com.projects.fixtrade.controller.Fragments.ChartDataBottomCallback
import com.projects.fixtrade.model.response.ResponseIp
import com.projects.fixtrade.model.response.ResponseIp2
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.SavedTops
import com.projects.fixtrade.utils.RetrofitClientAuth
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitClientMarket
import com.projects.fixtrade.utils.RetrofitClientNotification
import com.projects.fixtrade.utils.RetrofitClientRealTime
import com.projects.fixtrade.utils.RetrofitClientTrading
import com.projects.fixtrade.utils.RetrofitIp
import com.projects.fixtrade.utils.RetrofitIp2
import com.projects.fixtrade.utils.SignalRServiceTrades
import kotlin.system.exitProcess
import android.widget.Toast
import com.google.gson.Gson
import com.projects.fixtrade.model.response.GetUserPermissionsByGroupID
import com.projects.fixtrade.model.response.ResponseIndexChart
import com.projects.fixtrade.model.response.ResponseTops
import android.content.res.Configuration
import android.view.MenuItem
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.projects.fixtrade.custom.DynamicHeightViewPager
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import retrofit2.Retrofit
import android.content.DialogInterface
import com.projects.fixtrade.model.response.ResponseUploadDocument

// Home screen: its state, the broadcast receiver, and the startup sequence
// that wires up the home screen.
// Members declared elsewhere in this class and used here:
//   private fun getCompanies()
//   private fun defaultFragment()
//   private fun setMenu()
//   private fun getServerTime()
//   private fun setSearch()
//   private fun listeners()
//   fun setSearch(value: String, topPosition: Int)
//   private fun getIp()
//   private fun autoReconnect()
//   fun heartBeat()
//   private fun GetUserPermissionsByGroupID()
//   fun getTopData()
//   private fun getExchangeSummary(isAutoReload: Boolean)
//   fun updateTimer()
//   private fun updateSymbol(obj: ResponseMarket)
class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener, RVOnItemClickListener {

    /**
     * Built in setSearch over arrayFilteredCompanies. Being lateinit, it must not be touched
     * before the delayed startup block has run; the text watcher that uses it is installed in that
     * same block just before it.
     */
    private lateinit var adapterCompaniesSearch: AdapterCompaniesSearch
    /**
     * Holds whichever CountDownTimer is current: first the 2000 ms startup timer from onCreate,
     * then the 4000 ms reconnect timers from autoReconnect. A "connected" broadcast, onPause,
     * onStop and onDestroy cancel it.
     */
    private var timer: CountDownTimer? = null
    /**
     * Very long CountDownTimer from checkUpdateSession that ticks every 10000 ms. onResume
     * restarts it, and onPause and onStop cancel it.
     */
    private var timer2: CountDownTimer? = null
    /**
     * java.util.Timer from updateTimer that fires every second. updateTimer cancels the old one
     * before making a new one, and onDestroy cancels it.
     */
    private var serverTimeTimer: Timer? = null
    /**
     * Built in setMenuWatchlist over MyApplication.arrayProfiles itself, so changes to that list
     * show only after notifyProfileMenu.
     */
    private lateinit var adapterMenuWatchlist: AdapterMenuWatchlist
    private var adapterMarquee: AdapterMarquee? = null
    /**
     * Assigned only in setPager, which runs after the first exchange-summary response. Earlier
     * notifyDataSetChanged calls from the receiver and getServerTime throw inside their try blocks
     * and are dropped.
     */
    lateinit var adapterPager: AdapterHomePagerTop

    /**
     * Assigned in setMenu, which onCreate calls directly, so it is set before onBackPressed or any
     * drawer handler can run.
     */
    private lateinit var drawerLayout: DrawerLayout
    private var toggle: ActionBarDrawerToggle? = null

    /**
     * Stored by setListener for other screens to read.
     */
    var vpMarketChangeListener: VPMarketChangeListener? = null
    var isFirstCheck = true
    /**
     * Flipped on every tap of the drawer icon in setMenu.
     */
    var isClose = false
    /**
     * Footer labels in the order filled in init (home, trades, order list, watch list, portfolio).
     * This is not the order of arrayFooterImages, and both lists are handed whole to
     * AppHelper.resetTabs.
     */
    private var arrayFooterTexts = ArrayList<TextView>()
    /**
     * Footer icons in the order filled in init (home, trades, portfolio, order list, watch list).
     */
    private var arrayFooterImages = ArrayList<ImageView>()
    /**
     * Filtered copy of MyApplication.arrayUserAccounts built by filterArrayAccounts. getOrders and
     * getUserAccounts pick clientId and mainClientId from it.
     */
    private var arrayAccounts = ArrayList<ResponseUserAccounts>()
    private val arrayMenuWatchList = ArrayList<String>()
    /**
     * The same list instance the search adapter holds, so filterCompanies clears and refills it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    var arrayFilteredCompanies = ArrayList<ResponseCompaniesLookup>()
    /**
     * Set by addToWatchList. onItemClicked checks it first, so the next search pick goes to the
     * watch-list fragment. The close button, checkExchange and the pick itself clear it.
     */
    var isAddWatchList = false
    /**
     * Set by addToStockSearch. When no earlier branch of onItemClicked applies, a search pick then
     * reloads the trade fragment. backClicked and checkExchange clear it.
     */
    var isTradesInside = false
    /**
     * Its size bounds the scroll position used by autoScrollAnother.
     */
    var arrayMarquee = ArrayList<ResponseMarket>()
    /**
     * True from onResume until onPause or onStop. Only the connected, sendOrders and
     * GetPortfolioInitial parts of the receiver check it; disconnects, market-watch objects and
     * exchange summaries are handled even while it is false.
     */
    private var canUpdate = false
    /**
     * Set to supportFragmentManager in the delayed startup block. Methods in this class call
     * supportFragmentManager directly rather than this field.
     */
    lateinit var fragmentManager: FragmentManager
    /**
     * Top slot index given to setSearch. It is stored into the SavedTops built when a search
     * result is picked while MyApplication.isSave is true.
     */
    var topPos = 0

    // Handles connection state, orders, portfolio, market watch and exchange summary updates
    private val broadcastReceiver = object : BroadcastReceiver() {
        // Each extra is tested on its own, so one intent may carry several updates, and every part
        // sits in its own try so a bad payload does not stop the rest.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate) {
                    // A reconnect succeeded: stop any pending autoReconnect countdown, tint the
                    // profile button green and mark the login as first. A null timer throws at !!
                    // and is absorbed.
                    if (intent.getStringExtra("connected") != null) {
                        try {
                            timer!!.cancel()
                        } catch (e: Exception) {
                        }
                        try {
                            findViewById<ImageButton>(R.id.btUserProfile).backgroundTintList = ContextCompat.getColorStateList(applicationContext, R.color.green_light)
                            MyApplication.isFirstLogin = true
                        } catch (e: Exception) {
                        }
                    }
                    if (intent.getStringExtra("sendOrders") != null) {
                        try {
                            val jsonStr = intent.getStringExtra("sendOrders").toString()
                            val list = GsonBuilder().create().fromJson(jsonStr, Array<ResponseOrderList>::class.java).toList()
                            val responseOrdersOld: ArrayList<ResponseOrderList> = ArrayList()
                            responseOrdersOld.addAll(list)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                    // Gson parses the whole array before the cache is cleared, so a malformed
                    // payload leaves MyApplication.arrayCashedPortifiloi as it was instead of
                    // empty.
                    if (intent.getStringExtra("GetPortfolioInitial") != null) {
                        try {
                            Log.wtf("sendPortfolio_broadcast", intent.getStringExtra("GetPortfolioInitial").toString())
                            val jsonStr = intent.getStringExtra("GetPortfolioInitial").toString()
                            val list = GsonBuilder().create().fromJson(jsonStr, Array<ResponsePortfolio>::class.java).toList()
                            val responsePortfolio: ArrayList<ResponsePortfolio> = ArrayList()
                            responsePortfolio.addAll(list)
                            MyApplication.arrayCashedPortifiloi.clear()
                            MyApplication.arrayCashedPortifiloi.addAll(responsePortfolio)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
                // Handled regardless of canUpdate: the profile button turns red, the flags record
                // the disconnect, and autoReconnect starts its 4-second retry loop.
                if (intent.getStringExtra("disconnected_home") != null) {
                    try {
                        findViewById<ImageButton>(R.id.btUserProfile).backgroundTintList = null
                        findViewById<ImageButton>(R.id.btUserProfile).backgroundTintList = ContextCompat.getColorStateList(applicationContext, R.color.red_light)
                        MyApplication.isFirstLogin = false
                        MyApplication.isDisConnected = true
                        autoReconnect()
                    } catch (e: Exception) {
                    }
                }
                // The pull-to-refresh spinner is stopped first, in its own try, so it stops even
                // when the object that follows fails to parse.
                if (intent.getStringExtra("send_market_watch_object") != null) {
                    try {
                        findViewById<CSwipeRefreshLayout>(R.id.srlPage).isRefreshing = false
                    } catch (e: Exception) {
                    }
                    try {
                        val jsonStr = intent.getStringExtra("send_market_watch_object").toString()
                        val obj = GsonBuilder().create().fromJson(jsonStr, ResponseMarket::class.java)
                        updateSymbol(obj)
                    } catch (e: Exception) {
                    }
                }
                try {
                    // Merges by exchangeID: every cached entry is replaced by the incoming entry
                    // with the same id. For example a cache [A, B] and an incoming [B'] become [A,
                    // B'], and incoming ids absent from the cache are not added.
                    if (intent.getStringExtra("sendExchangeMarketObject") != null) {
                        val jsonStr = intent.getStringExtra("sendExchangeMarketObject").toString()
                        val responseExchangeSummary = GsonBuilder().create().fromJson(jsonStr, Array<ResponseExchangeSummary>::class.java).toList()
                        for (i in MyApplication.arrayExchangeSummary.indices) {
                            val index = i
                            for (j in responseExchangeSummary.indices) {
                                val index2 = j
                                if (MyApplication.arrayExchangeSummary[index].exchangeID == responseExchangeSummary[index2].exchangeID) {
                                    MyApplication.arrayExchangeSummary[index] = responseExchangeSummary[index2]
                                }
                                try {

                                    // When an incoming entry is the selected exchange, the status
                                    // label, its colour and its background are refreshed. The
                                    // break then ends the scan of incoming entries for the current
                                    // cached entry, so entries after it in the incoming array are
                                    // not compared with that cached entry.
                                    if (MyApplication.exchangeId == responseExchangeSummary[index2].exchangeID) {
                                        val tvMarketStatus = findViewById<CustomTextViewMedium>(R.id.tvMarketStatus)
                                        tvMarketStatus.text = AppHelper.getMarketStatusName(applicationContext, responseExchangeSummary[index2].statusCode!!)
                                        try {
                                            AppHelper.setTextColor(applicationContext, findViewById<CustomTextViewMedium>(R.id.tvMarketStatus), AppHelper.getMarketStatusColor(responseExchangeSummary[index2].statusCode!!))
                                        } catch (e: Exception) {
                                        }
                                        try {
                                            val marketStatus = findViewById<LinearLayout>(R.id.lableMarketStatus)
                                            marketStatus.setBackgroundResource(AppHelper.getMarketStatusLable(responseExchangeSummary[index2].statusCode!!))
                                        } catch (e: Exception) {
                                        }
                                        // The literal compared is the label text returned by
                                        // AppHelper.getMarketStatusName, and any other text clears
                                        // isFirstLogin.
                                        if (findViewById<CustomTextViewMedium>(R.id.tvMarketStatus).text != "Open") {
                                            MyApplication.isFirstLogin = false
                                        }
                                        break
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // One refresh after the whole merge. Before setPager has run, adapterPager
                        // is uninitialised, and the outer try absorbs the throw.
                        adapterPager.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
                if (android.os.Build.VERSION.SDK_INT >= 31) {
                    PendingIntent.getBroadcast(applicationContext, 1, intent, PendingIntent.FLAG_MUTABLE)
                } else {
                    PendingIntent.getBroadcast(applicationContext, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // From API 30 the status bar is hidden through the insets controller, and older versions
        // use the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Hardware acceleration is requested for the whole window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // The legacy system-UI flag is also set on the decor view, whatever the API level.
        val decorView: View = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        supportActionBar?.hide()
        try {
            // Only onFinish does anything, after about 2 s. For a demo login it forces page 5 and
            // calls defaultFragment. The IsNotification check comes before the 5 branch, so a
            // notification intent still opens notifications. autoReconnect cancels this timer if a
            // disconnect arrives first.
            timer = object : CountDownTimer(2000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    if (MyApplication.isDemoLoggedIn) {
                        MyApplication.defaultFragment = 5
                        defaultFragment()
                    }
                }
            }.start()
        } catch (e: Exception) {
        }
        // Posted to the main looper, so setMenu and setConfig below run before init, listeners and
        // the first fragment. Anything in this block may rely on drawerLayout being set.
        Handler(Looper.getMainLooper()).postDelayed({
            init()
            listeners()
            fragmentManager = supportFragmentManager
            // Only real logins choose their first page here. Demo logins get theirs from the 2000
            // ms timer above.
            if (!MyApplication.isDemoLoggedIn) {
                if ("p2" == "p2") {
                    if (MyApplication.defaultFragment == 4) {
                        MyApplication.defaultFragment = 4
                    }
                }
                defaultFragment()
            }
            // The search adapter is created here, after listeners() installed the text watcher.
            // Both run on the main thread within this one block, so no text change can reach
            // filterCompanies before the adapter exists.
            setSearch()
            try {
                // Requests the exchange summary again and, unless the selected profile id is "0",
                // the watch list.
                getTopData()
            } catch (e: Exception) {
            }
        }, 100)
        setMenu()
        setConfig()
    }

    private fun init() {
        // Asynchronous; the address lands in MyApplication.ipAddress, using a second service if
        // the first fails.
        getIp()
        // Starts the 1-second server-time Timer and the 10-second heartbeat countdown.
        checkUpdateSession()
        // The response rebuilds the exchange cache and creates adapterPager through setPager.
        getExchangeSummary(false)
        try {
            // The request needs userLoginInfo with non-null groupCode and webCode. The !! throws
            // synchronously, so this try is what absorbs a missing login.
            GetUserPermissionsByGroupID()
        } catch (e: Exception) {
        }
        if ("HCM" == "cbq") {
            getServerTime()
            findViewById<LinearLayout>(R.id.linearTopDataHome).visibility = View.VISIBLE
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Autofit shrinks the text of the required-documents banner so it fits its width.
        AutofitHelper.create(findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments))

        if ("HCM" == "HCM") {
            findViewById<LinearLayout>(R.id.linearMenuUser).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.btUserProfile).setBackgroundResource(R.drawable.ic_connection)
        }
        // openDrawer(GravityCompat.START) resolves START against the DrawerLayout's own direction.
        // An RTL DrawerLayout therefore puts the drawer on the right for "en" and on the left
        // otherwise, while the inner bars get the reading direction of the language.
        if (MyApplication.languageCode == "en") {
            findViewById<DrawerLayout>(R.id.drawer_layout).layoutDirection = View.LAYOUT_DIRECTION_RTL
            findViewById<LinearLayout>(R.id.drawer_menu).layoutDirection = View.LAYOUT_DIRECTION_LTR
            findViewById<LinearLayout>(R.id.linearToolbar).layoutDirection = View.LAYOUT_DIRECTION_LTR
            findViewById<LinearLayout>(R.id.linearSearch).layoutDirection = View.LAYOUT_DIRECTION_LTR
            findViewById<LinearLayout>(R.id.linearTopDataHome).layoutDirection = View.LAYOUT_DIRECTION_LTR
        } else {
            findViewById<DrawerLayout>(R.id.drawer_layout).layoutDirection = View.LAYOUT_DIRECTION_LTR
            findViewById<LinearLayout>(R.id.drawer_menu).layoutDirection = View.LAYOUT_DIRECTION_RTL
            findViewById<LinearLayout>(R.id.linearToolbar).layoutDirection = View.LAYOUT_DIRECTION_RTL
            findViewById<LinearLayout>(R.id.linearSearch).layoutDirection = View.LAYOUT_DIRECTION_RTL
            findViewById<LinearLayout>(R.id.linearTopDataHome).layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        /*-------------------Start---------------------Footer---------------------------------*/
        arrayFooterImages.add(findViewById<ImageView>(R.id.ivTabHome))
        arrayFooterImages.add(findViewById<ImageView>(R.id.ivTabTrades))
        arrayFooterImages.add(findViewById<ImageView>(R.id.ivTabPortfolio))
        arrayFooterImages.add(findViewById<ImageView>(R.id.ivTabOrderList))
        arrayFooterImages.add(findViewById<ImageView>(R.id.ivTabWatchList))

        // Filled in a different order from arrayFooterImages (order list before watch list,
        // portfolio last).
        arrayFooterTexts.add(findViewById<CustomTextViewBold>(R.id.tvTabHome))
        arrayFooterTexts.add(findViewById<CustomTextViewBold>(R.id.tvTabTrades))
        arrayFooterTexts.add(findViewById<CustomTextViewBold>(R.id.tvTabOrderList))
        arrayFooterTexts.add(findViewById<CustomTextViewBold>(R.id.tvTabWatchList))
        arrayFooterTexts.add(findViewById<CustomTextViewBold>(R.id.tvTabPortfolio))
        // A search pick is not treated as a saved-top choice until setSearch(value, topPosition)
        // sets this again.
        MyApplication.isSave = false
        // All tabs are reset before the home tab is highlighted, so exactly one tab looks selected
        // at startup.
        AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)

        AppHelper.setTab(this, findViewById<ImageView>(R.id.ivTabHome),
            findViewById<CustomTextViewBold>(R.id.tvTabHome), findViewById<LinearLayout>(R.id.btTabHome))
        try {
            // The result is handled by GetCompaniesCallback. A null userLoginInfo throws at !! and
            // is swallowed here.
            getCompanies()
        } catch (e: Exception) {
        }

        AutofitHelper.create(findViewById<EditText>(R.id.etSearch))
        AutofitHelper.create(findViewById<CustomTextViewBold>(R.id.tvTabHome))
        AutofitHelper.create(findViewById<CustomTextViewBold>(R.id.tvTabOrderList))
        AutofitHelper.create(findViewById<CustomTextViewBold>(R.id.tvTabTrades))
        AutofitHelper.create(findViewById<CustomTextViewBold>(R.id.tvTabWatchList))
        AutofitHelper.create(findViewById<CustomTextViewBold>(R.id.tvTabPortfolio))
        AutofitHelper.create(findViewById<CustomTextViewMedium>(R.id.tvMarketStatus))


        // rotationX mirrors the drawer icon vertically in Arabic.
        if (MyApplication.languageCode == "ar") {
            findViewById<ImageView>(R.id.ivDrawer).rotationX = 180f
        }
    }

    fun checkUpdateSession() {
        // Restarts the 1-second Timer that posts getServerTime to the UI thread.
        updateTimer()
        try {
            // The duration of about 1e18 ms (roughly 3e7 years) means onFinish is never reached in
            // practice. The timer acts as a repeat every 10000 ms that sends a heartbeat and
            // refreshes the server time.
            timer2 = object : CountDownTimer(999999999999999999, 10000) {
                override fun onTick(millisUntilFinished: Long) {
                    try {
                        heartBeat()
                        getServerTime()
                    } catch (e: Exception) {
                    }
                }
                override fun onFinish() {}
            }.start()
        } catch (e: Exception) {
        }
    }

    private fun checkFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("MY_FRAGMENT") as FragmentPortfolio?
    }

    private fun setConfig() {
        if ("HCM" == "HCM") {
            // The button shows a label for the other language: "E" while Arabic is active, the
            // other label otherwise.
            findViewById<Button>(R.id.btLanguageChange).visibility = View.VISIBLE
            if (MyApplication.languageCode == "ar") {
                findViewById<Button>(R.id.btLanguageChange).text = "E"
                LocaleUtils.locale = Locale("ar")
                MyApplication.outerLang = "AR"

            } else {
                findViewById<Button>(R.id.btLanguageChange).text = "\u0639"
                LocaleUtils.locale = Locale("en")
                MyApplication.outerLang = "EN"

            }

            // Switching language flips languageCode and outerLang, sets the locale, updates the
            // configuration and starts ActivitySplash with CLEAR_TOP | NEW_TASK, so the screens
            // start again under the new locale.
            findViewById<Button>(R.id.btLanguageChange).setOnClickListener(
                lambda@{
                    if (MyApplication.languageCode == "ar") {

                        MyApplication.outerLang = "EN"
                        MyApplication.languageCode = "en"
                        LocaleUtils.setLocale(Locale("en"))

                        LocaleUtils.updateConfig(application, baseContext.resources.configuration)
                        val refresh = Intent(this, ActivitySplash::class.java)
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(refresh)

                    } else {

                        MyApplication.outerLang = "AR"
                        MyApplication.languageCode = "ar"
                        LocaleUtils.setLocale(Locale("ar"))

                        LocaleUtils.updateConfig(application, baseContext.resources.configuration)
                        val refresh = Intent(this, ActivitySplash::class.java)
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(refresh)
                    }

                })

            // The top pager container gets a rounded light-border background.
            findViewById<RelativeLayout>(R.id.rlPager).setBackgroundResource(R.drawable.medium_corner_light_border)
        }
    }

    /**
     * The call is queued and GetCompaniesCallback handles the reply. A null webCode is sent as an
     * empty string, while a null userLoginInfo throws at !!.
     */
    private fun getCompanies() {
        val retrofit = RetrofitClient.client
        val retrofitInterface = retrofit?.create(RetrofitInterface::class.java)
        val call =
            retrofitInterface?.getCompanies(MyApplication.userLoginInfo!!.webCode ?: "")
        call?.enqueue(GetCompaniesCallback())
    }

    override fun onBackPressed() {
        // An open drawer is closed with animation and nothing else happens. Otherwise the
        // back-button visibility is set from the current back stack before backClicked acts.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer(drawerLayout, true)
        } else {
            checkExchange()
            backClicked()
        }
    }

    /**
     * Closing inner screens first resets the trade-search mode and resumes the watch list, so a
     * pick after going back behaves as a normal search.
     */
    private fun backClicked() {
        isTradesInside = false
        reloadDataHome()
        // Read before any pop, so it counts the entry that this back press may remove.
        val count = supportFragmentManager.backStackEntryCount
        // When tradeInsight is 1, ActivityHome is started again through a PendingIntent and this
        // instance finishes. The second test below is then false, so super.onBackPressed also runs
        // on this finishing instance.
        if(MyApplication.tradeInsight ==1){
            val intent = Intent(applicationContext,  ActivityHome::class.java)
            val pendingIntent: PendingIntent
            // Android 12 (API 31) and above require a mutability flag on every PendingIntent,
            // which is why the newer branch adds FLAG_MUTABLE.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    applicationContext,
                    1,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    applicationContext,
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
            finish()
        }
        // With an empty back stack and tradeInsight 0, the default back action, which would close
        // the activity, is replaced by starting ActivityHome again.
        if (count == 0 && MyApplication.tradeInsight == 0) {
                 val intent = Intent(applicationContext,  ActivityHome::class.java)
                val pendingIntent: PendingIntent
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        applicationContext,
                        1,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        applicationContext,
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
        } else {
            // Otherwise the default handling pops one back-stack entry, or finishes the activity
            // if none is left.
            super.onBackPressed()
        }
    }


    /**
     * The first fragment in the manager's list that is currently visible, or null when none is.
     */
    private val visibleFragment: Fragment?
        private get() {
            val fragments = supportFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment != null && fragment.isVisible) return fragment
            }
            return null
        }

    /**
     * A tap is refused only when the visible fragment already has this tag and
     * AppHelper.fragmentAvailable equals i. For example, with "home_frag" showing and
     * fragmentAvailable 4, tapping Home returns false and nothing happens; any other visible tag
     * returns true.
     */
    private fun canClickFragment(i: Int, tag: String): Boolean {
        return if (visibleFragment != null && visibleFragment!!.tag == tag
        ) AppHelper.fragmentAvailable == null || AppHelper.fragmentAvailable != i else true
    }

    /**
     * Calling onResume directly re-runs the watch list's resume logic without a lifecycle change.
     * When no fragment has that tag, !! throws and the exception is ignored.
     */
    private fun reloadDataHome() {
        try {
            val fragment =
                supportFragmentManager.findFragmentByTag("watch_list_frag") as FragmentWatchList?
            fragment!!.onResume()
        } catch (ignored: java.lang.Exception) {
        }
    }

    private fun defaultFragment() {
        // Read from the launching intent. Missing extras throw at !! and leave the flag false.
        var IsNotification = false
        try {
            val extraBundle = this.intent.extras
            IsNotification = extraBundle!!.getBoolean("IsNotification", false)
        } catch (ignored: java.lang.Exception) {
        }
        // Order matters: page 9, then a notification intent, then 17, then 5 split by login type,
        // else home. Every branch but the demo watch list and the final else sets defaultFragment
        // back to 4, so a later call opens home.
        if (MyApplication.defaultFragment == 9) {
            MyApplication.defaultFragment = 4
            // Records the shown page id that canClickFragment compares against.
            AppHelper.fragmentAvailable = 9
            val fragment: Fragment = FragmentOrderList()
            val context = this
            AppHelper.resetTabs(context, arrayFooterImages, arrayFooterTexts)
            AppHelper.setTab(context,
                findViewById<ImageView>(R.id.ivTabOrderList),
                findViewById<CustomTextViewBold>(R.id.tvTabOrderList),
                findViewById<LinearLayout>(R.id.btTabOrderList)
            )
            // replace without addToBackStack, so the first page leaves the back stack empty and
            // back from it goes to backClicked's relaunch path.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, "order_list_frag")
                .commit()
        } else if (IsNotification) {
            MyApplication.defaultFragment = 4
            AppHelper.fragmentAvailable = 24
            // The notification page opens without changing which footer tab is highlighted.
            val fragment: Fragment = FragmentNotification()
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, "notification_frag")
                .commit()
        } else if (MyApplication.defaultFragment == 17) {
            // These flags are set before the trade fragment is created, opening it as an order
            // edit with the default trade and no symbol preselected.
            MyApplication.isDefaultTrade = true
            MyApplication.isEditOrder = true
            MyApplication.isSubmitOrder = false
            MyApplication.defaultFragment = 4
            MyApplication.defaultNoSelection = true
            AppHelper.fragmentAvailable = 17
            val fragment: Fragment = FragmentTrade()
            val context = this
            AppHelper.resetTabs(context, arrayFooterImages, arrayFooterTexts)
            AppHelper.setTab(context,
                findViewById<ImageView>(R.id.ivTabTrades),
                findViewById<CustomTextViewBold>(R.id.tvTabTrades),
                findViewById<LinearLayout>(R.id.btTabTrades)
            )
            supportFragmentManager.beginTransaction().replace(
                R.id.container, fragment,
                "trade_inside_frag"
            ).commit()
        } else if (MyApplication.defaultFragment == 5 && MyApplication.isDemoLoggedIn) {
            MyApplication.defaultFragment = 5
            AppHelper.fragmentAvailable = 5
            val fragment: Fragment = FragmentWatchList()
            supportFragmentManager.beginTransaction().replace(
                R.id.container, fragment,
                "watch_list_frag"
            ).commit()
        } else if (MyApplication.defaultFragment == 5 && !MyApplication.isDemoLoggedIn) {
            MyApplication.defaultFragment = 4
            AppHelper.fragmentAvailable = 4
            val fragment: Fragment = FragmentHome()
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment, "home_frag")
                .commit()
        } else {
            AppHelper.fragmentAvailable = 4
            val fragment: Fragment = FragmentHome()
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment, "home_frag")
                .commit()
        }
    }

    fun showback() {
        findViewById<View>(R.id.btBack).visibility = View.VISIBLE
    }

    val isBackVisible: Boolean
        get() = findViewById<View>(R.id.btBack).visibility == View.VISIBLE

    /**
     * Zero hides the badge; any other value, negative included, is shown as text.
     */
    fun setNotificationCount(count: Int) {
        if (count == 0) findViewById<View>(R.id.tvNotificationCount).visibility = View.GONE
        else {
            findViewById<View>(R.id.tvNotificationCount).visibility = View.VISIBLE
            (findViewById<CustomTextViewMedium>(R.id.tvNotificationCount))
                .setText(count.toString() + "")
        }
    }
    private fun setMenu() {
        // The version name with letters and hyphens removed by getAppVersion.
        findViewById<TextView>(R.id.appVersion).text = getAppVersion(this)
        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        findViewById<View>(R.id.ivDrawer).setOnClickListener {
            if (isClose) {
                drawerLayout.openDrawer(GravityCompat.START)
            } else {
                drawerLayout.openDrawer(GravityCompat.START)
            }
            // The drawer opens on every tap; only this flag changes between taps.
            isClose = !isClose
        }
        findViewById<View>(R.id.linearMenuOverview).setOnClickListener {
            // Closes without animation, queues a pop of the whole back stack and adds the overview
            // page.
            closeDrawer(drawerLayout, false)
            clearBackStackInclusive("home_frag")
            goToOverview(true)
        }
        findViewById<View>(R.id.linearMenuAccountSummary).setOnClickListener { view -> setMenuLambda4(this, view) }
        findViewById<View>(R.id.linearMenuAccount).setOnClickListener { view -> setMenuLambda5(this, view) }
        findViewById<View>(R.id.linearMenuAccountStatement).setOnClickListener { view -> setMenuLambda6(this, view) }
        findViewById<View>(R.id.linearMenuChangePassword).setOnClickListener { view -> setMenuLambda7(this, view) }
        findViewById<View>(R.id.linearMenuShareTransfer).setOnClickListener { view -> setMenuLambda8(this, view) }
        findViewById<View>(R.id.linearMenuAdvisoryReport).setOnClickListener { view -> setMenuLambda9(this, view) }
        findViewById<View>(R.id.linearMenuNews).setOnClickListener { view -> setMenuLambda10(this, view) }
        findViewById<View>(R.id.linearMenuTops).setOnClickListener { view -> setMenuLambda11(this, view) }
        findViewById<View>(R.id.linearMenuMarket).setOnClickListener { view -> setMenuLambda12(this, view) }
        findViewById<View>(R.id.linearMenuWatchList).setOnClickListener { view -> setMenuLambda13(this, view) }
        findViewById<View>(R.id.linearMenuWatchList).setOnClickListener { view -> setMenuLambda14(this, view) }
        findViewById<View>(R.id.linearMenuTransactionSummary).setOnClickListener { view -> setMenuLambda15(this, view) }
        findViewById<View>(R.id.linearMenuContactUs).setOnClickListener { view -> setMenuLambda16(this, view) }
        findViewById<View>(R.id.linearMenuMarketInsight).setOnClickListener { view -> setMenuLambda17(this, view) }
        findViewById<View>(R.id.linearMenuTransfers).setOnClickListener { view -> setMenuLambda18(this, view) }
        findViewById<View>(R.id.linearAccountStatement).setOnClickListener { view -> setMenuLambda19(this, view) }
        findViewById<View>(R.id.linearMenuSubscription).setOnClickListener { view -> setMenuLambda20(this, view) }
        findViewById<View>(R.id.linearMenuInvoices).setOnClickListener { view -> setMenuLambda21(this, view) }
        // The profile list is built before the arrow handler below, which toggles its visibility.
        setMenuWatchlist()
        findViewById<View>(R.id.linearArrowMenu).setOnClickListener { view -> setMenuLambda22(this, view) }
        findViewById<View>(R.id.linearChangePassword).setOnClickListener { view -> setMenuLambda23(this, view) }
        findViewById<View>(R.id.linearMenuAlerts).setOnClickListener { view -> setMenuLambda24(this, view) }
        findViewById<View>(R.id.linearMenuSettings).setOnClickListener { view -> setMenuLambda25(this, view) }
        findViewById<View>(R.id.linearBots).setOnClickListener { view -> setMenuLambda26(this, view) }
        findViewById<View>(R.id.linearChatSupports).setOnClickListener { view -> setMenuLambda27(this, view) }
        findViewById<View>(R.id.linearBasketOrder).setOnClickListener { view -> setMenuLambda28(this, view) }
        findViewById<ImageButton>(R.id.btUserProfile).setOnClickListener { view -> setMenuLambda29(this, view) }
        findViewById<ImageButton>(R.id.btNotification).setOnClickListener { view -> setMenuLambda30(this, view) }
        // For a demo login only the logout button's label changes. Enabled and clickable states
        // are then left as the layout set them, and the real-login branch turns them all on.
        if (MyApplication.isDemoLoggedIn)
        {
            findViewById<Button>(R.id.btLogout).text = getString(R.string.login)
        }
        else
        {
            findViewById<View>(R.id.linearMenuAccountSummary).isEnabled = true
            findViewById<View>(R.id.linearMenuAccountSummary).isClickable = true
            findViewById<View>(R.id.linearMenuAccount).isEnabled = true
            findViewById<View>(R.id.linearMenuAccount).isClickable = true
            findViewById<View>(R.id.linearMenuOverview).isEnabled = true
            findViewById<View>(R.id.linearMenuOverview).isClickable = true
            findViewById<View>(R.id.linearMenuNews).isEnabled = true
            findViewById<View>(R.id.linearMenuNews).isClickable = true
            findViewById<View>(R.id.linearMenuMarketInsight).isEnabled = true
            findViewById<View>(R.id.linearMenuMarketInsight).isClickable = true
            findViewById<View>(R.id.linearMenuTops).isEnabled = true
            findViewById<View>(R.id.linearMenuTops).isClickable = true
            findViewById<View>(R.id.linearMenuMarket).isEnabled = true
            findViewById<View>(R.id.linearMenuMarket).isClickable = true
            findViewById<View>(R.id.linearMenuWatchList).isEnabled = true
            findViewById<View>(R.id.linearMenuWatchList).isClickable = true
            findViewById<View>(R.id.linearMenuAlerts).isEnabled = true
            findViewById<View>(R.id.linearMenuAlerts).isClickable = true
            findViewById<View>(R.id.linearMenuUser).isEnabled = true
            findViewById<View>(R.id.linearMenuUser).isClickable = true
            findViewById<View>(R.id.linearMenuTransactionSummary).isEnabled = true
            findViewById<View>(R.id.linearMenuTransactionSummary).isClickable = true
            findViewById<View>(R.id.linearMenuSettings).isEnabled = true
            findViewById<View>(R.id.linearMenuSettings).isClickable = true
            findViewById<View>(R.id.linearMenuUserManual).isEnabled = true
            findViewById<View>(R.id.linearMenuUserManual).isClickable = true
            findViewById<View>(R.id.linearMenuInvoices).isEnabled = true
            findViewById<View>(R.id.linearMenuInvoices).isClickable = true
            findViewById<View>(R.id.linearMenuContactUs).isEnabled = true
            findViewById<View>(R.id.linearMenuContactUs).isClickable = true
            findViewById<View>(R.id.linearAccountStatement).isEnabled = true
            findViewById<View>(R.id.linearAccountStatement).isClickable = true
            findViewById<View>(R.id.linearChangePassword).isEnabled = true
            findViewById<View>(R.id.linearChangePassword).isClickable = true
            findViewById<View>(R.id.linearMenuAdvisoryReport).isEnabled = true
            findViewById<View>(R.id.linearMenuAdvisoryReport).isClickable = true
            findViewById<View>(R.id.linearMenuShareTransfer).isEnabled = true
            findViewById<View>(R.id.linearMenuShareTransfer).isClickable = true
            findViewById<View>(R.id.linearMenuAccountStatement).isEnabled = true
            findViewById<View>(R.id.linearMenuAccountStatement).isClickable = true
            findViewById<View>(R.id.linearArrowMenu).isEnabled = true
            findViewById<View>(R.id.linearArrowMenu).isClickable = true
        }
        // What this button does is decided at each tap by the login type, not at setup.
        findViewById<Button>(R.id.btLogout).setOnClickListener { view -> setMenuLambda31(this, view) }
        // Flavour-based visibility is applied last here. The permission response requested from
        // init arrives later and may set the visibility of the news and account-summary items
        // again.
        setVisibleItems()
    }

    // MENU: the drawer items' click handlers. An item closes the drawer, empties the back stack and
    // adds its page; each goTo sends a user without a real login to the login screen.
    private fun openFromMenu(goTo: (Boolean) -> Unit) {
        closeDrawer(drawerLayout, false)
        // clearBackStackInclusive pops the whole stack whatever tag it is given, and the pop is
        // asynchronous, so it is carried out before the add that goTo queues next.
        clearBackStackInclusive("home_frag")
        goTo(true)
    }

    // Settings and chat support are activities of their own, opened for a real login only.
    private fun startFromMenu(activityClass: Class<*>) {
        if (!MyApplication.isRealLoggedIn) {
            goToLogin()
            return
        }
        val intent = Intent(this, activityClass)
        // The same API 31 mutability rule as in backClicked applies to this PendingIntent.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        }
        try {
            pendingIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    /**
     * Every call site in setMenu passes this as activity, so each lambda runs the goTo method of
     * this same instance; view is not read.
     */
    private fun setMenuLambda4(activity: ActivityHome, view: View) = openFromMenu(activity::goToAccountSummary)
    private fun setMenuLambda5(activity: ActivityHome, view: View) = openFromMenu(activity::goToUserPage)
    private fun setMenuLambda6(activity: ActivityHome, view: View) = openFromMenu(activity::goToAccountStatement)
    private fun setMenuLambda7(activity: ActivityHome, view: View) = openFromMenu(activity::goToChangePassword)
    private fun setMenuLambda8(activity: ActivityHome, view: View) = openFromMenu(activity::goToshareTransfers)
    private fun setMenuLambda9(activity: ActivityHome, view: View) = openFromMenu(activity::goToAdvisoryReport)
    private fun setMenuLambda10(activity: ActivityHome, view: View) = openFromMenu(activity::goToNews)
    private fun setMenuLambda11(activity: ActivityHome, view: View) = openFromMenu(activity::goToTops)
    private fun setMenuLambda12(activity: ActivityHome, view: View) = openFromMenu(activity::goToMarketTs)
    private fun setMenuLambda13(activity: ActivityHome, view: View) = openFromMenu(activity::goToWatchList)
    // Set on linearMenuWatchList after lambda13, so this is the handler that stays.
    private fun setMenuLambda14(activity: ActivityHome, view: View) = openFromMenu(activity::goToWatchList)
    private fun setMenuLambda15(activity: ActivityHome, view: View) = openFromMenu(activity::goToTransactionSummary)
    private fun setMenuLambda16(activity: ActivityHome, view: View) = openFromMenu(activity::goToContactUs)
    private fun setMenuLambda17(activity: ActivityHome, view: View) = openFromMenu(activity::goToMarketInsight)
    private fun setMenuLambda18(activity: ActivityHome, view: View) = openFromMenu(activity::goToTransfers)
    /**
     * The account-statement shortcut opens the same page as the menu item above.
     */
    private fun setMenuLambda19(activity: ActivityHome, view: View) = openFromMenu(activity::goToAccountStatement)
    // The subscription screen exists nowhere in the app (see goToSubscription): the item only closes the drawer.
    private fun setMenuLambda20(activity: ActivityHome, view: View) = closeDrawer(drawerLayout, false)
    private fun setMenuLambda21(activity: ActivityHome, view: View) = openFromMenu(activity::goToInvoices)
    // The arrow shows or hides the watch-list profiles under the menu item.
    private fun setMenuLambda22(activity: ActivityHome, view: View) {
        val rvMenuWatchList = findViewById<RecyclerView>(R.id.rvMenuWatchList)
        rvMenuWatchList.visibility = if (rvMenuWatchList.visibility == View.GONE) View.VISIBLE else View.GONE
    }
    /**
     * The second change-password entry opens the same page as lambda7.
     */
    private fun setMenuLambda23(activity: ActivityHome, view: View) = openFromMenu(activity::goToChangePassword)
    private fun setMenuLambda24(activity: ActivityHome, view: View) = openFromMenu(activity::goToAlerts)
    private fun setMenuLambda25(activity: ActivityHome, view: View) = startFromMenu(ActivitySettings::class.java)
    // The bots support screen exists nowhere in the app: the item only closes the drawer.
    private fun setMenuLambda26(activity: ActivityHome, view: View) = closeDrawer(drawerLayout, false)
    private fun setMenuLambda27(activity: ActivityHome, view: View) = startFromMenu(ActivityChatSupport::class.java)
    private fun setMenuLambda28(activity: ActivityHome, view: View) = openFromMenu(activity::goToBasketOrder)
    /**
     * The profile and notification buttons bypass openFromMenu: the drawer stays as it is and the
     * page is added on top of the current back stack.
     */
    private fun setMenuLambda29(activity: ActivityHome, view: View) = goToUserPage(true)
    private fun setMenuLambda30(activity: ActivityHome, view: View) = goToNotification(true)
    // A demo session has nothing to log out of: the button, relabelled "login", opens the login screen.
    private fun setMenuLambda31(activity: ActivityHome, view: View) = if (MyApplication.isDemoLoggedIn) goToLogin() else logout()

    // LANGUAGE
    private fun setConfigLambda1(activity: ActivityHome, view: View) {
        if (MyApplication.languageCode == "ar") {
            MyApplication.languageCode = "en"
            LocaleUtils.setLocale(Locale("en"))
            MyApplication.outerLang = "EN"
        } else {
            MyApplication.languageCode = "ar"
            LocaleUtils.setLocale(Locale("ar"))
            MyApplication.outerLang = "AR"
        }
        LocaleUtils.updateConfig(
            activity.application, activity.baseContext.resources.configuration
        )
        try {
            activity.reloadActivity()
        } catch (ignored: Exception) {
        }
    }

    private fun setVisibleItems(){
        // BuildConfig.FLAVOR picks the menu items. One flavour shows three extra items, and
        // another hides news and hides some items for demo logins.
        if(BuildConfig.FLAVOR=="cic"){
            findViewById<LinearLayout>(R.id.linearMenuSubscription).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linearMenuUserManual).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linearMenuInvoices).visibility = View.VISIBLE
        }
        if(BuildConfig.FLAVOR=="cbq"){
            findViewById<LinearLayout>(R.id.linearMenuNews).visibility = View.GONE
            if(MyApplication.isDemoLoggedIn) {
                findViewById<LinearLayout>(R.id.linearMenuAccountSummary).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linearMenuAlerts).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linearMenuContactUs).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.linearMenuAccountSummary).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linearMenuContactUs).visibility = View.VISIBLE
            }



        }

    }

    /**
     * Called once a second by serverTimeTimer and every 10 s by timer2, so each call is a separate
     * network request.
     */
    private fun getServerTime() {
        val apiInterface = RetrofitClient.client?.create(
            RetrofitInterface::class.java
        )
        val call = apiInterface?.GetServerDateTime()

        call?.enqueue(object : Callback<String> {
            @SuppressLint("SimpleDateFormat")
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    if (response.isSuccessful) {
                        // The raw value is expected in ddMMyyyyHHmmss, the pattern passed to
                        // formatDate below. Characters 8–9 are therefore the hour: "14" sets isAm
                        // false and "09" sets it true. A shorter value throws and is absorbed by
                        // the try.
                        MyApplication.timeServer= response.body()!!
                        val sdf = SimpleDateFormat("hh:mm:ss")
                        val am = MyApplication.timeServer!!.substring(8, 10)
                        MyApplication.isAm = am.toInt() < 12
                        val serverTime =
                            com.projects.fixtrade.utils.AppHelper.formatDate(applicationContext,MyApplication.timeServer,"ddMMyyyyHHmmss","hh:mm:ss")
                        // The server date is stored as dd/MM/yyyy.
                        val d = com.projects.fixtrade.utils.AppHelper.formatDate(applicationContext,MyApplication.timeServer,"ddMMyyyyHHmmss","dd/MM/yyyy")
                        MyApplication.serverDate = d!!

                        sdf.parse(serverTime)
                        // The server hour less the local hour of the day, with its sign.
                        val hours =
                            MyApplication.timeServer!!.substring(8, 10).toLong() - Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toLong()

                        // shift the local time by the hour difference to get the server time
                        val calendar = Calendar.getInstance()
                        calendar.time = Date()

                        // The hour difference shifts the local clock, while minutes and seconds
                        // stay local. For example, server hour 14 with local hour 11 adds 3 hours.
                        // Server 00 with local 23 subtracts 23 hours, giving the same hour of day
                        // on the previous date.
                        calendar.add(Calendar.HOUR, hours.toInt())
                        val servertime = calendar.time.toString()
                        // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters
                        // 11–19 are "HH:mm:ss" plus the space that follows.
                        MyApplication.serverTime = servertime.substring(11, 20)
                         // Before setPager has run, adapterPager is uninitialised and the throw is
                         // caught, leaving only the stored values updated.
                         adapterPager.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            // On failure the previously stored server time and date stay as they were.
            override fun onFailure(call: Call<String>, t: Throwable) {
            }
        })
    }


    @Throws(ParseException::class)
    private fun popupLogout(c: Activity, message: String) {
        val format = SimpleDateFormat("hh:mm:ss")
        val serverTime = AppHelper.formatDate(this, MyApplication.timeServer, "ddMMyyyyhhmmss", "hh:mm:ss")
        val currentTime = format.format(Date().time)
        val serverDate = format.parse(serverTime)
        // time between the server time and now, split into hours, minutes and seconds
        val diff = Math.abs(format.parse(currentTime).time - serverDate.time)
        val hours = diff / 3600000 % 24
        val minutes = diff / 60000 % 60
        val seconds = diff / 1000 % 60

        if ("HCM" == "cbq") {
            val builder = AlertDialog.Builder(c)
            builder.setTitle(message)
                .setMessage(
                    resources.getString(R.string.last_login_date) + " " + hours + " " +
                            getString(R.string.hrs) + " " + minutes + " " + getString(R.string.mins)
                )
                .setCancelable(true)
                .setPositiveButton(c.getString(R.string.dialog_ok)) { dialog, _ ->
                    logout()
                    dialog.cancel()
                }
                .setNegativeButton(c.getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
            builder.create().show()
        }
    }

    fun clearBackStackInclusive(tag: String) {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry, and the tag
        // argument is not read. The pop is queued rather than done at once.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun closeDrawer(drawerLayout: DrawerLayout, closeIt: Boolean){
        // closeIt is the animate flag passed to DrawerLayout.closeDrawer.
        drawerLayout.closeDrawer(Gravity.START, closeIt)
    }

    private fun setMenuWatchlist() {

        // The adapter holds MyApplication.arrayProfiles itself. logout clears that list, and the
        // menu shows the change only after notifyProfileMenu.
        adapterMenuWatchlist = AdapterMenuWatchlist(MyApplication.arrayProfiles, this, 1)
        findViewById<RecyclerView>(R.id.rvMenuWatchList).adapter = adapterMenuWatchlist
        val mLayoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.rvMenuWatchList).layoutManager = mLayoutManager

    }

    fun notifyProfileMenu() {
        adapterMenuWatchlist.notifyDataSetChanged()
    }

    fun notifyServerTime(){
        // The pager is refreshed only once getServerTime has stored a time.
        if (MyApplication.serverTime.length > 0)
            adapterPager.notifyDataSetChanged()
    }

    private fun setSearch() {

        adapterCompaniesSearch = AdapterCompaniesSearch(arrayFilteredCompanies, this, 1)
        findViewById<RecyclerView>(R.id.rvSearch).adapter = adapterCompaniesSearch
        val mLayoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = mLayoutManager

    }

    private fun listeners() {

        findViewById<LinearLayout>(R.id.btTabHome).setOnClickListener {

            // The Home tab pops the whole stack, highlights only itself and shows the home page
            // for real logins or the watch list for demo logins.
            if (canClickFragment(4, "home_frag")) {
                clearBackStack()
                AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)

                AppHelper.setTab(
                    this,
                    findViewById<ImageView>(R.id.ivTabHome),
                    findViewById<CustomTextViewBold>(R.id.tvTabHome),
                    findViewById<LinearLayout>(R.id.btTabHome)
                )

                if ("p2" == "p2" && !MyApplication.isDemoLoggedIn)
                    AppHelper.ReplaceFragment(
                        supportFragmentManager,
                        4,
                        FragmentHome(),
                        "home_frag"
                    )
                else
                    AppHelper.ReplaceFragment(
                        supportFragmentManager, 5, FragmentWatchList(),
                        "watch_list_frag"
                    )
            }
        }

        findViewById<LinearLayout>(R.id.btTabOrderList).setOnClickListener {


            // Users without a real login go to the login screen, and the order-list tab highlight
            // is left unchanged.
            if (canClickFragment(9, "order_list_frag")) {

                if ("p2" != "p1" && !MyApplication.isRealLoggedIn)
                    goToLogin()

                else {
                    clearBackStack()
                    AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)
                    AppHelper.setTab(
                        this,
                        findViewById<ImageView>(R.id.ivTabOrderList),
                        findViewById<CustomTextViewBold>(R.id.tvTabOrderList),
                        findViewById<LinearLayout>(R.id.btTabOrderList)
                    )

                    AppHelper.ReplaceFragment(
                        supportFragmentManager,
                        9,
                        FragmentOrderList(),
                        "order_list_frag"
                    )
                }
            }

        }
        findViewById<LinearLayout>(R.id.btTabTrades).setOnClickListener {

            if (canClickFragment(17, "trade_inside_frag")) {
                // Opening trade from the tab sets buy as the side, a new order (not an edit, not
                // submitted) and no preselected symbol.
                if ("p2" != "p1" && !MyApplication.isRealLoggedIn)
                    goToLogin()

                else {
                    clearBackStack()
                    AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)
                    AppHelper.setTab(
                        this,
                        findViewById<ImageView>(R.id.ivTabTrades),
                        findViewById<CustomTextViewBold>(R.id.tvTabTrades),
                        findViewById<LinearLayout>(R.id.btTabTrades)
                    )

                    MyApplication.isBuy = true
                    MyApplication.isEditOrder = false
                    MyApplication.isSubmitOrder = false
                    MyApplication.isDefaultTrade = true
                    MyApplication.defaultNoSelection = true

                    AppHelper.ReplaceFragment(
                        supportFragmentManager,
                        17,
                        FragmentTrade(),
                        "trade_inside_frag"
                    )

                }
            }

        }
        findViewById<LinearLayout>(R.id.btTabWatchList).setOnClickListener {
            // Demo logins are sent to login before the duplicate-tap check, so even a tap on an
            // already visible watch list leaves this screen.
            if (MyApplication.isDemoLoggedIn) {
                goToLogin()
                return@setOnClickListener
            }

            if (canClickFragment(5, "watch_list_frag")) {

                if ("p2" != "p1" && !MyApplication.isRealLoggedIn)
                    goToLogin()

                else {
                    clearBackStack()
                    AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)
                    AppHelper.setTab(
                        this,
                        findViewById<ImageView>(R.id.ivTabWatchList),
                        findViewById<CustomTextViewBold>(R.id.tvTabWatchList),
                        findViewById<LinearLayout>(R.id.btTabWatchList)
                    )

                    AppHelper.ReplaceFragment(
                        supportFragmentManager,
                        5,
                        FragmentWatchList(),
                        "watch_list_frag"
                    )

                }
            }
        }
        findViewById<LinearLayout>(R.id.btTabPortfolio).setOnClickListener {
            // Portfolio follows the same gate and reset as the other tabs, under page id 10.
            if (canClickFragment(10, "portfolio_frag")) {
                if ("p2" != "p1" && !MyApplication.isRealLoggedIn)
                    goToLogin()

                else {
                    clearBackStack()
                    AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)
                    AppHelper.setTab(
                        this,
                        findViewById<ImageView>(R.id.ivTabPortfolio),
                        findViewById<CustomTextViewBold>(R.id.tvTabPortfolio),
                        findViewById<LinearLayout>(R.id.btTabPortfolio)
                    )

                    AppHelper.ReplaceFragment(
                        supportFragmentManager,
                        10,
                        FragmentPortfolio(),
                        "portfolio_frag"
                    )

                }
            }

        }

        // The back arrow unsubscribes both market-data feeds for the selected symbol. It then
        // calls super.onBackPressed directly, so the drawer check and backClicked's relaunch logic
        // in onBackPressed do not run.
        findViewById<ImageView>(R.id.btBack).setOnClickListener {
            if (MyApplication.selectedSymbol.isNotEmpty()) {
                MyApplication.mService!!.UnSubscribeMDSymbol(
                    MyApplication.cashedUserName,
                    MyApplication.selectedSymbol
                )
                MyApplication.mService!!.UnSubscribeFullMDSymbol(
                    MyApplication.cashedUserName,
                    MyApplication.selectedSymbol
                )
            }
            // Back-arrow visibility is set from the count before the pop, as in onBackPressed.
            checkExchange()
            super.onBackPressed()
        }

        val it = findViewById<EditText>(R.id.etSearch)!!
        it.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Every edit, including setText from code, shows or hides the clear button and
            // refilters. Clearing the text therefore also hides the results panel.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    findViewById<ImageButton>(R.id.btClose).visibility = View.VISIBLE
                } else {
                    findViewById<ImageButton>(R.id.btClose).visibility = View.GONE
                }

                val etFilterText = s.toString()
                filterCompanies(etFilterText)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Setting empty text fires the watcher with "", which hides the results panel through
        // filterCompanies.
        findViewById<ImageButton>(R.id.btClose).setOnClickListener {
            isAddWatchList = false
            findViewById<ImageButton>(R.id.btClose).visibility = View.GONE
            findViewById<EditText>(R.id.etSearch).setText("")
            try {
                adapterCompaniesSearch.notifyDataSetChanged()
            } catch (e: Exception) {

            }
            try {
                // Inside this lambda `it` is the clicked close button, which shadows the EditText
                // val of the same name, so the button is what hideKeyboard receives.
                with(AppHelper) { hideKeyboard(it) }
            } catch (e: Exception) {

            }
        }
    }


    /**
     * Hides the back button and pops every entry on the back stack of the fragment manager
     * returned by supportFragmentManager.
     */
    private fun clearBackStack() {

        findViewById<ImageView>(R.id.btBack).visibility = View.GONE
        val backStackCount = supportFragmentManager.backStackEntryCount

        // The count is taken once, and each popBackStack call queues one pop, since pops run
        // later. Three entries queue three pops.
        for (i in 0 until backStackCount) {
            supportFragmentManager.popBackStack()
        }
    }

  private fun filterCompanies(word:String){
    // Filtering runs only when companies are loaded and the word is non-empty. An empty word keeps
    // the previous results in the list, and the panel is hidden below.
    if(MyApplication.arrayCompanies.isNotEmpty() && word.isNotEmpty()){

      arrayFilteredCompanies.clear()

      // A case-insensitive substring match on symbol, both company-symbol fields, both names and
      // the description. All six fields are dereferenced with !!, so each must be non-null.
      MyApplication.arrayCompanies.forEach { company ->
        if(company.symbol!!.toLowerCase().contains(word.toLowerCase())||
          company.symbolCompanyA!!.toLowerCase().contains(word.toLowerCase())||
          company.symbolCompanyE!!.toLowerCase().contains(word.toLowerCase())||
          company.companyA!!.toLowerCase().contains(word.toLowerCase())||
          company.companyE!!.toLowerCase().contains(word.toLowerCase()) ||
          company.symbolCompanyDesc!!.toLowerCase().contains(word.toLowerCase()))
        {
          arrayFilteredCompanies.add(company)
        }
      }

      var arrayFOrSort = arrayListOf<ResponseCompaniesLookup>()

      // sortedBy puts symbols in ascending order, with nulls first. For example "ABC", "AAB"
      // become "AAB", "ABC". The result is copied back into the same list the adapter holds.
      arrayFOrSort = arrayFilteredCompanies.sortedBy { it.symbol }.toCollection(arrayListOf())

      arrayFilteredCompanies.clear()

      arrayFilteredCompanies.addAll(arrayFOrSort)

      adapterCompaniesSearch.notifyDataSetChanged()

    }

    // INVISIBLE keeps btBack2's space in the layout while the back arrow shows, and GONE removes
    // it otherwise.
    if(findViewById<ImageView>(R.id.btBack).visibility==View.VISIBLE)findViewById<ImageView>(R.id.btBack2).visibility = View.INVISIBLE  else findViewById<ImageView>(R.id.btBack2).visibility = View.GONE

    // The panel shows only when there is a word and at least one match.
    if(word.isEmpty()||arrayFilteredCompanies.isEmpty()) findViewById<LinearLayout>(R.id.linearSearch)!!.visibility = View.GONE
    else findViewById<LinearLayout>(R.id.linearSearch)!!.visibility = View.VISIBLE

  }

  fun goToWatchList(add: Boolean){
    // No login check here, unlike the pages below.
    if(add)AppHelper.AddFragment(supportFragmentManager,5, FragmentWatchList(),"watch_list_frag")
    else AppHelper.ReplaceFragment(supportFragmentManager,5, FragmentWatchList(),"watch_list_frag")
  }

  fun goToAccountSummary(add: Boolean){
    // Only "p1" builds open these pages without a real login
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,14, FragmentAccountSummary(),"account_summary_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,14, FragmentAccountSummary(),"account_summary_frag")

    }
  }

  /**
   * Same login gate as goToAccountSummary; add chooses AppHelper.AddFragment, otherwise
   * ReplaceFragment.
   */
  private fun goToTransactionSummary(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,77, FragmentTransactionSummary(),"transaction_summary_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,77, FragmentTransactionSummary(),"transaction_summary_frag")
    }
  }


  fun goToContactUs(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,30, FragmentContactUs(),"contact_us_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,30, FragmentContactUs(),"contact_us_frag")
    }
  }

  fun goToMarketInsight(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,28, FragmentMarketInsight(),"market_insight_frag")
      else  AppHelper.ReplaceFragment(supportFragmentManager,28, FragmentMarketInsight(),"market_insight_frag")
    }
  }

  fun goToTransfers(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      // Shares the tag "transfer_frag" with goToTransfersReport, so a tag lookup cannot tell the
      // two apart.
      if(add)AppHelper.AddFragment(supportFragmentManager,22, FragmentTransfer(),"transfer_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,22, FragmentTransfer(),"transfer_frag")
    }
  }

  fun goToshareTransfers(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,33, FragmentNewShareTransfer(),"share_transfer_frag")
      else  AppHelper.ReplaceFragment(supportFragmentManager,33, FragmentNewShareTransfer(),"share_transfer_frag")
    }
  }


  fun goToAdvisoryReport(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,34,AdvisoryReport(),"AdvisoryReport")
      else  AppHelper.ReplaceFragment(supportFragmentManager,34, AdvisoryReport(),"AdvisoryReport")
    }
  }




  fun goToAccountStatement(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,18, FragmentAccountStatement(),"account_statement_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,18, FragmentAccountStatement(),"account_statement_frag")
    }
  }

  fun goToChangePassword(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      // Page id 15 is also used by goToRequests, under a different tag.
      if(add)AppHelper.AddFragment(supportFragmentManager,15, FragmentChangePassword(),"change_password_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,15, FragmentChangePassword(),"change_password_frag")
    }
  }

  fun goToChangePin(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,29, FragmentChangePin(),"change_pin_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,29, FragmentChangePin(),"change_pin_frag")
    }
  }

  private fun getAppVersion(context: Context): String {
    var result = ""
    try {
      // If getPackageInfo or the name throws, the exception is printed and the empty result is
      // returned.
      result = context.packageManager.getPackageInfo(context.packageName, 0).versionName
      // The regex removes ASCII letters and hyphens, for example "2.3.1-beta" becomes "2.3.1".
      result = result.replace("[a-zA-Z]|-".toRegex(), "")
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return result
  }

  fun goToBasketOrder(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,21, FragmentBasketOrder(),"basket_order_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,21, FragmentBasketOrder(),"basket_order_frag")
    }
  }


 fun goToTops(add: Boolean){
   try {
     // The three top lists are cleared even when the user is then sent to login. getResponseTop
     // finds nothing in them until they are filled again.
     MyApplication.arrayGainers.clear()
     MyApplication.arrayLoosers.clear()
     MyApplication.arrayTrades.clear()
   }catch (e:Exception){}
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,6, FragmentTopsNew(),"tops_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,6, FragmentTopsNew(),"tops_frag")
    }
  }

  fun goToUserPage(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,23, FragmentUserAccount(),"user_page_frag")
      else  AppHelper.ReplaceFragment(supportFragmentManager,23, FragmentUserAccount(),"user_page_frag")
    }
  }

  fun goToAlerts(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add) AppHelper.AddFragment(supportFragmentManager,19, FragmentMyAlerts(),"alerts_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,19, FragmentMyAlerts(),"alerts_frag")
    }
  }

  fun goToSymbolsTs(){
   // No login check for the symbol page.
   AppHelper.AddFragment(supportFragmentManager,7, FragmentSymbolTs(),"symbol_frag")
  }

  fun goToMarketTs(add: Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add) AppHelper.AddFragment(supportFragmentManager,11, FragmentMarketTs(),"market_ts_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,11, FragmentMarketTs(),"market_ts_frag")
    }
  }

  fun goToNews(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add) AppHelper.AddFragment(supportFragmentManager,8, FragmnetNews(),"news_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,8, FragmnetNews(),"news_frag")

    }
  }

  fun goToNotification(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add) AppHelper.AddFragment(supportFragmentManager,24, FragmentNotification(),"notification_frag")
      else AppHelper.ReplaceFragment(supportFragmentManager,24, FragmentNotification(),"notification_frag")

    }
  }

  fun goToOverview(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
      if(add)AppHelper.AddFragment(supportFragmentManager,12, FragmentOverview(),"overview_frag")
      else  AppHelper.ReplaceFragment(supportFragmentManager,12, FragmentOverview(),"overview_frag")

    }
  }

  fun goToDetails(){
    val fragmentManager = supportFragmentManager
    // Every attached stock-details fragment gets its own remove commit before the new one is
    // added, so the screen ends with a single details page. The footer is reset with no tab
    // highlighted.
    for (fragment in fragmentManager.fragments) {
      if (fragment is FragmentStockDetails) {
        fragmentManager.beginTransaction().remove(fragment).commit()
      }
    }
   AppHelper.AddFragment(fragmentManager,13, FragmentStockDetails(),"stock_details_frag")
    AppHelper.resetTabs(this, arrayFooterImages , arrayFooterTexts)

  }

  fun goToFundamental(){
    if ("p2" != "p1" && !MyApplication.isRealLoggedIn) {
      goToLogin()
    } else {
   // Like the pages above, it needs a real login, but it is always added, never replaced.
   AppHelper.AddFragment(supportFragmentManager,25, FragmentFondamentalData(),"fundamental_frag")
    }
  }

  /* FragmentSubscribtion, the subscription screen, exists nowhere in the app, so goToSubscription stays out of the build.
  fun goToSubscription(add:Boolean){
    if("p2" != "p1" && !MyApplication.isRealLoggedIn){
      goToLogin()
    } else{
    if(add)AppHelper.AddFragment(supportFragmentManager,14, FragmentSubscribtion(),"subscription_user_fraq")
    else AppHelper.ReplaceFragment(supportFragmentManager,14, FragmentSubscribtion(),"subscription_user_fraq")
   }
  }
  */

// This file holds part 6 of 10 of the ActivityHome class. It covers fragment navigation and login,
// search and watch-list input, touch dispatch, exit dialogs, IP lookup, reconnect timing and logout.
// Members used here but declared in other parts of the class:
//   private val broadcastReceiver
//   fun supportFragmentManager: FragmentManager
//   private fun logoutUser()
//   private fun registerReceiver()
//   fun updateTimer()
//   private fun checkRequired()

    fun goToRequests(add: Boolean) {
        // Only the p1 build variant may open this screen without a real login
        if("p2"=="p1" || MyApplication.isRealLoggedIn) {
            if (add) {
                // Page id 15 is shared with change password, under a different tag.
                AppHelper.AddFragment(
                    supportFragmentManager,
                    15,
                    FragmentRequests(),
                    "request_user_fraq"
                )
            } else {
                AppHelper.ReplaceFragment(
                    supportFragmentManager,
                    15,
                    FragmentRequests(),
                    "request_user_fraq"
                )
            }
        }else{
            goToLogin()
        }
    }

    fun goToInvoices(add: Boolean){
        if("p2"=="p1" || MyApplication.isRealLoggedIn) {
            if (add) {
                // Page id 16 is shared with goToNewsInside.
                AppHelper.AddFragment(
                    supportFragmentManager,
                    16,
                    FragmentInvoices(),
                    "invoices_fraq"
                )
            } else {
                AppHelper.ReplaceFragment(
                    supportFragmentManager,
                    16,
                    FragmentInvoices(),
                    "invoices_fraq"
                )
            }
        }else{
            goToLogin()
        }
    }

    fun removeAllStockDetails(){
        try {
            // Loops as many times as there are back-stack entries but indexes the fragments list.
            // It stops at the first stock-details fragment and queues a pop for each one before
            // it. With [Home, News, Details] and 3 entries, two pops are queued. An index past the
            // list end throws and ends the loop silently.
            val size = supportFragmentManager.backStackEntryCount
            for (i in 0 until size) {
                val fragment = supportFragmentManager.fragments[i]

                if (fragment is FragmentStockDetails) {
                    return

                } else {
                    supportFragmentManager.popBackStack()
                }

            }
        }catch (e:Exception){

        }
    }

    fun goToTradeInside(){
        if("p2"=="p1" || MyApplication.isRealLoggedIn) {
            // These flags open the trade page as a fresh order without the default setup.
            MyApplication.isDefaultTrade = false
            MyApplication.isEditOrder = false
            MyApplication.isSubmitOrder = false
            AppHelper.AddFragment(
                supportFragmentManager,
                17,
                FragmentTrade(),
                "trade_inside_frag"
            )
        }else{
            goToLogin()
        }
    }

    fun goToNewsInside(){
        // No login check for the news detail page.
        AppHelper.AddFragment(supportFragmentManager, 16, FragmentNewsInside(), "news_inside_frag")

    }

    override fun onResume() {

        // The flag is set before registration, so broadcasts arriving at once pass the receiver's
        // checks.
        canUpdate = true
        try {
            // Registration also calls getOrders. Its throws, such as from an empty account list,
            // are absorbed by this try.
            registerReceiver()
        }catch (e:Exception){

        }
        // CountDownTimer.start restarts the 10-second heartbeat countdown from its full length.
        timer2?.start()

        try {
            checkRequired()
            super.onResume()
        }catch (e:Exception){

        }

    }
    override fun onPause() {

        try {
            // The flag is cleared first, so even a missing service (mService null) leaves the
            // receiver's gated parts inactive.
            canUpdate = false

            MyApplication.mService!!.stopSelf()

        }catch (e:Exception){

        }


        try {
            // Unregisters from LocalBroadcastManager, matching registerReceiver.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        }catch (e:Exception){

        }

        try {
            // serverTimeTimer is not cancelled here; it keeps firing while paused until
            // updateTimer or onDestroy cancels it.
            timer!!.cancel()
        }catch (e:Exception){

        }
        try {
            timer2!!.cancel()
        }catch (e:Exception){

        }
        super.onPause()
    }

    override fun onStop() {

        // Repeats onPause's cancels; cancelling an already cancelled timer does nothing.
        canUpdate = false

        try{
            timer!!.cancel()
        }catch (e:Exception){

        }
        try{
            timer2!!.cancel()
        }catch (e:Exception){

        }
        super.onStop()
    }

    private fun checkExchange(){
        // Called before a pop, so the arrow shows when two or more entries exist. With 2 entries
        // one remains after the pop and the arrow stays; with 1 it hides.
        if(fragmentCount!=0 && fragmentCount!=1){
            findViewById<ImageView>(R.id.btBack).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.btBack).visibility = View.GONE
        }

        isAddWatchList = false
        isTradesInside = false
    }

    val fragmentCount: Int
        get() {
            var fragmentCount = 0
            try {
                // Falls back to 0 if the manager throws.
                fragmentCount = supportFragmentManager.backStackEntryCount
            } catch (e: Exception) {

            }

            return fragmentCount
        }

    fun setSearch(value: String, topPosition: Int) {
        topPos = topPosition
        val handler = Handler()
        // The keyboard is forced open on a later pass of the message queue; the focus is requested
        // both now and then.
        handler.post {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInputFromWindow(findViewById<EditText>(R.id.etSearch).applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
            findViewById<EditText>(R.id.etSearch).requestFocus()
        }
        findViewById<EditText>(R.id.etSearch).requestFocus()
        // Makes the next search pick the saved-top branch of onItemClicked.
        MyApplication.isSave = true

    }


    fun addToWatchList(){
        isAddWatchList = true
        val handler = Handler()
        handler.post {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInputFromWindow(findViewById<EditText>(R.id.etSearch).applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
            findViewById<EditText>(R.id.etSearch).requestFocus()
        }
        findViewById<EditText>(R.id.etSearch).requestFocus()
        // The panel starts hidden and reappears once typing finds matches.
        findViewById<LinearLayout>(R.id.linearSearch).visibility = View.GONE


    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event!=null) {
            // Only touches no view consumed reach here. A drag clears the search text, which hides
            // the panel through the watcher.
            if (event.action == MotionEvent.ACTION_MOVE) {

                findViewById<EditText>(R.id.etSearch).setText("")

            }
            // Every such touch cancels and restarts the 1-second server-time Timer.
            updateTimer()
        }
        return true
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {


        if(ev != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            }
        }

        try {
            // Each event is also handed to the trade and order-list fragments when they exist, so
            // they see touches anywhere on the screen. An absent fragment throws at !!, which is
            // caught.
            val frag = supportFragmentManager.findFragmentByTag("trade_inside_frag") as FragmentTrade?
            frag!!.dispatchTouchEvent(ev!!)
        }catch (e:Exception){

        }
        try {
            val frag = supportFragmentManager.findFragmentByTag("order_list_frag") as FragmentOrderList?
            frag!!.dispatchTouchEvent(ev!!)
        }catch (e:Exception){

        }
        // Normal dispatch to the view tree still runs after the forwarding.
        return super.dispatchTouchEvent(ev)
    }


    fun addToStockSearch(symbolId: String) {
        isTradesInside = true
        val handler = Handler()
        handler.post {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInputFromWindow(findViewById<EditText>(R.id.etSearch).applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
            findViewById<EditText>(R.id.etSearch).requestFocus()
        }
        findViewById<EditText>(R.id.etSearch).requestFocus()
        // Setting the text triggers the watcher, so the panel opens with companies matching
        // symbolId.
        findViewById<EditText>(R.id.etSearch).setText(symbolId)

    }

    private fun getChartDataBottom(selectedTop: SavedTops?, symbolId:String, position:Int) {
        val retrofit = RetrofitClientRealTime.client
        val retrofitInterface = retrofit?.create(RetrofitInterface::class.java)
        if (retrofitInterface != null) {

            val exchangeId = MyApplication.exchangeId
            val webCode = MyApplication.userLoginInfo!!.webCode!!

            // The range is the last 24 hours: 24*60*60*1000 = 86,400,000 ms, which fits in an Int.
            // Locale.US keeps the digits ASCII in the ddMMyyyyHHmmss strings.
            val oneDay = SimpleDateFormat("ddMMyyyyHHmmss",  Locale.US).format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
            val toDate = SimpleDateFormat("ddMMyyyyHHmmss",  Locale.US).format(Date())
            val descriptorsCall = retrofitInterface.getSymbolCharts_new(symbolId,exchangeId,webCode,oneDay,toDate)
            // The callback receives the saved top and this activity to handle the chart reply.
            descriptorsCall?.enqueue(ChartDataBottomCallback(selectedTop,symbolId,
                    this@ActivityHome))
        }
    }
    fun goToTransfersReport() {
        if("p2"=="p1" || MyApplication.isRealLoggedIn) {
            AppHelper.AddFragment(
                    supportFragmentManager,
                    32,
                    FragmentTransfersReport(),
                    "transfer_frag")
        }else{
            goToLogin()
        }
    }
    fun goToLogin(){
        // Login is opened through a PendingIntent, and this activity is not finished.
        val mainIntent = Intent(this, ActivityLogin::class.java)

        val mPendingIntent: PendingIntent?
        mPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        }else{
            PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        }

        try {
            mPendingIntent!!.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    private fun checkExit(c: Activity, message: String) {
        val builder = AlertDialog.Builder(c)

        builder.setMessage(message).setCancelable(true)
                .setPositiveButton(c.getString(R.string.dialog_ok)) { dialog, id ->
                    exit(this)
                    dialog.cancel()
                }
                .setNegativeButton(c.getString(R.string.cancel)) { dialog, id -> dialog.cancel() }
        val alert = builder.create()
        alert.show()
    }

    fun exit(context: Context) {
        finishAffinity()
        exitProcess(0)
    }


    override fun onDestroy() {

        // The first timer and the server-time Timer are cancelled here, and timer2 is left to
        // onPause and onStop.
        MyApplication.mBound = false
        serverTimeTimer?.cancel()

        try {
            timer!!.cancel()
        }catch (e:Exception){

        }

        super.onDestroy()
    }

    private fun getIp(){
        val retrofit = RetrofitIp.client
        val retrofitInterface = retrofit?.create(RetrofitInterface::class.java)
        if(retrofitInterface!=null) {
            val getIp = retrofitInterface.getIp()
            if(getIp!=null) {
                getIp.enqueue(object : retrofit2.Callback<ResponseIp> {
                    override fun onResponse(call: Call<ResponseIp>, response: Response<ResponseIp>) {
                        try {
                            // A null body or field throws and falls back to the second lookup, as
                            // does a network failure.
                            MyApplication.ipAddress = response.body()!!.query!!

                        }catch (e:Exception){
                            getIp2()
                        }

                    }

                    override fun onFailure(call: Call<ResponseIp>, throwable: Throwable) {
                        getIp2()

                    }
                })
            }
        }
    }

    private fun getIp2(){
        val retrofit = RetrofitIp2.client
        val retrofitInterface = retrofit?.create(RetrofitInterface::class.java)
        if(retrofitInterface!=null) {
            val getIp = retrofitInterface.getIp2()
            if(getIp!=null) {
                getIp.enqueue(object : retrofit2.Callback<ResponseIp2> {
                    override fun onResponse(call: Call<ResponseIp2>, response: Response<ResponseIp2>) {
                        try {
                            // A failure of this second lookup leaves ipAddress as it was.
                            MyApplication.ipAddress = response.body()!!.origin!!

                        }catch (e:Exception){

                        }

                    }

                    override fun onFailure(call: Call<ResponseIp2>, throwable: Throwable) {

                    }
                })
            }
        }
    }

    private fun autoReconnect(){

        try{
            // Cancels whatever timer holds, including the 2000 ms startup timer, so a disconnect
            // in the first two seconds also stops the demo first page from opening.
            timer!!.cancel()
        }catch (e:Exception){

        }
        timer = object : CountDownTimer(4000, 1000) {

            override fun onTick(millisUntilFinished: Long) {

            }

            // After 4 s, if the service is still unbound, SignalR is started and another round is
            // scheduled. The retries continue every 4 s until mBound is true or a "connected"
            // broadcast cancels the timer.
            override fun onFinish() {

                if (!MyApplication.mBound){
                    MyApplication.mService!!.startSignalR()
                    autoReconnect()
                }
            }
        }

        timer!!.start()
    }

    private fun registerSignalRreceiver() {
        // Binds the SignalR service shortly after, back on the UI thread
        Thread {
            try {
                Thread.sleep(300)
                runOnUiThread {
                    val intent = Intent()
                    intent.setClass(this, SignalRServiceTrades::class.java)
                    bindService(intent, SignalRServiceTrades.mConnection, Context.BIND_AUTO_CREATE)
                    registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
    }

    fun logout(){
        // Set again so that senOrders sends once more after the next login.
        MyApplication.isSendOrderNotCalled = true
        // Drops the Retrofit instance cached by each client object.
        RetrofitClient.retrofit = null
        RetrofitClientAuth.retrofit = null
        RetrofitClientFinancial.retrofit = null
        RetrofitClientMarket.retrofit = null
        RetrofitClientNotification.retrofit = null
        RetrofitClientRealTime.retrofit = null
        RetrofitClientTrading.retrofit = null
        MyApplication.isLogout = true
        MyApplication.isPopupLogout = true
        MyApplication.nBound = false

        MyApplication.mBound = false

        MyApplication.arrayCashedPortifiloi.clear()
        MyApplication.arrayCashedOrderList.clear()
        MyApplication.arrayUserAccounts.clear()
        MyApplication.arrayProfiles.clear()
        // Runs before the delayed block replaces userLoginInfo, so the logoff request still
        // carries the old webCode.
        logoutUser()


        // After 200 ms the service connection is closed and the app switches to demo state with
        // empty login data and cookie.
        Handler().postDelayed({

            MyApplication.mService!!.disconnect(MyApplication.cashedUserName)
            MyApplication.isDemoLoggedIn = true
            MyApplication.isRealLoggedIn = false
            MyApplication.userLoginInfo = ResponseLogin()
            MyApplication.selectedOrder = ResponseOrderList()
            MyApplication.arrayIndexChart = ArrayList()
            MyApplication.cookie = ""
            // Build-variant check: this variant returns to the splash screen
            if("BROKER_A"=="BROKER_A") {
                MyApplication.isSigningOut = true
                val mainIntent = Intent(this, ActivitySplash::class.java)

                val mPendingIntent: PendingIntent?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    mPendingIntent = PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                } else {
                    mPendingIntent = PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT)
                }
                try {
                    mPendingIntent!!.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

            } else {

                val mainIntent = Intent(this, ActivityLogin::class.java)

                val mPendingIntent: PendingIntent?
                mPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                }else{
                    PendingIntent.getActivity(this, 1, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT)
                }

                try {
                    mPendingIntent!!.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

            }
        },200)

    }

    fun heartBeat() {
        RetrofitClient.client?.create(RetrofitInterface::class.java)?.let { api ->
            api.HeartBeat(MyApplication.userLoginInfo!!.webCode!!)?.let {
                it.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String?>, response: Response<String?>) {
                        Log.wtf("ResponseHeadBeat", Gson().toJson(response.body()))
                        // A body of "0" shows the other-login alert and marks the logout popup.
                        // Other bodies and failures are ignored.
                        if (response.body() == "0") {
                            AppHelper.alertDialog(this@ActivityHome, getString(R.string.another_user_login_2))
                            MyApplication.isPopupLogout = true
                        }
                    }

                    override fun onFailure(call: Call<String?>, t: Throwable) {}
                })
            }
        }
    }

    private fun logoutUser() {
        RetrofitClient.client?.create(RetrofitInterface::class.java)?.let { api ->
            api.logoff(MyApplication.userLoginInfo!!.webCode!!)?.let {
                (it.enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {}

                    override fun onFailure(call: Call<Void>, t: Throwable) {}
                }))
            }
        }
    }

    private fun registerReceiver() {
        try {
            // Registered with LocalBroadcastManager, so only broadcasts sent through it reach the
            // receiver.
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
        } catch (e: Exception) {
        }
        getOrders()
    }

    private fun disableBarButtons() {
        findViewById<LinearLayout>(R.id.btTabHome).isEnabled = false
        findViewById<LinearLayout>(R.id.btTabOrderList).isEnabled = false
        findViewById<LinearLayout>(R.id.btTabTrades).isEnabled = false
        findViewById<LinearLayout>(R.id.btTabPortfolio).isEnabled = false
    }

    private fun enableBarButtons() {
        findViewById<LinearLayout>(R.id.btTabHome).isEnabled = true
        findViewById<LinearLayout>(R.id.btTabOrderList).isEnabled = true
        findViewById<LinearLayout>(R.id.btTabTrades).isEnabled = true
        findViewById<LinearLayout>(R.id.btTabPortfolio).isEnabled = true
    }

    private fun GetUserPermissionsByGroupID() {
        RetrofitClient.client?.create(RetrofitInterface::class.java)?.let { api ->
            api.GetUserPermissionsByGroupID(MyApplication.userLoginInfo!!.groupCode!!, MyApplication.userLoginInfo!!.webCode!!)?.let {
                it.enqueue(object : Callback<ArrayList<GetUserPermissionsByGroupID>> {
                    override fun onResponse(call: Call<ArrayList<GetUserPermissionsByGroupID>>, response: Response<ArrayList<GetUserPermissionsByGroupID>?>) {
                        try {
                            if (response.isSuccessful) {
                                Log.wtf("GetUserPermissionsByGroupID", Gson().toJson(response.body()))
                                MyApplication.arrayGetUserPermissionsByGroupID.clear()
                                MyApplication.arrayGetUserPermissionsByGroupID.addAll(response.body()!!)
                                // Each item is hidden when AppHelper's check for its id returns
                                // true and shown otherwise. The menu thus follows the permission
                                // list returned for the user's group.
                                findViewById<LinearLayout>(R.id.linearMenuWatchList).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "1", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuAccountSummary).visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(applicationContext, "77", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuAccount).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "44", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuNews).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "6", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuTops).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "16", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuAlerts).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "21", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuAccountStatement).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "46", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                // Change password stays hidden whatever the permission says
                                findViewById<LinearLayout>(R.id.linearMenuChangePassword).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "19", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.GONE
                                findViewById<LinearLayout>(R.id.linearMenuMarket).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "29", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuOverview).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "22", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.linearMenuShareTransfer).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "34", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.btTabOrderList).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "13", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                                findViewById<LinearLayout>(R.id.btTabPortfolio).visibility = if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "20", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE

                                // The trades tab is hidden only when both the "11" and "12" checks
                                // are true; if either is false it stays visible.
                                findViewById<LinearLayout>(R.id.btTabTrades).visibility =

                                        if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "11", MyApplication.arrayGetUserPermissionsByGroupID))
                                            if (AppHelper.isGetUserPermissionsByGroupID(applicationContext, "12", MyApplication.arrayGetUserPermissionsByGroupID))
                                                View.GONE else View.VISIBLE else View.VISIBLE
                            }
                        } catch (e: Exception) {
                            // Any error while applying permissions shows a Toast, and items
                            // already set keep their new visibility.
                            Toast.makeText(applicationContext, "Error", Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onFailure(call: Call<ArrayList<GetUserPermissionsByGroupID>>, throwable: Throwable) {}
                })
            }
        }
    }

    private fun getOrders() {
        // With no client chosen yet, cached accounts are filtered and the default ("y", any case)
        // or else the first is used; with no cached accounts they are fetched. An empty filtered
        // list throws at arrayAccounts[0].
        if (MyApplication.clientId.isEmpty()) {
            if (MyApplication.arrayUserAccounts.isNotEmpty()) {
                filterArrayAccounts()
                val userAccounts = arrayAccounts.find { it.isdefaultacc!!.lowercase() == "y" }
                if (userAccounts == null) {
                    MyApplication.clientId = arrayAccounts[0].clientID!!
                    MyApplication.mainClientId = arrayAccounts[0].mainClientID!!
                } else {
                    MyApplication.clientId = arrayAccounts[arrayAccounts.indexOf(userAccounts)].clientID!!
                    MyApplication.mainClientId =
                        arrayAccounts[arrayAccounts.indexOf(userAccounts)].mainClientID!!
                }

                senOrders()
                checkRequired()
            } else
                getUserAccounts()
        } else {
            senOrders()
            checkRequired()
        }
    }

    private fun senOrders() {
        // Sends the orders request at most once per login, until logout sets the flag again.
        if (MyApplication.isSendOrderNotCalled) {
            MyApplication.mService!!.sendOrders(
                MyApplication.cashedUserName, "", MyApplication.userLoginInfo!!.webCode!!, "", "", "",""
            )
            MyApplication.isSendOrderNotCalled = false
        }
    }

    private fun filterArrayAccounts() {
        arrayAccounts.clear()
        for (i in MyApplication.arrayUserAccounts.indices) {
            var isCanAdd = true
            val clientCodeFirst = MyApplication.arrayUserAccounts[i].clientID!!
            // Only client ids that appear more than once are filtered. Accounts [C1 Y, C1 N, C2 N,
            // C2 N, C3 N] give [C1 Y, C2 N, C3 N]: C1 N is dropped because C1 has a default, and
            // the second C2 N is dropped because C2 was already added.
            if (moreThanOne(clientCodeFirst)) {
                // This test accepts "y" in any case, while hasDefault and canAdd compare exactly
                // with "Y" and "N".
                if (MyApplication.arrayUserAccounts[i].isdefaultacc!!.lowercase() == "y") {
                } else if (MyApplication.arrayUserAccounts[i].clientID!!
                        .let { moreThanOne(it) } && !canAdd(MyApplication.arrayUserAccounts[i].clientID!!)
                ) {
                    isCanAdd = false
                }
            }
            if (isCanAdd) arrayAccounts.add(MyApplication.arrayUserAccounts[i])
        }
    }

    fun moreThanOne(clientId: String): Boolean {
        var count = 0
        for (index in MyApplication.arrayUserAccounts.indices) {
            if (MyApplication.arrayUserAccounts[index].clientID == clientId)
                count++
        }
        return count > 1
    }

    fun canAdd(clientId: String): Boolean {
        // True when some account with this id is flagged "N", none of that id has "Y" and none is
        // in arrayAccounts yet.
        for (index in MyApplication.arrayUserAccounts.indices) {
            if (MyApplication.arrayUserAccounts[index].clientID == clientId
                && MyApplication.arrayUserAccounts[index].isdefaultacc == "N"
                && !isClientAdded(clientId) && !hasDefault(clientId)
            )
                return true
        }
        return false
    }

    fun isClientAdded(clientId: String): Boolean {
        return arrayAccounts.any { it.clientID == clientId }
    }

    fun hasDefault(clientId: String): Boolean {
        for (i in MyApplication.arrayUserAccounts.indices) {
            if (MyApplication.arrayUserAccounts[i].clientID.equals(clientId) && MyApplication.arrayUserAccounts[i].isdefaultacc.equals("Y")) {
                return true
            }
        }
        return false
    }

    private fun getUserAccounts() {
        val retrofit = RetrofitClient.client
        val restInterface: RetrofitInterface? = retrofit?.create(RetrofitInterface::class.java)
        val call = restInterface?.getUserAccounts((MyApplication.userLoginInfo as ResponseLogin).webCode!!)
        call?.enqueue(object : Callback<ArrayList<ResponseUserAccounts>> {
            override fun onFailure(call: Call<ArrayList<ResponseUserAccounts>>, t: Throwable) {
            }

            override fun onResponse(call: Call<ArrayList<ResponseUserAccounts>>, response: Response<ArrayList<ResponseUserAccounts>>) {
                try {
                    // The cache is cleared before the body is read, so a null body leaves it empty
                    // and, caught below, clientId stays empty; the next getOrders fetches again.
                    MyApplication.arrayUserAccounts.clear()
                    MyApplication.arrayUserAccounts.addAll(response.body()!!)
                    filterArrayAccounts()
                    checkRequired()

                    // Use the default account if there is one, otherwise the first account
                    val defaultAc = arrayAccounts.firstOrNull { it.isdefaultacc!!.lowercase() == "y" }
                    if (defaultAc == null) {
                        MyApplication.clientId = arrayAccounts[0].clientID!!
                        MyApplication.mainClientId = arrayAccounts[0].mainClientID!!
                    } else {
                        MyApplication.clientId = arrayAccounts[arrayAccounts.indexOf(defaultAc)].clientID!!
                        MyApplication.mainClientId = arrayAccounts[arrayAccounts.indexOf(defaultAc)].mainClientID!!
                    }

                    senOrders()
                } catch (e: Exception) {

                }
            }
        })
    }

    override fun onItemClicked(view: View, position: Int) {
        when {
            view.id == R.id.mainTicker -> {
                try {
                    // Choosing a ticker selects its exchange, symbol, name and market row from
                    // MyApplication.arrayMarkets at the clicked position.
                    MyApplication.exchangeId = MyApplication.arrayMarkets[position].exchange!!
                    MyApplication.selectedSymbol = view.findViewById<CustomTextViewMedium>(R.id.tvSymbol).text.toString()
                    MyApplication.selectedMarket = MyApplication.arrayMarkets[position]
                    MyApplication.selectedSymbol = MyApplication.arrayMarkets[position].symbol!!
                    MyApplication.selectedSymbolName = MyApplication.arrayMarkets[position].symbolNameE!!
                } catch (e: Exception) {

                }
                try {
                    // An earlier symbol's feeds are unsubscribed and the loading view shown before
                    // details open.
                    if (MyApplication.selectedOldSymbol.length > 0) {
                        MyApplication.mService!!.UnSubscribeMDSymbol(MyApplication.cashedUserName, MyApplication.selectedOldSymbol)
                        MyApplication.mService!!.UnSubscribeFullMDSymbol(MyApplication.cashedUserName, MyApplication.selectedOldSymbol)
                        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
                    }
                    goToDetails()
                } catch (e: Exception) {

                }
            }
            view.id == R.id.linearItemSearch -> {
                try {
                    adapterCompaniesSearch.notifyDataSetChanged()
                } catch (e: Exception) {
                }

                try {
                    // Priority order: add to watch list, then saved-top choice (isSave), then
                    // trade search, else open details. isSave is reset after whichever branch
                    // runs.
                    if (isAddWatchList) {
                        isAddWatchList = false
                        findViewById<LinearLayout>(R.id.linearSearch).visibility = View.GONE
                        (supportFragmentManager.findFragmentByTag("watch_list_frag") as FragmentWatchList).addToWatchList(adapterCompaniesSearch.items[position] as ResponseCompaniesLookup)
                        try {
                            with(AppHelper) { hideKeyboard() }
                        } catch (e: Exception) {
                        }
                        findViewById<EditText>(R.id.etSearch).setText("")
                    } else if (MyApplication.isSave) {
                        findViewById<EditText>(R.id.etSearch).setText("")
                        findViewById<LinearLayout>(R.id.linearSearch).visibility = View.GONE
                        var selectedTop: SavedTops? = null
                        // An existing entry from the top lists is reused when its symbolID is
                        // non-empty; otherwise a new entry with an empty chart list is built from
                        // the company.
                        if (getResponseTop(adapterCompaniesSearch.items[position].symbol!!).symbolID != null && getResponseTop(adapterCompaniesSearch.items[position].symbol!!).symbolID!!.isNotEmpty()) {
                            selectedTop = SavedTops("", getResponseTop(adapterCompaniesSearch.items[position].symbol!!), topPos)
                        }
                        if (selectedTop == null) {
                            val top = ResponseTops(adapterCompaniesSearch.items[position].symbolID!!, adapterCompaniesSearch.items[position].symbol!!, adapterCompaniesSearch.items[position].symbolCompanyE!!, adapterCompaniesSearch.items[position].symbolCompanyA!!, adapterCompaniesSearch.items[position].exchange!!, ArrayList<ResponseIndexChart>())
                            selectedTop = SavedTops("", top, topPos)
                        }
                        getChartDataBottom(selectedTop, adapterCompaniesSearch.items[position].symbol!!, topPos)
                        with(AppHelper) { hideKeyboard() }
                    } else if (isTradesInside) {
                        findViewById<LinearLayout>(R.id.linearSearch).visibility = View.GONE
                        MyApplication.defaultNoSelection = false
                        (supportFragmentManager.findFragmentByTag("trade_inside_frag") as FragmentTrade).reloadData(adapterCompaniesSearch.items[position])
                        with(AppHelper) { hideKeyboard() }
                    } else {
                        try {
                            with(AppHelper) { hideKeyboard() }
                        } catch (e: Exception) {

                        }
                        MyApplication.selectedSymbolName = adapterCompaniesSearch.items[position].symbolCompanyE!!
                        MyApplication.selectedSymbol = adapterCompaniesSearch.items[position].symbol!!
                        MyApplication.selectedMarket = ResponseMarket(MyApplication.selectedSymbol)
                        try {
                            MyApplication.selectedExchange = adapterCompaniesSearch.items[position].exchange!!
                        } catch (e: Exception) {

                        }
                        try {
                            goToDetails()
                        } catch (e: Exception) {

                        }

                        findViewById<EditText>(R.id.etSearch).setText("")
                        findViewById<LinearLayout>(R.id.linearSearch).visibility = View.GONE
                    }
                } catch (e: Exception) {

                }
                MyApplication.isSave = false
            }
            view.id == R.id.linearMenuWatchListItem -> {
                // A profile pick stores its id, closes the drawer, pops the stack and adds the
                // watch list for that profile.
                MyApplication.selectedProfileId = adapterMenuWatchlist.items[position].profileID!!
                closeDrawer(drawerLayout, false)
                clearBackStackInclusive("home_frag")
                goToWatchList(true)
            }
        }
    }

    // Looks the symbol up in gainers, then loosers, then turnover
    private fun getResponseTop(symbol: String): ResponseTops {
        // A new empty ResponseTops is returned when no list holds the symbol, and callers test its
        // symbolID.
        var responseTop: ResponseTops = ResponseTops()
        var found: Boolean = false
        for (i in MyApplication.arrayGainers.indices) {
            if (MyApplication.arrayGainers[i].symbol == symbol) {
                found = true
                responseTop = MyApplication.arrayGainers[i]
                break
            }
        }
        if (!found) {
            for (i in MyApplication.arrayLoosers.indices) {
                if (MyApplication.arrayLoosers[i].symbol == symbol) {
                    found = true
                    responseTop = MyApplication.arrayLoosers[i]
                    break
                }
            }
        }
        if (!found) {
            for (i in MyApplication.arrayTurnover.indices) {
                if (MyApplication.arrayTurnover[i].symbol == symbol) {
                    found = true
                    responseTop = MyApplication.arrayTurnover[i]
                    break
                }
            }
        }
        return responseTop
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val drawer: DrawerLayout = findViewById(com.id_HCMOman.R.id.drawer_layout)
        // Every navigation item only closes the drawer and reports the item handled.
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    fun reloadActivity() {
        val intent = intent
        val bundle = ActivityOptionsCompat.makeCustomAnimation(
            this,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        ).toBundle()
        // Starts this same intent again with a fade, without finishing this instance.
        startActivity(intent, bundle)
    }

    fun getTopData() {
        getExchangeSummary(false)
        // Profile id "0" skips the watch-list request.
        if (MyApplication.selectedProfileId != "0")
            getWatchList()
    }

    private fun getExchangeSummary(isAutoReload: Boolean) {
        try {
            val retrofit: Retrofit? = RetrofitClientMarket.getClient()
            if (retrofit != null) {
                val apiInterface = retrofit.create(RetrofitInterface::class.java)
                if (apiInterface != null) {
                    val callServicesByCategories: Call<ArrayList<ResponseExchangeSummary>> =
                        apiInterface.getExchangeSummary(MyApplication.userLoginInfo!!.webCode!!)
                    if (callServicesByCategories != null) {
                        callServicesByCategories.enqueue(object :
                            Callback<ArrayList<ResponseExchangeSummary>> {
                            override fun onResponse(
                                call: Call<ArrayList<ResponseExchangeSummary>>,
                                response: Response<ArrayList<ResponseExchangeSummary>>
                            ) {
                                try {
                                    MyApplication.arrayExchangeSummary.clear()
                                    // A null body throws after the clear, leaving the cache empty.
                                    MyApplication.arrayExchangeSummary.addAll(response.body()!!)
                                } catch (ignored: Exception) {
                                }

                                // Move the MSM exchange to the first position
                                try {
                                    var index: Int = 0
                                    for (i in MyApplication.arrayExchangeSummary.indices) {
                                        if (MyApplication.arrayExchangeSummary[i].exchangeNameE.toString()
                                                .lowercase() == "msm"
                                        ) {
                                            index = i
                                            break;
                                        }
                                    }

                                    // The exchange named "msm" is swapped into slot 0, so [A, B,
                                    // msm] becomes [msm, B, A]. index stays 0 when it is missing
                                    // or already first, and then no swap happens.
                                    if (index > 0 && MyApplication.arrayExchangeSummary.size > 0) {
                                        Collections.swap(
                                            MyApplication.arrayExchangeSummary,
                                            0,
                                            index
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                                try {
                                    // An empty exchangeId takes the first exchange. The status
                                    // label always comes from entry 0, not from the selected
                                    // exchange.
                                    if (MyApplication.exchangeId.isEmpty()) {
                                        MyApplication.exchangeId =
                                            MyApplication.arrayExchangeSummary[0].exchangeID!!
                                    }
                                    this@ActivityHome.findViewById<CustomTextViewMedium>(R.id.tvMarketStatus).text =
                                        AppHelper.getMarketStatusName(
                                            applicationContext,
                                            MyApplication.arrayExchangeSummary[0].statusCode!!
                                        )
                                    try {
                                        AppHelper.setTextColor(
                                            applicationContext,
                                            this@ActivityHome.findViewById<CustomTextViewMedium>(R.id.tvMarketStatus) as TextView,
                                            AppHelper.getMarketStatusColor(MyApplication.arrayExchangeSummary[0].statusCode!!)
                                        )
                                    } catch (ignored: Exception) {
                                    }
                                    findViewById<LinearLayout>(R.id.lableMarketStatus).setBackgroundResource(
                                        AppHelper.getMarketStatusLable(
                                            MyApplication.arrayExchangeSummary[0].statusCode!!
                                        )
                                    )
                                } catch (ignored: Exception) {
                                }
                                try {
                                    setPager(isAutoReload)
                                } catch (ignored: Exception) {
                                }
                            }

                            override fun onFailure(
                                call: Call<ArrayList<ResponseExchangeSummary>>,
                                throwable: Throwable
                            ) {
                            }

                        })
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Every call makes a new adapter and adds one more page listener to the same pager. All
     * listeners write the same exchangeId.
     */
    private fun setPager(auto: Boolean) {
        adapterPager =
            AdapterHomePagerTop(this, MyApplication.arrayExchangeSummary, 1)
        findViewById<DynamicHeightViewPager>(R.id.vpHome).adapter = adapterPager
        val tabLayout = findViewById<TabLayout>(R.id.tbHome)
        tabLayout.setupWithViewPager(findViewById(R.id.vpHome))
        findViewById<DynamicHeightViewPager>(R.id.vpHome)?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    try {
                        MyApplication.exchangeId =
                            MyApplication.arrayExchangeSummary[position].exchangeID!!
                    } catch (ignored: Exception) {
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }
        )
        if (!auto) {
            // When exchangeId is empty the pager moves to the "msm" exchange. Otherwise it moves
            // to the stored id; an id not found gives index -1, which ViewPager clamps to page 0.
            if (MyApplication.exchangeId.length == 0) {
                for (i in MyApplication.arrayExchangeSummary.indices) {
                    if (MyApplication.arrayExchangeSummary[i].exchangeNameE!!.lowercase() == "msm") {
                        MyApplication.exchangeId = MyApplication.arrayExchangeSummary[i].exchangeID!!
                        findViewById<DynamicHeightViewPager>(R.id.vpHome).setCurrentItem(i)
                        break
                    }
                }
            } else {
                try {
                    val responseSummary: ResponseExchangeSummary? =
                        MyApplication.arrayExchangeSummary.find({ i -> i.exchangeID == MyApplication.exchangeId })
                    val index =
                        MyApplication.arrayExchangeSummary.indexOf(responseSummary)
                    findViewById<DynamicHeightViewPager>(R.id.vpHome)?.setCurrentItem(index, false)
                } catch (ex: Exception) {
                }
            }
            adapterPager.notifyDataSetChanged()
        }
        if (MyApplication.languageCode == "ar") {
            // The pager is mirrored horizontally for Arabic.
            findViewById<DynamicHeightViewPager>(R.id.vpHome).rotationY = 180f
        }
    }

    fun updateTimer() {
        serverTimeTimer?.cancel()
        val m_handler = Timer()
        serverTimeTimer = m_handler
        // Fires at once, then every 1000 ms; each call replaces the previous Timer.
        m_handler.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                updateNOW()
            }
        }, 0, 1000)
    }

    fun updateNOW() {
        try {
            // The Timer thread posts each request to the UI thread, so getServerTime always starts
            // on the main thread.
            runOnUiThread {
                getServerTime()
            }
        } catch (ignored: Exception) {
        }
    }

    private fun getWatchList() {
        val retrofit: Retrofit? = RetrofitClientMarket.getClient()
        if (retrofit != null) {
            val apiInterface = retrofit.create(RetrofitInterface::class.java)
            if (apiInterface != null) {
                val callServicesByCategories: Call<ArrayList<ResponseMarket>> =
                    apiInterface.getMarketWatch(
                        MyApplication.selectedProfileId,
                        MyApplication.userLoginInfo!!.webCode!!
                    )
                if (callServicesByCategories != null) {
                    callServicesByCategories.enqueue(object :
                        Callback<ArrayList<ResponseMarket>> {
                        override fun onResponse(
                            call: Call<ArrayList<ResponseMarket>>,
                            response: Response<ArrayList<ResponseMarket>>
                        ) {
                            try {
                                // The market list is replaced only when the body is non-null,
                                // since a null body throws before anything is added.
                                MyApplication.arrayMarkets.clear()
                                MyApplication.arrayMarkets.addAll(response.body()!!)
                                setStockMarquee()
                            } catch (ignored: Exception) {
                            }
                        }

                        override fun onFailure(
                            call: Call<ArrayList<ResponseMarket>>,
                            throwable: Throwable
                        ) {
                        }

                    })
                }
            }
        }
    }

    private fun autoScrollAnother() {
        val handler = Handler()
        val runnable: Runnable = object : Runnable {
            internal var count = 0
            override fun run() {
                try {
                    if (count == arrayMarquee.size) {
                        count = 0
                    }
                    if (count < arrayMarquee.size) {

                        findViewById<RecyclerView>(R.id.rvMarquee).smoothScrollToPosition(++count)
                        handler.postDelayed(this, 1500)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        handler.postDelayed(runnable, 1500)
    }

    fun setListener(listener: VPMarketChangeListener) {
        vpMarketChangeListener = listener
    }

    fun hideMarketPager() {
        findViewById<RecyclerView>(R.id.rvMarquee).visibility = View.VISIBLE
    }

    fun showMarketPager() {
        findViewById<RecyclerView>(R.id.rvMarquee).visibility = View.GONE
    }

    fun hideMarquee() {
        findViewById<RelativeLayout>(R.id.rlPager).visibility = View.VISIBLE
    }

    fun showMarquee() {
        findViewById<RelativeLayout>(R.id.rlPager).visibility = View.GONE
    }

    fun reloadFundamental() {
        try {
            (supportFragmentManager.findFragmentByTag("fundamental_frag") as FragmentFondamentalData?)!!.reloadTopPager()
        } catch (ignored: Exception) {
        }
    }

// Home activity; among other things it checks the user's required documents, shows the
// expiry messages for uploaded documents, and the dialog that offers to upload them.

    private fun getRequiredDocument() {
        // The documents are requested once per app session. Later calls show the stored message on
        // the banner or hide the banner.
        if (!MyApplication.documentsCalled) {
            MyApplication.documentsCalled = true
            val retrofit = RetrofitClient.getClient()
            if (retrofit != null) {
                val apiService = retrofit.create(RetrofitInterface::class.java)
                val message = apiService?.getRequiredUserDocuments(
                    MyApplication.userLoginInfo!!.webCode!!,
                    "-1",
                    "-1"
                )
                message?.enqueue(object : Callback<ResponseUploadDocument> {
                    override fun onResponse(
                        call: Call<ResponseUploadDocument>,
                        rawResponse: Response<ResponseUploadDocument>
                    ) {
                        try {

                            if (rawResponse.body()!!.backOfficeIDValidityResult!!.size > 0) {
                                for (i in 0 until rawResponse.body()!!.backOfficeIDValidityResult!!.size) {
                                    // Only the first entry with fewer than 60 days left shows a
                                    // dialog, because of the break. With [90, 30, -5] only the
                                    // 30-day entry shows, as about to expire; a negative count
                                    // selects the expired texts.
                                    if (rawResponse.body()!!.backOfficeIDValidityResult!!.get(i).differenceDays!! < 60) {
                                        val message: String
                                        var message1: String
                                        val showmessage: String = rawResponse.body()!!.backOfficeIDValidityResult!!.get(i).type.toString()

                                        if (rawResponse.body()!!.backOfficeIDValidityResult!!.get(i).differenceDays!! < 0) {
                                            message = resources
                                                .getString(R.string.useruploaddata_has_expired, showmessage)
                                            message1 = resources
                                                .getString(R.string.upLoad_valid_copy_msg, showmessage)
                                        } else {
                                            message = resources.getString(
                                                    R.string.useruploaddata_about_expired, showmessage)
                                            message1 = resources
                                                .getString(R.string.upLoad_valid_copy_msg, showmessage)
                                        }

                                        if (rawResponse.body()!!.backOfficeIDValidityResult!!.get(i).differenceDays!! < 0) {
                                            MyApplication.requiredDocumentMessage = resources
                                                .getString(R.string.id_is_expire, showmessage)
                                        } else {
                                            MyApplication.requiredDocumentMessage = resources
                                                .getString(R.string.id_about_expire, showmessage)
                                        }

                                        showRequiredDialog(this@ActivityHome, message, message1)
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {

                        }

                    }

                    override fun onFailure(call: Call<ResponseUploadDocument>, t: Throwable) {
                    }
                })
            }

        } else if (MyApplication.requiredDocumentMessage.length > 0) {
            findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).text = MyApplication.requiredDocumentMessage
            findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.VISIBLE
        } else {
            findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.GONE
        }
    }

    private fun checkRequired() {
        if ("HCM" == "cbq") {
            // Without a real login the banner is hidden. Otherwise the first call fetches the
            // documents and later calls show or hide the stored message.
            if (!MyApplication.isRealLoggedIn) {
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.GONE
                return
            }

            if (!MyApplication.documentsCalled) {
                getRequiredDocument()
            } else if (MyApplication.requiredDocumentMessage.length > 0) {
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).text = MyApplication.requiredDocumentMessage
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.VISIBLE
            } else {
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.GONE
            }
        } else {
            findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.GONE
        }
    }

    fun showRequiredDialog(c: Activity, title: String, message: String) {
        val builder = AlertDialog.Builder(c)
        // Both buttons close the dialog and show the stored document message on the banner.
        builder.setMessage(message)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(c.getString(R.string.upload_now)) { dialog, id ->
                dialog.cancel()
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).text = MyApplication.requiredDocumentMessage
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.VISIBLE
            }
            .setNegativeButton(c.getString(R.string.later), DialogInterface.OnClickListener { dialog, id -> //  Action for 'NO' Button
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).text = MyApplication.requiredDocumentMessage
                findViewById<CustomTextViewBold>(R.id.tvRequiredDocuments).visibility = View.VISIBLE
                dialog.cancel()
            })

        val alert = builder.create()
        alert.show()
    }

    private fun updateSymbol(responseMarket: ResponseMarket) {}

    fun setStockMarquee() {}
}
