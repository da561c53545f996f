/*
 * Shows market indices for the exchange picked in a top pager, loading them over Retrofit into a
 * one-column list. onViewCreated runs init, fetches the indices, then builds the pager. A page
 * swipe, a pull-to-refresh or a host market-change event each trigger a new fetch. The selected
 * exchange lives in MyApplication.exchangeId, which the pager writes and getOverview reads. Each
 * successful response refills the shared arrayOverview list in place, and a new adapter is then
 * bound to it.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterOverview
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseMarketIndex
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientMarket
import com.projects.fixtrade.utils.RetrofitInterface

import kotlinx.android.synthetic.main.fragment_overview.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * init compares these two: when they differ the market pager is shown, and when they match the
 * window gets FLAG_SECURE, which blocks screenshots and screen capture.
 */
private const val WEB_CODE = "HCM"
private const val CBQ = "cbq"

class FragmentOverview : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

   private var canClick:Boolean=true
    private lateinit var  adapterPager : AdapterHomePagerTop
      var arrayPager = ArrayList<PagerStock>()
    private lateinit var adapterOverview : AdapterOverview
    /**
     * The same list object is handed to every AdapterOverview built in setOverview; fetches clear
     * and refill it rather than replacing it.
     */
    private var arrayOverview  =  ArrayList<ResponseMarketIndex> ()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment


        val v =   inflater.inflate(R.layout.fragment_overview, container, false)
        return v

    }
   /**
    * init must run first because it reaches the inflated views. The first fetch uses the stored
    * exchangeId before setPagerIndex moves the pager to match it.
    */
   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        getOverview()
        listeners()
       setPager()
    }

    /**
     * This also runs from onResume, so the refresh listener, the visibility rules and text autofit
     * are applied again on every resume.
     */
    private fun init() {

        // The overview block is hidden whenever the permission check for group "22" returns true.
        marketOverview.visibility =

                if (AppHelper.isGetUserPermissionsByGroupID(requireActivity(), "22",MyApplication.arrayGetUserPermissionsByGroupID))
                    View.GONE else  View.VISIBLE

        if (WEB_CODE!=CBQ)
        mktPager.visibility = View.VISIBLE

        if (WEB_CODE==CBQ)
            requireActivity().window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE)
        // The cast fails when the host is not ActivityHome; that exception is swallowed and the
        // back button is left as it is.
        try {
            (requireActivity() as ActivityHome).showback()
        }catch (e:Exception){}

        srlPage.setOnRefreshListener {
            getOverview()
        }

        AppHelper.autofitText(tvIndicesTitle,tvValueTitle,tvChgTitle,tvChgChper)
    }

    /**
     * Registering with the host routes its market changes to onMarketChange. Calling init here
     * means it runs twice on the first display, once from onViewCreated and once from here.
     */
    override fun onResume() {
        try {
            (requireActivity() as ActivityHome).setListener(this)
        }catch (e:Exception){}
        init()
        canClick = true
        super.onResume()
    }

    private fun getOverview(){
        loading.visibility = View.VISIBLE
        val retrofit = RetrofitClientMarket.client
        val ri = retrofit?.create(RetrofitInterface::class.java)
        val call = ri?.getMarketIndices(MyApplication.exchangeId,MyApplication.userLoginInfo.webCode!!)
        call?.enqueue(object : Callback<ArrayList<ResponseMarketIndex>> {
            override fun onResponse(call: Call<ArrayList<ResponseMarketIndex>>, response: Response<ArrayList<ResponseMarketIndex>>) {

                // The response can arrive after the view is destroyed, when the synthetic view
                // lookups fail; these try blocks swallow that.
                try {

                    loading.visibility = View.GONE

                    try {
                        srlPage.isRefreshing = false
                    }catch (e:Exception){}

                            // On a null body, !! throws before the list is cleared, and
                            // setOverview is skipped.
                            val body = response.body()!!
                            arrayOverview.clear()
                    arrayOverview.addAll(body)
                    setOverview()
                }catch (e:Exception){
                }
            }
            // On failure, the spinner and the refresh indicator are stopped; the list keeps
            // its state.
            override fun onFailure(call: Call<ArrayList<ResponseMarketIndex>>, throwable: Throwable) {
                try {
                    loading.visibility = View.GONE
                    srlPage.isRefreshing = false
                }catch (e:Exception){}
            }
        })
    }

    private fun setPager() {

        // For Arabic the pager is mirrored around its Y axis so the pages read right to left.
        if (MyApplication.languageCode=="ar")
            vpHome.rotationY = 180.toFloat()

        adapterPager = AdapterHomePagerTop(requireActivity(), MyApplication.arrayExchangeSummary,1)
        vpHome.adapter = adapterPager
        tbHome.setupWithViewPager(vpHome)

        vpHome?.addOnPageChangeListener  (object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // The global exchange id is written before the fetch, because getOverview reads it
                // to choose which exchange to query.
                MyApplication.exchangeId = MyApplication.arrayExchangeSummary[position].exchangeID!!
                getOverview()
            }
        })
        // This runs after the listener is attached. If the stored exchange is not on the current
        // page, ViewPager reports a page change and that triggers one more fetch.
        setPagerIndex()
    }


    fun setPagerIndex(){
        try {
            // With no matching summary, indexOf yields -1 unless the list holds a null entry, and
            // the exception handler only covers failures in these lookups.
            val summary = MyApplication.arrayExchangeSummary.firstOrNull { it?.exchangeID== MyApplication.exchangeId}
            val index = MyApplication.arrayExchangeSummary.indexOf(summary)
            vpHome.setCurrentItem(index,false)
        }catch (e:Exception){}
    }

    private fun setOverview(){

        // A new adapter and layout manager are created on every refresh. A grid with a span of 1
        // lays items out as a single vertical column.
        adapterOverview = AdapterOverview(arrayOverview,this,1)
        rvOverview.adapter = adapterOverview

        val glm = GridLayoutManager(requireActivity(), 1)
        rvOverview.layoutManager = glm
    }

    override fun onItemClicked(view: View, position: Int) {
    }

    private fun listeners() {

    }

    /**
     * The passed id is ignored; the fetch uses whatever MyApplication.exchangeId holds at that
     * moment.
     */
    override fun onMarketChange(exchangeId: String?) {
        getOverview()
    }


}
