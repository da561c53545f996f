/*
 * Shows the signed-in user's market watch list in a RecyclerView, as compact or expandable rows,
 * keeps it in step with live quotes, and lets the user switch, create and delete watch lists and
 * add or remove symbols through REST calls. Each onResume loads the profiles into a spinner, and
 * the spinner's selection fetches that profile's rows. Every fetched list is subscribed on the
 * SignalR service and re-sorted by selectedFilter. Pushed quotes arrive as broadcasts and replace
 * matching rows in place. arrayWatchList is the list every adapter is built from, sorted and
 * notified about, while MyApplication holds the shared profile, market and selection state. Pause,
 * stop and destroy each unsubscribe symbols on the service.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterManageWatchlist
import com.projects.fixtrade.controller.Adapters.AdapterSimpleWatch
import com.projects.fixtrade.controller.Adapters.AdapterWatchList
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnZoomListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CSwipeRefreshLayout
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseProfile
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientMarket
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.SignalRServiceTrades

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Serves as the click listener for its row adapters and for the rows of the manage dialog, and
 * hands itself to ActivityHome through setListener in onResume.
 */
class FragmentWatchList : Fragment(), RVOnItemClickListener, RVOnZoomListener, VPMarketChangeListener {
    /**
     * Set by a sort button just before filter runs, so that filter hides the sort panel even after
     * live updates have begun; filter clears it again.
     */
    private var isClickFilter: Boolean = false
    internal lateinit var adapterWatchList: AdapterWatchList
    internal lateinit var adapterWatchListSimple: AdapterSimpleWatch
    /**
     * False shows the compact rows of AdapterSimpleWatch, true the expandable rows of
     * AdapterWatchList. Every notify in this class picks its adapter by this flag, so the flag
     * must match the adapter on screen.
     */
    var isComplex: Boolean = false
    /**
     * List inside the manage dialog, kept so that btClear taps can find the name field of the
     * tapped row.
     */
    var rvMyWatchLists: RecyclerView? = null
    private lateinit var adapterManageWatchlist: AdapterManageWatchlist
    var scaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Spinner items, rebuilt in the same order as MyApplication.arrayProfiles, so a spinner
     * position is also an index into arrayProfiles.
     */
    private val arrayMyWatchList = arrayListOf<ItemSpinner>()
    /**
     * The manage dialog; addWatchProfile dismisses it after a profile is created.
     */
    private var dialog: Dialog? = null
    /**
     * Stays false until onResume, so broadcasts that arrive earlier are ignored.
     */
    private var canUpdate: Boolean = false
    private var canClick: Boolean = true
    /**
     * Becomes true the first time updateSymbol walks a non-empty list and is not reset in this
     * class; after that, automatic re-sorts leave the sort panel as it is.
     */
    private var symbolUpdate: Boolean = false
    /**
     * Rows on screen: filled from MyApplication.arrayMarkets when an adapter is built, then
     * replaced by each getWatchList response, re-sorted in place by filter and patched by
     * updateSymbol.
     */
    var arrayWatchList = arrayListOf<ResponseMarket>()
    /**
     * Sort code from 1 to 5 as used by filter; the default 1 means turnover, highest first.
     */
    var selectedFilter: String = "1"
    private var isFirst = true
    var count = 0
    private var firstTime: Boolean = true
    /**
     * Handles SignalR broadcasts, whether it is registered through LocalBroadcastManager or on the
     * activity. One intent can carry a quote as JSON, a connection state, or both.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate) {
                    if (intent.getStringExtra("send_market_watch_object") != null) {
                        try {
                            // A quote also ends any running pull-to-refresh indicator.
                            requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage)
                                .isRefreshing = false
                        } catch (e: Exception) {
                        }
                        try {
                            val gson = GsonBuilder().create()
                            // A body that Gson cannot parse as ResponseMarket is dropped without
                            // touching the list.
                            val obj = gson.fromJson(
                                intent.getStringExtra("send_market_watch_object")
                                    .toString(), ResponseMarket::class.java
                            )
                            updateSymbol(obj)
                        } catch (e: Exception) {

                        }
                    }
                    if (intent.getStringExtra("connected") != null) {
                        // After the service connects, every shown symbol is subscribed again and
                        // the list is re-sorted.
                        if (intent.getStringExtra("connected") == "connected") {
                            setSubscribeData()
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getBroadcast(
                            requireActivity(),
                            1,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    } else {
                        PendingIntent.getBroadcast(requireActivity(), 1, intent, 0)
                    }

                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("ClickableViewAccessibility")
     override fun onCreateView(
       inflater: LayoutInflater, container: ViewGroup?,
       savedInstanceState: Bundle?
    ): View? {
         // Inflate the layout for this fragment
         return inflater.inflate(R.layout.fragment_watch_list, container, false)
     }
    /**
     * Builds the adapter for the current layout from MyApplication.arrayMarkets before any fetch,
     * so rows appear at once; the profile and watch list loads start later, from onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            if (isComplex) {
                setWatchListComplex()
            } else {
                setWatchList()
            }
            listeners()
            if (MyApplication.isDemoLoggedIn) {
                getExchangeSummary()
            }
        }catch (e: Exception){}
    }
    /**
     * Runs only for a demo login. It replaces MyApplication.arrayExchangeSummary, but only while
     * the fragment is still attached; a failed call leaves the list as it is.
     */
    private fun getExchangeSummary() {
        try {
            val retrofit: Retrofit? = RetrofitClientMarket.client
            val ri = retrofit?.create(RetrofitInterface::class.java)
            val call = ri?.getExchangeSummary(MyApplication.userLoginInfo!!.webCode!!)
            call?.enqueue(object : Callback<ArrayList<ResponseExchangeSummary>> {
                override fun onResponse(
                    call: Call<ArrayList<ResponseExchangeSummary>>,
                    response: Response<ArrayList<ResponseExchangeSummary>>
                ) {
                    if (activity != null &&(isAdded)) {
                        try {
                            MyApplication.arrayExchangeSummary.clear()
                            // A null body throws after clear, which leaves the shared list empty.
                            MyApplication.arrayExchangeSummary.addAll(response.body()!!)
                        } catch (e: Exception) {}
                    }
                }

                override fun onFailure(
                    call: Call<ArrayList<ResponseExchangeSummary>>,
                    t: Throwable
                ) {

                }
            })
        } catch (e: Exception) {
        }
    }
    /**
     * Entry point for adding a chosen company. A symbol that is already among the shown rows gets
     * a message instead of a server call.
     */
    fun addToWatchList(responseCompaniesLookup:ResponseCompaniesLookup){
        if (!inArray(responseCompaniesLookup.symbol!!)) {
            AddWachSymbol(responseCompaniesLookup.symbol!!)
        } else {
            AppHelper.createDialog(
                requireActivity(), "Selected symbol is already added"
            )
        }
    }
    /**
     * Linear scan of arrayWatchList by symbol. It returns true at the first match, and false for
     * an empty list.
     */
    private fun inArray(symbol: String): Boolean {
        var x = false
        for (i in arrayWatchList) {
            if (i.symbol == symbol) {
                x = true
                break
            }
        }
        return x
    }

