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
import com.projects.fixtrade.utils.Constants
import com.projects.fixtrade.utils.LocaleUtils
import me.grantland.widget.AutofitHelper
import java.util.Locale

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

    private var adapterCompaniesSearch: AdapterCompaniesSearch? = null
    private var timer: CountDownTimer? = null
    private var timer2: CountDownTimer? = null
    private var adapterMenuWatchlist: AdapterMenuWatchlist? = null
    private var adapterMarquee: AdapterMarquee? = null
    lateinit var adapterPager: AdapterHomePagerTop

    private var drawerLayout: DrawerLayout? = null
    private var toggle: ActionBarDrawerToggle? = null

    var vpMarketChangeListener: VPMarketChangeListener? = null
    var isFirstCheck = true
    var isClose = false
    private val arrayFooterTexts = ArrayList<TextView>()
    private val arrayFooterImages = ArrayList<ImageView>()
    private val arrayAccounts = ArrayList<ResponseUserAccounts>()
    private val arrayMenuWatchList = ArrayList<String>()
    var arrayFilteredCompanies = ArrayList<ResponseCompaniesLookup>()
    var isAddWatchList = false
    var isTradesInside = false
    var arrayMarquee = ArrayList<ResponseMarket>()
    private var canUpdate = false
    lateinit var fragmentManager: FragmentManager
    var topPos = 0

    // Handles connection state, orders, portfolio, market watch and exchange summary updates
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Only the connected, orders and portfolio extras are gated by canUpdate.
                // Disconnect, market watch and exchange summary are handled whatever its value.
                if (canUpdate) {
                    if (intent.getStringExtra("connected") != null) {
                        try {
                            // Stops the 2 s demo timer once connected. timer is null if its
                            // creation failed, so the catch keeps the rest of the handler running.
                            timer!!.cancel()
                        } catch (e: Exception) {
                        }
                        try {
                            (findViewById<View>(R.id.btUserProfile) as ImageButton).backgroundTintList = ContextCompat.getColorStateList(applicationContext, R.color.green_light)
                            MyApplication.firstLogin = true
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
                // Red tint, firstLogin false and disConnected true mark the lost connection before
                // autoReconnect starts.
                if (intent.getStringExtra("disconnected_home") != null) {
                    try {
                        (findViewById<View>(R.id.btUserProfile) as ImageButton).backgroundTintList = null
                        (findViewById<View>(R.id.btUserProfile) as ImageButton).backgroundTintList = ContextCompat.getColorStateList(applicationContext, R.color.red_light)
                        MyApplication.firstLogin = false
                        MyApplication.disConnected = true
                        autoReconnect()
                    } catch (e: Exception) {
                    }
                }
                if (intent.getStringExtra("send_market_watch_object") != null) {
                    try {
                        (findViewById<View>(R.id.srlPage) as CSwipeRefreshLayout).isRefreshing = false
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
                    if (intent.getStringExtra("sendExchangeMarketObject") != null) {
                        val jsonStr = intent.getStringExtra("sendExchangeMarketObject").toString()
                        val responseExchangeSummary = GsonBuilder().create().fromJson(jsonStr, Array<ResponseExchangeSummary>::class.java).toList()
                        // Cached exchanges are replaced in place when an incoming entry has the
                        // same exchangeID. Cached entries with no match stay, and incoming entries
                        // not already cached are never added. Cost is cache size times incoming
                        // size.
                        for (i in MyApplication.arrayExchangeSummary.indices) {
                            val index = i
                            for (j in responseExchangeSummary.indices) {
                                val index2 = j
                                if (MyApplication.arrayExchangeSummary[index].exchangeID == responseExchangeSummary[index2].exchangeID) {
                                    MyApplication.arrayExchangeSummary[index] = responseExchangeSummary[index2]
                                }
                                try {

                                    if (MyApplication.exchangeId == responseExchangeSummary[index2].exchangeID) {
                                        val tvMarketStatus = findViewById<View>(R.id.tvMarketStatus) as CustomTextViewMedium
                                        // statusCode!! throws on a null code. The surrounding
                                        // catch then skips the status label, colour and "Open"
                                        // check for that entry only.
                                        tvMarketStatus.text = AppHelper.getMarketStatusName(applicationContext, responseExchangeSummary[index2].statusCode!!)
                                        try {
                                            AppHelper.setTextColor(applicationContext, findViewById<View>(R.id.tvMarketStatus) as CustomTextViewMedium, AppHelper.getMarketStatusColor(responseExchangeSummary[index2].statusCode!!))
                                        } catch (e: Exception) {
                                        }
                                        try {
                                            val marketStatus = findViewById<View>(R.id.lableMarketStatus) as LinearLayout
                                            marketStatus.setBackgroundResource(AppHelper.getMarketStatusLable(responseExchangeSummary[index2].statusCode!!))
                                        } catch (e: Exception) {
                                        }
                                        // Any label text other than "Open" clears firstLogin, so
                                        // it also depends on what getMarketStatusName returns.
                                        if ((findViewById<View>(R.id.tvMarketStatus) as CustomTextViewMedium).text != "Open") {
                                            MyApplication.firstLogin = false
                                        }
                                        // This break leaves only the inner scan for the current
                                        // cache entry. Incoming entries after the one for
                                        // MyApplication.exchangeId are not compared with that
                                        // cache entry.
                                        break
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // adapterPager is lateinit. A summary arriving before it is assigned
                        // throws here, and the outer catch drops it.
                        adapterPager.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
                // From API 31 a PendingIntent must state its mutability, so newer devices pass
                // FLAG_MUTABLE and older ones FLAG_CANCEL_CURRENT.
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
        // API 30+ hides the status bar through the insets controller. Older versions fall back to
        // FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        val decorView: View = window.decorView
        // Also hides the status bar through the system UI flags.
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        supportActionBar?.hide()
        try {
            // Runs 2000 ms, ticking each 1000 ms. For a demo login it opens fragment 5 when it
            // finishes, unless a "connected" broadcast cancels it first.
            timer = object : CountDownTimer(2000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    if (MyApplication.isDemoLoggedIn()) {
                        MyApplication.defaultFragment = 5
                        defaultFragment()
                    }
                }
            }.start()
        } catch (e: Exception) {
        }
        // init and listeners run 100 ms later on the main thread, after setMenu and setConfig
        // below have already run. fragmentManager is lateinit and only assigned here, so reading
        // it earlier throws.
        Handler(Looper.getMainLooper()).postDelayed({
            init()
            listeners()
            fragmentManager = supportFragmentManager
            // Demo logins get their default fragment from the timer above instead.
            if (!MyApplication.isDemoLoggedIn()) {
                if ("p2" == "p2") {
                    if (MyApplication.defaultFragment == 4) {
                        MyApplication.defaultFragment = 4
                    }
                }
                defaultFragment()
            }
            setSearch()
            try {
                getTopData()
            } catch (e: Exception) {
            }
        }, 100)
        setMenu()
        setConfig()
    }

    private fun init() {
        getIp()
        // Starts the 10 s heartbeat before the exchange summary request.
        checkUpdateSession()
        getExchangeSummary(false)
        try {
            GetUserPermissionsByGroupID()
        } catch (e: Exception) {
        }
        if ("HCM" == "cbq") {
            getServerTime()
            (findViewById<View>(R.id.linearTopDataHome) as LinearLayout).visibility = View.VISIBLE
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        AutofitHelper.create((findViewById<View>(R.id.tvRequiredDocuments) as CustomTextViewBold))

        if ("HCM" == "HCM") {
            (findViewById<View>(R.id.linearMenuUser) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.btUserProfile) as ImageButton).setBackgroundResource(R.drawable.ic_connection)
        }
        // The DrawerLayout gets the opposite direction from its children, which moves the drawer
        // to the other edge. The menu, toolbar, search and top data are then set explicitly to the
        // reading direction of the language.
        if (MyApplication.languageCode == "en") {
            (findViewById<View>(R.id.drawer_layout) as DrawerLayout).layoutDirection = View.LAYOUT_DIRECTION_RTL
            (findViewById<View>(R.id.drawer_menu) as LinearLayout).layoutDirection = View.LAYOUT_DIRECTION_LTR
            (findViewById<View>(R.id.linearToolbar) as LinearLayout).layoutDirection = View.LAYOUT_DIRECTION_LTR
            (findViewById<View>(R.id.linearSearch) as LinearLayout).layoutDirection = View.LAYOUT_DIRECTION_LTR
            (findViewById<View>(R.id.linearTopDataHome) as LinearLayout).layoutDirection = View.LAYOUT_DIRECTION_LTR
        } else {
            (findViewById<View>(R.id.drawer_layout) as DrawerLayout).layoutDirection = View.LAYOUT_DIRECTION_LTR
            (findViewById<View>(R.id.drawer_menu) as LinearLayout).layoutDirection = View.LAYOUT_DIRECTION_RTL
            (findViewById<View>(R.id.linearToolbar) as LinearLayout).layoutDirection = View.LAYOUT_DIRECTION_RTL
            (findViewById<View>(R.id.linearSearch) as LinearLayout).layoutDirection = View.LAYOUT_DIRECTION_RTL
            (findViewById<View>(R.id.linearTopDataHome) as LinearLayout).layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        /*-------------------Start---------------------Footer---------------------------------*/
        arrayFooterImages.add(findViewById<View>(R.id.ivTabHome) as ImageView)
        // Image order is Home, Trades, Portfolio, OrderList, WatchList.
        arrayFooterImages.add(findViewById<View>(R.id.ivTabTrades) as ImageView)
        arrayFooterImages.add(findViewById<View>(R.id.ivTabPortfolio) as ImageView)
        arrayFooterImages.add(findViewById<View>(R.id.ivTabOrderList) as ImageView)
        arrayFooterImages.add(findViewById<View>(R.id.ivTabWatchList) as ImageView)

        // Text order is Home, Trades, OrderList, WatchList, Portfolio. This differs from the image
        // list, so the same index need not be the same tab in both.
        arrayFooterTexts.add(findViewById<View>(R.id.tvTabHome) as CustomTextViewBold)
        arrayFooterTexts.add(findViewById<View>(R.id.tvTabTrades) as CustomTextViewBold)
        arrayFooterTexts.add(findViewById<View>(R.id.tvTabOrderList) as CustomTextViewBold)
        arrayFooterTexts.add(findViewById<View>(R.id.tvTabWatchList) as CustomTextViewBold)
        arrayFooterTexts.add(findViewById<View>(R.id.tvTabPortfolio) as CustomTextViewBold)
        MyApplication.save = false
        // All tabs are reset before Home is highlighted, so only Home shows as selected.
        AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)

        AppHelper.setTab(this, findViewById<View>(R.id.ivTabHome) as ImageView,
            findViewById<View>(R.id.tvTabHome) as CustomTextViewBold, findViewById<View>(R.id.btTabHome) as LinearLayout)
        try {
            // A failure loading companies must not stop the Autofit setup below.
            getCompanies()
        } catch (e: Exception) {
        }

        AutofitHelper.create((findViewById<View>(R.id.etSearch) as EditText))
        AutofitHelper.create((findViewById<View>(R.id.tvTabHome) as CustomTextViewBold))
        AutofitHelper.create((findViewById<View>(R.id.tvTabOrderList) as CustomTextViewBold))
        AutofitHelper.create((findViewById<View>(R.id.tvTabTrades) as CustomTextViewBold))
        AutofitHelper.create((findViewById<View>(R.id.tvTabWatchList) as CustomTextViewBold))
        AutofitHelper.create((findViewById<View>(R.id.tvTabPortfolio) as CustomTextViewBold))
        AutofitHelper.create((findViewById<View>(R.id.tvMarketStatus) as CustomTextViewMedium))


        // Flips the drawer icon vertically for Arabic.
        if (MyApplication.languageCode == "ar") {
            (findViewById<View>(R.id.ivDrawer) as ImageView).rotationX = 180f
        }
    }

    /**
     * Starts the periodic session work and is called from init on each creation.
     */
    fun checkUpdateSession() {
        updateTimer()
        try {
            // 999999999999999999 ms is about 31.7 million years. Added to elapsed realtime it
            // stays under Long.MAX_VALUE, so the timer effectively never finishes. It ticks every
            // 10 s to send a heartbeat and refresh server time.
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
            (findViewById<View>(R.id.btLanguageChange) as Button).visibility = View.VISIBLE
            // The button shows the label of the language it switches to, not the current one.
            if (MyApplication.languageCode == "ar") {
                (findViewById<View>(R.id.btLanguageChange) as Button).text = "E"
                LocaleUtils.locale = Locale("ar")
                MyApplication.outerLang = "AR"

            } else {
                (findViewById<View>(R.id.btLanguageChange) as Button).text = "\u0639"
                LocaleUtils.locale = Locale("en")
                MyApplication.outerLang = "EN"

            }

            (findViewById<View>(R.id.btLanguageChange) as Button).setOnClickListener(
                lambda@{
                    // Toggles between Arabic and English. It stores the new code, updates the
                    // configuration, then restarts from the splash screen with CLEAR_TOP and
                    // NEW_TASK so screens are rebuilt in the new locale.
                    if (MyApplication.languageCode == "ar") {

                        MyApplication.outerLang = "EN"
                        // isFromDrawer is set before the restart so the splash screen can see how
                        // it was reached.
                        MyApplication.isFromDrawer = true
                        secureEdit(Constants.LANGUAGECODE, "EN")
                        updateConfiguration()

                        LocaleUtils.locale = Locale("en")
                        // The locale is set before the splash activity starts so it builds with
                        // the new language.
                        val refresh = Intent(this, ActivitySplash::class.java)
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(refresh)

                    } else {
                        MyApplication.isFromDrawer = true

                        MyApplication.outerLang = "AR"
                        secureEdit(Constants.LANGUAGECODE, "AR")
                        updateConfiguration()

                        LocaleUtils.locale = Locale("ar")
                        val refresh = Intent(this, ActivitySplash::class.java)
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(refresh)
                    }

                })

            (findViewById<View>(R.id.rlPager) as RelativeLayout).setBackgroundResource(R.drawable.medium_corner_light_border)
        }
    }

}
