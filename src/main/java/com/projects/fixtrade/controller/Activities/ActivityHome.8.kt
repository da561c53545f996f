package com.projects.fixtrade.controller.Activities

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterCompaniesSearch
import com.projects.fixtrade.controller.Adapters.AdapterMenuWatchlist
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.Fragments.FragmentTrade
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseIndexChart
import com.projects.fixtrade.model.response.ResponseLogin
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.model.response.SavedTops
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener,
        RVOnItemClickListener {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var adapterCompaniesSearch: AdapterCompaniesSearch
    private lateinit var adapterMenuWatchlist: AdapterMenuWatchlist
    private var isAddWatchList = false
    private var isTradesInside = false
    private var topPos = 0
    private var arrayAccounts = ArrayList<ResponseUserAccounts>()

    fun hasDefault(clientId: String): Boolean {
        for (i in MyApplication.arrayUserAccounts.indices) {
            // Matches only an uppercase "Y". Returns false for an unknown clientId or an empty
            // list.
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
            // A failed request leaves the stored accounts and selected ids unchanged and sends no
            // orders.
            override fun onFailure(call: Call<ArrayList<ResponseUserAccounts>>, t: Throwable) {
            }

            override fun onResponse(call: Call<ArrayList<ResponseUserAccounts>>, response: Response<ArrayList<ResponseUserAccounts>>) {
                try {
                    MyApplication.arrayUserAccounts.clear()
                    // A null body throws here, and the catch below swallows it, so the stored
                    // accounts are left cleared and no orders are sent.
                    MyApplication.arrayUserAccounts.addAll(response.body()!!)
                    filterArrayAccounts()
                    checkRequired()

                    // Use the default account if there is one, otherwise the first account
                    val defaultAc = arrayAccounts.firstOrNull { it.isdefaultacc!!.lowercase() == "y" }
                    if (defaultAc == null) {
                        // With no accounts at all this index throws, the catch swallows it, and
                        // senOrders is skipped.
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
                    MyApplication.exchangeId = MyApplication.arrayMarkets[position].exchange!!
                    // If a later market field below is null, this label text stays as the selected
                    // symbol. On success it is overwritten by the market's own symbol.
                    MyApplication.selectedSymbol = view.findViewById<CustomTextViewMedium>(R.id.tvSymbol).text.toString()
                    MyApplication.selectedMarket = MyApplication.arrayMarkets[position]
                    MyApplication.selectedSymbol = MyApplication.arrayMarkets[position].symbol!!
                    MyApplication.selectedSymbolName = MyApplication.arrayMarkets[position].symbolNameE!!
                } catch (e: Exception) {

                }
                try {
                    // The previous symbol's feeds are dropped before details open. The loading
                    // view appears only when there was a previous symbol.
                    if (MyApplication.selectedOldSymbol.length > 0) {
                        MyApplication.mService!!.UnSubscribeMDSymbol(MyApplication.cashedUserName, MyApplication.selectedOldSymbol)
                        MyApplication.mService!!.UnSubscribeFullMDSymbol(MyApplication.cashedUserName, MyApplication.selectedOldSymbol)
                        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
                    }
                    // If mService is null, the exception skips opening details too.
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
                    // Branch order sets priority: adding to the watchlist wins over saving a top,
                    // which wins over reloading the inside trade screen. Opening details is the
                    // fallback.
                    if (isAddWatchList) {
                        // The flag is cleared before the fragment call, so a failure there still
                        // leaves the next pick on a normal path.
                        isAddWatchList = false
                        findViewById<LinearLayout>(R.id.linearSearch).visibility = View.GONE
                        (getFragmentManager_2().findFragmentByTag("watch_list_frag") as FragmentWatchList).addToWatchList(adapterCompaniesSearch.items[position] as ResponseCompaniesLookup)
                        try {
                            AppHelper.hideKeyboard(this)
                        } catch (e: Exception) {
                        }
                        findViewById<EditText>(R.id.etSearch).setText("")
                    } else if (MyApplication.isSave) {
                        findViewById<EditText>(R.id.etSearch).setText("")
                        findViewById<LinearLayout>(R.id.linearSearch).visibility = View.GONE
                        var selectedTop: SavedTops? = null
                        // An existing top counts only when its symbolID is non-empty. Otherwise a
                        // new top is built from the search row with an empty chart list.
                        if (getResponseTop(adapterCompaniesSearch.items[position].symbol!!).symbolID != null && getResponseTop(adapterCompaniesSearch.items[position].symbol!!).symbolID!!.isNotEmpty()) {
                            selectedTop = SavedTops("", getResponseTop(adapterCompaniesSearch.items[position].symbol!!), topPos)
                        }
                        if (selectedTop == null) {
                            val top = ResponseTops(adapterCompaniesSearch.items[position].symbolID, adapterCompaniesSearch.items[position].symbol, adapterCompaniesSearch.items[position].symbolCompanyE, adapterCompaniesSearch.items[position].symbolCompanyA, adapterCompaniesSearch.items[position].exchange, ArrayList<ResponseIndexChart>())
                            selectedTop = SavedTops("", top, topPos)
                        }
                        getChartDataBottom(selectedTop, adapterCompaniesSearch.items[position].symbol!!, topPos)
                        AppHelper.hideKeyboard(this)
                    } else if (isTradesInside) {
                        findViewById<LinearLayout>(R.id.linearSearch).visibility = View.GONE
                        MyApplication.defaultNoSelection = false
                        (getFragmentManager_2().findFragmentByTag("trade_inside_frag") as FragmentTrade).reloadData(adapterCompaniesSearch.items[position])
                        AppHelper.hideKeyboard(this)
                    } else {
                        try {
                            AppHelper.hideKeyboard(this)
                        } catch (e: Exception) {

                        }
                        MyApplication.selectedSymbolName = adapterCompaniesSearch.items[position].symbolCompanyE!!
                        MyApplication.selectedSymbol = adapterCompaniesSearch.items[position].symbol!!
                        // The market is built from the symbol alone. Only the exchange is
                        // optional, and a null one keeps the previous selectedExchange.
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
                // Reset after every branch, even when one of them threw, so saving applies to a
                // single pick only.
                MyApplication.isSave = false
            }
            view.id == R.id.linearMenuWatchListItem -> {
                // No catch here, so a null profileID throws out of the click handler.
                MyApplication.selectedProfileId = adapterMenuWatchlist.items[position].profileID!!
                closeDrawer(drawerLayout, false)
                // The drawer closes and the stack is cleared through "home_frag" before the
                // watchlist opens, so it is not stacked on stale screens.
                clearBackStackInclusive("home_frag")
                goToWatchList(true)
            }
        }
    }

}