    private fun inArray(array: ArrayList<ResponseMarket>, symbol: String): Boolean {
        var x = false
        for (i in array) {
            if (i.symbol == symbol) {
                x = true
                break
            }
        }
        return x
    }

    /**
     * Replaces MyApplication.arrayProfiles with the server's list, then rebuilds the spinner,
     * whose selection starts the watch list load. A null body throws after clear, so arrayProfiles
     * is then empty and the spinner is not rebuilt.
     */
    private fun getAllProfiles() {
        val retrofit: Retrofit? = RetrofitClientMarket.client
        val ri = retrofit?.create(RetrofitInterface::class.java)
        val call = ri?.getAllProfiles(MyApplication.userLoginInfo!!.webCode ?: "")
        call?.enqueue(object : Callback<ArrayList<ResponseProfile>> {
            override fun onResponse(
                call: Call<ArrayList<ResponseProfile>>,
                response: Response<ArrayList<ResponseProfile>>
            ) {
                try {
                    MyApplication.arrayProfiles.clear()
                    MyApplication.arrayProfiles.addAll(response.body()!!)
                    try {
                        (requireActivity() as ActivityHome).notifyProfileMenu()
                    }catch (e: Exception){}
                    setWatchListSpinner()
                    requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage)
                        .isRefreshing = false
                } catch (e: Exception) {}
            }

            override fun onFailure(call: Call<ArrayList<ResponseProfile>>, t: Throwable) {}
        })
    }

    /**
     * Rebuilds the spinner from arrayProfiles and selects the stored profile. profileID is parsed
     * with toInt, so a non-numeric id throws out of this method; each caller in this class wraps
     * the call in a try.
     */
    private fun setWatchListSpinner() {
        arrayMyWatchList.clear()
        for (i in MyApplication.arrayProfiles.indices) {
            arrayMyWatchList.add(
                ItemSpinner(
                    MyApplication.arrayProfiles[i].profileID!!.toInt(),
                    MyApplication.arrayProfiles[i].profileName
                )
            )
        }
        val adapter: AdapterGeneralSpinner = if (MyApplication.normalTheme) {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayMyWatchList
            )
        } else {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayMyWatchList
            )
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spWatchList).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spWatchList).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // position indexes arrayProfiles directly, which holds because arrayMyWatchList
                // was built from it in the same order.
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Load the watch list of the chosen profile
                    MyApplication.selectedProfileId = MyApplication.arrayProfiles[position].profileID!!
                    // getWatchList reads selectedProfileId, so the id has to be stored before the
                    // fetch starts.
                    lifecycleScope.launch {
                        getWatchList()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        try {
            // With no stored profile ("0" after login) the default profile is selected, as on home.
            var watchList = MyApplication.arrayProfiles.firstOrNull { it.profileID == MyApplication.selectedProfileId } ?: MyApplication.arrayProfiles.firstOrNull { it.isDefault == "Y" }
            // With profiles whose ids are 3 and 7 and a stored id of 7, index is 1. If neither the
            // stored profile nor a default one exists, watchList is null and indexOf gives -1.
            val index = MyApplication.arrayProfiles.indexOf(watchList)
            requireView().findViewById<Spinner>(R.id.spWatchList).setSelection(index)
        }catch (e: Exception){}
    }

    /**
     * Adds the symbol to the selected profile on the server and appends the returned row. The
     * loading overlay stays until the response arrives. The new row goes at the end, unsorted, and
     * is subscribed to live quotes only at the next subscribeAllData.
     */
    private fun AddWachSymbol(symbolId: String) {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofit: Retrofit? = RetrofitClientMarket.client
        val ri = retrofit?.create(RetrofitInterface::class.java)
        val call = ri?.addWacthSymbol(
            MyApplication.selectedProfileId,
            symbolId,
            MyApplication.userLoginInfo!!.webCode!!
        )
        call?.enqueue(object : Callback<ResponseMarket> {
            override fun onResponse(
                call: Call<ResponseMarket>,
                response: Response<ResponseMarket>
            ) {
                try {
                    val body = response.body()
                    // A null body is handled like a failed call: the overlay is hidden and a toast
                    // is shown.
                    if (body == null) {
                        onAddSymbolFailed()
                        return
                    }
                    arrayWatchList.add(body)
                    if (isComplex) {
                        adapterWatchList.notifyDataSetChanged()
                    } else {
                        adapterWatchListSimple.notifyDataSetChanged()
                    }
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                        View.GONE
                } catch (e: Exception) {
                    Log.wtf("watch_exception1", e.toString())
                }
            }

            override fun onFailure(call: Call<ResponseMarket>, t: Throwable) {
                onAddSymbolFailed()
            }
        })
    }

    private fun onAddSymbolFailed() {
        try {
            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
            Toast.makeText(requireActivity(), "Symbol could not be added", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {}
    }

    /**
     * Removes the first row with this symbol once the server confirms the deletion. If the row is
     * already gone, remove(null) changes nothing.
     */
    private fun deleteWatchSymbol(symbolId: String) {
        val retrofit: Retrofit? = RetrofitClientMarket.client
        val ri = retrofit?.create(RetrofitInterface::class.java)
        val call = ri?.deleteWatchSymbol(
            MyApplication.selectedProfileId,
            symbolId,
            MyApplication.userLoginInfo!!.webCode!!
        )
        call?.enqueue(object : Callback<Boolean> {
            override fun onResponse(
                call: Call<Boolean>,
                response: Response<Boolean>
            ) {
                try {
                    // Only an explicit true from a successful response removes the row; false, an
                    // error code or a null body all keep it.
                    if (!response.isSuccessful || response.body() != true) return
                    val myobj = arrayWatchList.find { it.symbol == symbolId }
                    arrayWatchList.remove(myobj)
                    if (isComplex) {
                        adapterWatchList.notifyDataSetChanged()
                    } else {
                        adapterWatchListSimple.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    Log.wtf("watch_exception1", e.toString())
                }
            }

            override fun onFailure(call: Call<Boolean>, t: Throwable) {

            }
        })
    }

    /**
     * Creates a profile named profileName, appends the returned profile and rebuilds the spinner.
     * The spinner selects by selectedProfileId again, so the new list is not switched to.
     */
    private fun addWatchProfile(profileName: String) {
        val retrofit: Retrofit? = RetrofitClientMarket.client
        val ri = retrofit?.create(RetrofitInterface::class.java)
        val call = ri?.addWatchProfile(MyApplication.userLoginInfo!!.webCode!!, profileName)
        call?.enqueue(object : Callback<ResponseProfile> {
            override fun onResponse(
                call: Call<ResponseProfile>,
                response: Response<ResponseProfile>
            ) {
                try {
                    // A null body throws here, before the dialog is dismissed, so the dialog stays
                    // open and no toast appears.
                    MyApplication.arrayProfiles.add(response.body()!!)
                    setWatchListSpinner()
                    dialog!!.dismiss()
                    Toast.makeText(
                        requireActivity(),
                        "Watchlist is added successfully",
                        Toast.LENGTH_LONG
                    ).show()
                } catch (e: Exception) {}
            }

            override fun onFailure(call: Call<ResponseProfile>, t: Throwable) {

            }
        })
    }

    /**
     * Deletes the profile on the server and, after a confirmed true, from arrayProfiles. Both the
     * spinner and the manage dialog's list are then refreshed.
     */
    private fun deleteWatchProfile(profileId: String) {
        val retrofit: Retrofit? = RetrofitClientMarket.client
        val ri = retrofit?.create(RetrofitInterface::class.java)
        val call = ri?.deleteWatchProfile(profileId, MyApplication.userLoginInfo!!.webCode!!)
        call?.enqueue(object : Callback<Boolean> {
            override fun onResponse(
                call: Call<Boolean>,
                response: Response<Boolean>
            ) {
                try {
                    if (!response.isSuccessful || response.body() != true) return
                    val myobj = MyApplication.arrayProfiles.find { it.profileID == profileId }
                    MyApplication.arrayProfiles.remove(myobj)
                    // If the deleted profile was the selected one, the stored id no longer matches
                    // any profile, so the spinner falls back to the profile whose isDefault is
                    // "Y".
                    setWatchListSpinner()
                    Toast.makeText(
                        requireActivity(),
                        "Watchlist is deleted successfully",
                        Toast.LENGTH_LONG
                    ).show()
                    adapterManageWatchlist.notifyDataSetChanged()
                } catch (e: Exception) {}
            }

            override fun onFailure(call: Call<Boolean>, t: Throwable) {

            }
        })
    }

    /**
     * Wires the list's pinch gesture and the header buttons. Each sort button stores its code in
     * selectedFilter and in MyApplication.cashedSorting before sorting, so later reloads keep that
     * order.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun listeners() {
        try {
            scaleGestureDetector = ScaleGestureDetector(requireActivity(), MyOnScaleGestureListener())
            // The list's touches reach the pinch detector; the list still scrolls with them.
            requireView().findViewById<RecyclerView>(R.id.rvWatchList).setOnTouchListener { _, event -> scaleGestureDetector!!.onTouchEvent(event); false }
            // The filter button only toggles whether the sort panel is visible.
            requireView().findViewById<ImageView>(R.id.btFilter).setOnClickListener {
                if (requireView().findViewById<LinearLayout>(R.id.linearFilter).visibility == View.VISIBLE) {
                    requireView().findViewById<LinearLayout>(R.id.linearFilter).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.linearFilter).visibility = View.VISIBLE
                }
            }
            if ("HCM" == "cbq" && MyApplication.isDemoLoggedIn) {
                requireView().findViewById<ImageView>(R.id.btAdd).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.btFilter).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.btEdit).visibility = View.GONE
            }
            // Setting isClickFilter makes filter hide the panel even after live updates have
            // started; the same holds for the four buttons below.
            requireView().findViewById<CustomTextViewBold>(R.id.btFilterTurnover)
                .setOnClickListener {
                    isClickFilter = true
                    selectedFilter = "1"
                    MyApplication.cashedSorting = selectedFilter
                    filter(1)
                }
            requireView().findViewById<CustomTextViewBold>(R.id.btFilterVolume)
                .setOnClickListener {
                    isClickFilter = true
                    selectedFilter = "2"
                    MyApplication.cashedSorting = selectedFilter
                    filter(2)
                }
            requireView().findViewById<CustomTextViewBold>(R.id.btFilterAtoZ)
                .setOnClickListener {
                    isClickFilter = true
                    selectedFilter = "3"
                    MyApplication.cashedSorting = selectedFilter
                    filter(3)
                }
            requireView().findViewById<CustomTextViewBold>(R.id.btFilterZtoA)
                .setOnClickListener {
                    isClickFilter = true
                    selectedFilter = "4"
                    MyApplication.cashedSorting = selectedFilter
                    filter(4)
                }
            requireView().findViewById<CustomTextViewBold>(R.id.btFilterChgPerc)
                .setOnClickListener {
                    isClickFilter = true
                    selectedFilter = "5"
                    MyApplication.cashedSorting = selectedFilter
                    filter(5)
                }
            // Managing watch lists needs a real login; for any other login the tap does nothing.
            requireView().findViewById<ImageView>(R.id.btEdit).setOnClickListener {
                if (("p2" == "p1") || MyApplication.isRealLoggedIn) {
                    showManagePopup()
                }
            }

            // Switching the layout rebuilds the adapter from MyApplication.arrayMarkets.
            // lifecycleScope runs on the main thread, so the fetch's onResponse can arrive only
            // after this handler returns and the new adapter exists; the loaded rows then replace
            // that copy.
            requireView().findViewById<ImageView>(R.id.btReverseLayout).setOnClickListener {
                isComplex = !isComplex
                try {
                    lifecycleScope.launch {
                        getWatchList()
                    }
                }catch (e: Exception){}
                if (isComplex) {
                    setWatchListComplex()
                } else {
                    setWatchList()
                }
            }
            // Adding a symbol is handed to ActivityHome, and only for a real login.
            requireView().findViewById<ImageView>(R.id.btAdd).setOnClickListener {
                if (("p2" == "p1") || MyApplication.isRealLoggedIn) {
                    try {
                        (requireActivity() as ActivityHome).addToWatchList()
                    }catch (e: java.lang.Exception){}
                }
            }
        } catch (e: Exception) {}
    }

    private fun filter(filter: Int) {
        try {
            // The panel is hidden on every call until the first live update, and after that only
            // on a button tap.
            if (!symbolUpdate || isClickFilter) {
                try {
                    requireView().findViewById<LinearLayout>(R.id.linearFilter).visibility = View.GONE
                } catch (e: Exception) {}
            }
            isClickFilter = false
            when (filter) {
                1 -> {
                    if (arrayWatchList.size > 1) {
                        // compareBy puts null values first, so reverse leaves them last. For
                        // example, totalValue "10", null, "300" sorts to null, 10, 300 and ends as
                        // 300, 10, null.
                        arrayWatchList.sortWith(compareBy<ResponseMarket> { it.totalValue?.toDouble() })
                    }
                    arrayWatchList.reverse()
                    resetFiltersSelection()
                    requireView().findViewById<CustomTextViewBold>(R.id.btFilterTurnover)
                        .setBackgroundResource(R.drawable.rounded_corner_filter_selected)
                }
                2 -> {
                    if (arrayWatchList.size > 1) {
                        arrayWatchList.sortWith(compareBy<ResponseMarket> { it.totalVolume?.toDouble() })
                    }
                    arrayWatchList.reverse()
                    resetFiltersSelection()
                    requireView().findViewById<CustomTextViewBold>(R.id.btFilterVolume)
                        .setBackgroundResource(R.drawable.rounded_corner_filter_selected)
                }
                3 -> {
                    if (arrayWatchList.size > 1) {
                        // Symbols compare as plain strings, so uppercase letters sort before
                        // lowercase ones.
                        arrayWatchList.sortWith(compareBy<ResponseMarket> { it.symbol })
                    }
                    resetFiltersSelection()
                    requireView().findViewById<CustomTextViewBold>(R.id.btFilterAtoZ)
                        .setBackgroundResource(R.drawable.rounded_corner_filter_selected)
                }
                4 -> {
                    if (arrayWatchList.size > 1) {
                        arrayWatchList.sortWith(compareBy<ResponseMarket> { it.symbol })
                    }
                    arrayWatchList.reverse()
                    resetFiltersSelection()
                    requireView().findViewById<CustomTextViewBold>(R.id.btFilterZtoA)
                        .setBackgroundResource(R.drawable.rounded_corner_filter_selected)
                }
                5 -> {
                    for (i in arrayWatchList) {
                        if (i.netChangePerc == "") {
                            arrayWatchList[arrayWatchList.indexOf(i)].netChangePerc = "0"
                        }
                    }
                    if (arrayWatchList.size > 1) {
                        arrayWatchList.sortWith(compareBy<ResponseMarket> { it.netChangePerc?.toDouble() })
                    }
                    arrayWatchList.reverse()
                    resetFiltersSelection()
                    requireView().findViewById<CustomTextViewBold>(R.id.btFilterChgPerc)
                        .setBackgroundResource(R.drawable.rounded_corner_filter_selected)
                }
            }
            // Only the adapter of the current layout is notified; the other one may never have
            // been initialized.
            if (isComplex) {
                try {
                    adapterWatchList.notifyDataSetChanged()
                } catch (e: Exception) {
                    Log.wtf("exeption11", e.toString())
                }
            } else {
                try {
                    adapterWatchListSimple.notifyDataSetChanged()
                } catch (e: Exception) {
                    Log.wtf("exeption22", e.toString())
                }
            }
        } catch (e: Exception) {}
    }

    /**
     * Gives all five sort buttons the unselected background, so only the button set afterwards
     * shows as chosen.
     */
    private fun resetFiltersSelection() {
        requireView().findViewById<CustomTextViewBold>(R.id.btFilterTurnover)
            .setBackgroundResource(R.drawable.rounded_corner_filter)
        requireView().findViewById<CustomTextViewBold>(R.id.btFilterVolume)
            .setBackgroundResource(R.drawable.rounded_corner_filter)
        requireView().findViewById<CustomTextViewBold>(R.id.btFilterAtoZ)
            .setBackgroundResource(R.drawable.rounded_corner_filter)
        requireView().findViewById<CustomTextViewBold>(R.id.btFilterZtoA)
            .setBackgroundResource(R.drawable.rounded_corner_filter)
        requireView().findViewById<CustomTextViewBold>(R.id.btFilterChgPerc)
            .setBackgroundResource(R.drawable.rounded_corner_filter)
    }

    /**
     * Runs on every onResume. It starts the profile load, disables pull-to-refresh, and binds the
     * SignalR service, which also starts a watch list fetch for the stored profile.
     */
    private fun init() {
        getAllProfiles()
        MyApplication.countRefreshData = 1
        MyApplication.isUpdateDataFromSignalR = false
        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).isRefreshing = false
        requireView().findViewById<CSwipeRefreshLayout>(R.id.srlPage).isEnabled = false
        try {
            if (!MyApplication.isDemoLoggedIn) {
                (requireActivity() as ActivityHome).showback()
            }
        } catch (e: Exception) {}
        firstTime = true
        try {
            registerSignalRreceiver()
        } catch (e: Exception) {
        }
    }

    /**
     * Public entry for resubscribing; the broadcast receiver and each successful getWatchList go
     * through it.
     */
    fun setSubscribeData() {
        subscribeAllData()
    }

    /**
     * Waits 100 ms on a background thread, then on the UI thread binds SignalRServiceTrades
     * through the shared mConnection and registers the receiver on the activity as not exported.
     * Any exception there, including one from a detached fragment, is caught and ignored.
     */
    private fun registerSignalRreceiver() {
        try {
            val th = Thread {
                try {
                    Thread.sleep(100)
                    try {
                        requireActivity().runOnUiThread {
                            try {
                                firstTime = false
                                val intent_ = Intent()
                                intent_.setClass(
                                    requireActivity(),
                                    SignalRServiceTrades::class.java
                                )
                                requireActivity().bindService(
                                    intent_, SignalRServiceTrades.mConnection, Context.BIND_AUTO_CREATE
                                )
                                requireActivity().registerReceiver(broadcastReceiver, IntentFilter(
                                        SignalRServiceTrades.BROADCAST_ACTION
                                    ),
                                    Context.RECEIVER_NOT_EXPORTED
                                )
                            } catch (e: Exception) {}
                        }
                    } catch (e: Exception) {}
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            th.start()
        } catch (e: Exception) {}
        try {
            // The fetch starts right away and does not wait for the delayed binding.
            lifecycleScope.launch {
                getWatchList()
            }
        }catch (e: Exception){}

    }

    /**
     * setListener hands this fragment to ActivityHome before init loads data, and canUpdate opens
     * the receiver to broadcasts.
     */
    override fun onResume() {
        try {
            (requireActivity() as ActivityHome).setListener(this)
        }catch (e: Exception){}
        init()
        canClick = true
        canUpdate = true
        if ("HCM" == "HCM") {
            // A demo login is treated as already bound, so it listens through
            // LocalBroadcastManager instead of binding again.
            if (MyApplication.isDemoLoggedIn) {
                MyApplication.mBound = true
                MyApplication.nBound = MyApplication.mBound
            }
            // With a bound service, the receiver is added to LocalBroadcastManager. Otherwise
            // registerSignalRreceiver binds and registers once more, on top of the call that init
            // makes.
            if (MyApplication.nBound) {
                LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                    broadcastReceiver,
                    IntentFilter(SignalRServiceTrades.BROADCAST_ACTION)
                )
            } else {
                registerSignalRreceiver()
            }
        } else {
            if (MyApplication.mBound) {
                LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                    broadcastReceiver,
                    IntentFilter(SignalRServiceTrades.BROADCAST_ACTION)
                )
            } else {
                registerSignalRreceiver()
            }
        }
        super.onResume()
    }

    /**
     * UnSubscribeOldData can run on pause, stop and destroy in turn. After the first successful
     * call arrayAllSymbols is empty, so later calls send an empty array.
     */
    override fun onDestroy() {
        super.onDestroy()
        UnSubscribeOldData()
    }

    /**
     * Also sets isUnsubscribedSymbols and removes the receiver from both registrations; an
     * exception from a registration that is missing is ignored.
     */
    override fun onPause() {
        super.onPause()
        UnSubscribeOldData()
        MyApplication.isUnsubscribedSymbols = true
        try {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(broadcastReceiver)
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {}
    }

    /**
     * Both lists are cleared, so the next onResume starts from fresh loads.
     */
    override fun onStop() {
        super.onStop()
        UnSubscribeOldData()
        MyApplication.isUnsubscribedSymbols = true
        arrayMyWatchList.clear()
        arrayWatchList.clear()
    }

    /**
     * Every pinch toggles the layout, whichever direction it scales. onScale runs for each scale
     * event of a gesture, but only the first one of a pinch flips the layout.
     */
    inner class MyOnScaleGestureListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Reset in onScaleBegin and set by the first onScale of a pinch.
         */
        private var handled = false

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (handled) return true
            handled = true
            // As with the layout button, the rows are loaded again: the new layout starts from arrayMarkets.
            lifecycleScope.launch { getWatchList() }
            if (detector.scaleFactor > 1) {
                isComplex = !isComplex
                if (isComplex) {
                    setWatchListComplex()
                } else {
                    setWatchList()
                }
            } else {
                isComplex = !isComplex
                if (isComplex) {
                    setWatchListComplex()
                } else {
                    setWatchList()
                }
            }
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            handled = false
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
        }
    }

    /**
     * Shows the expandable layout: swaps the header, copies MyApplication.arrayMarkets into
     * arrayWatchList and attaches a new AdapterWatchList on a single-column grid.
     */
    private fun setWatchListComplex() {
        requireView().findViewById<ImageView>(R.id.btReverseLayout)
            .setImageResource(R.drawable.icon_basic)
        requireView().findViewById<LinearLayout>(R.id.linearHeaderSimple).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linearHeaderComplex).visibility =
            View.VISIBLE
        arrayWatchList.clear()
        arrayWatchList.addAll(MyApplication.arrayMarkets)
        isClickFilter = false
        // The recycled pool is cleared so that view holders made by the previous adapter are not
        // handed to the new one.
        requireView().findViewById<RecyclerView>(R.id.rvWatchList).recycledViewPool.clear()
        adapterWatchList = AdapterWatchList(arrayWatchList, this, 1)
        requireView().findViewById<RecyclerView>(R.id.rvWatchList).adapter = adapterWatchList
        val layoutManager = GridLayoutManager(requireActivity(), 1)
        requireView().findViewById<RecyclerView>(R.id.rvWatchList).layoutManager =
            layoutManager
    }

    /**
     * Compact counterpart of setWatchListComplex that attaches AdapterSimpleWatch instead. Unlike
     * that method, it catches its own exceptions and keeps isClickFilter as it was.
     */
    private fun setWatchList() {
        try {
            requireView().findViewById<ImageView>(R.id.btReverseLayout)
                .setImageResource(R.drawable.icon_complex)
            requireView().findViewById<LinearLayout>(R.id.linearHeaderSimple).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearHeaderComplex).visibility =
                View.GONE
            arrayWatchList.clear()
            arrayWatchList.addAll(MyApplication.arrayMarkets)
            requireView().findViewById<RecyclerView>(R.id.rvWatchList).recycledViewPool.clear()
            adapterWatchListSimple = AdapterSimpleWatch(
                arrayWatchList, requireActivity(), this,
                1, this
            )
            requireView().findViewById<RecyclerView>(R.id.rvWatchList).adapter =
                adapterWatchListSimple
            val layoutManager = GridLayoutManager(requireActivity(), 1)
            requireView().findViewById<RecyclerView>(R.id.rvWatchList).layoutManager =
                layoutManager
        }catch (e: Exception){}
    }

    private fun getCurrentItem(): Int {
        val mLayoutManager = requireView().findViewById<RecyclerView>(R.id.rvWatchList).layoutManager
        return (mLayoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    /**
     * Shared by the row adapters and the manage dialog's list, so position refers to a row of
     * arrayWatchList or of adapterManageWatchlist.items, depending on the view id. With a real
     * login, the id selects delete, rename, alerts, trade, expand or details. Otherwise only a
     * demo login's surface tap and the expand arrow lead anywhere.
     */
    override fun onItemClicked(v: View, position: Int) {
        if (("p2" == "p1") || MyApplication.isRealLoggedIn) {
            if (v.id == R.id.bottom_start) {
                // The symbol is read now, but the row is removed only after the server confirms.
                deleteWatchSymbol(arrayWatchList[position].symbol!!)
            } else if (v.id == R.id.btSaveEdit) {

            } else if (v.id == R.id.btDeleteWatchList) {
                deleteWatchProfile(adapterManageWatchlist.items[position].profileID!!)
            } else if (v.id == com.id_HCMOman.R.id.btClear) {
                try {
                    // The manage dialog's row holder is looked up by position; an off-screen row
                    // has no holder, so the null assertion throws into the catch.
                    val holder =
                        rvMyWatchLists!!.findViewHolderForAdapterPosition(position)!!
                    val etName =
                        holder.itemView.findViewById<EditText>(R.id.etWatchListName)
                    etName.isEnabled = true
                    etName.requestFocus()
                    // Posting defers the cursor move until the work already queued on the view has
                    // run.
                    etName.post { etName.setSelection(etName.length()) }
                } catch (e: java.lang.Exception) {}
            } else if (v.id == R.id.symbol_alert) {
                //go to alert page
                try {
                    (requireActivity() as ActivityHome).goToAlerts(false)
                }catch (e: java.lang.Exception){}
            } else if (v.id == R.id.bottom_end) {
                // Opens the trade screen as a buy for this row.
                MyApplication.selectedMarket = arrayWatchList[position]
                MyApplication.isBuy = true
                MyApplication.defaultNoSelection = false
                try {
                    (requireActivity() as ActivityHome).goToTradeInside()
                }catch (e: java.lang.Exception){}
            } else if (v.id == com.id_HCMOman.R.id.linearArrow) {
                // Toggles the expanded state, which updateSymbol carries over to pushed rows; only
                // adapterWatchList is notified.
                arrayWatchList[position].isOpen = !arrayWatchList[position].isOpen
                adapterWatchList.notifyDataSetChanged()
            } else {
                // Any other view opens details; a null symbol or symbolNameE throws out of the
                // click.
                MyApplication.selectedMarket = arrayWatchList[position]
                MyApplication.selectedSymbol = arrayWatchList[position].symbol!!
                MyApplication.selectedSymbolName = arrayWatchList[position].symbolNameE!!
                try {
                    (requireActivity() as ActivityHome).goToDetails()
                }catch (e: java.lang.Exception){}
            }
        } else {
            // A demo login reaches details only through the row surface.
            if (MyApplication.isDemoLoggedIn && v.id == R.id.linearSurface) {
                MyApplication.selectedMarket = arrayWatchList[position]
                MyApplication.selectedMarket.mBP = arrayWatchList[position].mBP
                MyApplication.selectedMarket.mBO = arrayWatchList[position].mBO
                MyApplication.selectedSymbol = arrayWatchList[position].symbol!!
                MyApplication.selectedSymbolName = arrayWatchList[position].symbolNameE!!
                try {
                    (requireActivity() as ActivityHome).goToDetails()
                }catch (e: java.lang.Exception){}
            } else if (v.id == com.id_HCMOman.R.id.linearArrow) {
                arrayWatchList[position].isOpen = !arrayWatchList[position].isOpen
                adapterWatchList.notifyDataSetChanged()
            } else {
                if (("p2" == "p1") && !MyApplication.isRealLoggedIn) {
                    val intent = Intent(requireActivity(), ActivityLogin::class.java)

                    val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getActivity(
                            requireActivity(),
                            1,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            requireActivity(),
                            1,
                            intent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                        )
                    }
                    try {
                        pendingIntent.send()
                    } catch (e: PendingIntent.CanceledException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * The IO dispatcher covers only building and enqueuing the call. Retrofit delivers onResponse
     * through its callback executor, which is the main thread on Android. The list is replaced
     * there when the response arrives, and kept if the request fails.
     */
    suspend fun getWatchList() {
        withContext(Dispatchers.IO) {
            val retrofit: Retrofit? = RetrofitClientMarket.client
            val ri = retrofit?.create(RetrofitInterface::class.java)
            val call = ri?.getMarketWatch(
                MyApplication.selectedProfileId,
                MyApplication.userLoginInfo!!.webCode!!
            )
            call?.enqueue(object : Callback<ArrayList<ResponseMarket>> {
                override fun onResponse(
                    call: Call<ArrayList<ResponseMarket>>,
                    response: Response<ArrayList<ResponseMarket>>
                ) {
                    try {
                        arrayWatchList.clear()
                        arrayWatchList.addAll(response.body()!!)
                        // Each successful load resubscribes every loaded symbol and then re-sorts
                        // by the order held in selectedFilter.
                        setSubscribeData()
                    } catch (e: Exception) {}
                }

                override fun onFailure(call: Call<ArrayList<ResponseMarket>>, t: Throwable) {

                }
            })
        }
    }

    /**
     * Builds the manage dialog with a list of profiles, a name field and a save button.
     * rvMyWatchLists is kept for btClear taps.
     */
    private fun showManagePopup() {
        dialog = Dialog(requireActivity(), R.style.RoundedCornersDialog)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setContentView(R.layout.popup_watch_add_edit)
        dialog!!.setCancelable(true)
        rvMyWatchLists = dialog!!.findViewById<RecyclerView>(R.id.rvMyWatchLists)!!
        val btClose = dialog!!.findViewById<Button>(com.id_HCMOman.R.id.btClose)!!
        val btSaveWatchList = dialog!!.findViewById<Button>(R.id.btSaveWatchList)!!
        val etNewWatchList = dialog!!.findViewById<EditText>(R.id.etNewWatchList)!!
        btClose.setOnClickListener {
            dialog!!.dismiss()
        }
        btSaveWatchList.setOnClickListener {
            if (("p2" == "p1") || MyApplication.isRealLoggedIn) {
                // An empty name shows a message and sends nothing.
                if (etNewWatchList.text.toString().isEmpty()) {
                    AppHelper.createDialog(
                        requireActivity(), "Please Enter Watchlist Name"
                    )
                } else {
                    addWatchProfile(etNewWatchList.text.toString())
                }
            }
        }
        dialog!!.show()
        val window = dialog!!.window!!
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // The profile list is attached 50 ms after show, on the main thread's Handler, and only
        // when profiles exist.
        Handler().postDelayed({
            if (MyApplication.arrayProfiles.size > 0) {
                adapterManageWatchlist =
                    AdapterManageWatchlist(MyApplication.arrayProfiles, this, 1)
                rvMyWatchLists!!.adapter = adapterManageWatchlist
                val layoutManager = GridLayoutManager(requireActivity(), 1)
                rvMyWatchLists!!.layoutManager = layoutManager
            }
        }, 50)
    }

    /**
     * Applies one pushed quote. Every row whose symbol matches is replaced by the pushed object
     * and redrawn with notifyItemChanged, keeping its expanded state. Each row's isUpdate is
     * cleared and the pushed one is set, so only the newest quote carries the flag; the other rows
     * are not redrawn for that change.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSymbol(obj: ResponseMarket) {
        try {
            obj.isUpdate = true
            for (i in 0 until arrayWatchList.size) {
                symbolUpdate = true
                arrayWatchList[i].isUpdate = false
                if (arrayWatchList[i].symbol == obj.symbol) {
                    // The expanded state is read from the row being replaced. After the assignment
                    // the row is the pushed object, so isUpdate below comes from the pushed object.
                    val open = arrayWatchList[i].isOpen
                    arrayWatchList[i] = obj
                    val up = arrayWatchList[i].isUpdate
                    arrayWatchList[i].isUpdate = up
                    arrayWatchList[i].isOpen = open
                    try {
                        if (isComplex) {
                            adapterWatchList.notifyItemChanged(i)
                        } else {
                            adapterWatchListSimple.notifyItemChanged(i)
                        }
                    }
                    catch (e: Exception){}
                }
            }
        } catch (e: Exception) {}
    }

    /**
     * Rebuilds MyApplication.arraySymbols from the rows currently shown and subscribes them in one
     * call. A null row symbol or a null mService throws before filter, so the list is then left
     * unsorted.
     */
    private fun subscribeAllData() {
        try {
            MyApplication.arraySymbols.clear()
            for (i in arrayWatchList.indices) {
                MyApplication.arraySymbols.add(arrayWatchList[i].symbol!!)
            }
            // The symbols go as one array under cashedUserName; arraySymbols keeps them in list
            // order from before filter re-sorts.
            MyApplication.mService!!.subscribeMarketWatchSymbols2(
                MyApplication.cashedUserName,
                MyApplication.arraySymbols.toTypedArray()
            )
            filter(selectedFilter.toInt())
        } catch (e: Exception) {}
    }

    /**
     * Sends MyApplication.arrayAllSymbols to the service and clears the list only if the call
     * returns; a null mService leaves it unchanged.
     */
    private fun UnSubscribeOldData() {
        try {
            MyApplication.mService!!.UnSubscribeMarketWatchSymbols(
                MyApplication.cashedUserName,
                MyApplication.arrayAllSymbols.toTypedArray()
            )
            MyApplication.arrayAllSymbols.clear()
        } catch (e: Exception) {}
    }

    override fun onItemZoom(v: View, position: Int, step: Int) {

    }

    override fun onMarketChange(exchangeId: String?) {

    }

}
