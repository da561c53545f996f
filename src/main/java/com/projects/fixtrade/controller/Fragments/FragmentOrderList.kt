/*
 * Shows the selected client's orders and trades, with filters and an email export of the order
 * document. On each onResume, init and resume set up the views, the account pager and the search
 * panel. They register broadcastReceiver, then ask the bound SignalR service for the user's
 * orders, or bind it first. Replies arrive as a JSON broadcast and are cached in
 * MyApplication.arrayCashedOrderList. setArrayTabs splits them into arrayOrderList and
 * arrayTradeList for the two-page vpTrades pager. The shared MyApplication.clientId and
 * mainClientId, set by the account pager, decide which rows are shown; canUpdate limits broadcast
 * handling to the span between onResume and onPause.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterOrderList
import com.projects.fixtrade.controller.Adapters.AdapterPagerTrades
import com.projects.fixtrade.controller.Adapters.AdapterPagerUserAccounts
import com.projects.fixtrade.controller.Adapters.AdapterPopupUsers
import com.projects.fixtrade.controller.Adapters.AdapterStockSearch
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CSwipeRefreshLayout
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.model.response.TradesArray
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitClientRealTime
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.SignalRServiceTrades

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_order_list.*

import me.grantland.widget.AutofitHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives three callbacks from its adapters. onItemClicked handles rows of the client popup and
 * of the symbol suggestion list, onPagerItemClick opens the client popup, and onMarketChange
 * re-registers the fragment with ActivityHome.
 */
class FragmentOrderList : Fragment(), RVOnItemClickListener, VPOnItemClickListener, VPMarketChangeListener {

    // region Properties
    private lateinit var adapterPager: AdapterPagerUserAccounts
    private lateinit var adapterPopupUsers: AdapterPopupUsers
    private lateinit var adapterStockSearch: AdapterStockSearch
    private lateinit var adapterPagerTrades: AdapterPagerTrades
    private lateinit var adapterOrderList: AdapterOrderList
    /**
     * Holds the client popup so that picking a client in onItemClicked can dismiss it.
     */
    private var dialog: Dialog? = null
    var rvPopupUsers: RecyclerView? = null
    /**
     * Set only while a picked suggestion is written into etSelectSymbol, so the text watcher does
     * not refilter and reopen the list for that programmatic change.
     */
    private var isClick = false
    private var canClick = true
    /**
     * Becomes true in onResume and false in onPause; broadcastReceiver ignores order data and
     * notifications while it is false.
     */
    private var canUpdate = false
    /**
     * True while setPagerIndex moves vpUsers in code, so onPageSelected keeps arrayPagerTrades
     * instead of clearing it as it does for a user swipe.
     */
    private var isSetPager = false
    var arrayPager = ArrayList<PagerStock>()
    /**
     * The two pages given to AdapterPagerTrades, orders first and trades second; setTradesPager
     * rebuilds them each time new data is split.
     */
    var arrayPagerTrades = ArrayList<TradesArray>()
    /**
     * Records whether the last sendOrders carried the user's filters; setArrayTabs applies the
     * status filter only when it is true, and every unfiltered request resets it.
     */
    private var isSearch = false
    /**
     * Rows of the current client, which the status filter may narrow; it backs adapterOrderList
     * and the first vpTrades page.
     */
    var arrayOrderList = ArrayList<ResponseOrderList>()
    /**
     * Rows of the current client that are pending, have status "s", or have a non-zero executed
     * quantity; it backs the second vpTrades page.
     */
    var arrayTradeList = ArrayList<ResponseOrderList>()
    //-------------------------------------------------------------------- Search
    private lateinit var fromDateCalendar: Calendar
    private lateinit var fromDateListener: DatePickerDialog.OnDateSetListener
    /**
     * Holds the picked search start as day, month, four-digit year, hour, minute and second with
     * no separators; empty until a date is picked.
     */
    private var selectedFromDate = ""
    private lateinit var toDateCalendar: Calendar
    private lateinit var toDateListener: DatePickerDialog.OnDateSetListener
    private var selectedToDate = ""
    /**
     * Loading timeout started after each order request; onPause cancels it.
     */
    private var timer: CountDownTimer? = null
    /**
     * Backing list of adapterStockSearch; it is cleared and refilled in place, never reassigned,
     * and each refill is followed by notifyDataSetChanged.
     */
    var arrayFilteredCompanies = ArrayList<ResponseCompaniesLookup>()
    var arrayCompanies = ArrayList<ResponseCompaniesLookup>()
    // endregion

