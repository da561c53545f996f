/*
 * Shows five ranked stock lists (gainers, losers, volume, trades, turnover) and a pager of
 * exchange summaries, all backed by lists held in MyApplication's companion. After a short delay
 * in onViewCreated, the set* methods attach one AdapterTops per list and build the pager. onResume
 * then either asks the already bound SignalRServiceTrades for data or binds it and registers
 * broadcastReceiver. Each broadcast replaces the shared lists from JSON extras, notifies the
 * adapters and requests the next round, but only while canUpdate is true. The shared exchangeId
 * picks the exchange for every request and follows the selected pager page.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterTops
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication.Companion.arrayExchangeSummary
import com.projects.fixtrade.controller.MyApplication.Companion.arrayGainers
import com.projects.fixtrade.controller.MyApplication.Companion.arrayGetUserPermissionsByGroupID
import com.projects.fixtrade.controller.MyApplication.Companion.arrayLoosers
import com.projects.fixtrade.controller.MyApplication.Companion.arrayTrades
import com.projects.fixtrade.controller.MyApplication.Companion.arrayTurnover
import com.projects.fixtrade.controller.MyApplication.Companion.arrayVolume
import com.projects.fixtrade.controller.MyApplication.Companion.cashedUserName
import com.projects.fixtrade.controller.MyApplication.Companion.exchangeId
import com.projects.fixtrade.controller.MyApplication.Companion.languageCode
import com.projects.fixtrade.controller.MyApplication.Companion.mBound
import com.projects.fixtrade.controller.MyApplication.Companion.mService
import com.projects.fixtrade.controller.MyApplication.Companion.userLoginInfo
import com.projects.fixtrade.custom.DynamicHeightViewPager
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientRealTime
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.SignalRServiceTrades

import retrofit2.Callback
import retrofit2.Response

/**
 * Implements RVOnItemClickListener so that it can be handed to each AdapterTops; onItemClicked
 * does nothing with the click.
 */
@Suppress("UNREACHABLE_CODE")
class FragmentTops : Fragment(), RVOnItemClickListener {
    /**
     * True while a receiver registration is pending, so a second one is not started before the
     * first has posted to the UI thread.
     */
    private var firstTime: Boolean = false
    /**
     * Each adapter wraps one shared MyApplication list, so the Retrofit callbacks and
     * broadcastReceiver change that list in place and then notify. Reaching an adapter before its
     * set* method has run throws, and the surrounding catch blocks swallow that.
     */
    private lateinit var adapterGainer: AdapterTops
    private lateinit var adapterLoosers: AdapterTops
    private lateinit var adapterVolume: AdapterTops
    private lateinit var adapterTrades: AdapterTops
    private lateinit var adapterTurnover: AdapterTops
    private lateinit var adapterPager: AdapterHomePagerTop
    /**
     * Set in onResume and cleared in onPause and onDestroy; broadcastReceiver ignores every
     * broadcast while it is false.
     */
    private var canUpdate: Boolean = false
    private var timer: CountDownTimer? = null
    var arrayPager: ArrayList<PagerStock> = ArrayList()

