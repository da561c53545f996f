/*
 * Shows a market insight screen whose layout, lists and data source are chosen by the CLIENT
 * constant. For one variant, setData attaches an adapter over arrayMarketInsight, and then an
 * asynchronous Retrofit call fills that same list, using the English or Arabic client depending on
 * the app language. For another variant, a second adapter shows a fixed three-entry report list
 * that is rebuilt on every resume. Each resume also sets the research section's visibility from
 * the user's permissions, may mark the window secure, and asks ActivityHome to show its back
 * control. Adapters must exist before they are notified, and those notify steps sit inside try
 * blocks.
 */
package com.projects.fixtrade.controller.Fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterMarketInsight
import com.projects.fixtrade.controller.Adapters.AdapterMarketInsight2
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.ReportsDialyPDF
import com.projects.fixtrade.model.response.ResponseMarketInsight
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.RetrofitReasearchAr
import com.projects.fixtrade.utils.RetrofitResearch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class FragmentMarketInsight : Fragment(), RVOnItemClickListener {
    /**
     * Backing list shared by reference with AdapterMarketInsight, so clearing and refilling it and
     * then calling notifyDataSetChanged updates the list on screen.
     */
    var arrayMarketInsight = arrayListOf<ResponseMarketInsight>()
    private lateinit var adapterMarketInsight: AdapterMarketInsight
    /**
     * Backing list for AdapterMarketInsight2; addDataToArray fills it in place so the adapter
     * keeps the same instance.
     */
    var arrayMarketInsightCIC = arrayListOf<ReportsDialyPDF>()
    private lateinit var adapterMarketInsightCIC: AdapterMarketInsight2
    private var canClick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only an exact match of "HCM" picks fragment_market_insight; every other value gets
        // layout_market_insight_2.
        return if (CLIENT == "HCM") {
            inflater.inflate(R.layout.fragment_market_insight, container, false)
        } else inflater.inflate(R.layout.layout_market_insight_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before any fetch starts, because the fetch callbacks notify
        // adapterMarketInsight and would otherwise touch an uninitialized lateinit.
        if (CLIENT == "cic") {
            setDataMarket()
        } else if (CLIENT == "intl") {
            setData()
        }
        // Any languageCode other than "en" goes to the Arabic research client.
        if (CLIENT == "intl") if (MyApplication.languageCode == "en") getData() else getDataAr()
    }


    private fun resetAdapters() {
        MyApplication.array_Market_H.clear()
        MyApplication.array_Market_E.clear()
        MyApplication.array_Market_T.clear()
        // Refills the three fixed entries after the shared MyApplication market arrays are
        // emptied.
        addDataToArray()
        // adapterMarketInsightCIC is set only in setDataMarket, so reading it earlier throws
        // UninitializedPropertyAccessException, which this catch absorbs.
        try {
            adapterMarketInsightCIC.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    fun addDataToArray() {
        // Clearing first keeps repeated calls from onResume from stacking duplicate entries, so
        // the list always holds exactly three items.
        arrayMarketInsightCIC.clear()
        arrayMarketInsightCIC.add(ReportsDialyPDF(11, "HIGHLIGHTS"))
        arrayMarketInsightCIC.add(ReportsDialyPDF(12, "TECHNICAL ANALYSIS"))
        arrayMarketInsightCIC.add(ReportsDialyPDF(13, "EGYPT DIALY"))
    }

    private fun init() {
        try {
            // The RESEARCH section is hidden when the permission check for group "94" returns true
            // and shown otherwise; the catch covers a layout without that view.
            requireView().findViewById<LinearLayout>(R.id.RESEARCH).visibility =
                if (AppHelper.isGetUserPermissionsByGroupID(
                        requireActivity() as Context,
                        "94",
                        MyApplication.arrayGetUserPermissionsByGroupID
                    )
                ) View.GONE else View.VISIBLE
        } catch (e: Exception) {
        }
        // FLAG_SECURE blocks screenshots and keeps the window content out of screen recordings and
        // the recent-apps preview for that variant.
        if (CLIENT == "cbq") requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // The cast fails when the host activity is not ActivityHome, and the catch ignores that
        // case.
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        init()
        canClick = true
        // Rebuilds the report list data only; the adapter is not notified here.
        setDataCIC()
        super.onResume()
    }

    fun setDataCIC() {
        addDataToArray()
    }

    private fun getData() {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofit: Retrofit? = RetrofitResearch.getClient()
        // Null-safe calls skip the request entirely when getClient returns null.
        val retrofitInterface: RetrofitInterface? = retrofit?.create(
            RetrofitInterface::class.java
        )
        val call: Call<ArrayList<ResponseMarketInsight>>? =
            retrofitInterface?.getMarketInsight()
        call?.enqueue(object : Callback<ArrayList<ResponseMarketInsight>> {
            override fun onResponse(
                call: Call<ArrayList<ResponseMarketInsight>>,
                response: Response<ArrayList<ResponseMarketInsight>>
            ) {
                try {
                    // requireView throws once the view is gone, so a response that arrives after
                    // the view is destroyed is absorbed by the catch.
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                    arrayMarketInsight.clear()
                    // A null body makes the !! throw after the list was already cleared; the catch
                    // then skips the adapter notify.
                    arrayMarketInsight.addAll(response.body()!!)
                    adapterMarketInsight.notifyDataSetChanged()
                } catch (ignored: Exception) {
                }
            }

            override fun onFailure(call: Call<ArrayList<ResponseMarketInsight>>, throwable: Throwable) {
                try {
                    // The loading panel is hidden on network failure as well, and the error itself
                    // is not shown.
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * Same flow as getData, except the calls go through RetrofitReasearchAr instead of
     * RetrofitResearch.
     */
    private fun getDataAr() {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofit: Retrofit? = RetrofitReasearchAr.getClient()
        val retrofitInterface: RetrofitInterface? = retrofit?.create(
            RetrofitInterface::class.java
        )
        val call: Call<ArrayList<ResponseMarketInsight>>? =
            retrofitInterface?.getMarketInsight()
        call?.enqueue(object : Callback<ArrayList<ResponseMarketInsight>> {
            override fun onResponse(
                call: Call<ArrayList<ResponseMarketInsight>>,
                response: Response<ArrayList<ResponseMarketInsight>>
            ) {
                try {
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                    arrayMarketInsight.clear()
                    arrayMarketInsight.addAll(response.body()!!)
                    adapterMarketInsight.notifyDataSetChanged()
                } catch (ignored: Exception) {
                }
            }

            override fun onFailure(call: Call<ArrayList<ResponseMarketInsight>>, throwable: Throwable) {
                try {
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                } catch (ignored: Exception) {
                }
            }
        })
    }

    private fun setData() {
        // The adapter keeps this fragment as its click listener, but onItemClicked does nothing,
        // so taps have no effect here.
        adapterMarketInsight = AdapterMarketInsight(arrayMarketInsight, this, 1)
        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapterMarketInsight
        // Vertical, not reversed: items appear top to bottom in list order.
        val linearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = linearLayoutManager
    }

    private fun setDataMarket() {
        // Built over arrayMarketInsightCIC, which onResume fills after onViewCreated has run.
        adapterMarketInsightCIC = AdapterMarketInsight2(
            arrayMarketInsightCIC,
            this,
            11
        )
        requireView().findViewById<RecyclerView>(R.id.rvData2).adapter = adapterMarketInsightCIC
        val linearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvData2).layoutManager = linearLayoutManager
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onItemClicked(view: View, position: Int) {
    }

    /**
     * CLIENT is a compile-time constant, so every layout and branch choice in this fragment is
     * fixed for a given build.
     */
    companion object {
        // Client variant that decides which layout and data source this screen uses
        private const val CLIENT = "HCM"
    }
}
