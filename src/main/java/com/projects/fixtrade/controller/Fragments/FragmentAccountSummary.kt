/*
 * Shows the account summary for one of the user's trading accounts. The fragment builds a filtered
 * account list from MyApplication.arrayUserAccounts and feeds it to a swipeable pager and a popup
 * picker. It then fetches the selected account's summary through Retrofit. Switching pages,
 * picking from the popup and pulling to refresh all end in getAccountSummary, whose response fills
 * two pie charts and a one-column list of labelled values. The selected account is shared through
 * MyApplication.clientId and mainClientId, which both the summary request and the emailed
 * portfolio report read. The isCalled and isMarginAccount fields carry state from the pager
 * callbacks to the network response.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.tabs.TabLayout
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterAccountSummary
import com.projects.fixtrade.controller.Adapters.AdapterPagerUserAccounts
import com.projects.fixtrade.controller.Adapters.AdapterPopupUsers
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CSwipeRefreshLayout
import com.projects.fixtrade.custom.DynamicHeightViewPager
import com.projects.fixtrade.model.response.PagerStock
import com.projects.fixtrade.model.response.ResponseAccountSummary
import com.projects.fixtrade.model.response.ResponseData
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitInterface

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passed as the listener to the summary list, popup and pager adapters. Only clicks on
 * R.id.linearClient and pager-item clicks lead to any action.
 */
class FragmentAccountSummary : Fragment(), RVOnItemClickListener, VPOnItemClickListener {

    private var canClick = true

    /**
     * Rows of the summary list, rebuilt from scratch on each response by setAccountSummary. Its
     * size also sets how many slices each pie chart gets.
     */
    private val arrayAccountSummary = java.util.ArrayList<ResponseData>()
    var arrayPager = java.util.ArrayList<PagerStock>()
    /**
     * Filtered accounts shown by the pager, its tabs and the popup. Both adapters receive this
     * same list instance, so filterArrayAccounts must run before the adapters are built. Positions
     * from the page and popup callbacks index straight into it.
     */
    private val arrayAccounts = java.util.ArrayList<ResponseUserAccounts>()
    var rvPopupUsers: RecyclerView? = null

    private lateinit var adapterAccountSummary: AdapterAccountSummary
    private lateinit var adapterPager: AdapterPagerUserAccounts
    private lateinit var adapterPopupUsers: AdapterPopupUsers

    /**
     * Last page chosen in the pager, updated by onPageSelected.
     */
    var selectedIndex = 0

    /**
     * Created in setTransferFromDatePicker. Its listener reads toDateCalendarTransfer and
     * toDateListenerTransfer, so setTransferToDatePicker must have run before the user picks a
     * from-date.
     */
    private lateinit var fromDateCalendarTransfer: Calendar
    private lateinit var fromDateListenerTransfer: DatePickerDialog.OnDateSetListener

    private lateinit var toDateCalendarTransfer: Calendar
    private lateinit var toDateListenerTransfer: DatePickerDialog.OnDateSetListener

    /**
     * Dates chosen for the emailed report, formatted as ddMMyyyyHHmmss, and empty until the user
     * picks them.
     */
    private var selectedFromDateTransfer = ""
    private var selectedToDateTransfer = ""

