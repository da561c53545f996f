/*
 * Shows a screen of top stocks in five sections (gainers, loosers, turnover, volume, trades) for
 * the exchange picked in a swipeable pager of exchange summaries. A bound SignalR service is asked
 * for each section's data; replies arrive as JSON broadcast extras, are parsed with Gson into
 * shared lists on MyApplication, and are merged into one flat list, arrayTops, that holds section
 * headers and stock rows. That list is drawn by one of two RecyclerView adapters, a plain list or
 * a chart view, and a button swaps between them. Switching exchange unsubscribes every exchange,
 * clears the shared lists, subscribes the new one and asks for fresh data after short delays. The
 * canUpdate flag, set in onResume and cleared in onPause, onStop and onDestroy, decides whether
 * incoming broadcasts touch the lists.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterTopsChart
import com.projects.fixtrade.controller.Adapters.AdapterTopsNew
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CSwipeRefreshLayout
import com.projects.fixtrade.custom.DynamicHeightViewPager
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.utils.SignalRServiceTrades

/**
 * Receives row clicks through RVOnItemClickListener, and market changes through
 * VPMarketChangeListener after onResume registers it with ActivityHome.
 */
class FragmentTopsNew : Fragment(), RVOnItemClickListener, VPMarketChangeListener {
    private val mContext = this

    private lateinit var adapterTops: AdapterTopsNew
    private lateinit var adapterTopsChart: AdapterTopsChart
    private lateinit var adapterPager: AdapterHomePagerTop

    /**
     * One flat list with a header row of type 6, 7, 10, 8 or 9 in front of each section, followed
     * by that section's stock rows of type 1, 2, 5, 3 or 4. Positions in it are computed from
     * section sizes, so the header order must not change.
     */
    var arrayTops: ArrayList<ResponseTops> = ArrayList()
    var arrayPager: ArrayList<PagerStock> = ArrayList()

    /**
     * Checked first in broadcastReceiver; while false, every received extra is ignored.
     */
    private var canUpdate: Boolean = false
    private var firstTime: Boolean = false
    /**
     * Set true only after the first setPager call and never reset, so the page that setPagerIndex
     * selects on the first resume does not start the delayed resubscribe in onPageSelected.
     */
    private var pagerCall: Boolean = false
    /**
     * True while the chart adapter is shown; notifyAllData uses it to pick the adapter to refresh,
     * and resetAdapters uses it to pick the order rows are rebuilt in.
     */
    private var isTopCharts: Boolean = false

