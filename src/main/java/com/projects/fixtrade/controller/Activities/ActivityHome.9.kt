package com.projects.fixtrade.controller.Activities

import android.content.res.Configuration
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.Fragments.FragmentFondamentalData
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.custom.DynamicHeightViewPager
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientMarket
import com.projects.fixtrade.utils.RetrofitInterface
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener,
    RVOnItemClickListener {
    private var arrayMarquee: ArrayList<ResponseMarket> = ArrayList()

    private var vpMarketChangeListener: VPMarketChangeListener? = null

    lateinit var adapterPager: AdapterHomePagerTop

    // Looks the symbol up in gainers, then loosers, then turnover
    private fun getResponseTop(symbol: String): ResponseTops {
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

    /**
     * Every item only closes the drawer; returning true marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val drawer: DrawerLayout = findViewById(com.id_HCMOman.R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Starts a new instance with the same intent and a fade; this instance is not finished here.
     */
    fun reloadActivity() {
        val intent = intent
        val bundle = ActivityOptionsCompat.makeCustomAnimation(
            this,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        ).toBundle()
        startActivity(intent, bundle)
    }

    fun getTopData() {
        getExchangeSummary(false)
        // The watch list is fetched only when a profile other than "0" is selected.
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
                        apiInterface.getExchangeSummary(MyApplication.getUserLoginInfo()!!.webCode!!)
                    if (callServicesByCategories != null) {
                        callServicesByCategories.enqueue(object :
                            Callback<ArrayList<ResponseExchangeSummary>> {
                            override fun onResponse(
                                call: Call<ArrayList<ResponseExchangeSummary>>,
                                response: Response<ArrayList<ResponseExchangeSummary>>
                            ) {
                                try {
                                    // The list is cleared before the body is read, so a null body
                                    // throws here and leaves the summary empty rather than stale.
                                    MyApplication.arrayExchangeSummary.clear()
                                    MyApplication.arrayExchangeSummary.addAll(response.body()!!)
                                } catch (ignored: Exception) {
                                }

                                // Move the MSM exchange to the first position
                                try {
                                    // Stays 0 when no "msm" entry exists or it is already first;
                                    // in both cases no swap happens.
                                    var index: Int = 0
                                    for (i in MyApplication.arrayExchangeSummary.indices) {
                                        if (MyApplication.arrayExchangeSummary[i].exchangeNameE.toString()
                                                .lowercase() == "msm"
                                        ) {
                                            index = i
                                            break;
                                        }
                                    }

                                    if (index > 0 && MyApplication.arrayExchangeSummary.size > 0) {
                                        // A swap, not a move: [A, B, MSM, C] becomes [MSM, B, A,
                                        // C], so the old first entry takes MSM's slot.
                                        Collections.swap(
                                            MyApplication.arrayExchangeSummary,
                                            0,
                                            index
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                                // Everything in this block reads element 0, so an empty summary
                                // throws on the first access and skips all the status label
                                // updates.
                                try {
                                    // Only the first load picks a default exchange; a user's
                                    // earlier page choice is kept.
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
                                            this@ActivityHome.findViewById<CustomTextViewMedium>(R.id.tvMarketStatus) as TextView?,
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
                                // Runs even when the blocks above failed, so the pager is rebuilt
                                // on every response.
                                try {
                                    setPager(isAutoReload)
                                } catch (ignored: Exception) {
                                }
                            }

                            // A failed call leaves the previous summary and pager untouched.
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

                // Page positions index straight into arrayExchangeSummary, so the adapter must
                // list exchanges in the same order.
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
        // Auto reloads skip restoring the page, so the user's current page is not moved by a
        // refresh.
        if (!auto) {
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
                    // An unmatched exchangeId makes find return null and indexOf return -1;
                    // ViewPager clamps that to the first page.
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
        // rotationY 180 mirrors the pager horizontally for right-to-left layout.
        if (MyApplication.languageCode == "ar") {
            findViewById<DynamicHeightViewPager>(R.id.vpHome).rotationY = 180f
        }
    }

    fun updateTimer() {
        val m_handler = Timer()
        // Fires at once, then every 1000 ms; each call starts another Timer.
        m_handler.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                updateNOW()
            }
        }, 0, 1000)
    }

    /**
     * TimerTask runs on the Timer's background thread, so getServerTime is posted to the UI
     * thread.
     */
    fun updateNOW() {
        try {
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
                        MyApplication.getUserLoginInfo()!!.webCode!!
                    )
                if (callServicesByCategories != null) {
                    callServicesByCategories.enqueue(object :
                        Callback<ArrayList<ResponseMarket>> {
                        override fun onResponse(
                            call: Call<ArrayList<ResponseMarket>>,
                            response: Response<ArrayList<ResponseMarket>>
                        ) {
                            // Same clear-then-add order as the summary: a null body leaves
                            // arrayMarkets empty and the marquee is not refreshed.
                            try {
                                MyApplication.arrayMarkets.clear()
                                MyApplication.arrayMarkets.addAll(response.body()!!)
                                setStockMarquee()
                            } catch (ignored: Exception) {
                            }
                        }

                        // A failed call keeps the previous market list and marquee.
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
            // Kept on the Runnable so each loop started by this method has its own position.
            internal var count = 0
            override fun run() {
                try {
                    // The index runs 1..size and wraps to 1 once it reaches size, moving one
                    // position every 1500 ms. With an empty marquee the reset leaves 0 < 0 false,
                    // so nothing is rescheduled and the loop ends for good until this method is
                    // called again.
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

    /**
     * Does nothing when no fragment is tagged "fundamental_frag", since the cast result is null
     * and the !! throw is caught.
     */
    fun reloadFundamental() {
        try {
            (getFragmentManager_2().findFragmentByTag("fundamental_frag") as FragmentFondamentalData?)!!.reloadTopPager()
        } catch (ignored: Exception) {
        }
    }
}