    /**
     * True when the selected account's accType is m in either case. It is set by onPageSelected
     * before a fetch and read later by setAccountSummary to decide whether the margin rows are
     * added.
     */
    var isMarginAccount = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_account_summary, container, false)
    }

    /**
     * init runs first so the refresh, transfer and email button listeners exist before setPager
     * selects an account and starts the first summary request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        listeners()
        setPager()

        setLayouts()
    }

    private fun setLayouts() {
        // enabled only for the cbq build
        if ("HCM" == "cbq") {
            requireView().findViewById<Button>(R.id.btSendMail).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btTransfer).visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the list in a fixed order. It adds buy power, expected P/L, available cash, balance
     * and realised P/L, then the margin rows (only when isMarginAccount) and the unpaid interest
     * row (margin accounts in region UAE only). Facility amount, cost value, market value, net P/L
     * and net portfolio value follow. Each value sits in its own try, so a throwing field only
     * turns its own row into 0.0 instead of aborting the list. A fresh adapter is attached at the
     * end.
     */
    private fun setAccountSummary(responseAccountSummary: ResponseAccountSummary) {
        arrayAccountSummary.clear()

        try {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.buy_power), responseAccountSummary.buyPower.toString()))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.buy_power), "0.0"))
        }

        try {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.expected_profit_loss), responseAccountSummary.expectedProfitLoss.toString()))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.expected_profit_loss), "0.0"))
        }

        try {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.available_cash), responseAccountSummary.remainingBalance.toString()))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.available_cash), "0.0"))
        }

        try {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.balance), responseAccountSummary.balance.toString()))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.balance), "0.0"))
        }

        try {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.realised_profit_loss), responseAccountSummary.realisedProfitLoss.toString()))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.realised_profit_loss), "0.0"))
        }

        try {
            if (isMarginAccount) {
                // A null, empty or literal "null" string from the server is shown as 0.0; any
                // other string is shown exactly as received.
                val mVal = if (responseAccountSummary.unUtlizedMarginAmount == null || responseAccountSummary.unUtlizedMarginAmount!!.isEmpty() || "null" == responseAccountSummary.unUtlizedMarginAmount)
                    "0.0" else responseAccountSummary.unUtlizedMarginAmount!!

                arrayAccountSummary.add(ResponseData(1, getString(R.string.unutilized_margin_amount), mVal))
            }

        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.unutilized_margin_amount), "0.0"))
        }

        try {
            if (isMarginAccount) {
                val mVal = if (responseAccountSummary.maintenanceMargin == null || responseAccountSummary.maintenanceMargin!!.isEmpty() || "null" == responseAccountSummary.maintenanceMargin)
                    "0.0" else responseAccountSummary.maintenanceMargin!!

                arrayAccountSummary.add(ResponseData(1, getString(R.string.interest_rate_perc), mVal))
            }

        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.interest_rate_perc), "0.0"))
        }

        try {
            if (isMarginAccount) {
                val mVal = if (responseAccountSummary.marginAmount == null || responseAccountSummary.marginAmount!!.isEmpty() || "null" == responseAccountSummary.marginAmount)
                    "0.0" else responseAccountSummary.marginAmount!!

                arrayAccountSummary.add(ResponseData(1, getString(R.string.margin), mVal))
            }

        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.margin), "0.0"))
        }


        // Only for this region does the unpaid interest row appear, and then only for margin
        // accounts.
        if (MyApplication.Regin == "UAE") {
            try {
                if (isMarginAccount) {
                    val mVal = if (responseAccountSummary.unpaidInterset == null || responseAccountSummary.unpaidInterset!!.isEmpty() || "null" == responseAccountSummary.unpaidInterset)
                        "0.0" else responseAccountSummary.unpaidInterset!!

                    arrayAccountSummary.add(ResponseData(1, getString(R.string.accurate_interest), mVal))
                }

            } catch (e: java.lang.Exception) {
                arrayAccountSummary.add(ResponseData(1, getString(R.string.accurate_interest), "0.0"))
            }
        }


        try {
            // Same null, empty or "null" fallback as the margin rows, but applied to every account
            // type.
            val amt = if (responseAccountSummary.facilityAmount == null || responseAccountSummary.facilityAmount!!.isEmpty() || "null" == responseAccountSummary.facilityAmount)
                "0.0" else responseAccountSummary.facilityAmount!!.toString()

            arrayAccountSummary.add(ResponseData(1, getString(R.string.facility_amount), amt))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.facility_amount), "0.0"))
        }


        try {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.cost_value), responseAccountSummary.holdingCost.toString()))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.holding_cost), "0.0"))
        }


        try {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.market_value), responseAccountSummary.marketValue.toString()))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.market_value), "0.0"))
        }


        try {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.net_profit_loss), responseAccountSummary.netProfitLoss.toString()))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.net_profit_loss), "0.0"))
        }


        try {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.net_portfolio_value), ((responseAccountSummary.marketValue!!.toDouble() + responseAccountSummary.balance!!.toDouble()).toString())))
        } catch (e: java.lang.Exception) {
            arrayAccountSummary.add(ResponseData(1, getString(R.string.net_portfolio_value), "0.0"))
        }


        // A new adapter replaces the previous one on every response. setData and setData2 call
        // notifyDataSetChanged on whichever instance is current at that moment.
        adapterAccountSummary = AdapterAccountSummary(arrayAccountSummary, this, 1)
        requireView().findViewById<RecyclerView>(R.id.rvAccountSummary).adapter = adapterAccountSummary

        val lm1 = GridLayoutManager(requireActivity(), 1)
        requireView().findViewById<RecyclerView>(R.id.rvAccountSummary).layoutManager = lm1
    }

    /**
     * Counts the entries in MyApplication.arrayUserAccounts with this clientID. It is true only
     * for two or more, so a client listed once returns false.
     */
    fun moreThanOne(clientID: String): Boolean {
        var count = 0
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientID) {
                count++
            }

        }

        return count > 1

    }

    /**
     * True when the client has an entry with isdefaultacc exactly "N", is not yet in
     * arrayAccounts, and has no entry marked exactly "Y". Because it reads arrayAccounts, the
     * answer changes as filterArrayAccounts adds entries, which lets only the first non-default
     * entry through.
     */
    fun canAdd(clientID: String): Boolean {

        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientID && MyApplication.arrayUserAccounts[i].isdefaultacc == "N" && !isClientAdded(clientID) && !hasDefault(clientID)) {
                return true
            }

        }

        return false

    }


    /**
     * Checks the filtered list being built, not the full account list held by MyApplication.
     */
    fun isClientAdded(clientID: String): Boolean {

        for (i in 0 until arrayAccounts.size) {
            if (arrayAccounts[i].clientID == clientID) {
                return true
            }

        }

        return false

    }


    /**
     * Matches "Y" case-sensitively, whereas filterArrayAccounts lowercases isdefaultacc before
     * comparing it to y.
     */
    fun hasDefault(clientID: String): Boolean {

        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientID && MyApplication.arrayUserAccounts[i].isdefaultacc == "Y") {
                return true
            }

        }

        return false
    }


    /**
     * Builds the filtered list, binds it to the pager and tabs, and registers the page listener
     * before setPagerIndex. This order means a page change made by setPagerIndex already reaches
     * onPageSelected.
     */
    private fun setPager() {

        // For Arabic the pager is mirrored around its vertical axis so the pages read right to
        // left.
        if (MyApplication.languageCode == "ar") {
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpUsers).rotationY = 180f
        }


        filterArrayAccounts()
        adapterPager = AdapterPagerUserAccounts(requireActivity(), arrayAccounts, 1,
            this
        )
        requireView().findViewById<DynamicHeightViewPager>(R.id.vpUsers).adapter = adapterPager
        requireView().findViewById<TabLayout>(R.id.tbUsers).setupWithViewPager(
            requireView().findViewById<DynamicHeightViewPager>(R.id.vpUsers)
        )
        // With one account or none, the tab strip is hidden.
        if (arrayAccounts.size <= 1) {
            requireView().findViewById<TabLayout>(R.id.tbUsers).visibility = View.GONE
        }

        requireView().findViewById<DynamicHeightViewPager>(R.id.vpUsers)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // isMarginAccount is set before the fetch because setAccountSummary reads it when the
            // response arrives. A null accType throws into the catch, which clears the flag.
            override fun onPageSelected(position: Int) {
                // Publishes the chosen account to MyApplication so the summary request and the
                // emailed report use it. The !! calls throw if the account lacks either ID.
                selectedIndex = position
                MyApplication.clientId = arrayAccounts[position].clientID!!
                MyApplication.mainClientId = arrayAccounts[position].mainClientID!!


                try {
                    if (arrayAccounts[position].accType!!.lowercase(Locale.getDefault()) == "m") {
                        isMarginAccount = true
                    } else {
                        isMarginAccount = false
                    }
                } catch (e: Exception) {
                    isMarginAccount = false
                }

                getAccountSummary(true)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        setPagerIndex()
    }

    /**
     * Set when getAccountSummary starts and cleared in both callbacks. setPagerIndex uses it to
     * skip a second request when the page listener has already started one.
     */
    var isCalled = false

    /**
     * Moves the pager to the account matching MyApplication.clientId. When none matches,
     * firstOrNull gives null and indexOf returns -1, and then, as for index 0, the first account
     * becomes the selected one. Setting page 0 on a pager already at page 0 fires no page change,
     * which is why the IDs are set here and the request at the end is needed. With an empty list,
     * arrayAccounts[0] throws and the catch leaves the IDs unchanged.
     */
    fun setPagerIndex() {
        try {
            val index = arrayAccounts.indexOf(
                arrayAccounts.firstOrNull { it.clientID == MyApplication.clientId }
            )

            requireView().findViewById<DynamicHeightViewPager>(R.id.vpUsers).currentItem = index

            if (index != -1 && index != 0) {
                MyApplication.clientId = arrayAccounts[index].clientID!!
                MyApplication.mainClientId = arrayAccounts[index].mainClientID!!
            } else {
                MyApplication.clientId = arrayAccounts[0].clientID!!
                MyApplication.mainClientId = arrayAccounts[0].mainClientID!!
            }

        } catch (e: Exception) {

        }

        if (!isCalled) {
            getAccountSummary(true)
        }

    }

    /**
     * Keeps one entry per client where duplicates exist. A client with a Y and an N entry keeps
     * only the Y entry, since hasDefault makes canAdd false for the N entry. A client with two N
     * entries keeps the first, since isClientAdded blocks the second. A client listed once is
     * always kept. The list is cleared first because canAdd reads it while it is being refilled.
     */
    private fun filterArrayAccounts() {
        arrayAccounts.clear()
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            var skipCheck =
                (moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) && MyApplication.arrayUserAccounts[i].isdefaultacc!!.lowercase(
                    Locale.getDefault()
                ) == "y")

            // Empty branch: the entry is dropped when it is a non-default duplicate that canAdd
            // rejects.
            if (!skipCheck && moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) && !canAdd(
                    MyApplication.arrayUserAccounts[i].clientID!!
                )
            ) {

            } else {
                arrayAccounts.add(MyApplication.arrayUserAccounts[i])
            }
        }

    }


    private fun init() {

        // The permission check for group ID "44" decides the visibility of the ACCOUNTSUMMARY
        // layout: a true result hides it and false shows it.
        val isVisible = AppHelper.isGetUserPermissionsByGroupID(requireActivity(), "44", MyApplication.arrayGetUserPermissionsByGroupID)
        requireView().findViewById<LinearLayout>(R.id.ACCOUNTSUMMARY).visibility = if (isVisible) View.GONE else View.VISIBLE

        //region cbq
        if ("HCM" == "cbq") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        //endregion

        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).setOnRefreshListener {
            // Pull-to-refresh reloads without the full-screen loading view, and the response
            // clears the refreshing spinner.
            getAccountSummary(false)
        }

        // The cast fails if the host is not ActivityHome, and the catch then ignores the tap.
        requireView().findViewById<Button>(R.id.btTransfer).setOnClickListener {
            try {
                (requireActivity() as ActivityHome).goToTransfers(true)
            } catch (e: Exception) {

            }
        }

        // Both pickers are set up here, before any tap can open them, because the from-date
        // listener opens the to-date picker using fields made in setTransferToDatePicker.
        setTransferFromDatePicker()
        setTransferToDatePicker()
    }


    override fun onResume() {
        // canClick is reset only while the fragment is attached to an activity.
        if (activity != null && isAdded)
            canClick = true

        super.onResume()
    }

    /**
     * Only clicks on the popup's client row act. The popup is closed, with a missing dialog
     * throwing into the empty catch. The pager then moves to that position, which is valid because
     * the popup and pager share arrayAccounts, and the page change fires onPageSelected to load
     * that account.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id == R.id.linearClient) {
            try {
                dialog!!.dismiss()
            } catch (e: Exception) {

            }

            requireView().findViewById<DynamicHeightViewPager>(R.id.vpUsers).currentItem = position
        }
    }


    /**
     * Requests the summary for MyApplication.clientId with the login's user, broker and web codes
     * plus a timestamp. Nothing is sent when the Retrofit client or interface is null, and
     * isCalled then stays true. Responses that arrive after the fragment is detached are ignored.
     */
    private fun getAccountSummary(showLoading: Boolean) {

        isCalled = true

        if (showLoading)
            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE

        // Formatted with Locale.US so the digits and layout do not vary with the device language.
        val currentDateTime = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())
        val retrofit = RetrofitClientFinancial.client
        if (retrofit != null) {
            val apiInterface = retrofit.create(RetrofitInterface::class.java)
            if (apiInterface != null) {
                val call = apiInterface.getAccountSummary(
                    MyApplication.userLoginInfo.uCode!!,
                    currentDateTime,
                    MyApplication.clientId,
                    MyApplication.userLoginInfo.brokerID!!,
                    MyApplication.userLoginInfo.webCode!!
                )

                call?.enqueue(object : Callback<ResponseAccountSummary> {
                    override fun onResponse(
                        call: Call<ResponseAccountSummary?>,
                        response: Response<ResponseAccountSummary?>
                    ) {
                        if (activity != null && isAdded)
                            try {
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                    View.GONE
                                try {
                                    requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).isRefreshing = false
                                } catch (e: Exception) {
                                }
                                // The charts are filled before setAccountSummary rebuilds the
                                // rows, so their slice counts come from the rows of the previous
                                // response. On the first response adapterAccountSummary is not yet
                                // initialised, and notifyDataSetChanged in setData throws into its
                                // empty catch. A null body makes the !! throw, and the outer catch
                                // still clears isCalled.
                                setPieChart(1)
                                setPieChart2(1)
                                setData()
                                setData2()
                                setAccountSummary(response.body()!!)
                                isCalled = false
                            } catch (e: java.lang.Exception) {
                                isCalled = false
                            }
                    }

                    // Unlike onResponse, this does not check that the fragment is attached.
                    // requireView throws when it is not, and the catch absorbs that before
                    // isCalled is cleared.
                    override fun onFailure(call: Call<ResponseAccountSummary?>, t: Throwable) {
                        try {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                View.GONE
                        } catch (e: java.lang.Exception) {
                        }

                        isCalled = false

                    }

                })
            }

        }

    }

    /**
     * Configures the first chart's look: percent values, a white hole of radius 58 inside a
     * translucent ring of 61, and the centre label %Holding. It also enables rotation and tap
     * highlighting, runs a 1400 ms vertical animation, and turns the legend off.
     */
    private fun setPieChart(type: Int) {

        requireView().findViewById<PieChart>(R.id.chart).setUsePercentValues(true)
        requireView().findViewById<PieChart>(R.id.chart).description.isEnabled = false
        requireView().findViewById<PieChart>(R.id.chart).setExtraOffsets(5f, 10f, 5f, 5f)

        requireView().findViewById<PieChart>(R.id.chart).dragDecelerationFrictionCoef = 0.95f

        requireView().findViewById<PieChart>(R.id.chart).isDrawHoleEnabled = true
        requireView().findViewById<PieChart>(R.id.chart).setHoleColor(Color.WHITE)

        requireView().findViewById<PieChart>(R.id.chart).setTransparentCircleColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart).setTransparentCircleAlpha(110)

        requireView().findViewById<PieChart>(R.id.chart).holeRadius = 58f
        requireView().findViewById<PieChart>(R.id.chart).transparentCircleRadius = 61f

        requireView().findViewById<PieChart>(R.id.chart).setDrawCenterText(true)

        requireView().findViewById<PieChart>(R.id.chart).rotationAngle = 0f

        requireView().findViewById<PieChart>(R.id.chart).isRotationEnabled = true
        requireView().findViewById<PieChart>(R.id.chart).isHighlightPerTapEnabled = true

        requireView().findViewById<PieChart>(R.id.chart).centerText = "%Holding"

        requireView().findViewById<PieChart>(R.id.chart).animateY(1400, Easing.EaseInOutQuad)

        val l = requireView().findViewById<PieChart>(R.id.chart).legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f

        requireView().findViewById<PieChart>(R.id.chart).setEntryLabelColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart).setEntryLabelTextSize(12f)

        requireView().findViewById<PieChart>(R.id.chart).legend.isEnabled = false
    }

    /**
     * Gives the chart one slice per summary row, with values 10, 20, 30 and so on, independent of
     * the row values. Because percent values are on, three rows show about 16.7%, 33.3% and 50%,
     * being 10, 20 and 30 out of 60. With no rows the data set is empty.
     */
    private fun setData() {

        val entries = ArrayList<PieEntry>()

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (i in 0 until arrayAccountSummary.size) {
            entries.add(PieEntry(((i * 10) + 10).toFloat()))
        }

        val dataSet = PieDataSet(entries, "")

        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = .0f

        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        // add a lot of colors
        val colors = java.util.ArrayList<Int>()
        for (i in ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(i)
        }
        for (i in ColorTemplate.JOYFUL_COLORS) {
            colors.add(i)
        }
        for (i in ColorTemplate.COLORFUL_COLORS) {
            colors.add(i)
        }
        for (i in ColorTemplate.LIBERTY_COLORS) {
            colors.add(i)
        }
        for (i in ColorTemplate.PASTEL_COLORS) {
            colors.add(i)
        }

        colors.add(ColorTemplate.getHoloBlue())

        dataSet.colors = colors

        val data = PieData(dataSet)
        // Given the chart, PercentFormatter shows each value as a percentage of the total.
        data.setValueFormatter(PercentFormatter(requireView().findViewById<PieChart>(R.id.chart)))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart).data = data

        // undo all highlights
        requireView().findViewById<PieChart>(R.id.chart).highlightValues(null)

        requireView().findViewById<PieChart>(R.id.chart).invalidate()

        // Throws into the empty catch until the first setAccountSummary has initialised the
        // adapter.
        try {
            adapterAccountSummary.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
        }
    }


    /**
     * Same configuration as setPieChart, applied to the chart2 view.
     */
    private fun setPieChart2(type: Int) {

        requireView().findViewById<PieChart>(R.id.chart2).setUsePercentValues(true)
        requireView().findViewById<PieChart>(R.id.chart2).description.isEnabled = false
        requireView().findViewById<PieChart>(R.id.chart2).setExtraOffsets(5f, 10f, 5f, 5f)

        requireView().findViewById<PieChart>(R.id.chart2).dragDecelerationFrictionCoef = 0.95f

        requireView().findViewById<PieChart>(R.id.chart2).isDrawHoleEnabled = true
        requireView().findViewById<PieChart>(R.id.chart2).setHoleColor(Color.WHITE)

        requireView().findViewById<PieChart>(R.id.chart2).setTransparentCircleColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart2).setTransparentCircleAlpha(110)

        requireView().findViewById<PieChart>(R.id.chart2).holeRadius = 58f
        requireView().findViewById<PieChart>(R.id.chart2).transparentCircleRadius = 61f

        requireView().findViewById<PieChart>(R.id.chart2).setDrawCenterText(true)

        requireView().findViewById<PieChart>(R.id.chart2).rotationAngle = 0f

        requireView().findViewById<PieChart>(R.id.chart2).isRotationEnabled = true
        requireView().findViewById<PieChart>(R.id.chart2).isHighlightPerTapEnabled = true

        requireView().findViewById<PieChart>(R.id.chart2).centerText = "%Holding"

        requireView().findViewById<PieChart>(R.id.chart2).animateY(1400, Easing.EaseInOutQuad)

        val l = requireView().findViewById<PieChart>(R.id.chart2).legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f

        requireView().findViewById<PieChart>(R.id.chart2).setEntryLabelColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart2).setEntryLabelTextSize(12f)

        requireView().findViewById<PieChart>(R.id.chart2).legend.isEnabled = false
    }

    /**
     * Same synthetic slices and colours as setData, for chart2. It also notifies the summary
     * adapter a second time.
     */
    private fun setData2() {

        val entries = ArrayList<PieEntry>()

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (i in 0 until arrayAccountSummary.size) {
            entries.add(PieEntry(((i * 10) + 10).toFloat()))
        }

        val dataSet = PieDataSet(entries, "")

        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = .0f

        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        // add a lot of colors
        val colors = java.util.ArrayList<Int>()
        for (i in ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(i)
        }
        for (i in ColorTemplate.JOYFUL_COLORS) {
            colors.add(i)
        }
        for (i in ColorTemplate.COLORFUL_COLORS) {
            colors.add(i)
        }
        for (i in ColorTemplate.LIBERTY_COLORS) {
            colors.add(i)
        }
        for (i in ColorTemplate.PASTEL_COLORS) {
            colors.add(i)
        }

        colors.add(ColorTemplate.getHoloBlue())

        dataSet.colors = colors

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(requireView().findViewById<PieChart>(R.id.chart2)))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart2).data = data

        // undo all highlights
        requireView().findViewById<PieChart>(R.id.chart2).highlightValues(null)

        requireView().findViewById<PieChart>(R.id.chart2).invalidate()

        try {
            adapterAccountSummary.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Opens the account picker popup when a pager page is tapped. The popup lists every filtered
     * account regardless of the position passed in.
     */
    override fun onPagerItemClick(view: View, position: Int) {
        showClientPopup(position)
    }

    private var dialog: Dialog? = null

    /**
     * A new dialog replaces the stored one on each call, and onItemClicked dismisses the latest
     * one. The popup adapter gets this fragment as its listener and shares arrayAccounts with the
     * pager.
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

        val lm = GridLayoutManager(requireActivity(), 1)
        rvPopupUsers!!.layoutManager = lm

        dialog!!.show()

        // The shown window is sized to the full screen width and the height of its content.
        val window: Window = dialog!!.window!!
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    /**
     * btSendMail starts a two-step date choice. The from-date picker opens on the stored
     * from-date, and once a date is set it is formatted and the to-date picker opens on the stored
     * to-date. Only year, month and day are changed, so the hours, minutes and seconds in the
     * string keep the time at which the calendar was created in init.
     */
    private fun setTransferFromDatePicker() {

        fromDateCalendarTransfer = Calendar.getInstance() //Current Date
        fromDateListenerTransfer =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                fromDateCalendarTransfer.set(Calendar.YEAR, year)
                fromDateCalendarTransfer.set(Calendar.MONTH, monthOfYear)
                fromDateCalendarTransfer.set(Calendar.DATE, dayOfMonth)


                val myFormat = "ddMMyyyyHHmmss"
                val sdf = SimpleDateFormat(myFormat, Locale.US)


                selectedFromDateTransfer = sdf.format(fromDateCalendarTransfer.time)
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

        requireView().findViewById<Button>(R.id.btSendMail).setOnClickListener {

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

    /**
     * Formats the chosen to-date. Once both strings are set it calls sendByEmail; otherwise it
     * shows a dialog asking for the missing date. The stored calendar keeps the chosen date, so
     * the next round opens on it.
     */
    private fun setTransferToDatePicker() {

        toDateCalendarTransfer = Calendar.getInstance() //Current Date
        toDateListenerTransfer =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                toDateCalendarTransfer.set(Calendar.YEAR, year)
                toDateCalendarTransfer.set(Calendar.MONTH, monthOfYear)
                toDateCalendarTransfer.set(Calendar.DATE, dayOfMonth)

                val myFormat = "ddMMyyyyHHmmss"
                val sdf = SimpleDateFormat(myFormat, Locale.US)

                selectedToDateTransfer = sdf.format(toDateCalendarTransfer.time)

                if (selectedFromDateTransfer.isEmpty()) {
                    AppHelper.createDialog(
                        requireActivity(),
                        getString(R.string.plz_choose_from_date)
                    )
                } else if (selectedToDateTransfer.isEmpty()) {
                    AppHelper.createDialog(requireActivity(), getString(R.string.plz_choose_to_date))
                } else {
                    sendByEmail()
                }

            }
    }

    /**
     * Requests an emailed PORTFOLIO document for the selected main and sub client over the chosen
     * date range. A true body shows the confirmation dialog and false shows a toast. A null body
     * throws at !! and the catch drops it, with the loading view already hidden. onFailure uses
     * null-safe calls, so a detached fragment cannot make it throw.
     */
    private fun sendByEmail() {

        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofit = RetrofitClientFinancial.client
        if (retrofit != null) {
            val apiInterface = retrofit.create(RetrofitInterface::class.java)
            if (apiInterface != null) {
                val call = apiInterface.SendDocumentByEmail(
                    MyApplication.mainClientId,
                    MyApplication.clientId,
                    MyApplication.userLoginInfo.webCode!!,
                    MyApplication.userLoginInfo.uCode!!,
                    "PORTFOLIO",
                    selectedFromDateTransfer,
                    selectedToDateTransfer
                )

                call?.enqueue(object : Callback<Boolean?> {
                    override fun onFailure(call: Call<Boolean?>, t: Throwable) {
                        view?.findViewById<LinearLayout>(R.id.loading)?.visibility =
                            View.GONE

                    }

                    override fun onResponse(call: Call<Boolean?>, response: Response<Boolean?>) {
                        if (activity != null && isAdded)
                            try {
                                requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                    View.GONE

                                if (response.body()!!) {

                                    AppHelper.createDialog(
                                        requireActivity(),
                                        requireActivity().resources.getString(R.string.summary_send_email)
                                    )
                                } else {
                                    Toast.makeText(
                                        requireActivity(),
                                        "Not Successful",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }


                            } catch (e: java.lang.Exception) {
                            }

                    }

                })
            }

        }

    }

    /**
     * Called from onViewCreated after init. It has no body, so all listeners are registered in
     * init and setPager.
     */
    private fun listeners() {

    }


}
