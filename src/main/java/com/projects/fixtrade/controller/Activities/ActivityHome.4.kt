package com.projects.fixtrade.controller.Activities

import android.app.Activity
import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterCompaniesSearch
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterMenuWatchlist
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.Fragments.FragmentHome
import com.projects.fixtrade.controller.Fragments.FragmentOrderList
import com.projects.fixtrade.controller.Fragments.FragmentPortfolio
import com.projects.fixtrade.controller.Fragments.FragmentTrade
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.utils.AppHelper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Home screen: bottom tabs that swap fragments, a drawer with the profile watchlist, and a company
 * search box.
 */
class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener, RVOnItemClickListener {

    lateinit var adapterPager: AdapterHomePagerTop

    private var arrayFooterTexts = ArrayList<TextView>()
    private var arrayFooterImages = ArrayList<ImageView>()

    private var isAddWatchList: Boolean = false

    private var arrayFilteredCompanies: ArrayList<ResponseCompaniesLookup> = java.util.ArrayList()

    private lateinit var adapterCompaniesSearch: AdapterCompaniesSearch

    private lateinit var adapterMenuWatchlist: AdapterMenuWatchlist

    @Throws(ParseException::class)
    private fun popupLogout(c: Activity, message: String) {
        // Both times go through the same "hh:mm:ss" pattern and are parsed back, so both fall on
        // the same base day and only the time of day is compared. The parse throws ParseException
        // if the server time does not fit this pattern.
        val format = SimpleDateFormat("hh:mm:ss")
        val serverTime = AppHelper.formatDate(this, MyApplication.timeServer, "ddMMyyyyhhmmss", "hh:mm:ss")
        val currentTime = format.format(Date().time)
        val serverDate = format.parse(serverTime)
        // time between the server time and now, split into hours, minutes and seconds
        val diff = Math.abs(format.parse(currentTime).time - serverDate.time)
        // For example, a diff of 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. The modulo
        // keeps each part within its unit.
        val hours = diff / 3600000 % 24
        val minutes = diff / 60000 % 60
        val seconds = diff / 1000 % 60

        if ("HCM" == "cbq") {
            val builder = AlertDialog.Builder(c)
            builder.setTitle(message)
                .setMessage(
                    resources.getString(R.string.last_login_date) + " " + hours + " " +
                            getString(R.string.hrs) + " " + minutes + " " + getString(R.string.mins)
                )
                .setCancelable(true)
                .setPositiveButton(c.getString(R.string.dialog_ok)) { dialog, _ ->
                    logout()
                    dialog.cancel()
                }
                .setNegativeButton(c.getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
            builder.create().show()
        }
    }

    fun clearBackStackInclusive(tag: String) {
        getFragmentManager_2().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * closeIt is the animate flag. Gravity.START targets the drawer on the layout's start edge.
     */
    private fun closeDrawer(drawerLayout: DrawerLayout, closeIt: Boolean){
        drawerLayout.closeDrawer(Gravity.START, closeIt)
    }

    /**
     * Lays the profile list out as a single-column grid in the drawer.
     */
    private fun setMenuWatchlist() {

        adapterMenuWatchlist = AdapterMenuWatchlist(MyApplication.arrayProfiles, this, 1)
        findViewById<RecyclerView>(R.id.rvMenuWatchList).adapter = adapterMenuWatchlist
        val mLayoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.rvMenuWatchList).layoutManager = mLayoutManager

    }

    /**
     * setMenuWatchlist must have run first, or the lateinit adapter throws.
     */
    fun notifyProfileMenu() {
        adapterMenuWatchlist.notifyDataSetChanged()
    }

    /**
     * The pager is refreshed only once a server time string is present. adapterPager must already
     * be initialised.
     */
    fun notifyServerTime(){
        if (MyApplication.serverTime.length > 0)
            adapterPager.notifyDataSetChanged()
    }

    /**
     * Lays the filtered companies out as a single-column grid under the search box.
     */
    private fun setSearch() {

        adapterCompaniesSearch = AdapterCompaniesSearch(arrayFilteredCompanies, this, 1)
        findViewById<RecyclerView>(R.id.rvSearch).adapter = adapterCompaniesSearch
        val mLayoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = mLayoutManager

    }

    private fun listeners() {

        findViewById<LinearLayout>(R.id.btTabHome).setOnClickListener {

            if (canClickFragment(4, "home_frag")) {
                // The back stack is emptied and the back button hidden before the tab highlight
                // changes and the new fragment is put in place.
                clearBackStack()
                AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)

                AppHelper.setTab(
                    this,
                    findViewById<ImageView>(R.id.ivTabHome),
                    findViewById<CustomTextViewBold>(R.id.tvTabHome),
                    findViewById<LinearLayout>(R.id.btTabHome)
                )

                if ("p2" == "p2" && !MyApplication.isDemoLoggedIn)
                    AppHelper.ReplaceFragment(
                        getFragmentManager_2(),
                        4,
                        FragmentHome(),
                        "home_frag"
                    )
                else
                    AppHelper.ReplaceFragment(
                        getFragmentManager_2(), 5, FragmentWatchList(),
                        "watch_list_frag"
                    )
            }
        }

        findViewById<LinearLayout>(R.id.btTabOrderList).setOnClickListener {


            if (canClickFragment(9, "order_list_frag")) {

                // A user without a real login goes to login, and the current tab and back stack
                // stay untouched.
                if ("p2" != "p1" && !MyApplication.isRealLoggedIn)
                    goToLogin()

                else {
                    clearBackStack()
                    AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)
                    AppHelper.setTab(
                        this,
                        findViewById<ImageView>(R.id.ivTabOrderList),
                        findViewById<CustomTextViewBold>(R.id.tvTabOrderList),
                        findViewById<LinearLayout>(R.id.btTabOrderList)
                    )

                    AppHelper.ReplaceFragment(
                        getFragmentManager_2(),
                        9,
                        FragmentOrderList(),
                        "order_list_frag"
                    )
                }
            }

        }
        findViewById<LinearLayout>(R.id.btTabTrades).setOnClickListener {

            if (canClickFragment(17, "trade_inside_frag")) {
                if ("p2" != "p1" && !MyApplication.isRealLoggedIn)
                    goToLogin()

                else {
                    clearBackStack()
                    AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)
                    AppHelper.setTab(
                        this,
                        findViewById<ImageView>(R.id.ivTabTrades),
                        findViewById<CustomTextViewBold>(R.id.tvTabTrades),
                        findViewById<LinearLayout>(R.id.btTabTrades)
                    )

                    // These shared trade flags are reset before FragmentTrade is created, so it
                    // starts from these values rather than ones left by an earlier order screen.
                    MyApplication.buy = true
                    MyApplication.editOrder = false
                    MyApplication.submitOrder = false
                    MyApplication.defaultTrade = true
                    MyApplication.defaultNoSelection = true

                    AppHelper.ReplaceFragment(
                        getFragmentManager_2(),
                        17,
                        FragmentTrade(),
                        "trade_inside_frag"
                    )

                }
            }

        }
        findViewById<LinearLayout>(R.id.btTabWatchList).setOnClickListener {
            // Demo users are sent to login from the watchlist tab before any tab check runs.
            if (MyApplication.isDemoLoggedIn) {
                goToLogin()
                return@setOnClickListener
            }

            if (canClickFragment(5, "watch_list_frag")) {

                if ("p2" != "p1" && !MyApplication.isRealLoggedIn)
                    goToLogin()

                else {
                    clearBackStack()
                    AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)
                    AppHelper.setTab(
                        this,
                        findViewById<ImageView>(R.id.ivTabWatchList),
                        findViewById<CustomTextViewBold>(R.id.tvTabWatchList),
                        findViewById<LinearLayout>(R.id.btTabWatchList)
                    )

                    AppHelper.ReplaceFragment(
                        getFragmentManager_2(),
                        5,
                        FragmentWatchList(),
                        "watch_list_frag"
                    )

                }
            }
        }
        findViewById<LinearLayout>(R.id.btTabPortfolio).setOnClickListener {
            if (canClickFragment(10, "portfolio_frag")) {
                if ("p2" != "p1" && !MyApplication.isRealLoggedIn)
                    goToLogin()

                else {
                    clearBackStack()
                    AppHelper.resetTabs(this, arrayFooterImages, arrayFooterTexts)
                    AppHelper.setTab(
                        this,
                        findViewById<ImageView>(R.id.ivTabPortfolio),
                        findViewById<CustomTextViewBold>(R.id.tvTabPortfolio),
                        findViewById<LinearLayout>(R.id.btTabPortfolio)
                    )

                    AppHelper.ReplaceFragment(
                        getFragmentManager_2(),
                        10,
                        FragmentPortfolio(),
                        "portfolio_frag"
                    )

                }
            }

        }

        // When a symbol is selected, both market-data subscriptions for it are dropped before
        // leaving. mService must be non-null here, or the !! throws.
        findViewById<ImageView>(R.id.btBack).setOnClickListener {
            if (MyApplication.selectedSymbol.isNotEmpty()) {
                MyApplication.mService!!.UnSubscribeMDSymbol(
                    MyApplication.cashedUserName,
                    MyApplication.selectedSymbol
                )
                MyApplication.mService!!.UnSubscribeFullMDSymbol(
                    MyApplication.cashedUserName,
                    MyApplication.selectedSymbol
                )
            }
            checkExchange()
            super.onBackPressed()
        }

        // The close button handler below also uses this field to hide the keyboard.
        val it = findViewById<EditText>(R.id.etSearch)!!
        it.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The close button shows only while there is text. Every change re-filters, including
            // a change to empty text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    findViewById<ImageButton>(R.id.btClose).visibility = View.VISIBLE
                } else {
                    findViewById<ImageButton>(R.id.btClose).visibility = View.GONE
                }

                val etFilterText = s.toString()
                filterCompanies(etFilterText)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Clearing the field fires onTextChanged with empty text, which hides this button again
        // and re-runs the filter on "". Exceptions from the refresh and keyboard calls are
        // dropped, including the one thrown when adapterCompaniesSearch was never initialised.
        findViewById<ImageButton>(R.id.btClose).setOnClickListener {
            isAddWatchList = false
            findViewById<ImageButton>(R.id.btClose).visibility = View.GONE
            findViewById<EditText>(R.id.etSearch).setText("")
            try {
                adapterCompaniesSearch.notifyDataSetChanged()
            } catch (e: Exception) {

            }
            try {
                AppHelper.hideKeyboard(this, it)
            } catch (e: Exception) {

            }
        }
    }


    /**
     * Hides the back button and pops every entry on the back stack of the fragment manager
     * returned by getFragmentManager_2().
     */
    private fun clearBackStack() {

        findViewById<ImageView>(R.id.btBack).visibility = View.GONE
        // The count is read once before the loop, so the loop pops exactly the entries present
        // when it starts.
        val backStackCount = getFragmentManager_2().backStackEntryCount

        for (i in 0 until backStackCount) {
            getFragmentManager_2().popBackStack()
        }
    }


}
