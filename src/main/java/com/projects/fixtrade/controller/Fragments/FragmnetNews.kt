/*
 * Shows market news for the selected exchange beneath a pager of exchange summaries. onViewCreated
 * wires pull-to-refresh, requests news, and builds the list and the pager. The shared
 * MyApplication.exchangeId links the two: paging writes it, and getNews keeps only the news items
 * that match it. onResume registers a local broadcast receiver when MyApplication.mBound is set,
 * and onPause unregisters it. While registered, the receiver patches exchange summaries in place
 * and reloads the news.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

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
import com.projects.fixtrade.controller.Adapters.AdapterNews
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CSwipeRefreshLayout
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.custom.DynamicHeightViewPager
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseNews
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientMarket
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.SignalRServiceTrades

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmnetNews : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    /**
     * Starts false, so broadcasts are ignored until onResume sets it. Only the market and news
     * handling in the receiver checks it.
     */
    private var canUpdate: Boolean = false
    private var canClick: Boolean = true
    private lateinit var adapterNews: AdapterNews
    private lateinit var adapterPager: AdapterHomePagerTop
    /**
     * AdapterNews is built on this same list instance, so getNews clears and refills it in place
     * and then notifies the adapter.
     */
    var arrayNews: ArrayList<ResponseNews> = ArrayList()
    var arrayPager: ArrayList<PagerStock> = ArrayList()

    /**
     * Registered in onResume only while MyApplication.mBound is true, and removed in onPause.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Extract data included in the Intent
            if (canUpdate) {

                try {
                    // The extra holds a JSON array of ResponseExchangeSummary. Malformed JSON
                    // throws and is swallowed by the surrounding catch.
                    if (intent.getStringExtra("sendExchangeMarketObject") != null) {
                        val strMarkets: String = intent.getStringExtra("sendExchangeMarketObject").toString()

                        val gson = GsonBuilder().create()
                        val arrayObjects = gson.fromJson(strMarkets, Array<ResponseExchangeSummary>::class.java).toList()

                        // Each stored summary is replaced by the first incoming entry with the
                        // same exchangeID. Stored entries without a match keep their old values,
                        // and incoming entries without a stored counterpart are dropped. Size and
                        // order never change, so pager positions stay valid. For example, stored
                        // [A,B,C] and incoming [C',X] give [A,B,C'].
                        for (i in MyApplication.arrayExchangeSummary.indices) {
                            for (a in arrayObjects.indices) {
                                if (MyApplication.arrayExchangeSummary[i].exchangeID == arrayObjects[a].exchangeID) {
                                    MyApplication.arrayExchangeSummary[i] = arrayObjects[a]
                                    break
                                }
                            }
                        }
                        // The pager adapter holds MyApplication.arrayExchangeSummary itself, so
                        // this refreshes it after the in-place replacement. Before setPager runs,
                        // the lateinit access throws and the catch absorbs it.
                        adapterPager.notifyDataSetChanged()
                    }
                } catch (e: Exception) {

                }

                try {
                    // This notification only triggers a full refetch; its payload is not read.
                    if (intent.getStringExtra("sendNotifyMarketNewsObject") != null) {
                        getData()
                    }
                } catch (e: Exception) {

                }

                if (intent.getStringExtra("connected") != null) {
                    if (intent.getStringExtra("connected") == "connected") {
                    }
                }


            }
            try {
                if (Build.VERSION.SDK_INT >= 31) {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_news, container, false)
        return rootView
    }

    /**
     * The view must exist before listeners and getNews look up child views. The request is
     * asynchronous, so setNews here runs with the current arrayNews, which is empty on first
     * creation and shows the no-data label. The response calls setNews again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listeners()
        getData()

        setNews()
        setPager()
    }

    private fun setPager() {
        // For Arabic, the pager is mirrored on the Y axis to read right to left.
        if (MyApplication.languageCode == "ar") {
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).rotationY = 180F
        }

        // The shared summary list is passed by reference, which lets the broadcast receiver update
        // pages in place.
        adapterPager = AdapterHomePagerTop(
            requireActivity(),
            MyApplication.arrayExchangeSummary,
            1
        )

        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).adapter = adapterPager

        // The TabLayout builds its tabs from the pager's adapter and follows its page changes.
        requireView().findViewById<TabLayout>(R.id.tbHome)!!.setupWithViewPager(requireView().findViewById(R.id.vpHome))

        requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome)?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {}

                // The selected page becomes the global exchange. A null exchangeID throws at !!
                // inside this listener, which has no catch. News is then refetched and filtered by
                // the new id.
                override fun onPageSelected(position: Int) {
                    MyApplication.exchangeId =
                        MyApplication.arrayExchangeSummary[position].exchangeID!!
                    getData()

                }

                override fun onPageScrollStateChanged(state: Int) {}
            }
        )

        // Runs after the listener is attached, so if this moves the pager to a different page,
        // onPageSelected fires and refetches news.
        setPagerIndex()

    }

    fun setPagerIndex() {
        try {
            // indexOfFirst returns -1 when no summary matches. ViewPager clamps negative items to
            // the first page. A missing view throws and is swallowed.
            val index = MyApplication.arrayExchangeSummary.indexOfFirst {
                it.exchangeID == MyApplication.exchangeId
            }
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpHome).setCurrentItem(index, false)
        } catch (e: Exception) {

        }
    }


    private fun listeners() {

        // Pull-to-refresh reloads news. Both network callbacks clear the refresh spinner.
        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage)
            .setOnRefreshListener({
                getData()
            })

    }

    /**
     * This is the single reload entry point for the initial load, refresh, page selection,
     * broadcasts and onMarketChange.
     */
    private fun getData() {

        getNews()

    }

    private fun init() {

        // When the permission check for group "6" returns true, the news container is hidden;
        // otherwise it is shown.
        requireView().findViewById<LinearLayout>(R.id.NEWS).visibility =
            (if ((AppHelper.isGetUserPermissionsByGroupID(
                    requireActivity(),
                    "6",
                    MyApplication.arrayGetUserPermissionsByGroupID
                ))
            )
                View.GONE
            else
                (View.VISIBLE))


        // The two literals differ, so the market pager is made visible and the FLAG_SECURE branch
        // below is not taken.
        if ("HCM" != "cbq")
            requireView().findViewById<View>(R.id.mktPager).visibility = View.VISIBLE

        if ("HCM" == "cbq")
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        // showback runs only when the host is ActivityHome; a failed cast is swallowed.
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: Exception) {
        }
    }

    /**
     * Registers this fragment with ActivityHome so onMarketChange reaches it. init then reapplies
     * visibility and window settings on every resume.
     */
    override fun onResume() {
        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (e: Exception) {

        }
        init()

        canClick = true
        canUpdate = true
        if(MyApplication.mBound)
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))

        super.onResume()
    }

    private fun getNews() {
        // The loading overlay is shown here and hidden in both onResponse and onFailure.
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val symbolsResponseCall: Call<ArrayList<ResponseNews>>?
        val retrofit = RetrofitClientMarket.client
        if (retrofit != null) {
            val retrofitInterface = retrofit.create(RetrofitInterface::class.java)
            if (retrofitInterface != null) {
                // userLoginInfo.webCode must be set. A null throws here, before any request is
                // made, and nothing in this method catches it.
                symbolsResponseCall = retrofitInterface.getNews(MyApplication.userLoginInfo.webCode!!)
                if (symbolsResponseCall != null) {
                    // The callbacks arrive asynchronously. If the view is gone by then,
                    // requireView throws inside the try blocks and the work is skipped.
                    symbolsResponseCall.enqueue(object :
                        Callback<java.util.ArrayList<ResponseNews>> {
                        override fun onResponse(
                            call: Call<ArrayList<ResponseNews>>,
                            response: Response<ArrayList<ResponseNews>>
                        ) {
                            try {
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE

                                try {
                                    requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage)
                                        .isRefreshing = false
                                } catch (e: Exception) {
                                }

                                // Only items whose marketID equals the selected exchange are kept.
                                // For example, items for markets 1, 2 and 1 with exchangeId 1
                                // leave two items. A null body throws at !!, and the catch then
                                // empties the list.
                                arrayNews.clear()
                                arrayNews.addAll(response.body()!!.filter {
                                    it.marketID == MyApplication.exchangeId
                                })
                                // setNews swaps in a fresh adapter when there are items, or shows
                                // the no-data label when the list is empty.
                                setNews()
                            } catch (e: Exception) {
                                arrayNews.clear()
                                try {
                                    adapterNews.notifyDataSetChanged()
                                } catch (e: Exception) {
                                }
                                return
                            }
                            try {
                                adapterNews.notifyDataSetChanged()
                            } catch (e: Exception) {
                            }


                        }

                        // On failure, both spinners are stopped and the list is emptied, so news
                        // from a previous exchange does not remain on screen.
                        override fun onFailure(call: Call<ArrayList<ResponseNews>>, t: Throwable) {

                            try {
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                    View.GONE
                                requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage)
                                    .isRefreshing = false
                            } catch (e: Exception) {
                            }

                            arrayNews.clear()
                            try {
                                adapterNews.notifyDataSetChanged()
                            } catch (e: Exception) {
                            }

                        }
                    })

                }
            }
        }
    }

    private fun setNews() {

        // In the empty case only the label changes. rvNews keeps any earlier adapter, which shares
        // arrayNews and so shows nothing after the next notify.
        if (arrayNews.size == 0) {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvNoData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CustomTextViewMedium>(R.id.tvNoData).visibility = View.GONE

            // A new adapter is created on every non-empty load, with this fragment passed as the
            // click listener.
            adapterNews = AdapterNews(arrayNews, this, 1)
            requireView().findViewById<RecyclerView>(R.id.rvNews).setAdapter(adapterNews)
            requireView().findViewById<RecyclerView>(R.id.rvNews).setLayoutManager(
                LinearLayoutManager(
                    requireActivity(),
                    RecyclerView.VERTICAL,
                    false
                )
            )
        }
    }


    /**
     * Broadcast updates stop while the fragment is paused; onResume registers the receiver again.
     */
    override fun onPause() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        super.onPause()
    }

    override fun onDestroy() {

        super.onDestroy()
    }

    /**
     * Called from ActivityHome. The argument is not used; the reload filters by
     * MyApplication.exchangeId.
     */
    override fun onMarketChange(exchangeId: String?) {
        getData()
    }

    override fun onItemClicked(view: View, position: Int) {
    }

}