    private var timer: CountDownTimer? = null
    /**
     * Kept so setPager can remove the listener it added on an earlier resume before adding a new
     * one, which stops listeners from piling up on the pager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tops_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Shows the list view: it sets the button icon to the chart icon as the way back, puts only
     * the five headers into arrayTops and attaches a new AdapterTopsNew. Stock rows are added
     * afterwards by the caller.
     */
    private fun setData() {
        requireView().findViewById<Button>(R.id.btReverseLayout)
            .setBackgroundResource(R.drawable.icon_chart)

        // Clears arrayTops and refills it with headers, so any rows shown before are dropped here.
        addDataToArray(false)

        adapterTops = AdapterTopsNew(arrayTops, this, 1)
        val llm = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTops).layoutManager = llm
        requireView().findViewById<RecyclerView>(R.id.rvTops).adapter = adapterTops
    }

    /**
     * Resets arrayTops to exactly five header rows in this order: gainers at 0, loosers at 1,
     * turnover at 2, volume at 3, trades at 4. addData relies on this order to work out where each
     * section's rows go. isChart has no effect on the headers.
     */
    private fun addDataToArray(isChart: Boolean) {
        arrayTops.clear()
        // section headers: 6 gainers, 7 loosers, 10 turnover, 8 volume, 9 trades
        arrayTops.add(
            ResponseTops(
                6, requireActivity().getString(R.string.top_gainer),
                getString(R.string.change_per)
            )
        )
        arrayTops.add(
            ResponseTops(
                7, requireActivity().getString(R.string.top_loosers),
                getString(R.string.change_per)
            )
        )
        arrayTops.add(
            ResponseTops(
                10, requireActivity().getString(R.string.top_turnover),
                getString(R.string.change_per)
            )
        )
        arrayTops.add(
            ResponseTops(
                8, requireActivity().getString(R.string.top_volume), getString(
                    R.string.volume
                )
            )
        )
        arrayTops.add(
            ResponseTops(
                9, requireActivity().getString(R.string.top_trades), getString(
                    R.string.change_per
                )
            )
        )
    }

    /**
     * Fills the sections in header order: gainers, loosers, turnover, volume, trades. Each insert
     * index counts the rows of the sections already filled, so calling these in another order
     * would put rows under the wrong header.
     */
    private fun addData(isChart: Boolean) {
        addData(1, isChart)
        addData(2, isChart)
        addData(5, isChart)
        addData(3, isChart)
        addData(4, isChart)
    }

    /**
     * Chart counterpart of setData: it sets the list icon on the button, rebuilds the headers and
     * attaches a new AdapterTopsChart over arrayTops. Like setData it adds no stock rows.
     */
    private fun setDataCharts() {
        arrayTops.clear()
        requireView().findViewById<Button>(R.id.btReverseLayout)
            .setBackgroundResource(R.drawable.icon_list)

        addDataToArray(true)

        adapterTopsChart = AdapterTopsChart(arrayTops, this, 1)
        val llm = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTops).layoutManager = llm
        requireView().findViewById<RecyclerView>(R.id.rvTops).adapter = adapterTopsChart
    }

    /**
     * Puts one section's rows right after its header in arrayTops. The index assumes headers only
     * plus the earlier sections already filled; for example, with 3 gainers and 2 loosers, the
     * loosers header sits at 4, so the loosers go in at 3 + 2 = 5.
     */
    private fun addData(type: Int, isChart: Boolean) {
        // set types
        setArrayTypes()

        if (isChart) {
            // All five lists are sorted on every call, even though each call uses only one of
            // them; sorting keeps sizes, so the index sums match those of the list branch.
            val gainerSorted = MyApplication.arrayGainers.sortedByDescending { it.netChangePerc!!.toDouble() }
            val looserSorted = MyApplication.arrayLoosers.sortedBy { it.netChangePerc!!.toDouble() }
            val volumeSorted = MyApplication.arrayVolume.sortedByDescending { it.totalVolume!!.toDouble() }
            val tradesSorted = MyApplication.arrayTrades.sortedByDescending { it.executed!!.toDouble() }
            val turnoverSorted = MyApplication.arrayTurnover.sortedByDescending { it.totalValue!!.toDouble() }

            when (type) {
                1 -> {
                    arrayTops.addAll(
                        1,
                        gainerSorted
                    )
                }
                // Gainers take positions 1 to gainers.size and the loosers header follows them, so
                // the loosers start one place after that header.
                2 -> {
                    arrayTops.addAll(
                        gainerSorted.size + 2,
                        looserSorted
                    )
                }
                // With 3 gainers and 2 loosers: 0 is the gainers header, 1 to 3 are gainers, 4 is
                // the loosers header, 5 and 6 are loosers and 7 is the turnover header, so
                // turnover goes in at 3 + 3 + 2 = 8.
                5 -> {
                    arrayTops.addAll(
                        gainerSorted.size + 3 + looserSorted.size,
                        turnoverSorted
                    )
                }
                3 -> {
                    arrayTops.addAll(
                        gainerSorted.size + 4 + looserSorted.size + turnoverSorted.size,
                        volumeSorted
                    )
                }
                // Trades go right after the trades header, which by now is the last element, so
                // the index equals the current size of arrayTops.
                4 -> {
                    arrayTops.addAll(
                        gainerSorted.size + 5 + looserSorted.size + turnoverSorted.size + volumeSorted.size,
                        tradesSorted
                    )
                }
            }
        } else {
            // List mode inserts the shared lists in the order the server sent them.
            when (type) {
                1 -> {
                    arrayTops.addAll(
                        1,
                        MyApplication.arrayGainers
                    )
                }
                2 -> {
                    arrayTops.addAll(
                        MyApplication.arrayGainers.size + 2,
                        MyApplication.arrayLoosers
                    )
                }
                5 -> {
                    arrayTops.addAll(
                        MyApplication.arrayGainers.size + 3 + MyApplication.arrayLoosers.size,
                        MyApplication.arrayTurnover
                    )
                }
                3 -> {
                    arrayTops.addAll(
                        MyApplication.arrayGainers.size + 4 + MyApplication.arrayLoosers.size + MyApplication.arrayTurnover.size,
                        MyApplication.arrayVolume
                    )
                }
                4 -> {
                    arrayTops.addAll(
                        MyApplication.arrayGainers.size + 5 + MyApplication.arrayLoosers.size + MyApplication.arrayTurnover.size + MyApplication.arrayVolume.size,
                        MyApplication.arrayTrades
                    )
                }
            }
        }
    }

    /**
     * Stamps each shared row with its section's row type. reloadData matches rows on symbol and
     * type, so a symbol that appears in two sections is kept as two separate rows. Called before
     * every insert or merge because new rows come from freshly parsed JSON.
     */
    private fun setArrayTypes() {
        MyApplication.arrayGainers.indices.forEach { MyApplication.arrayGainers[it].type = 1 }
        MyApplication.arrayLoosers.indices.forEach { MyApplication.arrayLoosers[it].type = 2 }
        MyApplication.arrayTurnover.indices.forEach { MyApplication.arrayTurnover[it].type = 5 }
        MyApplication.arrayVolume.indices.forEach { MyApplication.arrayVolume[it].type = 3 }
        MyApplication.arrayTrades.indices.forEach { MyApplication.arrayTrades[it].type = 4 }
    }


    /**
     * Empties all five shared lists, so the rebuild below leaves arrayTops with headers only until
     * new data arrives. It runs when the exchange changes so the old exchange's rows are not
     * shown.
     */
    private fun resetAdapters() {
        MyApplication.arrayGainers.clear()
        MyApplication.arrayLoosers.clear()
        MyApplication.arrayTrades.clear()
        MyApplication.arrayTurnover.clear()
        MyApplication.arrayVolume.clear()

        addDataToArray(isTopCharts)
        addData(isTopCharts)

        // Each adapter is notified in its own try: an adapter not yet created is a lateinit that
        // throws on access, and this try keeps that from skipping the other notify.
        try {
            adapterTops.notifyDataSetChanged()
        } catch (e: Exception) {
        }

        try {
            adapterTopsChart.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Moves the pager to the page whose exchangeID equals MyApplication.exchangeId without
     * animation, then subscribes to market statistics for that exchange. indexOfFirst gives -1
     * when no summary matches.
     */
    fun setPagerIndex() {
        try {
            val index = MyApplication.arrayExchangeSummary.indexOfFirst { it.exchangeID == MyApplication.exchangeId }
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).setCurrentItem(index, false)
        } catch (e: Exception) {
        }

        // Runs in its own try so that a null service or a failed subscribe is swallowed and does
        // not undo the page change above.
        try {
            MyApplication.mService!!.subscribeMarketStatistics(MyApplication.exchangeId)
        } catch (e: Exception) {
        }
    }

    /**
     * Unsubscribes market statistics for every exchange in the summary list. Each call has its own
     * try, so one failure, or a null exchangeID or service, does not stop the rest.
     */
    private fun unsubAll() {
        for (exchange in MyApplication.arrayExchangeSummary.indices) {
            try {
                MyApplication.mService!!.unSubscribeMarketStatistics(MyApplication.arrayExchangeSummary[exchange].exchangeID!!)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Wires the layout toggle button and pull-to-refresh. Both rely on the shared MyApplication
     * service state, not on fields of this fragment.
     */
    private fun listeners() {
        requireView().findViewById<Button>(R.id.btReverseLayout).setOnClickListener {
            if (isTopCharts) {
                setData()
                // The rows are rebuilt 50 ms after the new adapter is attached, and only then is
                // that adapter notified; setData itself leaves only headers.
                Handler().postDelayed({
                    addDataToArray(false)
                    addData(false)

                    try {
                        adapterTops.notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }, 50)
            } else {
                setDataCharts()
                Handler().postDelayed({
                    addDataToArray(true)
                    addData(true)

                    try {
                        adapterTopsChart.notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }, 50)
            }
            // Flipped after both branches run, so the flag names the layout just switched to, not
            // the one being left.
            isTopCharts = !isTopCharts
        }

        // When bound, refresh asks the service for fresh data, and the broadcast handler later
        // stops the spinner. When not bound, it binds and registers the receiver first.
        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageTops).setOnRefreshListener {
            if (MyApplication.mBound) {
                sendData()
            } else {
                try {
                    registerSignalRreceiver()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Shows the market pager and starts binding to the SignalR service; binding happens on a
     * background thread after a delay.
     */
    private fun init() {
        if ("HCM" != "cbq") {
            requireView().findViewById<View>(R.id.mktPager).visibility = View.VISIBLE
        }

        if ("HCM" == "cbq") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        firstTime = true

        // Binding failures are swallowed here; registerSignalRreceiver also catches inside its own
        // thread.
        try {
            registerSignalRreceiver()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        // The pager is set up first so that adapterPager exists before any market statistics
        // broadcast calls notifyDataSetChanged on it.
        setPager()

        pagerCall = true

        // Registers this fragment with the activity so it gets onMarketChange. This fails only if
        // the host is not ActivityHome, and the try swallows that.
        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (e: Exception) {
        }

        // set a flag to use in signalR observers
        canUpdate = true

        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: Exception) {
        }

        // Registers broadcastReceiver with LocalBroadcastManager for the service's action.
        try {
            registerReceiver()
        } catch (e: Exception) {
        }

        // Data is requested right away only when the service is bound; otherwise binding is
        // started and no request is sent from here.
        if (MyApplication.mBound) {
            sendData()
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
        } else {
            try {
                registerSignalRreceiver()
            } catch (e: Exception) {
            }
        }

        // listeners runs on every resume; setOnClickListener and setOnRefreshListener replace the
        // previous handler, so handlers do not stack.
        init()
        listeners()

        requireView().findViewById<Button>(R.id.btReverseLayout).visibility = View.VISIBLE

        // The screen always reopens in chart mode, whatever layout was shown before the pause.
        setDataCharts()
        isTopCharts = true

        // After 50 ms the chart adapter is built again over a new header list and rows are added,
        // but that adapter is not notified here; new rows show once something later triggers a
        // notify.
        Handler().postDelayed({
            setDataCharts()
            addData(true)

        }, 50)

        // Fills the rows now for the adapter created just above, so the chart shows cached data
        // before the delayed rebuild runs.
        addData(true)

        try {
            adapterTopsChart.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
        }

        super.onResume()
    }

    /**
     * Stops updates, stops the service and unregisters the receiver from both the local broadcast
     * manager and the activity. Each step is in its own try, because unregistering a receiver that
     * is not registered throws and would otherwise skip the steps after it.
     */
    override fun onPause() {
        try {
            canUpdate = false

            MyApplication.mService!!.stopSelf()
        } catch (e: Exception) {
        }

        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }

        try {
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }

        try {
            timer!!.cancel()
        } catch (e: Exception) {
        }

        super.onPause()
    }

    /**
     * Drops market statistics subscriptions for every exchange when the view goes away.
     */
    override fun onDestroyView() {
        unsubAll()
        super.onDestroyView()
    }

    /**
     * Builds the exchange pager from MyApplication.arrayExchangeSummary, links the tab strip to
     * it, replaces the page-change listener and moves to the current exchange.
     */
    private fun setPager() {
        // For Arabic the pager is mirrored around its vertical axis.
        if (MyApplication.languageCode == "ar") {
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).rotationY = 180f
        }

        adapterPager = AdapterHomePagerTop(requireActivity(), MyApplication.arrayExchangeSummary, 1)
        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).adapter = adapterPager
        requireView().findViewById<TabLayout>(R.id.tbHome)
            .setupWithViewPager(requireView().findViewById(R.id.vpHome))
        // Removes the listener added on an earlier resume; without this, each resume would add
        // another listener and one page change would resubscribe several times.
        pageChangeListener?.let {
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome)?.removeOnPageChangeListener(it)
        }
        pageChangeListener = object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A page change waits 200 ms, then unsubscribes all exchanges, clears the data, stores
            // the new exchange ID, subscribes to it, and after another 200 ms asks for the section
            // data.
            override fun onPageSelected(position: Int) {
                // Does nothing until pagerCall has been set by onResume.
                if (pagerCall) {
                    val handler = Handler()
                    handler.postDelayed({
                        unsubAll()

                        resetAdapters()

                        // The position indexes arrayExchangeSummary directly, so pager pages and
                        // summary entries must stay in the same order; the !! throws if that
                        // summary has no exchangeID.
                        MyApplication.exchangeId = MyApplication.arrayExchangeSummary[position].exchangeID!!

                        try {
                            MyApplication.mService!!.subscribeMarketStatistics(MyApplication.exchangeId)
                        } catch (e: Exception) {
                        }

                        // sendData is not wrapped in a try here and uses mService!!, so the
                        // service must still be set 400 ms after the swipe.
                        Handler().postDelayed({
                            sendData()
                        }, 200)
                    }, 200)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        // Added before setPagerIndex, so the page selection below reaches the new listener; it
        // acts on it only once pagerCall is true.
        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome)?.addOnPageChangeListener(pageChangeListener!!)

        setPagerIndex()

        requireView().findViewById<Button>(R.id.btReverseLayout).visibility = View.VISIBLE
    }

    /**
     * Opens the details screen for the tapped stock. Taps on the title view, and rows whose symbol
     * is null or empty, do nothing.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id != R.id.tvTopTitle) {
            if (arrayTops[position].symbol != null) {
                if (arrayTops[position].symbol!!.isNotEmpty()) {
                    try {
                        timer!!.cancel()
                    } catch (e: Exception) {
                    }

                    // The selection is passed to the details screen through MyApplication fields.
                    // symbolNameE must be non-null for any row that has a symbol, because the !!
                    // here is outside a try.
                    MyApplication.selectedMarket = ResponseMarket("")
                    MyApplication.selectedSymbol = arrayTops[position].symbol!!
                    MyApplication.selectedSymbolName = arrayTops[position].symbolNameE!!

                    try {
                        (requireActivity() as ActivityHome).goToDetails()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Listens for the service's action through LocalBroadcastManager; this is separate from the
     * activity-level registration in registerSignalRreceiver.
     */
    private fun registerReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
        } catch (e: Exception) {
        }

    }

    //Register BroadcastReceiver
    private fun registerSignalRreceiver() {
        // Waits 300 ms on a background thread, then on the UI thread binds SignalRServiceTrades
        // with its shared connection object and registers broadcastReceiver for the service's
        // action as not exported. If the fragment has been detached by then, requireActivity
        // throws and the exception is caught and printed.
        val t = Thread {
            try {
                Thread.sleep(300)

                requireActivity().runOnUiThread {
                    // The fragment may be detached during the 300 ms wait; checking isAdded on the
                    // UI thread stops bindService and registerReceiver from running against a
                    // stale activity.
                    if (!isAdded) return@runOnUiThread
                    firstTime = false
                    val intent = Intent()

                    intent.setClass(requireActivity(), SignalRServiceTrades::class.java)

                    // BIND_AUTO_CREATE creates the service if it is not running.
                    // MyApplication.mBound and mService are not set in this class.
                    requireActivity().bindService(intent, SignalRServiceTrades.mConnection, Context.BIND_AUTO_CREATE)

                    requireActivity().registerReceiver(broadcastReceiver,
                        IntentFilter(SignalRServiceTrades.BROADCAST_ACTION),
                        Context.RECEIVER_NOT_EXPORTED
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        t.start()
    }

    /**
     * Asks the service for the five section feeds of the current exchange and user. Replies come
     * back as broadcasts handled by broadcastReceiver. Each call uses mService!!, so callers must
     * make sure the service is set.
     */
    private fun sendData() {
        //request signalR services to send channels data
        MyApplication.mService!!.sendTopGainerObject(MyApplication.exchangeId, MyApplication.cashedUserName)
        MyApplication.mService!!.sendTopLoserObject(MyApplication.exchangeId, MyApplication.cashedUserName)
        MyApplication.mService!!.sendMostActiveObject(MyApplication.exchangeId, MyApplication.cashedUserName)
        MyApplication.mService!!.sendTopVolumeObject(MyApplication.exchangeId, MyApplication.cashedUserName)
        MyApplication.mService!!.sendTopValueObject(MyApplication.exchangeId, MyApplication.cashedUserName)
    }

    /**
     * Stops updates and drops all market statistics subscriptions; the timer cancel is wrapped
     * because the timer may be null.
     */
    override fun onDestroy() {
        canUpdate = false

        try {
            timer!!.cancel()
        } catch (e: Exception) {
        }

        unsubAll()

        super.onDestroy()
    }

    /**
     * Does the same stop and unregister work as onPause, except that it does not unregister from
     * LocalBroadcastManager.
     */
    override fun onStop() {
        try {
            canUpdate = false

            MyApplication.mService!!.stopSelf()
        } catch (e: Exception) {
        }

        try {
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }

        try {
            timer!!.cancel()
        } catch (e: Exception) {
        }

        super.onStop()
    }

    /**
     * Handles service broadcasts. Each extra, and the section type it becomes, is handled in its
     * own try: top_gainer is 1, top_looser 2, top_turnover 5, top_volume 3 and top_trade 4. So one
     * intent can update several sections, and a bad payload in one section does not block the
     * others.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate) {
                    //Receive Top Gainer data
                    try {
                        // Any section reply ends a pull-to-refresh, even if its data later turns
                        // out to belong to another exchange and is dropped.
                        if (intent.getStringExtra("top_gainer") != null) {
                            //hide the refresh bar
                            try {
                                requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageTops).isRefreshing = false
                            } catch (e: Exception) {
                            }

                            val data = intent.getStringExtra("top_gainer").toString()

                            // parse the received json
                            val jsonObject = GsonBuilder().create().fromJson(
                                data,
                                Array<ResponseTops>::class.java
                            )

                            // An empty JSON array gives an empty list, so newArray[0] below
                            // throws; the try swallows it and the stored gainers stay unchanged.
                            val newArray = jsonObject.toList()

                            val currentArray = ArrayList<ResponseTops>()
                            currentArray.addAll(MyApplication.arrayGainers)

                            // Replies for an exchange other than the current one are dropped, for
                            // example late answers that arrive after the pager was moved to
                            // another market. Only the first row's exchange is checked.
                            if (newArray[0].exchange == MyApplication.exchangeId) {
                                MyApplication.arrayGainers.clear()
                                MyApplication.arrayGainers.addAll(newArray)

                                reloadData(1)
                            }
                        }
                    } catch (e: Exception) {
                    }

                    //Receive Top Looser data
                    try {
                        if (intent.getStringExtra("top_looser") != null) {
                            //hide the refresh bar
                            try {
                                requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageTops).isRefreshing = false
                            } catch (e: Exception) {
                            }

                            val data = intent.getStringExtra("top_looser").toString()

                            // parse the received json
                            val jsonObject = GsonBuilder().create().fromJson(
                                data,
                                Array<ResponseTops>::class.java
                            )

                            val newArray = jsonObject.toList()

                            // Same pattern as gainers: the list is replaced only when the first
                            // row matches the current exchange, then merged into arrayTops as type
                            // 2.
                            if (newArray[0].exchange == MyApplication.exchangeId) {
                                MyApplication.arrayLoosers.clear()
                                MyApplication.arrayLoosers.addAll(newArray)

                                reloadData(2)
                            }
                        }
                    } catch (e: Exception) {
                    }

                    //Receive Top Turnover data
                    try {
                        if (intent.getStringExtra("top_turnover") != null) {
                            //hide the refresh bar
                            try {
                                requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageTops).isRefreshing = false
                            } catch (e: Exception) {
                            }

                            val data = intent.getStringExtra("top_turnover").toString()

                            // parse the received json
                            val jsonObject = GsonBuilder().create().fromJson(
                                data,
                                Array<ResponseTops>::class.java
                            )

                            val newArray = jsonObject.toList()

                            // Turnover is merged with type 5, which places it between the turnover
                            // and volume headers.
                            if (newArray[0].exchange == MyApplication.exchangeId) {
                                MyApplication.arrayTurnover.clear()
                                MyApplication.arrayTurnover.addAll(newArray)

                                reloadData(5)
                            }
                        }
                    } catch (e: Exception) {
                    }

                    //Receive Top Volume data
                    try {
                        if (intent.getStringExtra("top_volume") != null) {
                            //hide the refresh bar
                            try {
                                requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageTops).isRefreshing = false
                            } catch (e: Exception) {
                            }

                            val data = intent.getStringExtra("top_volume").toString()

                            // parse the received json
                            val jsonObject = GsonBuilder().create().fromJson(
                                data,
                                Array<ResponseTops>::class.java
                            )

                            val newArray = jsonObject.toList()

                            // Volume rows are merged with type 3, which places them before the
                            // trades header.
                            if (newArray[0].exchange == MyApplication.exchangeId) {
                                MyApplication.arrayVolume.clear()
                                MyApplication.arrayVolume.addAll(newArray)

                                reloadData(3)
                            }
                        }
                    } catch (e: Exception) {
                    }

                    //Receive top traders data
                    try {
                        if (intent.getStringExtra("top_trade") != null) {
                            //hide the refresh bar
                            try {
                                requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageTops).isRefreshing = false
                            } catch (e: Exception) {
                            }

                            val data = intent.getStringExtra("top_trade").toString()

                            // parse the received json
                            val jsonObject = GsonBuilder().create().fromJson(
                                data,
                                Array<ResponseTops>::class.java
                            )

                            val newArray = jsonObject.toList()

                            // Trade rows are merged with type 4; with no header after them, new
                            // ones are appended at the end of arrayTops.
                            if (newArray[0].exchange == MyApplication.exchangeId) {
                                MyApplication.arrayTrades.clear()
                                MyApplication.arrayTrades.addAll(newArray)

                                reloadData(4)
                            }
                        }
                    } catch (e: Exception) {
                    }

                    // Receive Market Statistics Services data
                    try {
                        // Market statistics are not checked against the current exchange; they
                        // refresh the summaries that the pager pages show.
                        if (intent.getStringExtra("sendExchangeMarketObject") != null) {
                            val data =
                                intent.getStringExtra("sendExchangeMarketObject").toString()

                            // parse the received json
                            val jsonObject = GsonBuilder().create().fromJson(
                                data,
                                Array<ResponseExchangeSummary>::class.java
                            )

                            val newArray = jsonObject.toList()

                            val totalPagerItems = MyApplication.arrayExchangeSummary.size
                            val newSportsCount = newArray.size

                            // Replaces each cached summary with the incoming one that has the same
                            // exchangeID. Incoming exchanges with no cached match are ignored, so
                            // the number of pager pages never changes here. For example, cached A
                            // and B with incoming B and C replaces only B.
                            for (cashedItem in 0 until totalPagerItems) {
                                for (newItem in 0 until newSportsCount) {
                                    if (MyApplication.arrayExchangeSummary[cashedItem].exchangeID == newArray[newItem].exchangeID) {
                                        MyApplication.arrayExchangeSummary[cashedItem] =
                                            newArray[newItem]
                                        break
                                    }
                                }
                            }

                            // adapterPager is a lateinit, so this throws if no pager was set up
                            // yet; the surrounding try swallows that.
                            adapterPager.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                    }
                }

                val pendingIntent: PendingIntent?

                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        requireActivity(), 1, intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(requireActivity(), 1, intent, 0)
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Merges the shared list for one section into arrayTops by symbol and row type. A known symbol
     * replaces its row in place; a new symbol is inserted just before the next section's header,
     * that is, at the end of its own section. Symbols missing from the new data keep their rows,
     * and existing rows keep their positions whatever order the new data is in.
     */
    private fun reloadData(type: Int) {
        setArrayTypes()

        when (type) {
            1 -> {

                // With no rows for this section, arrayTops is left unchanged and the current
                // adapter is only refreshed.
                if (MyApplication.arrayGainers.size == 0) {
                    notifyAllData()
                } else {
                    for (i in MyApplication.arrayGainers.indices) {
                        // Rows are matched on symbol and type; the type keeps a symbol that is
                        // also in another section from matching the wrong row.
                        val tops = arrayTops.firstOrNull { it.symbol == MyApplication.arrayGainers[i].symbol && it.type == 1 }

                        val index: Int

                        if (tops == null) {
                            // insert right before the loosers header
                            val lastGainer = arrayTops.first { it.type == 7 }
                            // For example, with the gainers header at 0, gainers AAA and BBB at 1
                            // and 2 and the loosers header at 3, a new gainer goes in at 3 and the
                            // loosers header moves to 4. If the loosers header is missing, first
                            // throws and the rest of the merge is abandoned.
                            index = arrayTops.indexOf(lastGainer)
                            arrayTops.add(index, MyApplication.arrayGainers[i])
                        } else {
                            // indexOf finds the first element equal to the matched row; the
                            // matched row is itself the first one with this symbol and type.
                            index = arrayTops.indexOf(tops)
                            arrayTops[index] = MyApplication.arrayGainers[i]
                        }

                        try {
                            if (tops == null) adapterTopsChart.notifyItemInserted(index) else adapterTopsChart.notifyItemChanged(index, Unit)
                        } catch (e: Exception) {
                        }
                    }
                }

                // The list adapter is always fully refreshed. The chart adapter gets per-row
                // notifications: an insert for a new row, a change with a payload for a replaced one.
                try {
                    adapterTops.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
            2 -> {
                // Loosers follow the same merge, with the turnover header as the end of the
                // section.
                if (MyApplication.arrayLoosers.size == 0) {
                    notifyAllData()
                } else {
                    for (i in MyApplication.arrayLoosers.indices) {
                        val tops = arrayTops.firstOrNull { it.symbol == MyApplication.arrayLoosers[i].symbol && it.type == 2 }

                        val index: Int

                        if (tops == null) {
                            // insert right before the turnover header
                            val lastLooser = arrayTops.first { it.type == 10 }
                            index = arrayTops.indexOf(lastLooser)
                            arrayTops.add(index, MyApplication.arrayLoosers[i])
                        } else {
                            index = arrayTops.indexOf(tops)
                            arrayTops[index] = MyApplication.arrayLoosers[i]
                        }

                        try {
                            if (tops == null) adapterTopsChart.notifyItemInserted(index) else adapterTopsChart.notifyItemChanged(index, Unit)
                        } catch (e: Exception) {
                        }
                    }
                }

                try {
                    adapterTops.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
            3 -> {
                // Volume follows the same merge, with the trades header as the end of the section.
                if (MyApplication.arrayVolume.size == 0) {
                    notifyAllData()
                } else {
                    for (i in MyApplication.arrayVolume.indices) {
                        val tops = arrayTops.firstOrNull { it.symbol == MyApplication.arrayVolume[i].symbol && it.type == 3 }

                        val index: Int

                        if (tops == null) {
                            // insert right before the trades header
                            val lastVolume = arrayTops.first { it.type == 9 }
                            index = arrayTops.indexOf(lastVolume)
                            arrayTops.add(index, MyApplication.arrayVolume[i])
                        } else {
                            index = arrayTops.indexOf(tops)
                            arrayTops[index] = MyApplication.arrayVolume[i]
                        }

                        try {
                            if (tops == null) adapterTopsChart.notifyItemInserted(index) else adapterTopsChart.notifyItemChanged(index, Unit)
                        } catch (e: Exception) {
                        }
                    }
                }

                try {
                    adapterTops.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }

            4 -> {
                if (MyApplication.arrayTrades.size == 0) {
                    notifyAllData()
                } else {
                    for (i in MyApplication.arrayTrades.indices) {
                        val tops = arrayTops.firstOrNull { it.symbol == MyApplication.arrayTrades[i].symbol && it.type == 4 }

                        val index: Int

                        // Trades are the last section, so a new trade row is appended and its
                        // index is the old size of arrayTops.
                        if (tops == null) {
                            index = arrayTops.size
                            arrayTops.add(MyApplication.arrayTrades[i])
                        } else {
                            index = arrayTops.indexOf(tops)
                            arrayTops[index] = MyApplication.arrayTrades[i]
                        }

                        try {
                            if (tops == null) adapterTopsChart.notifyItemInserted(index) else adapterTopsChart.notifyItemChanged(index, Unit)
                        } catch (e: Exception) {
                        }
                    }
                }

                try {
                    adapterTops.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }

            5 -> {
                // Turnover follows the same merge, with the volume header as the end of the
                // section.
                if (MyApplication.arrayTurnover.size == 0) {
                    notifyAllData()
                } else {
                    for (i in MyApplication.arrayTurnover.indices) {
                        val tops = arrayTops.firstOrNull { it.symbol == MyApplication.arrayTurnover[i].symbol && it.type == 5 }

                        val index: Int

                        if (tops == null) {
                            // insert right before the volume header
                            val lastTurnover = arrayTops.first { it.type == 8 }
                            index = arrayTops.indexOf(lastTurnover)
                            arrayTops.add(index, MyApplication.arrayTurnover[i])
                        } else {
                            index = arrayTops.indexOf(tops)
                            arrayTops[index] = MyApplication.arrayTurnover[i]
                        }

                        try {
                            if (tops == null) adapterTopsChart.notifyItemInserted(index) else adapterTopsChart.notifyItemChanged(index, Unit)
                        } catch (e: Exception) {
                        }
                    }
                }

                try {
                    adapterTops.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }

    }

    /**
     * Fully refreshes only the adapter that matches the current layout; a lateinit adapter not yet
     * created throws, and the try swallows that.
     */
    private fun notifyAllData() {
        try {
            if (!isTopCharts) {
                adapterTops.notifyDataSetChanged()
            } else {
                adapterTopsChart.notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Waits 200 ms on the main thread, then unsubscribes every exchange, clears the sections,
     * subscribes to MyApplication.exchangeId and after another 200 ms asks for data. The new
     * market must already be stored in MyApplication.exchangeId, since that is what gets
     * subscribed.
     */
    override fun onMarketChange(exchangeId: String?) {
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            unsubAll()

            resetAdapters()

            try {
                // A failed subscribe is swallowed, so the data request below is still sent.
                MyApplication.mService!!.subscribeMarketStatistics(MyApplication.exchangeId)
            } catch (e: Exception) {
            }

            Handler(Looper.getMainLooper()).postDelayed({
                sendData()
            }, 200)
        }

        handler.postDelayed(runnable, 200)
    }
}
