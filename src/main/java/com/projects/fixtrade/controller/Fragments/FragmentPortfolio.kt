/*
 * Shows the user's portfolio for one client account at a time: a pager of accounts, a list of held
 * positions, value totals, a holdings pie chart and an account-summary figure, plus a button that
 * requests the portfolio report by email. Position data lives in the shared
 * MyApplication.arrayCashedPortifiloi cache, which the broadcast receiver replaces whenever a
 * GetPortfolioInitial extra arrives after a GetPortfolio request on MyApplication.mService. Each
 * refresh recomputes totals, rebuilds the held-positions list and redraws the chart from that
 * cache. The chosen account is kept in MyApplication.clientId and mainClientId, set by
 * setPagerIndex at start and by page changes, and every portfolio or summary request reads them.
 * Updates are accepted only between onResume and onPause, when a 30-second timer also re-requests
 * the portfolio.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.Dialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterPagerUserAccounts
import com.projects.fixtrade.controller.Adapters.AdapterPopupUsers
import com.projects.fixtrade.controller.Adapters.AdapterPortfolio
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseAccountSummary
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponsePortfolio
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.SignalRServiceTrades

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_portfolio.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentPortfolio : Fragment(), RVOnItemClickListener, VPOnItemClickListener, VPMarketChangeListener {
    /**
     * Holds the market-value total written by setTotals; setData divides each position's market
     * value by it, so setTotals must run before setData.
     */
    var maxQty = 0.0
    var rvPopupUsers: RecyclerView? = null
    /**
     * Positions with a positive quantity, rebuilt by checkQTY from the shared cache; it holds the
     * same objects as the cache, so colours set on cache entries in setData show up in this list.
     */
    var arrayPortfolio = ArrayList<ResponsePortfolio>()
    private var canClick = true
    private lateinit var adapterPortfolio: AdapterPortfolio
    private lateinit var adapterPopupUsers: AdapterPopupUsers
    var mainClientId = ""
    /**
     * One account per client ID, built by filterArrayAccounts; its order is the pager order, so
     * pager positions index straight into it.
     */
    private var arrayAccounts = ArrayList<ResponseUserAccounts>()
    var arrayPager = ArrayList<PagerStock>()
    private lateinit var adapterPager: AdapterPagerUserAccounts
    lateinit var timer: CountDownTimer
    /**
     * Gates the broadcast receiver: true from onResume until onPause, so socket data arriving
     * while paused is ignored.
     */
    private var canUpdate = false
    /**
     * Kept so that a click in the account popup can dismiss the dialog it came from.
     */
    private var dialog: Dialog? = null
    private var isCalled = false
    private lateinit var fromDateCalendarTransfer: Calendar
    private lateinit var fromDateListenerTransfer: OnDateSetListener
    private lateinit var toDateCalendarTransfer: Calendar
    private lateinit var toDateListenerTransfer: OnDateSetListener
    private var selectedFromDateTransfer = ""

    private var selectedToDateTransfer = ""
    /**
     * Set false after the first bound onResume sends its portfolio request, and reset to true in
     * onPause, so each resume sends at most one immediate request from this branch.
     */
    private var isNotCalled = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_portfolio, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setPager, because setPagerIndex sends requests that reply through
        // the receiver and the summary views that init prepares.
        init()
        setTransferToDatePicker()
        listeners()
        // setPager picks the active account and requests its portfolio; setOrders then builds the
        // list from whatever the cache holds at that moment.
        setPager()
        lifecycleScope.launch {
            setOrders()
        }
    }

    private fun setPager() {
        // Mirrors the pager horizontally for the Arabic layout.
        if (MyApplication.languageCode == "ar")
            vpUsers.rotationY = 180f

        // The pager adapter gets arrayAccounts, so it has to be filtered before the adapter is
        // created.
        filterArrayAccounts()


        adapterPager =
            AdapterPagerUserAccounts(requireContext(), arrayAccounts, 1, this)
        vpUsers.adapter = adapterPager
        tbUsers.setupWithViewPager(vpUsers)

        // With zero or one account the tab strip has nothing to choose between, so it is hidden.
        if (arrayAccounts.size <= 1)
            tbUsers.visibility = View.GONE

        vpUsers?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Redraws the position rows while the pager scrolls; this needs adapterPortfolio,
                // which setOrders creates.
                adapterPortfolio.notifyDataSetChanged()
            }

            // Switches the global active account to the selected page, then requests that
            // account's portfolio and account summary; the answers replace the cache through the
            // receiver and update tvGlTodayTotal.
            override fun onPageSelected(position: Int) {
                MyApplication.clientId = arrayAccounts[position].clientID!!
                MyApplication.mainClientId = arrayAccounts[position].mainClientID!!
                MyApplication.accountId = arrayAccounts[position].accountID!!

                // The portfolio arrives later as a broadcast; this call only sends the request.
                MyApplication.mService!!.GetPortfolio(MyApplication.mainClientId, MyApplication.clientId, MyApplication.userLoginInfo.webCode!!, "-1", MyApplication.userLoginInfo.brokerID!!, "F")

                lifecycleScope.launch(Dispatchers.Unconfined) {
                    getAccountSummary()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        adapterPager.notifyDataSetChanged()
        // Runs after the listener is attached, so the starting account is chosen and its data
        // requested once the pager exists.
        setPagerIndex()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Brings the pager and the global client IDs in line with the previously active account, then
     * requests portfolio and summary for it. If arrayAccounts is empty, arrayAccounts[0] throws,
     * the exception is swallowed and no request is sent.
     */
    private fun setPagerIndex() {
        try {
            // The index comes from the filtered arrayAccounts shown in the pager. -1 (no match)
            // and 0 both fall back to the first filtered account.
            val index = arrayAccounts.indexOfFirst { it.clientID == MyApplication.clientId }
            vpUsers.setCurrentItem(index)


            if (index == -1 || index == 0) {
                MyApplication.clientId = arrayAccounts[0].clientID!!
                MyApplication.mainClientId = arrayAccounts[0].mainClientID!!
            } else {
                MyApplication.clientId = arrayAccounts[index].clientID!!
                MyApplication.mainClientId = arrayAccounts[index].mainClientID!!
            }


            // The summary request runs in its own coroutine, so the portfolio request below is
            // sent without waiting for it.
            lifecycleScope.launch(Dispatchers.Unconfined) {
                getAccountSummary()
            }
            MyApplication.mService!!.GetPortfolio(MyApplication.mainClientId, MyApplication.clientId, MyApplication.userLoginInfo.webCode!!, "-1", MyApplication.userLoginInfo.brokerID!!, "F")
        } catch (e: Exception) {
        }
    }

    /**
     * Prepares the views and the service link: it hides PORTIFILIO when AppHelper's permission
     * check returns true, binds SignalR if it is not yet bound, fills totals and chart from the
     * cache already held, and requests a fresh portfolio.
     */
    @SuppressLint("SetTextI18n")
    private fun init() {
        PORTIFILIO.visibility = if (AppHelper.isGetUserPermissionsByGroupID(requireActivity(), "20", MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE

        if (!MyApplication.mBound)
            registerSignalRreceiver()

        // setTotals runs before setData because the chart percentages divide by maxQty, which
        // setTotals sets.
        lifecycleScope.launch {
            setTotals()
            setData()

        }

        // send initial requests; the account summary follows once setPagerIndex has chosen the client
        checkUpdate()
    }

    /***
     * Restarts SignalR every few seconds until the service is bound.
     */
    private fun autoReconnect() {
        // On the first call timer is still uninitialised, so cancel throws; the empty catch covers
        // that case and later calls stop the previous countdown.
        try {
            timer.cancel()
        } catch (e: Exception) {
        }

        // A 4000 ms countdown with 1000 ms ticks; only onFinish acts.
        timer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                // Restarts SignalR and schedules another check, so the loop repeats every 4
                // seconds until mBound becomes true and then stops.
                if (!MyApplication.mBound) {
                    MyApplication.mService!!.startSignalR()
                    autoReconnect()

                }
            }
        }
        timer.start()
    }

    /**
     * Each resume turns updates back on, starts the reconnect loop and the 30-second refresh, and
     * redraws the chart from the cache. When the service is already bound the receiver is
     * registered directly; otherwise registerSignalRreceiver binds first and registers afterwards.
     */
    override fun onResume() {
        autoReconnect()
        if (activity != null && isAdded) {
            try {
                ActivityHome().setListener(this)
            } catch (e: Exception) {
            }
            canClick = true
            canUpdate = true
            // When bound, the receiver is registered here because onPause unregistered it.
            if (MyApplication.mBound) {
                LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
                lifecycleScope.launch {
                    setPieChart(1)
                }

                // Sends one immediate portfolio request per resume in the bound branch; the
                // 30-second timer covers the rest.
                if (isNotCalled)
                    checkUpdate()

                isNotCalled = false
                autoCallSymbolTs()

            } else {
                registerSignalRreceiver()
                lifecycleScope.launch {
                    setPieChart(1)
                }
                autoCallSymbolTs()

            }
        }
        super.onResume()
    }

    private var timerAutoLoad: CountDownTimer? = null
    /**
     * Requests the portfolio every 30 seconds by starting a new countdown from each onFinish; the
     * chain ends only when onPause cancels timerAutoLoad.
     */
    private fun autoCallSymbolTs() {
        timerAutoLoad = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                checkUpdate()
                autoCallSymbolTs()
            }
        }
        timerAutoLoad!!.start()
    }

    /**
     * Binds SignalRServiceTrades and registers the receiver for its local broadcasts, after a 300
     * ms pause on a background thread.
     */
    private fun registerSignalRreceiver() {
        Thread {
            try {
                Thread.sleep(300)
                // Checked after the sleep because the fragment may have been detached during it;
                // the binding and registration then run on the UI thread.
                if (activity != null && isAdded) {
                    requireActivity().runOnUiThread { // bind the SignalR service and listen for its broadcasts
                        requireActivity().bindService(Intent().setClass(requireActivity(), SignalRServiceTrades::class.java), SignalRServiceTrades.mConnection, Context.BIND_AUTO_CREATE)
                        // Registered where the service sends: its local broadcasts. Any earlier
                        // registration is dropped first so the receiver is registered once.
                        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
                        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
    }


    /**
     * Handles two kinds of click: a linearClient row from the account popup, which switches the
     * pager page, and a position row, which stores the selected symbol globally and opens its
     * details screen.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id == R.id.linearClient){
            try {
                dialog!!.dismiss()
            } catch (e: Exception) {
            }
            // Changing the page goes through the pager's onPageSelected, which switches the active
            // account and requests its data.
            vpUsers.setCurrentItem(position)
        }
        else{

            try {
                // The position indexes the displayed portfolio list; any failure (cast, null,
                // bounds) is swallowed and details are not opened.
                MyApplication.selectedMarket = ResponseMarket((arrayPortfolio[position] as ResponsePortfolio).symbol)
                MyApplication.selectedSymbol = (arrayPortfolio[position] as ResponsePortfolio).symbol!!
                MyApplication.selectedSymbolName = (arrayPortfolio[position] as ResponsePortfolio).companyNameE!!
                (requireActivity() as ActivityHome)?.goToDetails()

            } catch (e: Exception) {
            }
        }
    }

    /***
     * Fills the portfolio list with held positions and binds it to the recycler view.
     */
    @SuppressLint("NotifyDataSetChanged")
    private suspend fun setOrders() {
        // A new adapter is created on every call, so the list always reflects the arrayPortfolio
        // that checkQTY has just rebuilt.
        checkQTY()
        adapterPortfolio = AdapterPortfolio(arrayPortfolio, this, 1)
        rvPortfolios.adapter = adapterPortfolio
        rvPortfolios.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
    }

    /**
     * Rebuilds arrayPortfolio from the shared cache and keeps only entries with a quantity above
     * zero. A null qty throws through the !! and stops the rebuild part way.
     */
    private suspend fun checkQTY() {
        arrayPortfolio.clear()
        for (i in MyApplication.arrayCashedPortifiloi.indices) {
            val qty: Int = (MyApplication.arrayCashedPortifiloi[i] as ResponsePortfolio).qty!!
            if (qty > 0.0) arrayPortfolio.add(MyApplication.arrayCashedPortifiloi[i])
        }
    }

    /**
     * Sums four fields over every cached position, held or not, and shows cost, market and
     * unrealised totals; the market total is also stored in maxQty. For example, psValue 100 and
     * 250 show a cost total of 350. A null field throws through the !!, the exception is swallowed
     * and the earlier text stays.
     */
    internal suspend fun setTotals() {
        try {
            val costValue = MyApplication.arrayCashedPortifiloi.map { (it as ResponsePortfolio).psValue!! }.sum()
            val marketValue = MyApplication.arrayCashedPortifiloi.map { (it as ResponsePortfolio).nValue!! }.sum()
            val unrealisedGL = MyApplication.arrayCashedPortifiloi.map { (it as ResponsePortfolio).pProf!! }.sum()
            val todayGL = MyApplication.arrayCashedPortifiloi.map { (it as ResponsePortfolio).profit!! }.sum()
            tvCostValueTotal.text = AppHelper.decimalFormate(costValue)
            tvMarketValueTotal.text = AppHelper.decimalFormate(marketValue)
            tvUnrealisedGlTotal.text = AppHelper.decimalFormate(unrealisedGL)
            tvTotalValue2.text = AppHelper.decimalFormate(marketValue)
            maxQty = marketValue
        } catch (e: Exception) {
        }
    }

    /***
     * Configures the holdings pie chart and fills it with data.
     */
    internal suspend fun setPieChart(type: Int) {
        // Any failure while configuring the chart is swallowed, and then the list and chart are
        // not rebuilt on that call.
        try {
            chart.setUsePercentValues(true)
            chart.description.setEnabled(false)
            chart.setExtraOffsets(5f, 10f, 5f, 5f)
            chart.dragDecelerationFrictionCoef = 0.95f
            chart.setDrawHoleEnabled(true)
            chart.setHoleColor(Color.WHITE)
            chart.setTransparentCircleColor(Color.BLACK)
            chart.setTransparentCircleAlpha(110)
            chart.holeRadius = 58f
            chart.transparentCircleRadius = 61f
            chart.setDrawCenterText(true)
            chart.centerText = getString(R.string.holding)
            chart.rotationAngle = 0f
            chart.isRotationEnabled = true
            chart.isHighlightPerTapEnabled = true
            chart.animateY(1400, Easing.EaseInOutQuad)

            val l = chart.legend
            l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            l.orientation = Legend.LegendOrientation.VERTICAL
            l.setDrawInside(false)
            l.xEntrySpace = 7f
            l.yEntrySpace = 0f
            l.yOffset = 0f

            // entry label styling
            chart.setEntryLabelColor(Color.BLACK)
            chart.setEntryLabelTextSize(12f)
            chart.legend.isEnabled = false


            // The list is rebuilt before setData so that the slice colours setData assigns reach
            // the new adapter's rows.
            setOrders()
            setData()
        } catch (e: Exception) {
        }
    }

    /**
     * Builds one pie slice per cached position whose quantity is not zero. Each slice is that
     * position's share of maxQty as a percentage: a market value of 500 against a maxQty of 2000
     * gives 25.
     */
    private suspend fun setData() {
        val entries = ArrayList<PieEntry>()
        for (i in MyApplication.arrayCashedPortifiloi.indices) {
            val quty = (MyApplication.arrayCashedPortifiloi[i] as ResponsePortfolio).qty

            // Quantity 0 is skipped both here and in the colour loop below, so the n-th non-zero
            // position matches the n-th slice and its colour.
            if (quty == 0) continue
            val marketValue = (MyApplication.arrayCashedPortifiloi[i] as ResponsePortfolio).nValue!!
            val perc: Float = ((marketValue * 100) / maxQty).toFloat()
            entries.add(PieEntry(perc))
        }
        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 0f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        val colors = ArrayList<Int>()
        // Colours are joined in this order, and the chart gives them out by slice index.
        for (c in ColorTemplate.VORDIPLOM_COLORS) colors.add(c)
        for (c in ColorTemplate.JOYFUL_COLORS) colors.add(c)
        for (c in ColorTemplate.COLORFUL_COLORS) colors.add(c)
        for (c in ColorTemplate.LIBERTY_COLORS) colors.add(c)
        for (c in ColorTemplate.PASTEL_COLORS) colors.add(c)
        colors.add(ColorTemplate.getHoloBlue())
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(chart))
        // Text size 0 hides the values printed on the slices.
        data.setValueTextSize(0f)
        data.setValueTextColor(Color.BLACK)
        // Example: with 26 colours, the 27th charted position gets the first colour again, as its
        // slice does.
        try {
            var slice = 0
            for (i in MyApplication.arrayCashedPortifiloi.indices) {
                // Each charted position takes the colour of its own slice so the list can show a
                // slice colour; colours repeat as they do in the chart.
                if ((MyApplication.arrayCashedPortifiloi[i] as ResponsePortfolio).qty == 0) continue
                (MyApplication.arrayCashedPortifiloi[i] as ResponsePortfolio).color = dataSet.colors[slice++ % dataSet.colors.size]
            }
        } catch (e: Exception) {
            Log.wtf("exception tsss", e.toString())
        }
        chart.setData(data)
        chart.highlightValues(null)
        chart.invalidate()
        // The adapter may not exist yet when setData runs from init before setOrders; the catch
        // covers the uninitialised lateinit property.
        try {
            adapterPortfolio.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.wtf("exception tsss", e.toString())
        }
    }

    /**
     * A pager item click opens the account popup; the position argument is passed on.
     */
    override fun onPagerItemClick(view: View, position: Int) {
        showClientPopup(position)
    }

    /**
     * Builds a new popup dialog on each call that lists the same filtered accounts as the pager,
     * with this fragment as its click listener, so choosing one reaches onItemClicked.
     */
    private fun showClientPopup(position: Int) {
        dialog = Dialog(requireActivity(), R.style.RoundedCornersDialog)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setContentView(R.layout.popup_users)
        dialog!!.setCancelable(true)

        rvPopupUsers = dialog!!.findViewById<RecyclerView>(R.id.rvPopupUsers)




        adapterPopupUsers = AdapterPopupUsers(arrayAccounts, this, 1)
        rvPopupUsers!!.adapter = adapterPopupUsers
        rvPopupUsers!!.layoutManager = GridLayoutManager(requireActivity(), 1)


        dialog!!.show()
        val window = dialog!!.window
        // The width is set after show so that the dialog fills the screen width.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


    }


    /**
     * Reduces MyApplication.arrayUserAccounts to one entry per client ID. A client that appears
     * once is kept; a repeated client keeps its entries marked y (in any case). With no Y entry,
     * it keeps the first entry, provided some entry of that client is marked exactly N. Example:
     * A(c1,Y), B(c1,N), C(c2,N) gives A and C.
     */
    private fun filterArrayAccounts() {
        arrayAccounts.clear()
        for (i in MyApplication.arrayUserAccounts.indices) {
            // isdefaultacc is lower-cased here, but hasDefault compares against exact Y, and
            // canAdd against exact N.
            if (moreThanOne((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID!!) && (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).isdefaultacc!!.toLowerCase() == "y")
                arrayAccounts.add(MyApplication.arrayUserAccounts[i] as ResponseUserAccounts)
            else if (moreThanOne((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID!!) && canAdd((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID!!))
                arrayAccounts.add(MyApplication.arrayUserAccounts[i] as ResponseUserAccounts)
            else if (!moreThanOne((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID!!))
                arrayAccounts.add(MyApplication.arrayUserAccounts[i] as ResponseUserAccounts)
        }
    }

    /**
     * True only while clientId is not yet in arrayAccounts, has no entry marked exactly Y, and has
     * at least one entry marked exactly N; for such a client this makes the first entry win.
     */
    fun canAdd(clientId: String): Boolean {
        var add = false
        for (i in MyApplication.arrayUserAccounts.indices) {
            if (((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID == clientId
                        && (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).isdefaultacc == "N") && !isClientAdded(clientId) && !hasDefault(clientId)
            ) {
                add = true
                break
            }
        }
        return add
    }

    /**
     * Scans the filtered list being built, so the result changes as filterArrayAccounts adds
     * entries.
     */
    fun isClientAdded(clientId: String): Boolean {
        var isAdded = false
        for (i in arrayAccounts.indices) {
            if (arrayAccounts[i].clientID == clientId) {
                isAdded = true
                break
            }
        }
        return isAdded
    }

    /**
     * Looks at every raw account, not only the filtered list.
     */
    fun hasDefault(clientId: String): Boolean {
        var hasDeftault = false
        for (i in MyApplication.arrayUserAccounts.indices) {
            if ((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID == clientId && (MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).isdefaultacc == "Y") {
                hasDeftault = true
                break
            }
        }
        return hasDeftault
    }

    /**
     * Counts raw accounts with this client ID; a count of exactly 1 returns false.
     */
    fun moreThanOne(clientId: String): Boolean {
        var count = 0
        for (i in MyApplication.arrayUserAccounts.indices) {
            if ((MyApplication.arrayUserAccounts[i] as ResponseUserAccounts).clientID == clientId) count++
        }
        return count > 1
    }

    /*** Method to detect wch broadcast will receive socket data */
    private val broadcastReceiver = object : BroadcastReceiver() {
        // Does nothing while canUpdate is false. Otherwise it runs three steps, each in its own
        // try, so a failure in one does not stop the next: replacing the portfolio cache, storing
        // a market-watch update, and re-requesting the portfolio after a notified order.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate) {
                    try {
                        // A full portfolio snapshot replaces the whole shared cache rather than
                        // being merged into it; totals, the held list and the chart are then
                        // recomputed from it.
                        if (intent.getStringExtra("GetPortfolioInitial") != null) {

                            Log.wtf("portifilo_broadcast", intent.getStringExtra("GetPortfolioInitial").toString())
                            val jsonString = intent.getStringExtra("GetPortfolioInitial").toString()
                            val gson2 = GsonBuilder().create()
                            val result = gson2.fromJson(jsonString, Array<ResponsePortfolio>::class.java)
                            val arrayList = ArrayList<ResponsePortfolio>()
                            arrayList.addAll(result.toList())

                            MyApplication.arrayCashedPortifiloi.clear()
                            MyApplication.arrayCashedPortifiloi.addAll(arrayList)
                            //refresh
                            lifecycleScope.launch {
                                // Same order as init: totals first so that maxQty is current when
                                // setPieChart reaches setData.
                                setTotals()
                                checkQTY()
                                setPieChart(1)
                            }
                           }
                    } catch (e: Exception) {
                    }

                    // Runs for every broadcast, even one without this extra; if parsing throws,
                    // the stored watch-list object is left unchanged.
                    try {
                        val jsonString = intent.getStringExtra("send_market_watch_object").toString()
                        val gson = GsonBuilder().create()
                        val watchList = gson.fromJson(jsonString, ResponseMarket::class.java)
                        MyApplication.objWatchListUpdated = watchList
                        Log.wtf("objWatchListUpdated2", Gson().toJson(MyApplication.objWatchListUpdated))
                     } catch (e: Exception) {
                    }
                    try {
                        for (i in MyApplication.arrayNotifyOrders.indices) {
                            // Only orders with status P or S for the active client trigger a
                            // refresh. The first such match sends one portfolio request and clears
                            // all notified orders.
                            if (((MyApplication.arrayNotifyOrders[i] as ResponseOrderList).statusCode == "P" || (MyApplication.arrayNotifyOrders[i] as ResponseOrderList).statusCode == "S")
                                && (MyApplication.arrayNotifyOrders[i] as ResponseOrderList).clientID == MyApplication.clientId
                            ) {
                                checkUpdate()
                                MyApplication.arrayNotifyOrders.clear()
                                break
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                // From Android 12 (API 31) a PendingIntent needs an explicit mutability flag, so
                // the mutable flag is passed there and 0 on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        requireActivity(), 1, intent, PendingIntent.FLAG_MUTABLE)

                } else {
                    PendingIntent.getBroadcast(
                        requireActivity(), 1, intent, 0)

                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * When the watch-list last trade price equals a cached position's prClosePrice, requests a new
     * portfolio and redraws totals, chart and list from the current cache. It stops at the first
     * match; a null object does nothing.
     */
    private fun checkLastPrice(objWatchListUpdated: ResponseMarket?) {
        try {
            for (i in MyApplication.arrayCashedPortifiloi.indices) {
                if (objWatchListUpdated != null) {
                    if (objWatchListUpdated.lastTradePrice?.toDouble() == (MyApplication.arrayCashedPortifiloi[i] as ResponsePortfolio).prClosePrice) {
                        MyApplication.mService!!.GetPortfolio(MyApplication.mainClientId, MyApplication.clientId, MyApplication.userLoginInfo.webCode!!, "-1", MyApplication.userLoginInfo.brokerID!!, "F")

                        lifecycleScope.launch {
                            setTotals()
                            setData()
                            setOrders()
                        }
                        break
                    }
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Requests the active account's portfolio; the reply comes back as a GetPortfolioInitial
     * broadcast, not as a return value.
     */
    private fun checkUpdate() {
        MyApplication.mService!!.GetPortfolio(MyApplication.mainClientId, MyApplication.clientId, MyApplication.userLoginInfo.webCode!!, "-1", MyApplication.userLoginInfo.brokerID!!, "F")
    }

    override fun onPause() {
        // Stops the receiver from applying updates and lets the next resume send an immediate
        // request again.
        canUpdate = false
        isNotCalled = true
        try {
            // If timerAutoLoad was never created, the !! throws after the receiver has already
            // been unregistered, and the catch swallows it.
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
            timerAutoLoad!!.cancel()
        } catch (e: Exception) {
        }
        super.onPause()
    }

    /**
     * Sets up a from-date listener that stores the picked date and then opens the to-date picker,
     * so the two dates are chosen one after the other.
     */
    private fun setTransferFromDatePicker() {
        fromDateCalendarTransfer = Calendar.getInstance()
        fromDateListenerTransfer = OnDateSetListener { view, year, month, dayOfMonth ->
            fromDateCalendarTransfer!![Calendar.YEAR] = year
            fromDateCalendarTransfer!![Calendar.MONTH] = month
            fromDateCalendarTransfer!![Calendar.DAY_OF_MONTH] = dayOfMonth
            // The string holds day, month and four-digit year, then the hours, minutes and seconds
            // at which the calendar was created, as 14 digits.
            val format = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
            selectedFromDateTransfer = format.format(fromDateCalendarTransfer!!.time)
            val datePickerDialog = DatePickerDialog(
                requireActivity(), R.style.datepicker, toDateListenerTransfer, toDateCalendarTransfer!![Calendar.YEAR],
                toDateCalendarTransfer!![Calendar.MONTH], toDateCalendarTransfer!![Calendar.DAY_OF_MONTH]
            )
            datePickerDialog.setTitle(getString(R.string.to_date))
            datePickerDialog.show()
        }
    }

    /**
     * Wires btSendMail to a to-date picker; picking a date stores it and starts sendByEmail.
     */
    private fun setTransferToDatePicker() {
        toDateCalendarTransfer = Calendar.getInstance()
        // Writing the picked day back into toDateCalendarTransfer makes the next picker open on
        // that date instead of today.
        toDateListenerTransfer = OnDateSetListener { view, year, month, dayOfMonth ->
            toDateCalendarTransfer!![Calendar.YEAR] = year
            toDateCalendarTransfer!![Calendar.MONTH] = month
            toDateCalendarTransfer!![Calendar.DAY_OF_MONTH] = dayOfMonth
            val format = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
            selectedToDateTransfer = format.format(toDateCalendarTransfer!!.time)
            if (selectedToDateTransfer.isEmpty()) AppHelper.createDialog(
                requireActivity(),
                getString(R.string.plz_choose_to_date)
            ) else sendByEmail()
        }

        btSendMail.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                requireActivity(), R.style.datepicker, toDateListenerTransfer,
                toDateCalendarTransfer!![Calendar.YEAR], toDateCalendarTransfer!![Calendar.MONTH], toDateCalendarTransfer!![Calendar.DAY_OF_MONTH]
            )
            datePickerDialog.setTitle(getString(R.string.to_date))
            datePickerDialog.show()
        }
    }

    /**
     * Sends a PORTFOLIO report request for the active client; a true body shows a success dialog
     * and false shows a toast.
     */
    private fun sendByEmail() {
        loading.setVisibility(View.VISIBLE)
        // If the client or the call is null, nothing is sent and the loading view stays visible.
        val client = RetrofitClientFinancial.client
        if (client != null) {
            val ri = client.create(RetrofitInterface::class.java)
            if (ri != null) {
                val mainClientId = MyApplication.mainClientId
                val clientId = MyApplication.clientId
                val webCode = MyApplication.userLoginInfo.webCode!!
                val uCode = MyApplication.userLoginInfo.uCode!!
                val fromDate: String = selectedToDateTransfer
                val toDate: String = selectedToDateTransfer
                val reportType = "PORTFOLIO"
                val call: Call<Boolean> = ri.SendDocumentByEmail(mainClientId, clientId, webCode, uCode, reportType, fromDate, toDate)
                if (call != null) {
                    call.enqueue(object : Callback<Boolean> {
                        override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {
                            try {
                                loading.setVisibility(View.GONE)
                                // A null body throws through the !!, and the catch swallows it
                                // after loading has already been hidden.
                                if ((response.body())!!) {
                                    val message = requireActivity().resources.getString(R.string.portfolio_send_email)
                                    AppHelper.createDialog(requireActivity(), message)
                                } else {
                                    Toast.makeText(requireActivity(), "Not Successful", Toast.LENGTH_LONG).show()
                                }
                            } catch (e: Exception) {
                            }
                        }

                        // On failure, loading is hidden and nothing is shown to the user.
                        override fun onFailure(call: Call<Boolean>, throwable: Throwable) {
                            loading.setVisibility(View.GONE)
                        }
                    })
                }
            }
        }
    }

    /**
     * Requests the account summary for the active client, stamped with the current time in the
     * same 14-digit format, and hands a non-null body to setExpectedLoss.
     */
    internal suspend fun getAccountSummary() {
        loading.setVisibility(View.VISIBLE)
        val format = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
        val fullDate = format.format(Date())
        val client = RetrofitClientFinancial.client
        if (client != null) {
            val ri = client.create(RetrofitInterface::class.java)
            if (ri != null) {
                val uCode = MyApplication.userLoginInfo.uCode!!
                val clientId = MyApplication.clientId
                val compcode = MyApplication.userLoginInfo.brokerID!!
                val webcode = MyApplication.userLoginInfo.webCode!!
                val call: Call<ResponseAccountSummary> = ri.getAccountSummary(uCode, fullDate, clientId, compcode, webcode)
                if (call != null) {
                    call.enqueue(object : Callback<ResponseAccountSummary> {
                        override fun onResponse(call: Call<ResponseAccountSummary>, response: Response<ResponseAccountSummary>) {
                            // The reply can arrive after the fragment is detached; the views are
                            // touched only while it is attached.
                            if (activity != null && isAdded) {
                                loading.setVisibility(View.GONE)
                                lifecycleScope.launch {
                                    response.body()?.let { setExpectedLoss(it) }
                                }
                            }
                        }

                        override fun onFailure(call: Call<ResponseAccountSummary>, throwable: Throwable) {
                            try {
                                loading.setVisibility(View.GONE)
                            } catch (e: Exception) {
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Shows realisedProfitLoss as today's gain or loss, then recomputes the portfolio totals; a
     * null or non-numeric value is swallowed and leaves the old text.
     */
    internal suspend fun setExpectedLoss(responseAccountSummary: ResponseAccountSummary) {
        try {
            tvGlTodayTotal.text = AppHelper.decimalFormate(responseAccountSummary.realisedProfitLoss!!.toDouble())
            lifecycleScope.launch { setTotals() }
        } catch (e: Exception) {
        }
    }

    /**
     * Listener setup for the transfer button happens in setTransferToDatePicker; this method and
     * onMarketChange have empty bodies.
     */
    private fun listeners() {}
    override fun onMarketChange(exchangeId: String?) {
    }


}
