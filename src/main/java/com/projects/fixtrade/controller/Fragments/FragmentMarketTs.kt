/*
 * Shows a live list of market trades for the exchange picked in a top pager, fed by the
 * SignalRServiceTrades bound service through broadcasts. Selecting a page, or onMarketChange,
 * clears the list and asks the service for up to take trades from sequence zero. Each response
 * reaches broadcastReceiver as JSON, is parsed with Gson, filtered against the stored sequence and
 * handed to setSymbols, which builds the adapter for the first batch after a reset and prepends
 * later batches. After the first response, setPaging polls for newer trades, and startLoadingTimer
 * hides the loading views after a 15 second timeout. canUpdate is set in resume and cleared in
 * onPause, and it decides whether broadcasts change the list.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterMarketTs
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CSwipeRefreshLayout
import com.projects.fixtrade.custom.DynamicHeightViewPager
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseMarketT
import com.projects.fixtrade.utils.SignalRServiceTrades

class FragmentMarketTs : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    private lateinit var adapterPager: AdapterHomePagerTop
    /**
     * When null, the next setSymbols call refills arrayMarketTs and builds a new adapter, so every
     * exchange change sets it to null before requesting data.
     */
    var adapterMarketTs: AdapterMarketTs? = null
    /**
     * broadcastReceiver applies trade responses only while this is true; resume sets it and
     * onPause clears it.
     */
    private var canUpdate = false
    private var isLoading = false
    /**
     * Lowest sequence accepted from a later response; the receiver raises it to one past each
     * trade it keeps.
     */
    var sequence: Int = 0
    /**
     * Sequence the service is asked to start from: 0 for a full load, or the newest shown sequence
     * plus one when polling.
     */
    private var skip = 0
    /**
     * Loading timeout timer started by startLoadingTimer.
     */
    private var timer: CountDownTimer? = null
    /**
     * Polling timer owned by setPaging; it is cancelled in onPause and onDestroy.
     */
    private var timerAutoLoad: CountDownTimer? = null
    /**
     * True until a response has been processed; it decides whether a whole batch is taken
     * unfiltered and whether polling starts.
     */
    var firstTime = true
    var arrayPager: ArrayList<PagerStock> = ArrayList()
    private var canClick = true
    /**
     * Largest number of trades requested in one call.
     */
    private var take = 200

    /**
     * Backing list shared with adapterMarketTs; new batches go in at index 0, and setPaging reads
     * index 0 as the newest trade.
     */
    var arrayMarketTs: ArrayList<ResponseMarketT> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_market_ts, container, false)
    }

    /**
     * init registers the local receiver, registerSignalRreceiver binds the service after a short
     * delay, and setPager sends the first request if the service is already bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        try {
            registerSignalRreceiver()
        } catch (e: Exception) {
        }
        listeners()

        setPager()
    }

    private fun listeners() {

        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageMarketTs)
            .setOnRefreshListener {
                resume()
            }
        // The refresh layout is disabled right after its listener is set, so the pull gesture does
        // not call resume while it stays disabled.
        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageMarketTs).isEnabled = false

    }

    /**
     * Runs on view creation and again on every resume; the showback call is skipped without error
     * when the host activity is not an ActivityHome.
     */
    private fun init() {
        registerReceiver()
        if ("HCM" != "cbq") requireView().findViewById<View>(R.id.mktPager).visibility =
            View.VISIBLE
        if ("HCM" == "cbq") requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: Exception) {
        }
    }


    override fun onStop() {

        super.onStop()
        // Removes the activity-level registration made in registerSignalRreceiver; the local
        // broadcast registration is removed in onPause.
        unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (e: Exception) {
        }
        resume()
        registerReceiver()
        super.onResume()
    }

    fun unregisterReceiver(receiver: BroadcastReceiver?) {
        try {
            requireActivity().unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // the receiver is not currently registered with the activity
        }
    }

    private fun registerReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
        } catch (_: Exception) {
        }

    }

    override fun onItemClicked(view: View, position: Int) {

        // Not used
        return
    }

    /**
     * onPause cancels polling, so when the service is bound and a response has already been
     * processed, polling is started again here.
     */
    private fun resume() {
        init()
        canClick = true
        canUpdate = true
        if (MyApplication.mBound) {
            if (!firstTime) setPaging()

            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
        }
    }

    // Requests newer trades every 5 seconds, restarting itself after each request
    private fun setPaging() {

        timerAutoLoad?.cancel()
        timerAutoLoad = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {

                try {

                    // For example, a newest trade with sequence 1200 gives skip 1201; an empty
                    // list or a null or unparseable sequence throws, and skip falls back to 0,
                    // which requests from the start.
                    skip = arrayMarketTs[0].sequence!!.toDouble().toInt() + 1
                } catch (e: Exception) {
                    skip = 0
                }


                // The reply is not returned here; it arrives later as a broadcast handled by
                // broadcastReceiver.
                MyApplication.mService!!.getMarketTradesFullObject(
                    MyApplication.exchangeId,
                    skip,
                    take
                )

                setPaging()
            }
        }.start()
    }

    /**
     * Applies one batch of trades to the list: the first batch after a reset replaces the contents
     * and creates a one-column grid, while later batches are prepended.
     */
    private fun setSymbols(array: ArrayList<ResponseMarketT>) {
        if (adapterMarketTs == null) {
            try {
                arrayMarketTs.clear()
            } catch (e: Exception) {
            }
            arrayMarketTs.addAll(array)

            adapterMarketTs = AdapterMarketTs(arrayMarketTs, this, 1)
            requireView().findViewById<RecyclerView>(R.id.rvMarketTs).adapter = adapterMarketTs
            val manager = GridLayoutManager(requireActivity(), 1)
            requireView().findViewById<RecyclerView>(R.id.rvMarketTs).layoutManager = manager

            if (array.size == 0) isLoading = true

        } else {

            if (array.size > 0) {
                adapterMarketTs!!.items.size
                // The batch goes in front in its own order; for example, a list [41, 40] and a
                // batch [43, 42] become [43, 42, 41, 40].
                arrayMarketTs.addAll(0, array)
                adapterMarketTs!!.notifyItemInserted(0)
            }

        }

        // The final value follows only the size of this batch, replacing any value set above.
        isLoading = array.isEmpty()
        // Redraws the whole list, which also covers a batch of several trades inserted at the
        // front.
        adapterMarketTs!!.notifyDataSetChanged()
    }

    /**
     * Waits 300 ms on a background thread, then on the UI thread binds the service with the shared
     * connection and registers the receiver with the activity as not exported.
     */
    private fun registerSignalRreceiver() {
        Thread {
            try {
                Thread.sleep(300)
                requireActivity().runOnUiThread {
                    val intent = Intent()
                    intent.setClass(requireActivity(), SignalRServiceTrades::class.java)
                    requireActivity().bindService(
                        intent,
                        SignalRServiceTrades.mConnection,
                        Context.BIND_AUTO_CREATE
                    )
                    requireActivity().registerReceiver(broadcastReceiver,
                        IntentFilter(SignalRServiceTrades.BROADCAST_ACTION),
                        Context.RECEIVER_NOT_EXPORTED
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    private fun startLoadingTimer() {
        // Cancelling first means only the latest call counts, so the loading view and refresh
        // spinner hide 15 seconds after the last request or response.
        timer?.cancel()
        timer = object : CountDownTimer(15000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                try {
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                } catch (e: Exception) {
                }
                try {
                    requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageMarketTs).isRefreshing = false
                } catch (e: Exception) {
                }
            }
        }.start()
    }

    /**
     * Wraps a single ResponseMarket quote as a ResponseMarketT whose sequence field is the literal
     * "seq" and passes it to setSymbols as a one-item batch.
     */
    private fun updateSymbol(obj: ResponseMarket) {
        val s = ResponseMarketT(
            "seq", obj.symbol, obj.symbolNameA,
            obj.symbolNameE, obj.exchange, obj.marketType, obj.lastTradePrice,
            obj.lastTradeVolume, obj.updateDateTime, "",
            obj.netChange, obj.netChangePerc, obj.precision, obj.lastUpdateTime
        )
        val m: ArrayList<ResponseMarketT> = ArrayList()
        m.add(s)
        setSymbols(m)
    }

    /**
     * Each step has its own try block, so a null timer or missing service does not stop the later
     * steps from running.
     */
    override fun onPause() {
        try {
            timer!!.cancel()
        } catch (e: Exception) {
        }
        try {
            timerAutoLoad!!.cancel()
        } catch (e: Exception) {
        }
        try {
            canUpdate = false
            // Asks the bound service to stop itself while the fragment is paused.
            MyApplication.mService!!.stopSelf()
        } catch (e: Exception) {
        }
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }
        super.onPause()
    }

    /**
     * Builds the exchange-summary pager, links the tabs to it and sends the initial trade request
     * when the service is already bound.
     */
    private fun setPager() {
        adapterPager =
            AdapterHomePagerTop(
                requireActivity(),
                MyApplication.arrayExchangeSummary,
                1
            )
        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).adapter = adapterPager

        requireView().findViewById<TabLayout>(R.id.tbHome).setupWithViewPager(requireView().findViewById(R.id.vpHome))
        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Not used

                return
            }

            override fun onPageSelected(position: Int) {
                arrayMarketTs.clear()
                // The page position indexes arrayExchangeSummary directly, so pages and exchanges
                // must stay in the same order.
                MyApplication.exchangeId = MyApplication.arrayExchangeSummary[position].exchangeID!!
                requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE

                // Clearing the adapter, skip and sequence makes the next response rebuild the list
                // from scratch for the new exchange.
                adapterMarketTs = null
                skip = 0
                sequence = 0

                MyApplication.mService!!.getMarketTradesFullObject(
                    MyApplication.exchangeId, skip,
                    take
                )

                startLoadingTimer()
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Not used

                return
            }
        })


        setPagerIndex()

        if (MyApplication.mBound) {
            try {
                // An empty summary list or a null exchangeID throws here and leaves the previous
                // exchangeId in place.
                MyApplication.exchangeId =
                    MyApplication.arrayExchangeSummary[requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).currentItem].exchangeID!!
            } catch (e: Exception) {
            }

            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE

            adapterMarketTs = null
            arrayMarketTs.clear()
            skip = 0
            MyApplication.mService!!.getMarketTradesFullObject(MyApplication.exchangeId, skip, take)
            startLoadingTimer()
        }

        // For Arabic, rotating the pager 180 degrees around the Y axis mirrors it horizontally.
        if (MyApplication.languageCode == "ar") {
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).rotationY = 180f
        }
    }

    /**
     * Moves the pager, without animation, to the summary whose exchangeID matches the stored
     * exchangeId; when none matches, indexOf(null) returns -1.
     */
    fun setPagerIndex() {
        try {
            val exc: ResponseExchangeSummary? = MyApplication.arrayExchangeSummary
                .firstOrNull { item: ResponseExchangeSummary -> item.exchangeID == MyApplication.exchangeId }
            val index: Int = MyApplication.arrayExchangeSummary.indexOf(exc)
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).setCurrentItem(index, false)
        } catch (e: Exception) {
        }
    }

    /**
     * Cancels both timers again, each in its own try block so that a null first timer does not
     * skip the second.
     */
    override fun onDestroy() {
        try {
            timer!!.cancel()
        } catch (e: Exception) {
        }
        try {
            timerAutoLoad!!.cancel()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * The exchangeId argument is not read; the request uses MyApplication.exchangeId, and sequence
     * keeps its current value.
     */
    override fun onMarketChange(exchangeId: String?) {

        arrayMarketTs.clear()


        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE

        adapterMarketTs = null
        skip = 0

        MyApplication.mService!!.getMarketTradesFullObject(MyApplication.exchangeId, skip, take)
        startLoadingTimer()
    }

    /**
     * The same receiver instance is registered both with the LocalBroadcastManager and with the
     * activity, so it handles broadcasts from either source.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate && intent.getStringExtra("getMarketTradesFullObject") != null) {
                    try {
                        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                        try {
                            requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPageMarketTs).isRefreshing = false
                        } catch (e: Exception) {
                        }
                        // Restarting the timer after a response keeps the hide of the loading
                        // views pending for another 15 seconds.
                        startLoadingTimer()

                        intent.getStringExtra("getMarketTradesFullObject").toString()
                        val obj: String =
                            intent.getStringExtra("getMarketTradesFullObject").toString()
                        val gson = GsonBuilder().create()
                        // Malformed JSON throws here and the inner catch drops the whole response,
                        // leaving firstTime and sequence unchanged.
                        val m =
                            gson.fromJson(obj, Array<ResponseMarketT>::class.java).toList()
                        val a =
                            ArrayList<ResponseMarketT>()
                        // Polling starts on the first response, because setPaging keeps
                        // rescheduling itself; resume restarts it after a pause.
                        if (firstTime) {
                            setPaging()
                        }
                        if (!firstTime) {

                            // This keeps only trades at or after the stored sequence and moves the
                            // sequence past each kept trade. For example, with sequence 42 and
                            // incoming 40, 42, 43, it keeps 42 and 43 and sets sequence to 44.
                            // Every item is compared with the sequence stored before this response,
                            // so the order of items in the response does not matter.
                            val start = sequence
                            for (i in m.indices) {
                                if (m[i].sequence!!.toDouble().toInt() >= start) {
                                    a.add(m[i])
                                    sequence = maxOf(sequence, m[i].sequence!!.toDouble().toInt() + 1)
                                }
                            }
                        }
                        // The first response is taken whole, and its first item sets the sequence;
                        // for example, 500 gives 501. An empty first batch throws at a[0], so
                        // firstTime stays true even though polling has started.
                        if (firstTime) {
                            a.addAll(0, m)
                            sequence = a[0].sequence!!.toDouble().toInt() + 1
                        }

                        // Later responses pass through the sequence filter above.
                        firstTime = false
                        setSymbols(a)
                    } catch (e: Exception) {
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Builds a PendingIntent for the received intent with request code 1 and does
                    // not keep the result; Android 12 and later require a mutability flag, so
                    // FLAG_MUTABLE is passed there.
                    PendingIntent.getBroadcast(
                        requireActivity(), 1, intent,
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