    private val mContext = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tops, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The 200 ms delay runs on the looper of the calling (main) thread. The view can be
        // destroyed during that wait, so the null check stops the set* methods from calling
        // requireView on a view that no longer exists.
        Handler().postDelayed({
            if (this@FragmentTops.view == null) return@postDelayed
            listeners()
            // The adapters are created before setPager, so they exist by the time the receiver
            // registered later in onResume can deliver data to them.
            setGainers()
            setloosers()
            setVolumes()
            setTrades()
            setTurnOvers()
            setPager()
        }, 200)

    }

    private fun setPager() {
        // For Arabic the pager is turned 180 degrees about its vertical axis, which mirrors it
        // horizontally.
        if (languageCode == "ar") {
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).rotationY = 180f
        }

        // The pager adapter holds the shared arrayExchangeSummary list, which broadcastReceiver
        // later patches in place before calling notifyDataSetChanged.
        adapterPager = AdapterHomePagerTop(requireActivity(), arrayExchangeSummary, 1)
        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).adapter = adapterPager
        requireView().findViewById<TabLayout>(R.id.tbHome).setupWithViewPager(requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome))

        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swiping to a page makes that page's exchange the app-wide exchangeId, which every
            // later sendData and get* request then uses. The !! throws if the summary has no
            // exchangeID.
            override fun onPageSelected(position: Int) {
                exchangeId = arrayExchangeSummary[position].exchangeID!!
            }
        })

        // Called after the listener is added, so the page chosen here also runs onPageSelected,
        // and that writes back the same exchangeId.
        setPagerIndex()

    }

    private fun resetAdapters() {
        arrayGainers.clear()
        arrayLoosers.clear()
        arrayTrades.clear()
        arrayTurnover.clear()
        arrayVolume.clear()
        adapterGainer.notifyDataSetChanged()
        adapterLoosers.notifyDataSetChanged()
        adapterTrades.notifyDataSetChanged()
        adapterTurnover.notifyDataSetChanged()
        adapterVolume.notifyDataSetChanged()
    }

    fun setPagerIndex() {
        try {
            // Looks up the position of the summary whose exchangeID equals the shared exchangeId.
            // With no match, firstOrNull gives null and indexOf returns -1. Any exception, such as
            // a missing view, is swallowed.
            val indexOf = arrayExchangeSummary.indexOf(arrayExchangeSummary.firstOrNull { it.exchangeID == exchangeId })
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).setCurrentItem(indexOf, false)// select the tab of the current exchange
        } catch (ignore: Exception) {
        }
    }

    private fun getData() {
        getTopGainer()
        getTopLoosers()
        getTopVolume()
        getTopTrades()
        getTopTurnOver()
    }

    private fun init() {
        // The TOPS section is hidden when AppHelper.isGetUserPermissionsByGroupID returns true for
        // "16" against the cached permission list, and it is shown otherwise.
        requireView().findViewById<LinearLayout>(R.id.TOPS).visibility = if (AppHelper.isGetUserPermissionsByGroupID(requireActivity(), "16", arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
        if ("HCM" == "cbq") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        // firstTime is set when a registration starts and cleared by the worker in
        // registerSignalRreceiver once the bind has run.
        if (firstTime) return
        firstTime = true
        try {
            // Exceptions from starting the worker thread are swallowed. In that case firstTime
            // stays true, and later calls skip registration.
            registerSignalRreceiver()
        } catch (ignore: Exception) {
        }

    }

    override fun onResume() {

        // Enabled before any data is requested, so the broadcasts that answer sendLiveData are not
        // dropped.
        canUpdate = true
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (ignore: Exception) {
        }

        // When the service is already bound, only fresh data is requested, and the call below to
        // init re-registers the receiver that onPause unregistered. When it is unbound, a
        // registration is started here, and init then returns early because firstTime is now set.
        if (mBound) {
            sendLiveData()
        } else if (!firstTime) {
            firstTime = true
            try {
                registerSignalRreceiver()
            } catch (ignore: Exception) {
            }
        }
        init()

        super.onResume()
    }

    override fun onPause() {
        try {
            canUpdate = false
            // Sets canUpdate to false first, so a broadcast still in flight is ignored. A null
            // mService throws at the !!, and the catch swallows it.
            mService!!.stopSelf()
        } catch (ignore: Exception) {
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed here.
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (ignore: Exception) {
        }
        try {
            timer!!.cancel()
        } catch (ignore: Exception) {
        }

        super.onPause()
    }

    private fun getTopGainer() {

        // If the Retrofit client is null, the ?. chain skips the request and the list keeps its
        // contents. The response callback runs on the main thread, so it can notify the adapter
        // directly.
        RetrofitClientRealTime.client?.create(RetrofitInterface::class.java)?.getTopGainer(
            exchangeId, userLoginInfo!!.webCode!!
        )
            ?.enqueue(object : Callback<ArrayList<ResponseTops>> {
                // A failed call leaves arrayGainers and its adapter as they were.
                override fun onFailure(call: retrofit2.Call<ArrayList<ResponseTops>>, t: Throwable) {
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: retrofit2.Call<ArrayList<ResponseTops>>,
                    response: Response<ArrayList<ResponseTops>>

                ) {
                    // A non-successful response has a null body, so the !! throws before addAll.
                    // The clear has already run, and the adapter then shows an empty list until
                    // the next update.
                    try {
                        arrayGainers.clear()
                        arrayGainers.addAll(response.body()!!)
                        adapterGainer.notifyDataSetChanged()
                    } catch (ignore: Exception) {
                    }

                }
            })
    }

    private fun setGainers() {

        // The third argument differs for each list: 1 gainers, 2 losers, 3 volume, 4 trades, 5
        // turnover.
        adapterGainer = AdapterTops(arrayGainers, this, 1)
        requireView().findViewById<RecyclerView>(R.id.rvTopGainers).adapter = adapterGainer
        requireView().findViewById<RecyclerView>(R.id.rvTopGainers).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

    }

    private fun getTopLoosers() {

        // Same flow as getTopGainer, filling arrayLoosers for the shared exchangeId.
        RetrofitClientRealTime.client?.create(RetrofitInterface::class.java)?.getTopLoosers(
            exchangeId, userLoginInfo!!.webCode!!
        )
            ?.enqueue(object : Callback<ArrayList<ResponseTops>> {
                override fun onFailure(call: retrofit2.Call<ArrayList<ResponseTops>>, t: Throwable) {
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: retrofit2.Call<ArrayList<ResponseTops>>,
                    response: Response<ArrayList<ResponseTops>>

                ) {
                    try {
                        // As with gainers, a null body empties the list and leaves the adapter
                        // un-notified, because the exception skips notifyDataSetChanged.
                        arrayLoosers.clear()
                        arrayLoosers.addAll(response.body()!!)
                        adapterLoosers.notifyDataSetChanged()
                    } catch (ignore: Exception) {

                    }

                }
            })

    }

    private fun setloosers() {

        adapterLoosers = AdapterTops(arrayLoosers, this, 2)
        requireView().findViewById<RecyclerView>(R.id.rvTopLoosers).adapter = adapterLoosers
        requireView().findViewById<RecyclerView>(R.id.rvTopLoosers).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

    }

    private fun getTopVolume() {

        // Same flow as getTopGainer, filling arrayVolume.
        RetrofitClientRealTime.client?.create(RetrofitInterface::class.java)?.getTopVolume(
            exchangeId, userLoginInfo!!.webCode!!
        )
            ?.enqueue(object : Callback<ArrayList<ResponseTops>> {
                override fun onFailure(call: retrofit2.Call<ArrayList<ResponseTops>>, t: Throwable) {
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: retrofit2.Call<ArrayList<ResponseTops>>,
                    response: Response<ArrayList<ResponseTops>>
                ) {
                    try {
                        arrayVolume.clear()
                        arrayVolume.addAll(response.body()!!)
                        adapterVolume.notifyDataSetChanged()
                    } catch (ignore: Exception) {
                    }

                }
            })
    }

    private fun setVolumes() {

        adapterVolume = AdapterTops(arrayVolume, this, 3)
        requireView().findViewById<RecyclerView>(R.id.rvTopVolume).adapter = adapterVolume
        requireView().findViewById<RecyclerView>(R.id.rvTopVolume).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

    }

    private fun getTopTrades() {

        // Same flow as getTopGainer, filling arrayTrades.
        RetrofitClientRealTime.client?.create(RetrofitInterface::class.java)?.getTopTrades(
            exchangeId, userLoginInfo!!.webCode!!
        )
            ?.enqueue(object : Callback<ArrayList<ResponseTops>> {
                override fun onFailure(call: retrofit2.Call<ArrayList<ResponseTops>>, t: Throwable) {
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: retrofit2.Call<ArrayList<ResponseTops>>,
                    response: Response<ArrayList<ResponseTops>>
                ) {
                    try {
                        arrayTrades.clear()
                        arrayTrades.addAll(response.body()!!)
                        adapterTrades.notifyDataSetChanged()
                    } catch (ignore: Exception) {

                    }

                }
            })

    }

    private fun setTrades() {

        adapterTrades = AdapterTops(arrayTrades, this, 4)
        requireView().findViewById<RecyclerView>(R.id.rvTopTrades).adapter = adapterTrades
        requireView().findViewById<RecyclerView>(R.id.rvTopTrades).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

    }

    private fun getTopTurnOver() {

        // Same flow as getTopGainer, filling arrayTurnover through getTopTurnovers.
        RetrofitClientRealTime.client?.create(RetrofitInterface::class.java)?.getTopTurnovers(
            exchangeId, userLoginInfo!!.webCode!!
        )
            ?.enqueue(object : Callback<ArrayList<ResponseTops>> {
                override fun onFailure(call: retrofit2.Call<ArrayList<ResponseTops>>, t: Throwable) {
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: retrofit2.Call<ArrayList<ResponseTops>>,
                    response: Response<ArrayList<ResponseTops>>
                ) {
                    try {
                        arrayTurnover.clear()
                        arrayTurnover.addAll(response.body()!!)
                        adapterTurnover.notifyDataSetChanged()
                    } catch (ignore: Exception) {

                    }

                }
            })
    }

    private fun setTurnOvers() {

        adapterTurnover = AdapterTops(arrayTurnover, this, 5)
        requireView().findViewById<RecyclerView>(R.id.rvTopTurnOver).adapter = adapterTurnover
        requireView().findViewById<RecyclerView>(R.id.rvTopTurnOver).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

    }

    override fun onItemClicked(view: View, position: Int) {

    }

    private fun registerSignalRreceiver() {
        // A background thread waits 300 ms and then posts the bind and the registration to the
        // main looper, because bindService and registerReceiver are called on the UI thread here.
        Thread(Runnable {
            try {
                Thread.sleep(300)
                Handler(Looper.getMainLooper()).post {
                    // firstTime is cleared once this runs on the UI thread, even when the fragment
                    // is gone and binding is skipped. Until then, onResume will not register a
                    // second time.
                    firstTime = false
                    // A fragment that is no longer added would make requireActivity throw, so the
                    // work stops here once firstTime has been cleared.
                    if (!isAdded) return@post
                    val intent = Intent()
                    intent.setClass(requireActivity(), SignalRServiceTrades::class.java)
                    // Binding uses the connection object shared through SignalRServiceTrades, and
                    // it is skipped when mBound says a binding already exists.
                    if (!mBound) requireActivity().bindService(
                        intent,
                        SignalRServiceTrades.mConnection,
                        Context.BIND_AUTO_CREATE
                    )
                    // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within
                    // this app for BROADCAST_ACTION.
                    requireActivity().registerReceiver(broadcastReceiver,
                        IntentFilter(SignalRServiceTrades.BROADCAST_ACTION),
                        Context.RECEIVER_NOT_EXPORTED
                    )
                }
            } catch (e: InterruptedException) {
                // Only an interrupted sleep reaches here. In that case nothing is posted, and
                // firstTime stays true.
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * Each section parses its own JSON extra inside its own try block. A missing or malformed
     * extra therefore only skips that list, and the others are still updated.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(arg0: Context, arg1: Intent) {
            try {
                if (canUpdate) {
                    try {
                        arg1.getStringExtra("top_gainer").toString()
                        val strData = arg1.getStringExtra("top_gainer").toString()
                        val gson = GsonBuilder().create()
                        // If parsing fails, the exception is thrown before the clear, so
                        // arrayGainers keeps its previous rows.
                        val posts: Array<ResponseTops> = gson.fromJson(strData, Array<ResponseTops>::class.java)
                        val listposts = posts.toList()
                        val oldArray = ArrayList<ResponseTops>()
                        // A copy of the old rows is taken before the clear, because the comparison
                        // below needs them after arrayGainers has been refilled.
                        oldArray.addAll(arrayGainers)
                        arrayGainers.clear()
                        arrayGainers.addAll(listposts)
                        // flag entries that were not in the previous list
                        for (i in arrayGainers.indices) {
                            // The comparison uses ResponseTops equality. For example, with old
                            // rows [A, B] and new rows [B, C], only C has changed set to true.
                            // Rows that are equal to an old row keep whatever changed value Gson
                            // gave them.
                            if (!oldArray.contains(arrayGainers[i])) {
                                arrayGainers[i].changed = true
                            }
                        }

                        adapterGainer.notifyDataSetChanged()
                    } catch (ex: java.lang.Exception) {
                    }

                    try {
                        arg1.getStringExtra("top_looser").toString()
                        val strData = arg1.getStringExtra("top_looser").toString()
                        val gson = GsonBuilder().create()
                        val posts: Array<ResponseTops> = gson.fromJson(strData, Array<ResponseTops>::class.java)
                        val listposts = posts.toList()
                        // Losers, turnover, volume and trades are replaced wholesale, with no
                        // changed marking.
                        arrayLoosers.clear()
                        arrayLoosers.addAll(listposts)
                        adapterLoosers.notifyDataSetChanged()
                    } catch (ex: java.lang.Exception) {
                    }


                    try {
                        arg1.getStringExtra("top_turnover").toString()
                        val strData = arg1.getStringExtra("top_turnover").toString()
                        val gson = GsonBuilder().create()
                        val posts: Array<ResponseTops> = gson.fromJson(strData, Array<ResponseTops>::class.java)
                        val listposts = posts.toList()
                        arrayTurnover.clear()
                        arrayTurnover.addAll(listposts)
                        adapterTurnover.notifyDataSetChanged()
                    } catch (ex: java.lang.Exception) {
                    }


                    try {
                        arg1.getStringExtra("top_volume").toString()
                        val strData = arg1.getStringExtra("top_volume").toString()
                        val gson = GsonBuilder().create()
                        val posts: Array<ResponseTops> = gson.fromJson(strData, Array<ResponseTops>::class.java)
                        val listposts = posts.toList()
                        arrayVolume.clear()
                        arrayVolume.addAll(listposts)
                        adapterVolume.notifyDataSetChanged()
                    } catch (ex: java.lang.Exception) {
                    }


                    try {
                        arg1.getStringExtra("top_trade").toString()
                        val strData = arg1.getStringExtra("top_trade").toString()
                        val gson = GsonBuilder().create()
                        val posts: Array<ResponseTops> = gson.fromJson(strData, Array<ResponseTops>::class.java)
                        val listposts = posts.toList()
                        arrayTrades.clear()
                        arrayTrades.addAll(listposts)
                        adapterTrades.notifyDataSetChanged()
                    } catch (ex: java.lang.Exception) {
                    }


                    try {
                        // Only this section tests for null first. The summary pager is patched
                        // only when the extra is present.
                        if (arg1.getStringExtra("sendExchangeMarketObject") != null) {
                            arg1.getStringExtra("sendExchangeMarketObject").toString()
                            val strSymbol =
                                arg1.getStringExtra("sendExchangeMarketObject").toString()
                            val gson = GsonBuilder().create()
                            val posts: Array<ResponseExchangeSummary> = gson.fromJson(strSymbol, Array<ResponseExchangeSummary>::class.java)
                            val listposts = posts.toList()
                            // Each existing summary is replaced by the first incoming entry with
                            // the same exchangeID. Existing entries with no match are kept, and
                            // incoming entries with no match are dropped, so the list length never
                            // changes. For example, existing IDs [1, 2] with incoming IDs [2, 3]
                            // gives [old 1, new 2].
                            for (i in arrayExchangeSummary.indices) {
                                for (j in listposts.indices) {
                                    if (arrayExchangeSummary[i].exchangeID == listposts[j].exchangeID) {
                                        arrayExchangeSummary[i] = listposts[j]
                                        break
                                    }
                                }
                            }
                            adapterPager.notifyDataSetChanged()
                        }
                    } catch (ex: java.lang.Exception) {
                    }

                    arg1.getStringExtra("connected").toString()
                    // Every broadcast handled while canUpdate is true ends by requesting all five
                    // lists again. This keeps requests and broadcasts cycling until onPause clears
                    // the flag. If mService is null, the outer catch swallows the exception.
                    sendLiveData()

                }

            } catch (ige: Exception) {

            }
        }
    }

    private fun listeners() {

    }

    private fun sendLiveData() {
        sendData()
    }

    private fun sendData() {
        // Sends five requests to the bound service, each for the shared exchangeId and
        // cashedUserName. A null mService throws at the first !! and no request is sent.
        mService!!.sendTopGainerObject(
            exchangeId,
            cashedUserName
        )
        mService!!.sendTopLoserObject(
            exchangeId,
            cashedUserName
        )
        mService!!.sendMostActiveObject(
            exchangeId,
            cashedUserName
        )
        mService!!.sendTopValueObject(
            exchangeId,
            cashedUserName
        )
        mService!!.sendTopVolumeObject(
            exchangeId,
            cashedUserName
        )
    }

    override fun onDestroy() {
        // Repeats the cleanup from onPause but does not stop the service. If onPause already
        // unregistered the receiver, the second unregister throws and the exception is swallowed.
        canUpdate = false
        try {
            timer!!.cancel()
        } catch (ignore: Exception) {
        }
        try {
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (ignore: Exception) {
        }

        super.onDestroy()
    }
}