    // region Abstraction
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_list, container, false)
    }
    /**
     * All view setup runs from onResume instead, so it is redone each time the fragment comes
     * back.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    // endregion

    // region Layout
    private fun setPager() {
        // Mirrors the pager for Arabic so that the swipe direction follows right-to-left reading.
        if (MyApplication.languageCode == "ar") {
            vpUsers.rotationY = 180f
        }
        // arrayAccounts must be rebuilt before the adapter is made from it, since the pager pages,
        // the popup and the portfolio spinner all index into it.
        filterArrayAccounts()
        adapterPager = AdapterPagerUserAccounts(requireActivity(), arrayAccounts, 1, this)
        vpUsers.adapter = adapterPager
        // setPager runs on every resume; without this, listeners pile up and one page change would
        // call getSignalrData several times.
        vpUsers.clearOnPageChangeListeners()
        tbUsers.setupWithViewPager(vpUsers)
        // Hides the tab strip when there is nothing to switch between, that is, with one account
        // or none.
        if (arrayAccounts.size <= 1) {
            tbUsers.visibility = View.GONE
        }
        vpUsers?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A page change makes that account the app-wide current client. The !! throws if the
            // account lacks either id, which skips the data refresh below.
            override fun onPageSelected(position: Int) {
                // Only a user swipe clears the pages, so the previous client's orders disappear; a
                // programmatic move from setPagerIndex keeps them.
                if (!isSetPager) {
                    arrayPagerTrades.clear()
                }
                MyApplication.clientId = arrayAccounts[position].clientID!!
                MyApplication.mainClientId = arrayAccounts[position].mainClientID!!
                try {
                    // adapterPagerTrades is lateinit and is created only once data has been split,
                    // so this call throws, and is ignored, before the first reply.
                    adapterPagerTrades.notifyDataSetChanged()
                } catch (e: Exception) {
                }
                try {
                    // Emptying the cache makes getSignalrData show the loader rather than render
                    // the previous client's rows while the new reply is awaited.
                    MyApplication.arrayCashedOrderList.clear()
                    getSignalrData()
                } catch (e: Exception) {
                }
                isSetPager = false
            }

        })
        // Runs after the listener is attached, so a move to a non-zero index also fires
        // onPageSelected and loads that client's data.
        setPagerIndex()
        vpUsers.setOnClickListener {

        }
    }
    // Keeps the default account of a shared client, single accounts, and one non-default account per client
    private fun filterArrayAccounts() {
        // Cleared because the list is rebuilt from MyApplication.arrayUserAccounts on every
        // resume.
        arrayAccounts.clear()

        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            // True when the client has a single row, or its row is not marked "y" in any case.
            // Example: client A with rows [Y, N] gives false for the Y row, which the else branch
            // adds; the N row goes to canAdd, which rejects it because A has a default. Client B
            // with rows [N, N] sends its first row through canAdd, which adds it; the second is
            // rejected because B is already in arrayAccounts.
            val isNotDefaultYAccount = (!moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) ||
                    MyApplication.arrayUserAccounts[i].isdefaultacc!!.lowercase(Locale.getDefault()) != "y")

            if (isNotDefaultYAccount) {
                if (!moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) ||
                    canAdd(MyApplication.arrayUserAccounts[i].clientID!!)
                ) {
                    arrayAccounts.add(MyApplication.arrayUserAccounts[i])
                }
            } else {
                arrayAccounts.add(MyApplication.arrayUserAccounts[i])
            }
        }
    }

    /**
     * Counts the rows in MyApplication.arrayUserAccounts with this client id. It is called for
     * every row, so filtering is quadratic in the number of accounts.
     */
    fun moreThanOne(clientId: String): Boolean {
        var counter = 0
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId) {
                counter++
            }
        }

        return (counter > 1)
    }

    /**
     * True only when the client has a row whose flag is exactly "N", is not yet in arrayAccounts,
     * and has no row whose flag is exactly "Y". The result does not depend on which of the
     * client's rows is being tested.
     */
    fun canAdd(clientId: String): Boolean {
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId) {
                if (MyApplication.arrayUserAccounts[i].isdefaultacc == "N") {
                    if (!isClientAdded(clientId)) {
                        if (!hasDefault(clientId)) {
                            return true
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * Checks the partly built arrayAccounts, so the order of MyApplication.arrayUserAccounts
     * decides which non-default row of a client is kept.
     */
    fun isClientAdded(clientId: String): Boolean {
        for (i in 0 until arrayAccounts.size) {
            if (arrayAccounts[i].clientID == clientId) {
                return true
            }
        }

        return false
    }

    /**
     * Compares the flag with "Y" exactly, unlike the case-insensitive "y" check in
     * filterArrayAccounts.
     */
    fun hasDefault(clientId: String): Boolean {
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId &&
                MyApplication.arrayUserAccounts[i].isdefaultacc == "Y") {
                return true
            }
        }

        return false
    }

    /**
     * Turns swipe-to-refresh on or off. The view!! throws if it is called before the fragment's
     * view exists or after it is destroyed.
     */
    fun toggleRefreshing(enabled: Boolean) {
        if (view!!.findViewById<View>(R.id.srlPage) != null) {
            view!!.findViewById<CSwipeRefreshLayout>(R.id.srlPage).setEnabled(enabled)
        }
    }
    /**
     * Three cases decide the result. A non-empty word keeps the companies whose symbol or name
     * fields contain it, ignoring case; "ab" keeps a company with symbol "ABC". An empty word
     * restores the full list. With no companies loaded the list is left as it was. Each of the six
     * fields is force-unwrapped, so a company missing any of them throws.
     */
    private fun filterCompanies(word: String) {
        if (MyApplication.arrayCompanies.size > 0 && word.isNotEmpty()) {
            arrayFilteredCompanies.clear()
            for (i in 0 until MyApplication.arrayCompanies.size) {
                // True only when none of the six fields contains the word.
                val noMatch =
                    !MyApplication.arrayCompanies[i].symbol!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault())) &&
                    !MyApplication.arrayCompanies[i].symbolCompanyA!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault())) &&
                    !MyApplication.arrayCompanies[i].symbolCompanyE!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault())) &&
                    !MyApplication.arrayCompanies[i].companyA!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault())) &&
                    !MyApplication.arrayCompanies[i].companyE!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault())) &&
                    !MyApplication.arrayCompanies[i].symbolCompanyDesc!!.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))

                if (noMatch) {
                    continue // Skip the current iteration
                }
                arrayFilteredCompanies.add(MyApplication.arrayCompanies[i])
            }
            adapterStockSearch.notifyDataSetChanged()
        } else if (MyApplication.arrayCompanies.size > 0 && word.isEmpty()) {
            arrayFilteredCompanies.clear()
            arrayFilteredCompanies.addAll(MyApplication.arrayCompanies)
            adapterStockSearch.notifyDataSetChanged()
            // The check below runs afterwards and shows the panel again whenever the full list is
            // not empty, so this hide holds only when there are no companies.
            linearSearchStock2.visibility = View.GONE
        }
        // The panel's final state follows the result count: it is hidden when nothing matches.
        if (arrayFilteredCompanies.size == 0) {
            linearSearchStock2.visibility = View.GONE
        } else {
            linearSearchStock2.visibility = View.VISIBLE
        }
    }
    private fun setStockSearch() {
        etSelectSymbol.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // Filters on every keystroke but skips text written by onItemClicked. The panel is
            // then forced visible even when the filter left it hidden for having no matches.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Check Search List
                if (!isClick) {
                    filterCompanies(s.toString())
                    linearSearchStock2.visibility = View.VISIBLE
                }
            }
        })
        // Recreates the suggestion adapter; listeners() also calls setSearch, so the adapter is
        // built twice per resume.
        setSearch()
    }
    private fun setSearch() {
        adapterStockSearch = AdapterStockSearch(arrayFilteredCompanies, this, 1)
        rvStockSearch2.adapter = adapterStockSearch
        val layoutManager = GridLayoutManager(requireActivity(), 1)
        rvStockSearch2.layoutManager = layoutManager
    }
    /**
     * Rebuilds the trades pager from scratch each time data is split. Both lists are sorted by
     * modifyDate, newest first, when they hold more than one row.
     */
    private fun setTradesPager() {
        if (MyApplication.languageCode == "ar") {
            vpTrades.rotationY = 180f
        }
        arrayPagerTrades.clear()
        if (arrayOrderList.size > 1) {
            arrayOrderList.sortByDescending { it.modifyDate }
        }
        if (arrayTradeList.size > 1) {
            arrayTradeList.sortByDescending { it.modifyDate }
        }
        // The pages refer to arrayOrderList and arrayTradeList themselves, which setArrayTabs
        // clears and refills before each rebuild.
        arrayPagerTrades.add(TradesArray(1,"1",arrayOrderList))
        arrayPagerTrades.add(TradesArray(2,"2",arrayTradeList))
        adapterPagerTrades = AdapterPagerTrades(requireActivity(), arrayPagerTrades,1)
        vpTrades.adapter = adapterPagerTrades
        // Clears listeners left by the previous rebuild so that the title and
        // MyApplication.orderPager are set once per page change.
        vpTrades.clearOnPageChangeListeners()
        tbTrades.setupWithViewPager(vpTrades)

        vpTrades?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // Page 0 is the order list and page 1 the trade list; the choice is stored
                // app-wide in MyApplication.orderPager and shown in the title.
                if (position == 0) {
                    tvTradeOrderTitle.text = getString(R.string.order_list)
                    MyApplication.orderPager = 0
                } else {
                    MyApplication.orderPager = 1
                    tvTradeOrderTitle.text = getString(R.string.trade_list)
                }
            }
        })

        // The title text carries the selected tab across rebuilds: if it reads as the order list,
        // page 0 is restored, otherwise page 1, so new data does not move the user off the trades
        // tab.
        if (tvTradeOrderTitle.text.toString() == getString(R.string.order_list)) {
            vpTrades.setCurrentItem(0,false)
        } else {
            vpTrades.setCurrentItem(1,false)
        }
    }
    /**
     * Selects the page of the current MyApplication.clientId. If that client is missing,
     * indexOfFirst returns -1 and the first account becomes the current client. With accounts [A,
     * B] and clientId B, the index is 1 and nothing is reset. With an empty arrayAccounts,
     * indexing [0] throws in both blocks and the globals stay unchanged.
     */
    fun setPagerIndex() {
        try {
            // Set before setCurrentItem so the onPageSelected it may fire keeps the trade pages;
            // it is cleared again at the end in case no page change fired.
            isSetPager = true
            val index = arrayAccounts.indexOfFirst { it.clientID == MyApplication.clientId }
            vpUsers.setCurrentItem(index,false)
            if (index == -1 || index == 0) {
                MyApplication.clientId = arrayAccounts[0].clientID!!
                MyApplication.mainClientId = arrayAccounts[0].mainClientID!!
            }
        } catch (e: Exception) {
            try {
                MyApplication.clientId = arrayAccounts[0].clientID!!
                MyApplication.mainClientId = arrayAccounts[0].mainClientID!!
                vpUsers.setCurrentItem(0,true)
            } catch (e: Exception) {

            }
        }
        isSetPager = false
    }

    // endregion

    // region Listeners
    private fun listeners() {
        // Loads the full symbol list, then toggles the suggestion panel.
        btarrowdown.setOnClickListener {
            getAllSymbols()
            if (linearSearchStock2.visibility == View.VISIBLE) {
                linearSearchStock2.visibility = View.GONE
            }
            else{
                linearSearchStock2.visibility = View.VISIBLE
            }
        }
        // Shows the suggestion panel on each press, then passes the event to the field's own
        // onTouchEvent so focus and cursor handling still happen.
        etSelectSymbol.setOnTouchListener(
            View.OnTouchListener { v, event ->
                if (null != event && event.action == MotionEvent.ACTION_DOWN) {
                    linearSearchStock2.visibility = View.VISIBLE
                }
                if (v == null) {
                    true
                } else {
                    v.onTouchEvent(event)
                }
            }
        )
        btSearchOrder.setOnClickListener {
            linearOrderSearch.visibility = if (linearOrderSearch.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // Closing the search panel drops the filters by requesting the unfiltered list again.
        btCancelSearch.setOnClickListener {
            linearOrderSearch.visibility = View.GONE
            getSignalrData()
        }
        // Sends the exchange, symbol text, order number and side with the current client; status
        // is not sent and is applied locally in setArrayTabs because isSearch is now true.
        btSearchSubmit.setOnClickListener {
            isSearch = true
            MyApplication.mService!!.sendOrders(MyApplication.cashedUserName, MyApplication.clientId, MyApplication.userLoginInfo.webCode!!, selectedExchange,etSelectSymbol.text.toString(),etOrderNbrSearch.text.toString(),selectedSide)
            startLoadingTimer()
        }
        // At the end of every listeners() call, the suggestion list is reset to all companies and
        // hidden.
        setSearch()
        filterCompanies("")
        linearSearchStock2.visibility = View.GONE
    }
    // endregion

    fun getAllSymbols() {
        arrayFilteredCompanies.clear()
        for (i in 0..MyApplication.arrayCompanies.size - 1) {
            arrayFilteredCompanies.add(MyApplication.arrayCompanies[i])
        }
    }
    // region Data
    @SuppressLint("SourceLockedOrientationActivity")
    private fun init() {
        // The order section is hidden when the permission check for group "13" returns true and
        // shown otherwise.
        ORDERLIST.visibility =if(AppHelper.isGetUserPermissionsByGroupID(requireActivity(),"13",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else  View.VISIBLE
        if ("ALPHA" == "beta") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        if (MyApplication.languageCode == "en") {
            linearSearchStock2.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            linearSearchStock2.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        // Makes each column header shrink its text to fit its width.
        AutofitHelper.create(tvSymbolTitle)
        AutofitHelper.create(tvOrderNbrTitle)
        AutofitHelper.create(tvDateTitle)
        AutofitHelper.create(tvTimeTitle)
        AutofitHelper.create(tvPriceTitle)
        AutofitHelper.create(tvAvgPriceTitle)
        AutofitHelper.create(tvActionTitle)
        AutofitHelper.create(tvExchangeTitle)
        AutofitHelper.create(tvStatusTitle)
        AutofitHelper.create(tvCommissionTitle)
        AutofitHelper.create(tvOrderQtyTitle)
        AutofitHelper.create(tvFilledQtyTitle)
        // Status codes that setArrayTabs accepts as a local filter; a selected status outside this
        // list leaves the orders unfiltered.
        arraySearchableStatuses.clear()
        arraySearchableStatuses.add("A")
        arraySearchableStatuses.add("P")
        arraySearchableStatuses.add("S")
        arraySearchableStatuses.add("R")
        arraySearchableStatuses.add("E")
        arraySearchableStatuses.add("C")
        arraySearchableStatuses.add("W")
        arraySearchableStatuses.add("T")
        arraySearchableStatuses.add("F")
        // With the service bound, a pull reruns init, which sets this listener again, and requests
        // fresh data; otherwise it binds the service first.
        view!!.findViewById<CSwipeRefreshLayout>(R.id.srlPage).setOnRefreshListener {
            if (MyApplication.mBound) {
                try {
                    init()
                    getSignalrData()
                } catch (e: Exception) {

                }
            } else {
                registerSignalRreceiver()
            }
        }
        setLayouts()
        setTransferFromDatePicker()
        setTransferToDatePicker()
        // Every init starts from the order page value, whatever tab was shown before.
        MyApplication.orderPager = 0
    }

    private fun setLayouts() {
        if ("ALPHA" == "beta") {
            btSendMail.visibility = View.VISIBLE
            tvOrderNbrTitle.visibility = View.INVISIBLE
            tvTimeTitle.visibility = View.INVISIBLE
            tvAvgPriceTitle.visibility = View.INVISIBLE
            tvExchangeTitle.visibility = View.INVISIBLE
        }
    }
    @SuppressLint("InflateParams")
    private fun showClientPopup(position: Int) {
        // Builds a full-width popup listing arrayAccounts. Clicks on its rows reach onItemClicked
        // through the linearClient id; the position argument is not used.
        dialog = Dialog(requireActivity(), R.style.RoundedCornersDialog)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setContentView(R.layout.popup_users)
        dialog!!.setCancelable(true)

        rvPopupUsers = dialog!!.findViewById(R.id.rvPopupUsers)
        adapterPopupUsers = AdapterPopupUsers(arrayAccounts, this, 1)
        rvPopupUsers!!.adapter = adapterPopupUsers
        val layoutManager = GridLayoutManager(requireActivity(), 1)
        rvPopupUsers!!.layoutManager = layoutManager

        dialog!!.show()

        val window: Window? = dialog!!.getWindow()
        // Set after show() so that the popup takes the full width of the screen.
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
    // endregion

    // region Signal R
    fun dispatchTouchEvent(ev: MotionEvent) {
        // Fragment has no such callback, so this runs only when something passes it the activity's
        // touch events. The second getGlobalVisibleRect overwrites outRect, so a press outside
        // rvStockSearch2 clears focus from a focused EditText and hides the keyboard.
        try {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = requireActivity().currentFocus
                if (v is EditText) {
                    val outRect = Rect()
                    v.getGlobalVisibleRect(outRect)
                    rvStockSearch2.getGlobalVisibleRect(outRect)
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        v.clearFocus()
                        with(AppHelper) { hideKeyboard() }
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    override fun onResume() {
        // Setup needs the host activity; requireActivity in init would throw without it.
        if (activity != null && isAdded) {
            init()
            canClick = true
            canUpdate = true
            // Runs after init so that the spinners, the pager and the search panel use views and
            // lists init has prepared.
            resume()
        }
        super.onResume()
    }
    /**
     * Listeners, adapters and the account pager are set up before any request. The receiver is
     * registered before getSignalrData so that the reply is not missed.
     */
    private fun resume() {
        isSearch = false
        listeners()
        setOrders()
        setPager()
        setStockSearch()
        setOrderSearch()
        try {
            registerReceiver()
        } catch (_: Exception) {
        }
        if (MyApplication.mBound) {
            try {
                getSignalrData()
            } catch (e: Exception) {
            }
        } else {
            // Without a bound service no request is sent here; the receiver is registered on the
            // activity and the service is bound.
            registerSignalRreceiver()
        }
    }

    /**
     * Waits 300 ms on a background thread, then on the UI thread binds SignalRServiceTrades with
     * BIND_AUTO_CREATE through its shared static connection. It also registers broadcastReceiver
     * on the activity, not exported. If the fragment has been detached by then, requireActivity
     * throws and the catch ignores it.
     */
    private fun registerSignalRreceiver() {
        Thread(
            Runnable {
                try {
                    Thread.sleep(300)
                    try {
                        requireActivity().runOnUiThread {
                            try {
                                val i = Intent()
                                i.setClass(requireActivity(), SignalRServiceTrades::class.java)
                                requireActivity().bindService(
                                    i,
                                    SignalRServiceTrades.mConnection,
                                    Context.BIND_AUTO_CREATE
                                )
                                requireActivity().registerReceiver(broadcastReceiver,
                                    IntentFilter(SignalRServiceTrades.BROADCAST_ACTION),
                                    Context.RECEIVER_NOT_EXPORTED
                                )
                            } catch (_: Exception) {
                            }
                        }
                    } catch (e: Exception) {
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        ).start()
    }

    /**
     * Shows cached rows at once when there are any; with an empty cache it shows the loader. In
     * both cases it then asks the service for the full list and starts the 10-second loader
     * timeout.
     */
    private fun getSignalrData() {
        if (MyApplication.arrayCashedOrderList.size == 0) {
            view!!.findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        } else {

            setArrayTabs(MyApplication.arrayCashedOrderList)
        }
        isSearch = false
        // Empty exchange, symbol, order number and side strings request all orders. The client id
        // is empty too, so every client's rows come back and setArrayTabs picks the current one.
        MyApplication.mService!!.sendOrders(MyApplication.cashedUserName, "", MyApplication.userLoginInfo.webCode!!, "", "", "", "")
        startLoadingTimer()
    }

    /**
     * Handles three extras while canUpdate is true. "sendOrders" carries the JSON order array,
     * which is parsed, cached and split. "sendNotifyOrderObject" triggers a fresh unfiltered
     * request, whose answer arrives later as "sendOrders". "connected" is read but changes
     * nothing.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate) {
                    if (intent.getStringExtra("sendOrders") != null) {
                        try {
                            // The reply ends the wait, so the loader and the refresh spinner stop
                            // even before the timer runs out.
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                View.GONE
                            try {
                                requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).setRefreshing(false)
                            } catch (_: Exception) {
                            }
                            intent.getStringExtra("sendOrders").toString()
                            val jsonResult =
                                intent.getStringExtra("sendOrders").toString()
                            val gsonBuilder = GsonBuilder()
                            val gson = gsonBuilder.create()
                            // JSON that does not parse as an array throws. The catch below then
                            // leaves the cache and both lists as they were.
                            val responseList: List<ResponseOrderList> =
                                gson.fromJson(jsonResult, Array<ResponseOrderList>::class.java).toList()
                            val arrayResponseList = ArrayList<ResponseOrderList>()
                            arrayResponseList.addAll(responseList)
                            // The cache is replaced as a whole and holds all clients' rows;
                            // switching client clears it in onPageSelected.
                            MyApplication.arrayCashedOrderList.clear()
                            MyApplication.arrayCashedOrderList.addAll(arrayResponseList)
                            setArrayTabs(arrayResponseList)
                        } catch (_: Exception) {
                        }
                    }
                    if (intent.getStringExtra("sendNotifyOrderObject") != null) {
                        try {
                            // Any order notification drops an active search, since the new
                            // unfiltered reply is split with isSearch false.
                            isSearch = false
                            MyApplication.mService!!.sendOrders(
                                MyApplication.cashedUserName,
                                "",
                                MyApplication.userLoginInfo.webCode!!,
                                "",
                                "",
                                "",
                                ""
                            )
                        } catch (_: Exception) {
                        }
                    }
                    if (canUpdate) {
                        try {
                            if (intent.getStringExtra("connected") != null) {
                                intent.getStringExtra("connected").toString()
                            }
                        } catch (_: Exception) {
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        requireActivity(),
                        1,
                        intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        requireActivity(),
                        1,
                        intent,
                        0
                    )
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Registers the receiver with the local broadcast bus; registerSignalRreceiver also registers
     * it on the activity, so onPause removes it from both.
     */
    private fun registerReceiver() {
        try {
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.BROADCAST_ACTION))
        } catch (ex: Exception) {
        }
    }

    private fun getOrders() {
        val retrofit = RetrofitClientRealTime.client
        if (retrofit != null) {
            val getResponse = retrofit.create(RetrofitInterface::class.java)

            if (getResponse != null) {
                val call = getResponse.getOrderList(
                    MyApplication.clientId,
                    MyApplication.userLoginInfo.webCode!!
                )
                if (call != null) {
                    call.enqueue(object :
                        Callback<ArrayList<ResponseOrderList>> {
                        override fun onResponse(
                            call: Call<ArrayList<ResponseOrderList>>,
                            response: Response<ArrayList<ResponseOrderList>>
                        ) {
                            if (activity != null && isAdded) {
                                try {
                                    arrayOrderList.clear()
                                    arrayOrderList.addAll(response.body()!!)
                                    if (arrayOrderList.size > 1) {
                                        arrayOrderList.sortByDescending { it.modifyDate }
                                    }
                                    setArrayTabs(response.body()!!)
                                    adapterOrderList.notifyDataSetChanged()

                                } catch (e: Exception) {

                                }
                            }
                        }

                        override fun onFailure(call: Call<ArrayList<ResponseOrderList>>, t: Throwable) {

                        }
                    })
                }
            }
        }
    }
    /**
     * Rebuilds both lists from one reply. Orders keep the current client's rows, limited to the
     * chosen status when a search with a listed status is active. Trades keep the current client's
     * rows with status "p" or "s", or a non-zero executed quantity, whatever the status filter.
     * Example: status "F" with execQty "100" enters both lists; "C" with "0" enters only orders. A
     * null or non-numeric execQty throws out of this method.
     */
    private fun setArrayTabs(arrayResponseList : ArrayList<ResponseOrderList>) {
        arrayOrderList.clear()
        arrayTradeList.clear()

        // Both sides are lowercased, so the status codes match whatever their case.
        if (isSearch && selectedStatus.isNotEmpty() && arraySearchableStatuses.contains(selectedStatus)) {
            for (i in 0 until arrayResponseList.size) {
                // A null clientID becomes the text "null" and so never matches the current client.
                val orderClientId = arrayResponseList[i].clientID.toString()
                val statusCode =
                    arrayResponseList[i].statusCode.toString().lowercase(Locale.getDefault())
                val selectedStatusLowerCase = selectedStatus.lowercase(Locale.getDefault())
                if (orderClientId == MyApplication.clientId && statusCode == selectedStatusLowerCase) {
                    arrayOrderList.add(arrayResponseList[i])
                }
            }
        } else {
            for (i in 0 until arrayResponseList.size) {
                val orderClientId = arrayResponseList[i].clientID.toString()

                if (orderClientId == MyApplication.clientId) {
                    arrayOrderList.add(arrayResponseList[i])
                }

            }
        }
        for (i in 0 until arrayResponseList.size) {
            val matchingClientID = arrayResponseList[i].clientID.toString() == MyApplication.clientId

            val statusCode =
                arrayResponseList[i].statusCode.toString().lowercase(Locale.getDefault())

            val isPending = statusCode == "p"

            val isStatusS = statusCode == "s"

            val isOrderListn = (matchingClientID && (isPending || isStatusS || arrayResponseList[i].execQty!!.toDouble() != 0.0))

            if (isOrderListn) {
                arrayTradeList.add(arrayResponseList[i])
            }
        }
        // Rebuilds the trades pager after both lists are final, so the pages show the new rows.
        setTradesPager()

    }
    // endregion

    // region RV Listeners
    override fun onItemClicked(view: View, position: Int) {
        // Choosing a client in the popup closes it and moves vpUsers; the resulting onPageSelected
        // switches the current client and reloads.
        if (view.id == R.id.linearClient) {
            try {
                dialog?.dismiss()
            } catch (e: Exception) {

            }
            vpUsers.setCurrentItem(position)
        }
        if (view.id == R.id.linearItemSearch) {
            // isClick brackets setText so the text watcher skips filtering. The cast assumes the
            // adapter's items are ResponseCompaniesLookup rows.
            isClick = true
            etSelectSymbol.setText((adapterStockSearch.items[position] as ResponseCompaniesLookup).symbol)
            linearSearchStock2.visibility = View.GONE
            etSelectSymbol.clearFocus()
            try {
                with(AppHelper) { hideKeyboard() }
            } catch (e: Exception) {

            }
            isClick = false
        }
    }
    private fun setOrders() {
        // The adapter is given arrayOrderList, which later steps refill in place and follow with
        // notifyDataSetChanged.
        adapterOrderList = AdapterOrderList(arrayOrderList, this, 1, 1)
        rvOrders.adapter = adapterOrderList
        val layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        rvOrders.layoutManager = layoutManager
        adapterOrderList.notifyDataSetChanged()
    }
    // endregion

    // region Pause
    override fun onPause() {
        try {
            // canUpdate goes false first, so broadcasts that arrive during teardown are ignored;
            // stopSelf is then called on the service.
            canUpdate = false
            MyApplication.mService!!.stopSelf()
        } catch (e: Exception) {

        }
        try {
            timer?.cancel()
        } catch (e: Exception) {

        }
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
            // The activity-level unregister throws when resume found the service already bound and
            // never registered there; the catch ignores it.
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (_: Exception) {

        }
        super.onPause()
    }
    // endregion

    // region Search

    //--------------------------------------------------------------------Data

    private val arraySides = ArrayList<ItemSpinner>()
    /**
     * Empty means all sides; otherwise it holds the label "Buy" or "Sell" sent with the search.
     */
    var selectedSide = ""

    private val arrayStatus = ArrayList<ItemSpinner>()
    private val arraySearchableStatuses = ArrayList<String>()
    /**
     * Empty means all statuses; otherwise it holds the lookup key of the chosen status, compared
     * without case in setArrayTabs.
     */
    var selectedStatus = ""

    private val arrayExchange = ArrayList<ItemSpinner>()
    /**
     * Empty means all exchanges; otherwise it holds the exchange id text sent with the search.
     */
    var selectedExchange = ""

    /**
     * Accounts after filterArrayAccounts. The user pager, the client popup and the portfolio
     * spinner all index into it in the same order.
     */
    private val arrayAccounts = ArrayList<ResponseUserAccounts>()
    private val arrayPortfolios = ArrayList<ItemSpinner>()

    /**
     * Set from the portfolio spinner's current choice, by index into arrayPortfolios.
     */
    var selectedPortfolioName = ""
    var selectedPortfolioId = ""

    //--------------------------------------------------------------------Layout

    private fun setOrderSearch() {
        // Rebuilt on each resume; every spinner list is cleared first, so repeated calls do not
        // add duplicate entries.
        setFromDatePicker()
        setToDatePicker()
        setPortfolioSpinner()
        setSidesSpinner()
        setStatusSearch()
        setExchangeSearch()
    }
    //--------------------------------------------------------------------From Date Picker

    private fun setFromDatePicker() {
        // The calendar starts at the current moment, so a picked date keeps the current time of
        // day, and that time appears in selectedFromDate.
        fromDateCalendar = Calendar.getInstance()
        fromDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            fromDateCalendar.set(Calendar.YEAR, year)
            fromDateCalendar.set(Calendar.MONTH, month)
            fromDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The label shows AppHelper's display format; the stored value uses the compact format
            // below.
            tvFromDateSearch.text = AppHelper.dateFormatProfile.format(fromDateCalendar.time)
            @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
            selectedFromDate = dateFormat.format(fromDateCalendar.time)
        }
        tvFromDateSearch.setOnClickListener {
            DatePickerDialog(
                requireActivity(),
                fromDateListener,
                fromDateCalendar.get(Calendar.YEAR),
                fromDateCalendar.get(Calendar.MONTH),
                fromDateCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }
    //--------------------------------------------------------------------To Date Picker

    private fun setToDatePicker() {
        // Same scheme as the start date: the calendar starts now and the picked day is stored in
        // the compact format.
        toDateCalendar = Calendar.getInstance()
        toDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            toDateCalendar.set(Calendar.YEAR, year)
            toDateCalendar.set(Calendar.MONTH, month)
            toDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            tvToDateSearch.text = AppHelper.dateFormatProfile.format(toDateCalendar.time)
            @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
            selectedToDate = dateFormat.format(toDateCalendar.time)
        }
        tvToDateSearch.setOnClickListener {
            DatePickerDialog(
                requireActivity(),
                toDateListener,
                toDateCalendar.get(Calendar.YEAR),
                toDateCalendar.get(Calendar.MONTH),
                toDateCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }
    //--------------------------------------------------------------------Portfolio Spinner

    private fun setPortfolioSpinner() {
        arrayPortfolios.clear()
        for (i in 0 until arrayAccounts.size) {
            // Each account's client id must be numeric text, because toInt throws otherwise and
            // aborts the rest of resume.
            arrayPortfolios.add(ItemSpinner(arrayAccounts[i].clientID!!.toInt(), arrayAccounts[i].mainClientNameE!!))
        }
        val dataAdapter: AdapterGeneralSpinner =
            if (MyApplication.normalTheme) AdapterGeneralSpinner(requireActivity(), R.layout.spinner_text_item, 2, R.color.primary, R.color.primary, 2, arrayPortfolios)
            else AdapterGeneralSpinner(requireActivity(), R.layout.spinner_text_item, 2, R.color.text_color_dm, R.color.primary, 2, arrayPortfolios)
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down)
        spPortfolioSearch.adapter = dataAdapter
        spPortfolioSearch.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedPortfolioId = arrayPortfolios[position].id.toString()
                selectedPortfolioName = arrayPortfolios[position].name.toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
    //--------------------------------------------------------------------Sides Spinner
    private fun setSidesSpinner() {
        arraySides.clear()
        arraySides.add(ItemSpinner(1, "All"))
        arraySides.add(ItemSpinner(2, "Buy"))
        arraySides.add(ItemSpinner(2, "Sell"))
        val dataAdapter: AdapterGeneralSpinner = if (MyApplication.normalTheme) AdapterGeneralSpinner(
            requireActivity(), R.layout.spinner_text_item, 2, R.color.primary, R.color.primary, 2, arraySides
        )
        else AdapterGeneralSpinner(
            requireActivity(), R.layout.spinner_text_item, 2, R.color.text_color_dm, R.color.primary, 2, arraySides
        )
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down)
        spSideSearch.adapter = dataAdapter
        spSideSearch.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the "All" entry, so it maps to an empty side.
                selectedSide = if (position == 0) "" else arraySides[position].name.toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
    //--------------------------------------------------------------------Order Status
    private fun setStatusSearch() {
        arrayStatus.clear()
        // The "All" entry comes first, so positions shift by one against the "OSS" lookup entries
        // added after it.
        arrayStatus.add(ItemSpinner(1, "All","",""))
        arrayStatus.addAll(AppHelper.getArrayLookup("OSS"))

        val dataAdapter: AdapterGeneralSpinner = if (MyApplication.normalTheme) AdapterGeneralSpinner(
            requireActivity(), R.layout.spinner_text_item, 2, R.color.primary, R.color.primary, 2, arrayStatus
        )
        else AdapterGeneralSpinner(
            requireActivity(), R.layout.spinner_text_item, 2, R.color.text_color_dm, R.color.primary, 2, arrayStatus
        )
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down)
        spOrderStatusSearch.adapter = dataAdapter
        spOrderStatusSearch.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A null key becomes "null", which is not in arraySearchableStatuses, so
                // setArrayTabs then ignores the status filter.
                selectedStatus = if (position == 0) "" else arrayStatus[position].key.toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
    //--------------------------------------------------------------------Exchange Spinner
    private fun setExchangeSearch() {
        arrayExchange.clear()
        arrayExchange.add(0, ItemSpinner(1, "All"))
        for (i in 0 until MyApplication.arrayExchangeSummary.size) {
            try {
                // Rewrites "qe" in any case to "QSE" in the shared exchange list itself, so the
                // new id persists for every later reader of that list.
                if (MyApplication.arrayExchangeSummary[i].exchangeID!!.lowercase(Locale.getDefault()) == "qe") {
                    MyApplication.arrayExchangeSummary[i].exchangeID = "QSE"
                }
            } catch (_: Exception) { }
            arrayExchange.add(ItemSpinner(i, MyApplication.arrayExchangeSummary[i].exchangeID))
        }
        val dataAdapter: AdapterGeneralSpinner = if (MyApplication.normalTheme) AdapterGeneralSpinner(
            requireActivity(), R.layout.spinner_text_item, 2, R.color.primary, R.color.primary, 2, arrayExchange
        )
        else AdapterGeneralSpinner(
            requireActivity(), R.layout.spinner_text_item, 2, R.color.text_color_dm, R.color.primary, 2, arrayExchange
        )
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down)
        spExchangeSearch.adapter = dataAdapter
        spExchangeSearch.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is "All"; any other position sends the exchange id shown in the list.
                selectedExchange = if (position == 0) "" else arrayExchange[position].name.toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
    // endregion

    override fun onPagerItemClick(view: View, position: Int) {
        // Opens the client picker; the clicked page's position is not used to preselect anything.
        showClientPopup(position)
    }
    private fun startLoadingTimer() {
        // Runs for 10 seconds with unused one-second ticks. When it ends it hides the loader and
        // the refresh spinner whether or not a reply came.
        timer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                try {
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                } catch (_: Exception) { }
                try {
                    requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).isRefreshing = false
                } catch (_: Exception) { }
            }
        }
        timer!!.start()
    }

    /**
     * Registers this fragment as ActivityHome's listener; the exchange id is ignored, and a host
     * of another type makes the cast fail quietly.
     */
    override fun onMarketChange(exchangeId: String?) {
        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (e: Exception) {

        }
    }

    // region Transfer

    //--------------------------------------------------------------------Data

    private lateinit var fromDateListenerTransfer: DatePickerDialog.OnDateSetListener
    private lateinit var fromDateCalendarTransfer: Calendar
    /**
     * Start of the range for the emailed orders document, in the same compact format; empty until
     * picked.
     */
    private var selectedFromDateTransfer = ""

    private lateinit var toDateListenerTransfer: DatePickerDialog.OnDateSetListener
    private lateinit var toDateCalendarTransfer: Calendar
    private var selectedToDateTransfer = ""

    //--------------------------------------------------------------------Layout

    private fun setTransferFromDatePicker() {
        // btSendMail opens the start-date picker, and picking a date there opens the end-date
        // picker. The end listener is read only when a date is picked, so setTransferToDatePicker
        // must run before the user taps; init calls it right after this method.
        fromDateCalendarTransfer = Calendar.getInstance()
        fromDateListenerTransfer = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            fromDateCalendarTransfer.set(Calendar.YEAR, year)
            fromDateCalendarTransfer.set(Calendar.MONTH, month)
            fromDateCalendarTransfer.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
            selectedFromDateTransfer = dateFormat.format(fromDateCalendarTransfer.time)

            val datePickerDialog = DatePickerDialog(
                requireActivity(),
                R.style.datepicker,
                toDateListenerTransfer,
                toDateCalendarTransfer.get(Calendar.YEAR),
                toDateCalendarTransfer.get(Calendar.MONTH),
                toDateCalendarTransfer.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.setTitle(getString(R.string.to_date))
            datePickerDialog.show()
        }
        btSendMail.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                requireActivity(),
                R.style.datepicker,
                fromDateListenerTransfer,
                fromDateCalendarTransfer.get(Calendar.YEAR),
                fromDateCalendarTransfer.get(Calendar.MONTH),
                fromDateCalendarTransfer.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.setTitle(getString(R.string.from_date))
            datePickerDialog.show()
        }
    }
    //--------------------------------------------------------------------To Date Picker

    private fun setTransferToDatePicker() {
        toDateCalendarTransfer = Calendar.getInstance()
        // Picking the end date finishes the chained flow and sends the email once both dates are
        // set.
        toDateListenerTransfer = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            toDateCalendarTransfer.set(Calendar.YEAR, year)
            toDateCalendarTransfer.set(Calendar.MONTH, month)
            toDateCalendarTransfer.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
            selectedToDateTransfer = dateFormat.format(toDateCalendarTransfer.time)
            // A missing date stops the request with a message dialog.
            if (selectedFromDateTransfer.isEmpty()) {
                AppHelper.createDialog(requireActivity(), getString(R.string.plz_choose_from_date))
            } else if (selectedToDateTransfer.isEmpty()) {
                AppHelper.createDialog(requireActivity(), getString(R.string.plz_choose_to_date))
            } else {
                sendByEmail()
            }
        }
    }
    //--------------------------------------------------------------------Methods
    private fun sendByEmail() {
        // Sends the "ORDERS" document request for the current main client and client between the
        // two transfer dates. A true body shows a confirmation dialog and false shows a toast. A
        // null body throws inside the try after the loader is already hidden.
        view!!.findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofit = RetrofitClientFinancial.client
        if (retrofit != null) {
            val getResponse = retrofit.create(RetrofitInterface::class.java)
            if (getResponse != null) {
                val call = getResponse.SendDocumentByEmail(
                    MyApplication.mainClientId,
                    MyApplication.clientId,
                    MyApplication.userLoginInfo.webCode!!,
                    MyApplication.userLoginInfo.uCode!!,
                    "ORDERS",
                    selectedFromDateTransfer,
                    selectedToDateTransfer
                )
                if (call != null) {
                    call.enqueue(object :
                        Callback<Boolean> {
                        override fun onResponse(
                            call: Call<Boolean>,
                            response: Response<Boolean>
                        ) {
                            if (activity != null && isAdded) {
                                try {
                                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                                    if (response.body()!!) {
                                        AppHelper.createDialog(requireActivity(), requireActivity().resources.getString(R.string.order_send_email))
                                    } else {
                                        Toast.makeText(requireActivity(), "Not Successful", Toast.LENGTH_LONG).show()
                                    }
                                } catch (e: Exception) {

                                }
                            }
                        }
                        override fun onFailure(call: Call<Boolean>, t: Throwable) {
                            // Uses a null-safe view lookup because the fragment may no longer have
                            // a view when the request fails.
                            view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
                        }
                    })
                }
            }
        }
    }
    // endregion
}
