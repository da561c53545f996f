/*
 * Drives the order-entry screen for buying or selling one symbol. It loads the symbol's market
 * snapshot, fills the account, order-type, validity and custodian pickers, and asks the trading
 * server for risk figures as price, quantity, account or side change. On a submit that passes, it
 * builds the confirmation rows and the order object and opens the confirmation screen. Most state
 * is shared through MyApplication globals such as selectedMarket, selectedOrder, isBuy,
 * isEditOrder and clientId, which other screens set before this one opens and which this fragment
 * rewrites. init picks edit mode, a preselected symbol or no selection; getWatchList's reply then
 * runs setData, applies the side and calls setAccountsSpinner, and choosing an account in that
 * spinner triggers getRiskManagement. Live figures arrive as broadcasts and are applied only
 * between onResume and onPause, while canUpdate is true.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.projects.fixtrade.BuildConfig
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityTradeConfirmation
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterSpinnerAccounts
import com.projects.fixtrade.controller.Adapters.AdapterStockSearch
import com.projects.fixtrade.controller.Adapters.AdapterTradesData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.model.response.ResponseAccountSummary
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseCustdainID
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponseRiskManagement
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitClientMarket
import com.projects.fixtrade.utils.RetrofitClientTrading
import com.projects.fixtrade.utils.RetrofitInterface
import com.projects.fixtrade.utils.SignalRServiceTrades
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_trade.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes itself to AdapterStockSearch, so onItemClicked handles taps whose view id is
 * linearItemSearch; onMarketChange from VPMarketChangeListener has an empty body.
 */
class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val custView: View = inflater.inflate(R.layout.fragment_trade, container, false)
        return custView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here rather than in onCreateView because every step finds views through
        // requireView, which throws until onCreateView has returned a view.
        init()
    }

    private fun init() {
        // tradeInsight is 1 while this screen is in front; onPause and onDestroy set it to 0 and
        // onResume sets it to 1 again.
        MyApplication.tradeInsight = 1
        // Clearing the shared order-modify list drops entries from earlier visits, so the
        // edit-order timer only applies notifications that arrive after this screen opened.
        MyApplication.arrayNotificationOrderModify.clear()
        requireView().findViewById<ImageView>(R.id.ivArrowAccount).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linearAdvancedLoss).visibility = View.VISIBLE
        try {
            // Binding the service and registering the receiver happen on a worker thread after a
            // short delay; an error here is swallowed so the form still builds without live
            // updates.
            registerSignalRreceiver()
        } catch (e: Exception) {

        }

        // The grid starts with a row count of 10 and the arrow at 180 degrees; the
        // btArrowTradeData toggle later switches the stored count between 4 and the full row
        // count.
        MyApplication.tradeDataCount = 10
        requireView().findViewById<Button>(R.id.btArrowTradeData).rotation = 180f

        //Set The Selected Stock From What The User Clicked On and the market
        try {
            // When another screen passed a symbol (isDefaultTrade false), its symbol and exchange
            // go into the form, the back button is shown and setData fills the header, grid and
            // pickers from the current selectedMarket before any server reply.
            if (!MyApplication.isDefaultTrade) {
                // A null symbol throws on the !! and the catch skips the exchange, the back button
                // and setData together.
                if (MyApplication.selectedMarket.symbol!!.isNotEmpty())
                    requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(MyApplication.selectedMarket.symbol)
                selectedExchange = MyApplication.selectedMarket.exchange.toString()
                (requireActivity() as ActivityHome).showback()
                setData()
            }
        } catch (e: Exception) {

        }

        // listeners must run before setStockSearch and the branches below: it creates the stock
        // search adapter through setSearch and gtdDateCalendar through setGtdPicker, and later
        // steps use both.
        listeners()
        setStockSearch()

        // Edit mode loads the form from MyApplication.selectedOrder and then locks side, account
        // and symbol, so a modification keeps the original order's side, account and instrument.
        if (MyApplication.isDefaultTrade && MyApplication.isEditOrder) {
            try {
                // For the cbq flavor the market object is rebuilt from the order's symbol with its
                // exchange taken from the companies list, so the grid and the exchange-based
                // account filter have data before the watch-list reply; a symbol missing from the
                // list throws and skips the rest of this block.
                if (BuildConfig.FLAVOR == "cbq") {
                    MyApplication.selectedMarket = ResponseMarket(MyApplication.selectedOrder.symbol)
                    MyApplication.selectedMarket.exchange = MyApplication.arrayCompanies.firstOrNull { it.symbol == MyApplication.selectedOrder.symbol}!!.exchange!!
                    setTradesData()
                    setAccountsSpinner()
                }
                requireView().findViewById<CustomTextViewBold>(R.id.tvPageTitle).text = getString(R.string.modify_order)
                // orderId takes the edited order's id here; getRiskManagement sends it with every
                // risk request and the edit-order timer compares notifications against it.
                orderId = MyApplication.selectedOrder.orderID!!
                requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(MyApplication.selectedOrder.symbol)
                try {
                    // Each advanced field is set in its own try, so a missing value in one leaves
                    // only that field empty.
                    requireView().findViewById<EditText>(R.id.etVisibleQty)
                        .setText(MyApplication.selectedOrder.visibleQty)
                } catch (_: Exception) {
                }
                try {
                    requireView().findViewById<EditText>(R.id.etMinFill).setText(MyApplication.selectedOrder.minFillQty)
                } catch (_: Exception) {
                }
                // The advanced section opens by itself when the order already carries a visible or
                // minimum-fill quantity.
                if (requireView().findViewById<EditText>(R.id.etVisibleQty).text.isNotEmpty() || requireView().findViewById<EditText>(R.id.etMinFill).text.isNotEmpty())
                    requireView().findViewById<LinearLayout>(R.id.linearAdvancedData).visibility = View.VISIBLE


                // The loading overlay is shown only when the form holds nothing yet: no quantity,
                // price, order id, account or symbol. Because orderId was assigned just above, an
                // order with a non-empty id already hides it.
                if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().isEmpty() && requireView().findViewById<EditText>(R.id.etPrice).text.toString().isEmpty() && orderId.isEmpty() && selectedAccount.isEmpty() && selectedSymbol.isEmpty())
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
                else
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE

                try {
                    // A missing stop-loss or take-profit price is shown as "0".
                    requireView().findViewById<EditText>(R.id.etStopLoss)
                        .setText(MyApplication.selectedOrder.sLPrice ?: "0")
                } catch (_: Exception) {
                }

                try {
                    requireView().findViewById<EditText>(R.id.etTakeProfit)
                        .setText(MyApplication.selectedOrder.tPPrice ?: "0")
                } catch (_: Exception) {
                }


                // isClick stays raised while the watch list is requested and the field loses
                // focus, so the stock text watcher does not reopen the filtered company list; the
                // request's reply arrives later and calls setEditData in edit mode.
                isClick = true
                getWatchList(MyApplication.selectedOrder.symbol!!, MyApplication.selectedOrderSignal.marketTypeCode!!)
                requireView().findViewById<EditText>(R.id.tvSelectedStock).clearFocus()
                try {
                    with(AppHelper) { hideKeyboard() }
                } catch (e: Exception) {

                }
                isClick = false
            } catch (e: Exception) {

            }

            // Buy, sell, account and symbol controls are disabled for a modification, and the
            // search list is hidden with its arrow reset to the closed position.
            requireView().findViewById<CustomTextViewBold>(R.id.btBuy).isEnabled = false
            requireView().findViewById<CustomTextViewBold>(R.id.btSell).isEnabled = false
            requireView().findViewById<Spinner>(R.id.spAccounts).isEnabled = false
            requireView().findViewById<EditText>(R.id.tvSelectedStock).isEnabled = false
            requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f
            requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
        } else if (!MyApplication.defaultNoSelection) {

            // Outside the cbq flavor the snapshot is requested for selectedMarket.symbol; when
            // that symbol is null, or the first attempt throws, MyApplication.selectedSymbol is
            // used instead with the same market type.
            if (BuildConfig.FLAVOR != "cbq") {
                try {
                    if(MyApplication.selectedMarket.symbol != null)
                        getWatchList(MyApplication.selectedMarket.symbol!!, MyApplication.selectedMarket.marketType!!)
                    else
                        getWatchList(MyApplication.selectedSymbol, MyApplication.selectedMarket.marketType!!)
                } catch (e: Exception) {
                    try {
                        getWatchList(MyApplication.selectedSymbol, MyApplication.selectedMarket.marketType!!)
                    } catch (e: Exception) {

                    }
                }
            } else {
                // The cbq flavor builds the market from the companies list: symbol, exchange and
                // marketType come from the first company with the same symbol. If none matches,
                // the catch leaves marketType unassigned, and the ?.let below requests the watch
                // list only when marketType is non-null.
                val tempSymbol = if (MyApplication.selectedMarket != null && MyApplication.selectedMarket.symbol != null) MyApplication.selectedMarket.symbol!! else MyApplication.selectedSymbol
                try {
                    MyApplication.selectedMarket = ResponseMarket(tempSymbol)
                    MyApplication.selectedMarket.symbol = tempSymbol
                    MyApplication.selectedMarket.exchange = MyApplication.arrayCompanies.firstOrNull { it.symbol == tempSymbol }!!.exchange!!
                    MyApplication.selectedMarket.marketType = MyApplication.arrayCompanies.firstOrNull { it.symbol == tempSymbol}!!.marketType!!
                } catch (e: Exception) {
                }
                setTradesData()
                setAccountsSpinner()
                MyApplication.selectedMarket.marketType?.let { getWatchList(tempSymbol, it) }
                if (tempSymbol.isNotEmpty()) {
                    requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(tempSymbol)
                }
                // The search list is hidden because a symbol has already been chosen for this
                // path.
                requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
            }
        } else {
            // With defaultNoSelection set, only the cbq flavor preselects a symbol, through
            // setCbqDefault; other flavors open with an empty form.
            if (BuildConfig.FLAVOR == "cbq")
                setCbqDefault()
        }
        // setLayoutsConditions attaches the advanced-section toggle, the advanced field checks and
        // the calculate-volume button, so it runs last, after all views are filled.
        setLayoutsConditions()
    }

    // Selects the default testing symbol and its exchange when nothing was chosen
    private fun setCbqDefault() {
        try {
            MyApplication.selectedMarket = ResponseMarket(testingSymol)
            // A missing company makes the !! throw, and the catch then skips both setTradesData
            // and the account spinner.
            MyApplication.selectedMarket.exchange = MyApplication.arrayCompanies.firstOrNull { it.symbol == testingSymol }!!.exchange!!
            setTradesData()
            if (BuildConfig.FLAVOR == "cbq")
                setAccountsSpinner()
        } catch (e: Exception) {
        }
    }


    //region Private Data
    private lateinit var adapterAccount: AdapterSpinnerAccounts
    /**
     * Gate for broadcastReceiver: true from onResume, false in onPause, onStop and onDestroy, so
     * live updates are only written to the views while the screen is in front.
     */
    private var canUpdate: Boolean = false
    /**
     * Compared case-insensitively with "y" before a submit; when it matches, the entered price
     * must lie between selectedMarket's minPrice and maxPrice. setAccountsSpinner replaces it with
     * the matching company's isValidateMinMax value.
     */
    private var validateMinMax: String = "Y"
    /**
     * Set to true by setEditData just before it selects the edited order's validity date.
     */
    var isSetEdit: Boolean = false
    /**
     * Rows of the trade grid, addressed by position: 0 buy power, 1 quantity, 2 cash, 3 sell
     * orders, 4 buy orders, 5 trades, 6 min, 7 max, 8 low, 9 high, and 10 order value once
     * setRiskManagement appends it. setTradesData rebuilds the list; setRiskManagement and
     * resetTradesData overwrite entries by index, so the positions must stay in this order.
     */
    var arrayTrades: ArrayList<TradeData> = ArrayList()

    //Validity
    private var firstValidity: Boolean = false
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Filled from the buy-power row of arrayTrades, with thousands separators removed, when the
     * calculate popup opens; it becomes the popup's starting amount.
     */
    var buyPower: Double = 0.0
    /**
     * getRiskManagement sends nothing while this is true; buyClick and sellClick raise it only
     * while restyling the form and clear it just before their own getRiskManagement call.
     */
    private var isBuyClick: Boolean = false
    /**
     * Edit-order polling timer created by startLoadingTimer; it is cancelled on every broadcast
     * and in onPause, onStop and onDestroy.
     */
    private var timer: CountDownTimer? = null
    private var isClickedQty: Boolean = false
    /**
     * setTopTradeData sets this to true while the bid, ask and selected-stock fields are written.
     * It clears it before the open price, so a normal return leaves it false.
     *
     * While true, typing in the stock field does not filter the company list.
     */
    private var isClick: Boolean = false
    /**
     * Must be true before the volume calculation runs, and is reset to false whenever a new symbol
     * is picked.
     *
     * Must be true before a trade passes validation; the trade button shows a dialog otherwise.
     */
    private var buySellSelected: Boolean = false
    private lateinit var adapterTradesData: AdapterTradesData
    private lateinit var adapterStockSearch: AdapterStockSearch
    /**
     * Parsed from the "sendSymbolDetails" broadcast extra; setExpandedData reads it, and until the
     * first such broadcast every read throws and lands in that method's catch blocks.
     */
    private lateinit var selectedStockTop: ResponseTops
    /**
     * Date chosen in the GTD picker, in ddMMyyyyHHmmss form, written by gtdDateListener.
     */
    private var selectedGtdDate: String = ""

    /**
     * Quantity sent with the risk request; getRiskManagement recomputes it from the quantity field
     * and, in edit mode, from the order's executed or remaining quantity.
     */
    private var qty: Int = 0
    private lateinit var quantityOrderList: ResponseOrderList

    /**
     * Executed quantity of the order being edited; setEditData and getRiskManagement read it from
     * selectedOrder.execQty, and setConfirmationTrade adds it to the entered quantity for pending
     * orders.
     */
    private var Qty: Int = 0

    private var selectedSymbol: String = ""
    /**
     * Accounts shown in the account spinner; setAccountsSpinner refills it with the user's
     * accounts on the selected market's exchange, and the spinner adapter wraps this same list.
     */
    private var arrayAccounts: ArrayList<ResponseUserAccounts> = ArrayList()
    /**
     * Account id sent with risk, share-calculation and order requests; the trade button stops with
     * a dialog while it is empty.
     */
    private var selectedAccount: String = ""
    /**
     * Exchange shown on the confirmation; setConfirmationTrade rewrites XNAS and XNYS in place, so
     * the new value stays for later confirmations.
     */
    private var selectedExchange: String = ""
    /**
     * Taken from the selected account and sent as the first argument of the risk and
     * share-calculation requests.
     */
    private var mainClientId: String = ""
    private lateinit var adapter: AdapterGeneralSpinner
    /**
     * Order-type choices: only the entries with id 1 or 2 from the "OPT" lookup.
     */
    private var arrayValidity: ArrayList<ItemSpinner> = ArrayList()
    private var arraySettlement: ArrayList<ItemSpinner> = ArrayList()
    /**
     * Custodian choices filled asynchronously by setCustdainIDSppinner's request; the spinner
     * adapter wraps this list before the reply arrives.
     */
    private var arrayCustdainID: ArrayList<ItemSpinner> = ArrayList()
    /**
     * Set from the edited order's account id in setEditData.
     */
    private var accountId: String = ""
    var clientId: String = ""
    /**
     * The selected account's nin value, sent with the risk and share requests and stored on the
     * order built by setSelectedOrder.
     */
    private var nin: String = ""
    /**
     * Placeholder until edit mode overwrites it with the order's id.
     *
     * Matched against notification order IDs by the edit-order timer.
     */
    private var orderId: String = "-1"
    private var ninAcc: String = ""
    /**
     * Shown in the full-name confirmation row; set from the chosen account's English name and
     * refreshed from arrayUserAccounts inside setConfirmationTrade.
     */
    private var clientName: String = ""
    /**
     * Working calendar for validity dates. setGtdPicker creates it, so code that reads it must run
     * after listeners(); setDefaultValidityDate replaces it, and the picker dialog reads it and
     * writes to it.
     */
    private lateinit var gtdDateCalendar: Calendar
    /**
     * Writes the picked date into gtdDateCalendar and stores it in display, ddMMyyyyHHmmss and
     * dd-MM-yyyy HH:mm:ss forms.
     */
    private lateinit var gtdDateListener: DatePickerDialog.OnDateSetListener
    private var validitydatelistener: DatePickerDialog.OnDateSetListener? = null
    private var validityDateCalendar: Calendar? = null
    private var arrayNotificationOrderModify: ArrayList<ResponseOrderList> = ArrayList()
    /**
     * Validity-date choices from the "TIF" lookup, reordered by setValidityDateSpinner so the
     * entry named "Day" comes first.
     */
    private var arrayValidityDates = ArrayList<ItemSpinner>()
    /**
     * ddMMyyyyHHmmss string from the last risk reply; setDefaultValidityDate parses it and the
     * "0002" picker uses it as the earliest date.
     */
    private var offlineOrderDate: String = ""
    /**
     * Display name of the chosen order type; the trade button refuses an empty value and the
     * confirmation shows it.
     */
    var selectedValidity: String = ""
    /**
     * Stored as orderTypeCode on the order built by setSelectedOrder.
     */
    var selectedValidityName: String = ""
    /**
     * Name of the chosen validity; setDefaultValidityDate compares it with gtd, gtm and Arabic
     * labels, and the trade button refuses an empty value.
     */
    var selectedValidityDate: String = ""
    /**
     * Validity date in dd-MM-yyyy HH:mm:ss form, sent with the order and the share calculation;
     * set by the date picker, setDefaultValidityDate and setEditData, and by setRiskManagement for
     * codes other than "0002" to "0005".
     */
    var selectedValidityDateSent: String = ""
    /**
     * Code of the chosen validity; codes "0002" to "0005" keep a picked or computed date and add a
     * validity-date row to the confirmation, other codes take the server's offline order date.
     */
    var selectedValidityDateCode: String = ""

    /**
     * Backing list of the search adapter; filterCompanies clears and refills this same instance,
     * so notifyDataSetChanged shows the new result.
     */
    var arrayFilteredCompanies: ArrayList<ResponseCompaniesLookup> = ArrayList()

    /**
     * Symbol sent with the risk request when the stock field is empty, and used by setCbqDefault.
     */
    private var testingSymol: String = ""
    //endregion
    //region BroadCastReceiver
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Does nothing unless canUpdate is true; then each extra present is handled in turn:
        // symbol details, a market-watch object, the expanded figures for a non-empty field and,
        // in edit mode, a restart of the modify-notification timer.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate) {
                    //tops
                    try {
                        // The timer is cancelled on every broadcast, and getArrayData at the end
                        // starts a new one in edit mode, so only one polling timer runs at a time.
                        timer!!.cancel()
                    } catch (e: Exception) {

                    }
                    if (intent.getStringExtra("sendSymbolDetails") != null) {
                        try {
                            timer!!.cancel()
                        } catch (e: Exception) {
                        }
                        try {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility =
                                View.GONE
                            val message: String = intent.getStringExtra("sendSymbolDetails")
                                .toString()
                            val data = intent.getStringExtra("sendSymbolDetails")
                                .toString()
                            // The "sendSymbolDetails" JSON becomes selectedStockTop, which
                            // setExpandedData draws from below; malformed JSON throws before the
                            // assignment and the previous value stays.
                            selectedStockTop = GsonBuilder().create()
                                .fromJson(data, ResponseTops::class.java)
                        } catch (e: Exception) {

                        }
                    }

                    //Market Watch Symbol Details
                    if (intent.getStringExtra("send_market_watch_object") != null) {
                        try {
                            val message: String =
                                intent.getStringExtra("send_market_watch_object").toString()
                            val data = intent.getStringExtra("send_market_watch_object").toString()
                            val result: ResponseMarket = GsonBuilder().create()
                                .fromJson(data, ResponseMarket::class.java)
                            // A market-watch update is applied only when its symbol equals the
                            // stock field text exactly; arrayMarkets is replaced by that single
                            // item so setDataTop draws just this symbol.
                            if (result.symbol == requireView().findViewById<EditText>(R.id.tvSelectedStock).text.toString()) {
                                MyApplication.arrayMarkets.clear()
                                MyApplication.arrayMarkets.add(result)
                                setDataTop()
                            }
                        } catch (e: Exception) {

                        }
                    }

                    // The expanded figures are redrawn whenever a symbol is in the field, even
                    // when this broadcast carried no symbol details.
                    if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.toString().isNotEmpty()) {
                        setExpandedData()
                    }

                    //Refresh Order Data
                    if (MyApplication.isEditOrder) {
                        // In edit mode the modify-notification timer is started again after the
                        // cancel above.
                        getArrayData()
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
            } catch (e: Exception) {

            }
        }
    }
    //endregion


    private fun setLayoutsConditions() {
        if ("HCM" == "cbq") {
            requireView().findViewById<LinearLayout>(R.id.line).visibility = View.GONE
            if (MyApplication.languageCode.equals("en")) {
                requireView().findViewById<LinearLayout>(R.id.linearAccountSymbol).setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
                requireView().findViewById<LinearLayout>(R.id.linearSearchStock).setLayoutDirection(View.LAYOUT_DIRECTION_RTL)

                requireView().findViewById<RecyclerView>(R.id.rvStockSearch).setLayoutDirection(View.LAYOUT_DIRECTION_LTR)

                requireView().findViewById<LinearLayout>(R.id.linearParentFirst).setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
                requireView().findViewById<LinearLayout>(R.id.linearParentSecond).setLayoutDirection(View.LAYOUT_DIRECTION_LTR)

            } else {
                requireView().findViewById<LinearLayout>(R.id.linearAccountSymbol).setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
                requireView().findViewById<LinearLayout>(R.id.linearSearchStock).setLayoutDirection(View.LAYOUT_DIRECTION_LTR)

                requireView().findViewById<RecyclerView>(R.id.rvStockSearch).setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
                requireView().findViewById<LinearLayout>(R.id.linearParentFirst).setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
                requireView().findViewById<LinearLayout>(R.id.linearParentSecond).setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
            }

            AppHelper.setTextColor(requireContext(), requireView().findViewById<EditText>(R.id.tvSelectedStock), if (MyApplication.normalTheme) R.color.primary else R.color.black)
            requireView().findViewById<Spinner>(R.id.spAccounts).setBackgroundResource(R.drawable.rounded_corner_primary_arc)
            requireView().findViewById<LinearLayout>(R.id.linearSelectedSymbol).setBackgroundResource(R.drawable.rounded_corner_primary_arc)
            requireView().findViewById<ImageView>(R.id.ivArrowAccount).setColorFilter(ContextCompat.getColor(requireContext(), if (MyApplication.normalTheme) R.color.primary else R.color.black), PorterDuff.Mode.SRC_IN)

        }
        // The advanced section header is always shown; clicking it toggles the body and flips the
        // arrow 180 degrees while open.
        requireView().findViewById<LinearLayout>(R.id.linearAdvanced).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.btAdvancedButton).setOnClickListener(View.OnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.linearAdvancedData).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.linearAdvancedData).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.btExpandeAdvanced).rotationX = 0F
            } else {
                requireView().findViewById<LinearLayout>(R.id.linearAdvancedData).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.btExpandeAdvanced).rotationX = 180F
            }
        })
        // setAdvancedConditions attaches the Done and focus-loss checks of the four advanced
        // fields.
        setAdvancedConditions()
        // Calculate volume needs a symbol and a chosen side. For a buy it opens the amount popup;
        // for a sell it copies the quantity row of arrayTrades into the quantity field with
        // pattern "#,###", e.g. row value "1,250" parses to 1250.0, and a missing row leaves 0.
        requireView().findViewById<CustomTextViewMedium>(R.id.btCalculateVolume).setOnClickListener(View.OnClickListener { v: View? ->
            if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.toString().length == 0) {
                AppHelper.createDialog(requireActivity(), getString(R.string.select_symbol))
            } else if (!this.buySellSelected) {
                AppHelper.createDialog(requireActivity(), getString(R.string.select_buy_sell))
            } else if (MyApplication.isBuy) {
                shopwPopupCaculate(requireActivity(), getString(R.string.calculate_share))
            } else {
                var size = 0.0
                try {
                    size = arrayTrades.firstOrNull { data: TradeData -> data.title == getString(R.string.quantity) }!!.value.replace(",", "").toDouble()
                } catch (ignored: Exception) {
                }
                requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(AppHelper.formatNumber(size, "#,###"))
                // The new quantity is sent in a fresh risk request, without submitting, to refresh
                // the grid and order value.
                getRiskManagement(false, false)
            }
        })
    }

    /**
     * Asks for an amount to spend, prefilled with buy power. A row value "12,500.000" loses its
     * commas and becomes 12500.0; a missing row or unreadable value keeps the earlier buyPower.
     * Done with non-empty text calls calculateShares with the text as typed, and calculateShares
     * removes commas itself.
     */
    private fun shopwPopupCaculate(c: Activity, message: String) {
        val et: EditText = EditText(c)
        try {
            buyPower = arrayTrades.firstOrNull { data: TradeData -> data.title == getString(R.string.buy_power) }!!.value.replace(",", "").toDouble()
        } catch (ignored: Exception) {

        }
        et.inputType = InputType.TYPE_CLASS_NUMBER
        et.hint = "Balance"
        et.setText(AppHelper.formatNumber(buyPower, "#,##0.000"))
        val builder = AlertDialog.Builder(c)
        builder.setMessage(message).setView(et).setCancelable(false).setNegativeButton(c.getString(R.string.cancel)) { dialog: DialogInterface, id: Int -> dialog.cancel() }.setPositiveButton(c.getString(R.string.done)) { dialog: DialogInterface, id: Int ->
            if (et.getText().toString().length > 0) {
                calculateShares(et.getText().toString())
                dialog.cancel()
            }
        }
        val alert = builder.create()
        // Negative closes the dialog; positive with empty text does not start a calculation.
        alert.show()
    }

    fun addLayout(parent: Int, layout: Int) {

        // The layout is inflated with no parent and appended to linearParentFirst when parent is
        // 1, otherwise to linearParentSecond.
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView = inflater.inflate(layout, null)
        if (parent == 1) {
            val linearData = requireView().findViewById<LinearLayout>(R.id.linearParentFirst)
            linearData!!.addView(rowView)
        } else {
            val linearData = requireView().findViewById<LinearLayout>(R.id.linearParentSecond)
            linearData!!.addView(rowView)
        }
    }

    /**
     * Removes the given view's parent from linearAccountSymbol.
     */
    fun deleteLayout(view: View) {
        (requireView().findViewById<LinearLayout>(R.id.linearAccountSymbol))!!.removeView(view.getParent() as View)
    }

    /**
     * Asks the bound service for the selected symbol's details, a market-watch subscription and
     * order updates. Each call has its own try, so a null service or missing login info stops only
     * that call.
     */
    private fun getSignalrData() {
        try {
            MyApplication.mService!!.sendSymbolDetails(MyApplication.selectedMarket.symbol!!, "0001")
        } catch (e: Exception) {
        }
        try {
            MyApplication.mService!!.subscribeMarketWatchSymbols(MyApplication.cashedUserName, MyApplication.selectedMarket.symbol!!)
        } catch (e: Exception) {
        }
        try {
            MyApplication.mService!!.sendOrders(MyApplication.cashedUserName, "", MyApplication.userLoginInfo!!.webCode!!, "", "", "", "")
        } catch (e: Exception) {
        }
    }

    private fun getArrayData() {
        // Starting the timer is all this does; the broadcast receiver calls it in edit mode after
        // cancelling the previous timer.
        startLoadingTimer()
    }

    private fun startLoadingTimer() {
        // Only edit mode starts a timer; the very long duration with a one-second interval keeps
        // it ticking until it is cancelled.
        if (MyApplication.isEditOrder) {
            // Polls order-modify notifications and shows the remaining quantity of the edited order
            timer = object : CountDownTimer(999999999999999999L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Each notification for this order id overwrites the quantity field with its
                    // remaining quantity and colours the field yellow; the list is then cleared,
                    // so each notification is applied once.
                    for (i in MyApplication.arrayNotificationOrderModify.indices) {
                        if (orderId == MyApplication.arrayNotificationOrderModify[i].orderID) {
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(MyApplication.arrayNotificationOrderModify[i].remaining!!)
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setBackgroundResource(R.color.yellow)
                        }
                    }
                    MyApplication.arrayNotificationOrderModify.clear()
                }

                override fun onFinish() {
                }
            }
            timer!!.start()
        }
    }

    override fun onResume() {
        MyApplication.tradeInsight = 1
        if (activity != null && isAdded) {
            // approvalTypeCode is cleared so a value from an earlier submission is not reused; the
            // next risk reply sets it again.
            MyApplication.approvalTypeCode = ""
            // ActivityHome.setListener receives this fragment; a host of another type throws on
            // the cast and the catch ignores it.
            try {
                (requireActivity() as ActivityHome).setListener(this)
            }
            catch (e:Exception) {
            }
            // Opening the gate lets the broadcast receiver write to the views again.
            canUpdate = true
            firstValidity = true
            // The local-broadcast registration is made only when MyApplication.mBound is true;
            // otherwise only the activity registration made by registerSignalRreceiver is in
            // place.
            if (MyApplication.mBound) {
                LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.Companion.BROADCAST_ACTION))
            }

        }
        super.onResume()
    }

    /**
     * Closes the broadcast gate, stops the service, drops the local-broadcast registration and
     * cancels the edit timer. The steps sit in separate try blocks, so a missing service or timer
     * does not skip the later steps.
     */
    override fun onPause() {
        MyApplication.tradeInsight = 0

        try {
            canUpdate = false
            MyApplication.mService!!.stopSelf()
        } catch (ignored: Exception) {
        }
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        } catch (ignored: Exception) {
        }
        try {
            timer!!.cancel()
        } catch (ignored: Exception) {
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Repeats the onPause shutdown, covering the case where the fragment is destroyed without
        // those steps having run.
        MyApplication.tradeInsight = 0
        try {

            canUpdate = false
            MyApplication.mService!!.stopSelf()
        } catch (ignored: Exception) {
        }
        try {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        } catch (ignored: Exception) {
        }
        try {
            timer!!.cancel()
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Undoes the activity-level registration made in registerSignalRreceiver; the local-broadcast
     * registration is dropped in onPause.
     */
    override fun onDestroyView() {
        try {
            requireActivity().unregisterReceiver(broadcastReceiver)
        } catch (ignored: Exception) {
        }
        super.onDestroyView()
    }

    override fun onStop() {
        // Closing the gate and cancelling the timer here stops live writes as soon as the screen
        // is no longer visible.
        canUpdate = false
        try {
            timer!!.cancel()
        } catch (ignored: Exception) {
        }
        super.onStop()
    }

    /**
     * Waits 300 ms on a worker thread, then on the UI thread binds SignalRServiceTrades with
     * BIND_AUTO_CREATE and registers broadcastReceiver on the activity for its action. If the
     * fragment is detached by then, requireActivity throws and the catch skips both steps.
     */
    private fun registerSignalRreceiver() {
        val background = Thread(Runnable {
            try {
                Thread.sleep(300)

                try {
                    requireActivity() .runOnUiThread {
                        try {
                            val intent = Intent()
                            intent.setClass(requireActivity(), SignalRServiceTrades::class.java)
                            requireActivity() .bindService(intent, SignalRServiceTrades.Companion.mConnection, Context.BIND_AUTO_CREATE)
                            requireActivity() .registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.Companion.BROADCAST_ACTION))
                        } catch (ignored: Exception) {
                        }
                    }
                } catch (ignored: Exception) {
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        })
        background.start()
    }

    /**
     * Refreshes everything that depends on selectedMarket: header figures only when a symbol is in
     * the field, then the trade grid, the settlement, custodian, order-type and validity-date
     * pickers, and finally the live-data requests. Each step has its own try so one failure does
     * not stop the rest.
     */
    private fun setData() {
        try {
            if (requireView().findViewById<EditText>(R.id.tvSelectedStock).getText().toString().length > 0) {
                setTopTradeData()
            }
        } catch (e: Exception) {
        }
        try {
            setTradesData()
        } catch (ignored: Exception) {
        }
        try {
            setSettlementSpinner()
        } catch (ignored: Exception) {
        }
        try {
            setCustdainIDSppinner()
        } catch (ignored: Exception) {
        }
        try {
            setValiditySpinner()
        } catch (ignored: Exception) {
        }
        try {
            setValidityDateSpinner()
        } catch (ignored: Exception) {
        }

        try {
            getSignalrData()
        } catch (ignored: Exception) {
        }

    }

    override fun onItemClicked(view: View, position: Int) {
        // A tap on a search result requests that symbol's snapshot, puts the symbol in the field
        // with isClick raised so the filter does not run again, hides the list and the keyboard,
        // and clears quantity, price and the side choice.
        if (view.id == R.id.linearItemSearch) {
            isClick = true
            val companiesDetailsLookupValue = adapterStockSearch.items[position]
            getWatchList(companiesDetailsLookupValue.symbol!!, adapterStockSearch.items[position].marketType!!)
            requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(adapterStockSearch.items[position].symbol)
            selectedExchange = adapterStockSearch.items[position].exchange.toString()
            requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
           requireView().findViewById<EditText>(R.id.tvSelectedStock).clearFocus()
            try {
                with(AppHelper) { hideKeyboard() }
            } catch (ignored: Exception) {
            }
            isClick = false
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText("")
            requireView().findViewById<EditText>(R.id.etPrice).setText("")
            // The side is reset here, but getWatchList's reply later applies MyApplication.isBuy
            // again through buyClick or sellClick unless defaultNoSelection is set.
            buySellSelected = false
            requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f
        }
    }

    // Fills the trade form fields with the data of the selected order when the screen is opened for editing.
    private fun setEditData() {
        try {
            // Each field is filled in its own try, so a missing value leaves only that field
            // unchanged.
            view!!.findViewById<EditText>(R.id.etPrice).setText(MyApplication.selectedOrder.price)
        } catch (e: Exception) {

        }
        try {
            // The quantity field gets the order's remaining quantity and Qty gets its executed
            // quantity; a non-integer execQty throws and leaves Qty as it was.
            view!!.findViewById<AutoFormatEditText>(R.id.etQuantity)
                .setText(AppHelper.formatNumber(MyApplication.selectedOrder.remaining!!.toDouble(), "#,###"))
            Qty = Integer.valueOf(MyApplication.selectedOrder.execQty.toString())
        } catch (e: Exception) {

        }
        var item: TradeData? = null
        for (order in MyApplication.arrayConfirmationTrade)
            if (order.id == 7) {
                item = order
                break
            }
        var orderType: ItemSpinner? = null
        // The order type is found by comparing each choice's numeric id with orderTypeCode parsed
        // as an integer.
        for (order in arrayValidity) {
            if (order.id == Integer.valueOf(MyApplication.selectedOrder.orderTypeCode!!)) {
                orderType = order
                break
            }
        }
        view!!.findViewById<Spinner>(R.id.spValidity).setSelection(arrayValidity.indexOf(orderType))
        try {
            accountId = MyApplication.selectedOrder.accountID!!
        } catch (e: Exception) {


        }
        // Unlike the line above, this assignment is not guarded: a null account id ends
        // setEditData here, and getWatchList's catch shows its toast.
        MyApplication.accountId = MyApplication.selectedOrder.accountID!!
        try {
            isSetEdit = true
            var order2: ItemSpinner? = null
            // Validity codes are compared as integers, so a key "0003" also matches a code "3".
            for (order in arrayValidityDates) {
                if (Integer.valueOf(order.key!!) == Integer.valueOf(MyApplication.selectedOrder.validityCode!!)) {
                    order2 = order
                    break
                }
            }
            view!!.findViewById<Spinner>(R.id.spValidityDate).setSelection(arrayValidityDates.indexOf(order2))
            // For keys "0003", "0004" and "0005" the stored validity date (ddMMyyyyHHmmss) is
            // shown as MM/dd/yyyy and kept as dd-MM-yyyy HH:mm:ss for sending; a parse failure
            // leaves the date label unchanged.
            if (order2!!.key!!.lowercase() == "0003" || order2.key!!.lowercase() == "0005" || order2.key!!.lowercase() == "0004") {
                view!!.findViewById<CustomTextViewBold>(R.id.tvGTD).visibility = View.VISIBLE
                val sdf = SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH)
                gtdDateCalendar.time = sdf.parse(MyApplication.selectedOrder.validityDate)

                val date = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(gtdDateCalendar.time)
                view!!.findViewById<CustomTextViewBold>(R.id.tvGTD).text = date
                selectedValidityDateSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(gtdDateCalendar.time)

            }


        } catch (e: Exception) {


        }
        try {
            // Each advanced field falls back to "0" when the order has no value for it.
            view!!.findViewById<EditText>(R.id.etMinFill).setText(MyApplication.selectedOrder.minFillQty ?: "0")
        } catch (e: Exception) {

        }
        try {
            view!!.findViewById<EditText>(R.id.etStopLoss).setText(MyApplication.selectedOrder.sLPrice ?: "0")
        } catch (e: Exception) {

        }
        try {
            view!!.findViewById<EditText>(R.id.etVisibleQty).setText(MyApplication.selectedOrder.visibleQty ?: "0")
        } catch (e: Exception) {

        }
        try {
            view!!.findViewById<EditText>(R.id.etTakeProfit).setText(MyApplication.selectedOrder.tPPrice ?: "0")
        } catch (e: Exception) {

        }
    }


    /*
     * Fills the top trade figures on screen: symbol, stock name, bid and ask,
     * last price, open, close, low, high, change, turnover, volume and the
     * progress bars that follow them.
     */
    private fun setTopTradeData() {
        try {
            // Each block writes one label; an error in a block replaces only that label with "-".
            requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue).text =
                MyApplication.selectedMarket.symbol
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue).text = "-"
        }
        try {
            // updateSymbol chooses which pair of name fields is read (symbolNameE/A or
            // symbolNameEnglish/Arabic), and languageCode "en" picks the English one of the pair.
            if (MyApplication.updateSymbol) {
                if (MyApplication.languageCode == "en") {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                        MyApplication.selectedMarket.symbolNameE
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                        MyApplication.selectedMarket.symbolNameA
                }

            } else {
                if (MyApplication.languageCode == "en") {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                        MyApplication.selectedMarket.symbolNameEnglish
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                        MyApplication.selectedMarket.symbolNameArabic
                }
            }
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text = "-"
        }
        isClick = true

        // An empty bid volume shows "0"; a null one throws and shows "-".
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvBidQty).text =
                if (MyApplication.selectedMarket.bidVolume!!.length > 0) AppHelper.formatNumber(
                    MyApplication.selectedMarket.bidVolume!!.toDouble(), "#,###"
                ) else "0"
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvBidQty).text = "-"
        }
        try {
            // Price rule shared by bid, last, ask, open, close, low, high and change: for USD
            // (CUR_CODE compared case-insensitively) the decimals depend on the last trade price,
            // 3 when it is 0, 4 when below 1, and 2 otherwise; other currencies use "#,##0.000".
            // Example: USD bid "2.5" shows "2.500" at last 0, "2.5000" at last 0.5 and "2.50" at
            // last 12.
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text =
                        if (MyApplication.selectedMarket.bidPrice!!.length > 0) String.format(
                            Locale.ENGLISH, "%.3f", MyApplication.selectedMarket.bidPrice!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text =
                        if (MyApplication.selectedMarket.bidPrice!!.length > 0) String.format(
                            Locale.ENGLISH, "%.4f", MyApplication.selectedMarket.bidPrice!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text =
                        if (MyApplication.selectedMarket.bidPrice!!.length > 0) String.format(
                            Locale.ENGLISH, "%.2f", MyApplication.selectedMarket.bidPrice!!.toDouble()
                        ) else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text =
                    if (MyApplication.selectedMarket.bidPrice!!.length > 0) AppHelper.formatNumber(
                        MyApplication.selectedMarket.bidPrice!!.toDouble(), "#,##0.000"
                    ) else "0"
            }

            // A non-zero bid volume with a zero bid price replaces the bid with a market label:
            // "MKT" in English, an Arabic label otherwise.
            if (MyApplication.selectedMarket.bidVolume!!.toInt() != 0) {
                if (MyApplication.selectedMarket.bidPrice!!.toDouble() == 0.0) {
                    if (MyApplication.languageCode == "en") {
                        requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text = "MKT"
                    } else {
                        requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text = "س.س"
                    }
                }
            }
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text = "-"
        }

        try {
            // The last price uses the same USD rule, keyed on its own value.
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                        if (MyApplication.selectedMarket.lastTradePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                        if (MyApplication.selectedMarket.lastTradePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                        if (MyApplication.selectedMarket.lastTradePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                        ) else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                    if (MyApplication.selectedMarket.lastTradePrice!!.length > 0) AppHelper.formatNumber(
                        MyApplication.selectedMarket.lastTradePrice!!.toDouble(), "#,##0.000"
                    ) else "0"
            }
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text = "-"
        }

        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text =
                        if (MyApplication.selectedMarket.offerPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.offerPrice!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text =
                        if (MyApplication.selectedMarket.offerPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.offerPrice!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text =
                        if (MyApplication.selectedMarket.offerPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.offerPrice!!.toDouble()
                        ) else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text =
                    if (MyApplication.selectedMarket.offerPrice!!.length > 0) AppHelper.formatNumber(
                        MyApplication.selectedMarket.offerPrice!!.toDouble(), "#,##0.000"
                    ) else "0"
            }
            // The ask gets the same market label when the offer volume is non-zero and the offer
            // price is zero.
            if (MyApplication.selectedMarket.offerVolume!!.toInt() != 0) {

                if (MyApplication.selectedMarket.offerPrice!!.toDouble() == 0.0) {

                    if (MyApplication.languageCode == "en") {

                        requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text = "MKT"
                    } else {
                        requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text = "س.س"

                    }
                }
            }
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text = "-"
        }

        try {
            // An empty offer volume shows "0"; a null one throws and shows "-".
            requireView().findViewById<CustomTextViewBold>(R.id.tvAskQty).text =
                if (MyApplication.selectedMarket.offerVolume!!.length > 0) AppHelper.formatNumber(
                    MyApplication.selectedMarket.offerVolume!!.toDouble(), "#,###"
                ) else "0"
        } catch (ex: Exception) {

            requireView().findViewById<CustomTextViewBold>(R.id.tvAskQty).text = "-"
        }
        isClick = true

        try {
            requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(MyApplication.selectedMarket.symbol)
        } catch (ex: Exception) {
            requireView().findViewById<EditText>(R.id.tvSelectedStock).setText("-")
        }

        isClick = false
        try {
            // Open, close, low and high are prefixed with their localized label and " = ". Outside
            // USD a null value shows "-"; in the USD branch a null reaches the !! and the catch
            // leaves the old text.
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvOpen).text =
                        getString(R.string.open) + " = " + (if (MyApplication.selectedMarket.openPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.openPrice!!.toDouble()
                        ) else "0")
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvOpen).text =
                        getString(R.string.open) + " = " + (if (MyApplication.selectedMarket.openPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.openPrice!!.toDouble()
                        ) else "0")
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvOpen).text =
                        getString(R.string.open) + " = " + (if (MyApplication.selectedMarket.openPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.openPrice!!.toDouble()
                        ) else "0")
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvOpen).text =
                    getString(R.string.open) + " = " + (if (MyApplication.selectedMarket.openPrice != null) AppHelper.formatNumber(
                        MyApplication.selectedMarket.openPrice!!.toDouble(), "#,##0.000"
                    ) else "-")
            }
        } catch (ex: Exception) {
        }
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvClose).text =
                        getString(R.string.close) + " = " + (if (MyApplication.selectedMarket.closePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.closePrice!!.toDouble()
                        ) else "0")
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvClose).text =
                        getString(R.string.close) + " = " + (if (MyApplication.selectedMarket.closePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.closePrice!!.toDouble()
                        ) else "0")
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvClose).text =
                        getString(R.string.close) + " = " + (if (MyApplication.selectedMarket.closePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.closePrice!!.toDouble()
                        ) else "0")
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvClose).text =
                    getString(R.string.close) + " = " + (if (MyApplication.selectedMarket.closePrice != null) AppHelper.formatNumber(
                        MyApplication.selectedMarket.closePrice!!.toDouble(), "#,##0.000"
                    ) else "-")
            }
        } catch (ex: Exception) {
        }
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLow).text =
                        getString(R.string.low) + " = " + (if (MyApplication.selectedMarket.lowPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.lowPrice!!.toDouble()
                        ) else "0")
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLow).text =
                        getString(R.string.low) + " = " + (if (MyApplication.selectedMarket.lowPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.lowPrice!!.toDouble()
                        ) else "0")
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLow).text =
                        getString(R.string.low) + " = " + (if (MyApplication.selectedMarket.lowPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.lowPrice!!.toDouble()
                        ) else "0")
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvLow).text =
                    getString(R.string.low) + " = " + (if (MyApplication.selectedMarket.lowPrice != null) AppHelper.formatNumber(
                        MyApplication.selectedMarket.lowPrice!!.toDouble(), "#,##0.000"
                    ) else "-")
            }
        } catch (ex: Exception) {

        }
        try {

            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvHigh).text =
                        getString(R.string.high) + " = " + (if (MyApplication.selectedMarket.highPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.highPrice!!.toDouble()
                        ) else "0")
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvHigh).text =
                        getString(R.string.high) + " = " + (if (MyApplication.selectedMarket.highPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.highPrice!!.toDouble()
                        ) else "0")
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvHigh).text =
                        getString(R.string.high) + " = " + (if (MyApplication.selectedMarket.highPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.highPrice!!.toDouble()
                        ) else "0")
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvHigh).text =
                    getString(R.string.high) + " = " + (if (MyApplication.selectedMarket.highPrice != null) AppHelper.formatNumber(
                        MyApplication.selectedMarket.highPrice!!.toDouble(), "#,##0.000"
                    ) else "-")
            }
        } catch (ex: Exception) {

        }
        try {

            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                }

            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvChg).text =
                    if (MyApplication.selectedMarket.netChange != null) MyApplication.selectedMarket.netChange
                    else "-"
            }
        } catch (ex: Exception) {

        }
        try {
            // The change percent uses two decimals in every USD case, whatever the last price.
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc).text =
                    if (MyApplication.selectedMarket.netChangePerc != null) MyApplication.selectedMarket.netChangePerc
                    else "-"
            }
        } catch (ex: Exception) {

        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvTurnover).text =
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.totalValue.toString().toDouble(), "#,##0.000"
                )
        } catch (ex: Exception) {

        }
        try {
            // The second change pair (tvChg1, tvChgper1) repeats the change values; outside USD
            // both use "#,##0.000", and the percent gets a "%" suffix in every case except the
            // empty-value "0".
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.netChange!!.toDouble(), "#,##0.000"
                    )
            }
        } catch (es: Exception) {

        }

        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) + "%" else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) + "%" else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) + "%" else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1).text =
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.netChangePerc!!.toDouble(), "#,##0.000"
                    ) + "%"
            }
        } catch (es: Exception) {

        }
        // Turnover and volume at the top use their localized label, " = " and the formatted total.
        requireView().findViewById<CustomTextViewBold>(R.id.tvTurnOverTop).text =
            getString(R.string.turnover) + " = " + try {
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.totalValue.toString().toDouble(), "#,##0.000"
                )
            } catch (ex: java.lang.Exception) {
                "-"
            }
        requireView().findViewById<CustomTextViewBold>(R.id.tvVolumeTop).text =
            getString(R.string.volume) + " = " + try {
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.totalVolume.toString().toDouble(), "#,###.00"
                )
            } catch (ex: java.lang.Exception) {
            }
        // Colour follows the sign of netChangePerc: red below 0, green above, black at 0. This
        // step is outside any try, so a null or non-numeric percent throws out of setTopTradeData,
        // the later bars are not updated, and setData's catch absorbs the error.
        if (MyApplication.selectedMarket.netChangePerc!!.toDouble() < 0) {
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc), R.color.red_light
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg), R.color.red_light
            )
            AppHelper.setTextColor(
                requireContext(),
                requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1),
                R.color.red_light
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg1), R.color.red_light
            )
        } else if (MyApplication.selectedMarket.netChangePerc!!.toDouble() > 0) {
            AppHelper.setTextColor(
                requireContext(),
                requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc),
                R.color.green_light
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg), R.color.green_light
            )
            AppHelper.setTextColor(
                requireContext(),
                requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1),
                R.color.green_light
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg1), R.color.green_light
            )
        } else {
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc), R.color.black
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg), R.color.black
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1), R.color.black
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg1), R.color.black
            )
        }
        AppHelper.autofitText(
            requireView().findViewById<CustomTextViewBold>(R.id.tvTurnOverTop),
            requireView().findViewById<CustomTextViewBold>(R.id.tvVolumeTop)
        )
        // The turnover, volume and trade bars always get the fixed weights 20/80 and 30/70,
        // whatever the figures.
        AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbTurnoverProgress), 20F)
        AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbTurnoverEmpty), 80F)
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvVolumeValue).text =
                if (MyApplication.selectedMarket.totalVolume != null) AppHelper.formatNumber(
                    MyApplication.selectedMarket.totalVolume.toString().toDouble(), "#,###"
                ) else "0"
        } catch (ex: java.lang.Exception) {
        }
        try {
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbVolumeProgress), 30.0f)
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbVolumeEmpty), 70.0f)
        } catch (ex: java.lang.Exception) {
        }

        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvTradeValue).text =
                if (MyApplication.selectedMarket.executed != null) AppHelper.formatNumber(
                    MyApplication.selectedMarket.executed.toString().toDouble(), "#,###"
                ) else "0"
        } catch (ex: java.lang.Exception) {
        }
        try {
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbTradeProgress), 30.0f)
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbTradeEmpty), 70.0f)
        } catch (ex: java.lang.Exception) {
        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tv52Low).text =
                MyApplication.selectedMarket.wk52Low
        } catch (ex: Exception) {
        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tv52High).text =
                MyApplication.selectedMarket.wk52High
        } catch (ex: Exception) {
        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvLowPrice).text =
                MyApplication.selectedMarket.lowPrice
        } catch (ex: Exception) {
        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvHighPrice).text =
                MyApplication.selectedMarket.highPrice
        } catch (ex: Exception) {
        }
        try {
            // The 52-week bar places the last price between the 52-week low and high as a
            // percentage, with the remainder as the empty part. Example: low 10, high 20, last 12
            // gives (12-10)/(20-10)*100 = 20, so the weights are 20 and 80.
            val percVal =
                (((MyApplication.selectedMarket.lastTradePrice!!.toDouble() - MyApplication.selectedMarket.wk52Low!!.toDouble()) / (MyApplication.selectedMarket.wk52High!!.toDouble() - MyApplication.selectedMarket.wk52Low!!.toDouble())) * 100).toFloat()
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pb52Progress), percVal)
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pb52Empty), 100 - percVal)
        } catch (ex: Exception) {
        }
        try {
            // The day bar uses the same formula with the day's low and high: low 5, high 15, last
            // 11 gives 60 and 40.
            val percVal =
                (((MyApplication.selectedMarket.lastTradePrice!!.toDouble() - MyApplication.selectedMarket.lowPrice!!.toDouble()) / (MyApplication.selectedMarket.highPrice!!.toDouble() - MyApplication.selectedMarket.lowPrice!!.toDouble())) * 100).toFloat()
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbDayProgress), percVal)
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbDayEmpty), 100 - percVal)
        } catch (ex: Exception) {
        }
    }

    // Fills the expanded trade data views (open, close, low, high, change, turnover, volume,
    // trade value and the 52-week and day progress bars) from the selected stock.
    private fun setExpandedData() {
        try {
            // Draws from selectedStockTop rather than selectedMarket and always uses "#,##0.000"
            // with no USD rule; setTopTradeData and setDataTop write the same views, so the last
            // caller decides what is shown.
            view!!.findViewById<CustomTextViewBold>(R.id.tvOpen).text=getString(R.string.open)+" = "+if (selectedStockTop.openPrice!=null)
                AppHelper.formatNumber(selectedStockTop.openPrice!!.toDouble(),"#,##0.000")
            else  "-"
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvClose).text=getString(R.string.close)+" = "+if (selectedStockTop.closePrice!=null)
                AppHelper.formatNumber(selectedStockTop.closePrice!!.toDouble(),"#,##0.000")
            else "-"

        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvLow).text=getString(R.string.low)+" = "+if (selectedStockTop.lowPrice!=null)
                AppHelper.formatNumber(selectedStockTop.lowPrice!!.toDouble(),"#,##0.000")
            else "-"
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvHigh).text=getString(R.string.high)+" = "+if (selectedStockTop.highPrice!=null)
                AppHelper.formatNumber(selectedStockTop.highPrice!!.toDouble(),"#,##0.000")
            else "-"
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvChg).text =if (selectedStockTop.netChange!=null)
                AppHelper.formatNumber(selectedStockTop.netChange!!.toDouble(),"#,##0.000")
            else  "-"
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvChgPerc).text= if (selectedStockTop.netChangePerc!=null)
                AppHelper.formatNumber(selectedStockTop.netChangePerc!!.toDouble(),"#,##0.000")
            else  "-"
        }catch (e:Exception){}
        try {
            // Turnover in the expanded area uses three decimals; a missing value leaves the old
            // text.
            view!!.findViewById<CustomTextViewBold>(R.id.tvTurnover).text= AppHelper.formatNumber(selectedStockTop.totalValue.toString().toDouble(),"#,##0.000")
        }catch (e:Exception){}
        // The top turnover and volume use "#,###.00", and show "-" when selectedStockTop is unset
        // or its value does not parse.
        view!!.findViewById<CustomTextViewBold>(R.id.tvTurnOverTop).text = getString(R.string.turnover)+" = "+ try {
            AppHelper.formatNumber(selectedStockTop.totalValue.toString().toDouble(),"#,###.00")
        }catch (e:java.lang.Exception){ "-" }
        view!!.findViewById<CustomTextViewBold>(R.id.tvVolumeTop).text = getString(R.string.volume)+" = "+ try {
            AppHelper.formatNumber(selectedStockTop.totalVolume.toString().toDouble() , "#,###.00")
        }catch (e:java.lang.Exception){ "-" }

        AppHelper.autofitText(view!!.findViewById<CustomTextViewBold>(R.id.tvTurnOverTop),view!!.findViewById<CustomTextViewBold>(R.id.tvVolumeTop))


        AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbTurnoverProgress),20f)
        AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbTurnoverEmpty),80f)


        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvVolumeValue).text = if (selectedStockTop.totalVolume!=null)
                AppHelper.formatNumber(selectedStockTop.totalVolume.toString().toDouble(),"#,###")
            else "0"
        }catch (e:Exception){}
        try {
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbVolumeProgress),30f)
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbVolumeEmpty),70f)
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvTradeValue).text = if (selectedStockTop.executed!=null)
                AppHelper.formatNumber(selectedStockTop.executed.toString().toDouble(),"#,###")
            else "0"
        }catch (e:Exception){}
        try {
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbTradeProgress),30f)
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbTradeEmpty),70f)
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tv52Low).text = selectedStockTop.wk52Low
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tv52High).text = selectedStockTop.wk52High
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvLowPrice).text = selectedStockTop.lowPrice
        }catch (e:Exception){}
        try {
           view!!.findViewById<CustomTextViewBold>(R.id.tvHighPrice).text = selectedStockTop.highPrice
        }catch (e:Exception){}

        try {
            // Same 52-week formula as in setTopTradeData, here with the broadcast's figures: low
            // 8, high 18, last 13 gives 50 and 50.
            val percent = ((selectedStockTop.lastTradePrice!!.toDouble()-selectedStockTop.wk52Low!!.toDouble())/(selectedStockTop.wk52High!!.toDouble()-selectedStockTop.wk52Low!!.toDouble())*100).toFloat()
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pb52Progress), percent)
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pb52Empty), 100f - percent)
        }catch (e:java.lang.Exception){
        }

        try {
            // The day bar repeats the formula with the broadcast's low and high.
            val percent = ((selectedStockTop.lastTradePrice!!.toDouble()-selectedStockTop.lowPrice!!.toDouble())/(selectedStockTop.highPrice!!.toDouble()-selectedStockTop.lowPrice!!.toDouble())*100).toFloat()
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbDayProgress), percent)
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbDayEmpty), 100f - percent)
        }catch (e:java.lang.Exception){
        }
    }


    /**
     * Attaches every click, touch and text handler of the form. It also creates gtdDateCalendar
     * through setGtdPicker and the search adapter through setSearch, which later steps of init and
     * the spinners depend on.
     */
    private fun listeners() {
        // The expanded-data arrow toggles the expanded section and points at 0 degrees while it is
        // open.
        requireView().findViewById<LinearLayout>(R.id.linearArrow).setOnClickListener(View.OnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.lineaeExpandedData).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.lineaeExpandedData).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivArrow).rotation = 180f
            } else {
                requireView().findViewById<LinearLayout>(R.id.lineaeExpandedData).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivArrow).rotation = 0f
            }
        })
        setGtdPicker()


        // The toggle switches the stored row count between 4 and arrayTrades.size; the count lives
        // in MyApplication.tradeDataCount, which setTradesData hands to the adapter, and the
        // adapter is then told to redraw.
        requireView().findViewById<Button>(R.id.btArrowTradeData).setOnClickListener(View.OnClickListener {
            if (MyApplication.tradeDataCount == 4) {
                try {
                    MyApplication.tradeDataCount = arrayTrades.size
                } catch (ex: Exception) {
                }
                requireView().findViewById<Button>(R.id.btArrowTradeData).rotation = 180f
                try {
                    adapterTradesData.notifyDataSetChanged()
                } catch (ex: java.lang.Exception) {
                }
            } else {
                requireView().findViewById<Button>(R.id.btArrowTradeData).rotation = 0f
                MyApplication.tradeDataCount = 4
                try {
                    adapterTradesData.notifyDataSetChanged()
                } catch (ex: java.lang.Exception) {
                }
            }
        })

        requireView().findViewById<CustomTextViewBold>(R.id.btBuy).setOnClickListener(View.OnClickListener {
            buyClick()
        })

        requireView().findViewById<CustomTextViewBold>(R.id.btSell).setOnClickListener(View.OnClickListener {
            sellClick()
        })

        // Every non-empty change in quantity or price calls getRiskManagement, so each keystroke
        // sends a new risk request; clearing the field sends none.
        requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) updateOrderValue()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        requireView().findViewById<EditText>(R.id.etPrice).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) updateOrderValue()

            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Submit flow: tidy the price, validate the form, check the min/max limits, then call
        // getRiskManagement(true, true), whose reply opens the confirmation screen when the server
        // flag is "0" or empty.
        requireView().findViewById<Button>(R.id.btTrade).setOnClickListener(View.OnClickListener {
            try {
                if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.length == 0) {
                    AppHelper.createDialog(requireActivity(), getString(R.string.select_symbol))
                    return@OnClickListener
                } else if (requireView().findViewById<EditText>(R.id.etPrice).text.toString().isNotEmpty() && requireView().findViewById<EditText>(R.id.etPrice).text.toString() != "-") {
                    val firstCh = requireView().findViewById<EditText>(R.id.etPrice).text.toString().substring(0, 1)
                    if (firstCh != ".") {
                        val ltp = requireView().findViewById<EditText>(R.id.etPrice).text.toString()
                        if (requireView().findViewById<EditText>(R.id.etPrice).text.toString().toDouble() >= 10) {
                            requireView().findViewById<EditText>(R.id.etPrice).setText(AppHelper.formatNumber(ltp.toDouble(), "#,###.00"))
                        } else {
                            requireView().findViewById<EditText>(R.id.etPrice).setText(AppHelper.formatNumber(ltp.toDouble(), "#,##0.000"))
                        }
                    }
                }
                // A price of "-" passes this check and later appears as the market label on the
                // confirmation; "0" and empty go to the price dialog.
                if (requireView().findViewById<EditText>(R.id.etPrice).text.toString().isNotEmpty() && requireView().findViewById<EditText>(R.id.etPrice).text.toString() != "0") {
                    // Checks run in this order, and the first failure shows its dialog and stops:
                    // quantity, validity date, order type, account, side, then visible quantity
                    // and minimum fill through checkEntryWithReturn.
                    if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().isEmpty() || requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString() == "0") {
                        AppHelper.createDialog(requireActivity(), getString(R.string.plz_check_qty))
                        return@OnClickListener
                    } else if (selectedValidityDate.isEmpty()) {
                        AppHelper.createDialog(requireActivity(), getString(R.string.plz_check_validity_date))
                        return@OnClickListener
                    } else if (selectedValidity.isEmpty()) {
                        AppHelper.createDialog(requireActivity(), getString(R.string.plz_check_validity))
                        return@OnClickListener
                    } else if (selectedAccount.isEmpty()) {
                        AppHelper.createDialog(requireActivity(), getString(R.string.plz_check_amount))
                        return@OnClickListener
                    } else if (!buySellSelected) {
                        AppHelper.createDialog(requireActivity(), getString(R.string.select_buy_sell))
                        return@OnClickListener
                    } else if ((requireView().findViewById<EditText>(R.id.etVisibleQty).text.isEmpty() || checkEntryWithReturn(1)!!)
                            && (requireView().findViewById<EditText>(R.id.etMinFill).text.isEmpty() || checkEntryWithReturn(2)!!)) {
                        // a failed entry check stops the order here
                        val firstChar = requireView().findViewById<EditText>(R.id.etPrice).text.toString().substring(0, 1)
                        // A leading "." gets a "0" prefix, so ".5" becomes "0.5" before the risk
                        // request reads the field.
                        if (firstChar == ".") {
                            requireView().findViewById<EditText>(R.id.etPrice).setText("0" + requireView().findViewById<EditText>(R.id.etPrice).text)
                        }
                    } else {
                        return@OnClickListener
                    }
                } else {
                    AppHelper.createDialog(requireActivity(), getString(R.string.please_check_price))
                }


                // Min/max limits apply when validateMinMax is "y" in any case and the price is not
                // "-". Commas are removed first. Example: maxPrice "10.5" with price "11.00" shows
                // the min/max dialog and nothing is sent.
                if (requireView().findViewById<EditText>(R.id.etPrice).text.toString() != "-") {
                    if (validateMinMax.lowercase(Locale.ROOT) == "y"){
                        if (requireView().findViewById<EditText>(R.id.etPrice).text.toString().replace(",","").toDouble() > MyApplication.selectedMarket.maxPrice!!.toDouble()){
                            AppHelper.createDialog(requireActivity(), getString(R.string.plz_check_max_min))
                            return@OnClickListener
                        }
                        if (requireView().findViewById<EditText>(R.id.etPrice).text.toString().replace(",","").toDouble() < MyApplication.selectedMarket.minPrice!!.toDouble()){
                            AppHelper.createDialog(requireActivity(), getString(R.string.plz_check_max_min))
                            return@OnClickListener
                        }
                    }
                }


                // Submitting asks for a fresh risk check; only its reply decides whether the
                // confirmation screen opens.
                getRiskManagement(true, true)
            } catch (ex: Exception) {
            }
        })

        requireView().findViewById<ImageButton>(R.id.btClose).setOnClickListener(View.OnClickListener {
            isClick = !isClick
            requireView().findViewById<EditText>(R.id.tvSelectedStock).setText("")
            requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
            try {
                adapterStockSearch.notifyDataSetChanged()
            } catch (ex: Exception) {
            }
            try {
                with(AppHelper) { this@FragmentTrade.hideKeyboard() }
            } catch (ex: Exception) {
            }
            requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f
        })

        // Touching the stock field opens the search list and flips its arrow; returning the view's
        // own onTouchEvent result keeps normal cursor and keyboard handling.
        requireView().findViewById<EditText>(R.id.tvSelectedStock).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    requireView().findViewById<EditText>(R.id.tvSelectedStock).clearFocus()
                    requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.VISIBLE
                    requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 180f
                }

                return v?.onTouchEvent(event) ?: true
            }
        })

        // setSearch must run before filterCompanies, which notifies the adapter it creates.
        // filterCompanies("") fills the list with every company and shows it, and the line after
        // hides it again so the screen opens with the list closed.
        setSearch()
        filterCompanies("")

        requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
        // The close button toggles the search list, with its arrow at 180 degrees while the list
        // is open.
        requireView().findViewById<ImageButton>(R.id.btClose).setOnClickListener(View.OnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 180f
            } else {
                requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f
            }

        })


    }

    /**
     * Typed text filters the company list live unless isClick is raised, which the code sets
     * around its own writes to the field. setSearch is then called again, creating a fresh adapter
     * over the same arrayFilteredCompanies list.
     */
    private fun setStockSearch() {
        requireView().findViewById<EditText>(R.id.tvSelectedStock).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isClick) {
                    requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 180f
                    filterCompanies(s.toString())
                }

            }

            override fun afterTextChanged(s: Editable?) {}
        })

        setSearch()
    }

    /**
     * Loads another company's snapshot by symbol and market type; a null in either is caught and
     * nothing is requested.
     */
    fun reloadData(responseCompaniesLookup: ResponseCompaniesLookup) {
        try {
            val symbol = responseCompaniesLookup.symbol!!
            val marketType = responseCompaniesLookup.marketType!!
            getWatchList(symbol, marketType)
        } catch (ex: Exception) {
        }
    }

    /**
     * On a press while an EditText has focus, the second getGlobalVisibleRect call overwrites
     * outRect, so the test is against the search list's bounds: a press outside that list clears
     * focus and hides the keyboard. With no focused view the !! throws and the catch ignores the
     * event.
     */
    fun dispatchTouchEvent(ev: MotionEvent) {
        try {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = requireActivity().currentFocus!!
                if (v is EditText) {
                    val outRect = Rect()
                    v.getGlobalVisibleRect(outRect)
                    (requireView().findViewById(R.id.rvStockSearch) as RecyclerView).getGlobalVisibleRect(outRect)
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {

                        v.clearFocus()
                        with(AppHelper) { this@FragmentTrade.hideKeyboard() }

                    }
                }
            }
        } catch (ex: Exception) {
        }
    }


    /**
     * Fetches the market snapshot for one symbol and market type, with the loading overlay shown
     * until the reply. The reply drives the rest of the form: setData, then the side styling from
     * MyApplication.isBuy (or neutral with defaultNoSelection), in edit mode setEditData, and
     * finally setAccountsSpinner.
     */
    private fun getWatchList(symbol: String, marketType: String) {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofit = RetrofitClientMarket.client
        val requestInterface = retrofit?.create(RetrofitInterface::class.java)

        val call =
            requestInterface?.getAllMarketWatch(MyApplication.userLoginInfo!!.webCode!!, symbol, marketType)
        call?.enqueue(object : Callback<ResponseMarket> {
            override fun onResponse(call: Call<ResponseMarket>, response: Response<ResponseMarket>) {
                // A reply that arrives after the fragment is detached is ignored.
                if (activity != null && isAdded) {
                    try {
                        MyApplication.arrayMarkets.clear()
                        MyApplication.arrayMarkets.add(response.body()!!)
                        try {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                            // An unknown symbol gives index -1, which throws and shows the toast below
                            val index: Int = MyApplication.arrayMarkets
                                .indexOf(MyApplication.arrayMarkets
                                    .firstOrNull { it.symbol!!.lowercase(Locale.getDefault()).trim() == symbol.lowercase(Locale.getDefault()).trim() })
                            // The symbol match above ignores case and surrounding spaces; the
                            // requested marketType is stored on the market, replacing whatever the
                            // reply carried.
                            MyApplication.selectedMarket = MyApplication.arrayMarkets[index]
                            MyApplication.selectedMarket.marketType = marketType
                            setData()
                            // Outside edit mode a preselected side is applied again;
                            // defaultNoSelection shows both buttons unselected instead and leaves
                            // buySellSelected as it was.
                            if (!MyApplication.isEditOrder) {
                                if (!MyApplication.defaultNoSelection) {
                                    if (MyApplication.isBuy) {
                                        buyClick()
                                    } else {
                                        sellClick()
                                    }
                                } else {
                                    noclick()
                                }
                            } else {
                                // In edit mode arrayConfirmationTrade must hold an entry with id
                                // 2; if it does not, the !! throws and the toast below is shown
                                // instead of the edit data.
                                val data = MyApplication.arrayConfirmationTrade
                                    .find { it.id != null && it.id == 2 }!!
                                data.value

                                // The side is applied first, then setEditData fills price,
                                // quantity, order type, validity and the advanced fields from the
                                // order.
                                if (MyApplication.isBuy) {
                                    buyClick()
                                } else {
                                    sellClick()
                                }
                                setEditData()
                            }
                        } catch (e: Exception) {
                            // Any failure in the steps above, including an unknown symbol, shows
                            // this toast and returns before the account spinner is set up.
                            Toast.makeText(requireActivity(), "no data for this symbol", Toast.LENGTH_LONG)
                                .show()
                            return
                        }
                        if ("HCM" != "cbq") {
                            // Accounts are refreshed last, after selectedMarket holds the new
                            // exchange and symbol, because setAccountsSpinner filters on the
                            // exchange and matches the currency through the symbol.
                            setAccountsSpinner()
                        } else {
                            getRiskManagement(false, false)
                        }
                    } catch (ex: Exception) {

                    }

                }
            }

            override fun onFailure(call: Call<ResponseMarket>, t: Throwable) {

            }

        })

    }

    /**
     * Neutral styling for both side buttons when no side is preselected; MyApplication.isBuy and
     * buySellSelected keep their values.
     */
    private fun noclick() {
        requireView().findViewById<CustomTextViewBold>(R.id.btSell).setBackgroundResource(R.drawable.medium_corner_light)
        requireView().findViewById<CustomTextViewBold>(R.id.btBuy).setBackgroundResource(R.drawable.medium_corner_light)
        requireView().findViewById<LinearLayout>(R.id.maingroup).setBackgroundResource(R.color.transparent)

        AppHelper.setTextColor(
            requireContext(),
            requireView().findViewById<CustomTextViewBold>(R.id.btBuy),
            if (MyApplication.normalTheme) R.color.primary else R.color.text_color_dm
        )
        AppHelper.setTextColor(
            requireContext(),
            requireView().findViewById<CustomTextViewBold>(R.id.btSell),
            if (!MyApplication.normalTheme) R.color.text_color_dm else R.color.primary
        )
    }

    /**
     * Marks sell as chosen and styles the form for selling. isBuyClick is cleared before
     * getRiskManagement because that method sends nothing while the flag is true.
     */
    private fun sellClick() {
        buySellSelected = true
        isBuyClick = true
        MyApplication.isBuy = false
        requireView().findViewById<CustomTextViewBold>(R.id.btSell).setBackgroundResource(R.drawable.medium_corner_lightsell)
        requireView().findViewById<CustomTextViewBold>(R.id.btBuy).setBackgroundResource(R.drawable.medium_corner_light)
        AppHelper.setTextColor(requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.btSell), R.color.primary)
        AppHelper.setTextColor(
            requireContext(),
            requireView().findViewById<CustomTextViewBold>(R.id.btBuy),
            if (!MyApplication.normalTheme) R.color.text_color_dm else R.color.primary
        )
        requireView().findViewById<LinearLayout>(R.id.linearAccountSymbol).setBackgroundResource(R.drawable.medium_corner_light)
        requireView().findViewById<LinearLayout>(R.id.maingroup).setBackgroundResource(R.color.sellbutton)
        isBuyClick = false
        getRiskManagement(false, true)
    }

    /**
     * Same as sellClick for the buy side: sets MyApplication.isBuy, highlights the buy button and
     * background, then requests fresh risk figures.
     */
    private fun buyClick() {
        isBuyClick = true
        buySellSelected = true
        MyApplication.isBuy = true
        requireView().findViewById<CustomTextViewBold>(R.id.btSell).setBackgroundResource(R.drawable.medium_corner_light)
        requireView().findViewById<CustomTextViewBold>(R.id.btBuy).setBackgroundResource(R.drawable.medium_corner_lightbuy)
        AppHelper.setTextColor(requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.btBuy), R.color.primary)
        AppHelper.setTextColor(
            requireContext(),
            requireView().findViewById<CustomTextViewBold>(R.id.btSell),
            if (MyApplication.normalTheme) R.color.text_color else R.color.text_color_dm
        )
        requireView().findViewById<LinearLayout>(R.id.linearAccountSymbol).setBackgroundResource(R.drawable.medium_corner_light)
        requireView().findViewById<LinearLayout>(R.id.maingroup).setBackgroundResource(R.color.buybutton)
        isBuyClick = false
        getRiskManagement(false, true)
    }

    private fun updateOrderValue() {
        // The order value comes from the risk reply, so updating it means a new getRiskManagement
        // call without submitting.
        getRiskManagement(false, false)
    }

    /**
     * Rebuilds the grid rows and a new adapter. The first five rows always start at "0"; trades,
     * min, max, low and high come from selectedMarket when a symbol is in the field and are "0"
     * otherwise.
     */
    private fun setTradesData() {
        arrayTrades.clear()
        arrayTrades.add(TradeData(1, getString(R.string.buy_power), "0"))
        arrayTrades.add(TradeData(2, getString(R.string.quantity), "0"))
        arrayTrades.add(TradeData(3, getString(R.string.cash), "0"))
        arrayTrades.add(TradeData(4, getString(R.string.sell_order), "0"))
        arrayTrades.add(TradeData(5, getString(R.string.buy_orders), "0"))
        if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.isNotEmpty()) {
            try {
                arrayTrades.add(
                    TradeData(
                        6,
                        getString(R.string.trades),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.executed!!.toDouble(),
                            "#,###"
                        )
                    )
                )
            } catch (ex: Exception) {
                // When a value is missing, the catch still adds the row with "-" at the same
                // position but with the next id (7 for trades, 8 for min, and so on), so the list
                // keeps 10 rows in the expected positions.
                arrayTrades.add(TradeData(7, getString(R.string.trades), "-"))
            }
            try {
                arrayTrades.add(
                    TradeData(
                        7,
                        getString(R.string.min),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.minPrice!!.toDouble(),
                            "#,##0.0000"
                        )
                    )
                )
            } catch (e: Exception) {
                arrayTrades.add(TradeData(8, getString(R.string.min), "-"))
            }
            try {
                arrayTrades.add(
                    TradeData(
                        8,
                        getString(R.string.max),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.maxPrice!!.toDouble(),
                            "#,##0.0000"
                        )
                    )
                )
            } catch (ex: Exception) {
                arrayTrades.add(TradeData(9, getString(R.string.max), "-"))
            }
            try {
                arrayTrades.add(
                    TradeData(
                        9,
                        getString(R.string.low),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.lowPrice!!.toDouble(),
                            "#,##0.0000"
                        )
                    )
                )
            } catch (ex: Exception) {
                arrayTrades.add(TradeData(10, getString(R.string.low), "-"))
            }
            try {
                arrayTrades.add(
                    TradeData(
                        10,
                        getString(R.string.high),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.highPrice!!.toDouble(),
                            "#,##0.0000"
                        )
                    )
                )
            } catch (ex: Exception) {
                arrayTrades.add(TradeData(11, getString(R.string.high), "-"))
            }
        } else {
            try {
                arrayTrades.add(TradeData(6, getString(R.string.trades), "0"))
            } catch (ex: Exception) {
                arrayTrades.add(TradeData(7, getString(R.string.trades), "-"))
            }

            try {
                arrayTrades.add(TradeData(7, getString(R.string.min), "0"))
            } catch (ex: Exception) {
                arrayTrades.add(TradeData(8, getString(R.string.min), "-"))
            }
            try {
                arrayTrades.add(TradeData(8, getString(R.string.max), "0"))
            } catch (ex: Exception) {
                arrayTrades.add(TradeData(9, getString(R.string.max), "-"))
            }
            try {
                arrayTrades.add(TradeData(9, getString(R.string.low), "0"))
            } catch (ex: Exception) {
                arrayTrades.add(TradeData(10, getString(R.string.low), "-"))
            }
            try {
                arrayTrades.add(TradeData(10, getString(R.string.high), "0"))
            } catch (ex: Exception) {
                arrayTrades.add(TradeData(11, getString(R.string.high), "-"))
            }
        }

        // The adapter receives the current MyApplication.tradeDataCount, and the grid shows two
        // columns.
        adapterTradesData =
            AdapterTradesData(arrayTrades, this@FragmentTrade, MyApplication.tradeDataCount)
        requireView().findViewById<RecyclerView>(R.id.rvTradeData).adapter = adapterTradesData
        requireView().findViewById<RecyclerView>(R.id.rvTradeData).layoutManager = GridLayoutManager(activity, 2)
    }

// This file holds one part of the FragmentTrade class. It sets up the account,
// validity and settlement spinners, and filters the accounts shown in them.
// Member declared elsewhere in the class and used here:
//   private fun getRiskManagement(isSubmit: Boolean, showLoading: Boolean)

private fun setAccountsSpinner() {

        // currCode and validateMinMax come from the first company whose symbol equals the selected
        // one; with no match, currCode stays empty and validateMinMax keeps its value.
        var currCode = ""

        try {
            currCode =
                MyApplication.arrayCompanies.first { it.symbol == MyApplication.selectedMarket.symbol }.currCode!!
            try {
                validateMinMax =
                    MyApplication.arrayCompanies.first { it.symbol == MyApplication.selectedMarket.symbol }.isValidateMinMax!!
            } catch (_: Exception) {
            }
        } catch (_: Exception) {
        }

        // The list is cleared and the old adapter told before refilling; on the first call
        // adapterAccount is not yet initialized and the catch skips the notify.
        arrayAccounts.clear()
        try {
            adapterAccount.notifyDataSetChanged()
        } catch (_: Exception) {
        }

        filterArrayAccounts()

        // The arrow appears once any account matches; an empty list shows the register-this-market
        // dialog, and the spinner is still built with no rows.
        if (arrayAccounts.size > 0) {
            requireView().findViewById<ImageView>(R.id.ivArrowAccount)!!.visibility = View.VISIBLE
        }

        if (arrayAccounts.isEmpty()) {
            AppHelper.createDialog(
                requireActivity(),
                getString(R.string.Rigester_This_Market)
            )
        }

        adapterAccount = if (MyApplication.normalTheme) {
            AdapterSpinnerAccounts(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayAccounts
            )
        } else {
            AdapterSpinnerAccounts(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayAccounts
            )
        }
        adapterAccount.setDropDownViewResource(R.layout.spinner_drop_down)

        requireView().findViewById<Spinner>(R.id.spAccounts)!!.adapter = adapterAccount

        // Choosing an account sets the shared account and client ids and the fields sent with
        // every risk request, then requests fresh risk figures; a missing value stops at its !!
        // and the fields after it keep their old values.
        requireView().findViewById<Spinner>(R.id.spAccounts)!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    p1: View?,
                    position: Int,
                    id: Long
                ) {
                    val item = adapterAccount.getItem(position)
                    try {
                        MyApplication.accountId = item!!.accountID.toString()
                        MyApplication.clientId = item.clientID!!
                        mainClientId = item.mainClientID!!
                        nin = item.nin!!
                        clientName = item.clientNameE!!
                        selectedAccount = item.accountID!!
                        getRiskManagement(showLoading = false, isSubmit = false)
                    } catch (_: Exception) {
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>) {}
            }

        // Preselection finds the user's account with the current client id and the market's
        // currency, then the spinner row with the same client id and English name, and selects it.
        // Example: a match at spinner row 2 selects row 2 and sets index to 2.
        try {
            val acc = if ("HCM" == "intl") {
                MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId && it.curcode == currCode }
            } else {
                MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId && it.curcode == currCode }
            }

            var index = MyApplication.arrayUserAccounts.indexOf(acc)
            try {
                if (MyApplication.languageCode == "en") {
                    acc!!.clientNameE!!
                } else {
                    acc!!.clientNameE!!
                }
                val accou = if ("HCM" == "intl") {
                    arrayAccounts.firstOrNull { it.clientID == MyApplication.clientId && it.clientNameE == acc!!.clientNameE }
                } else {
                    arrayAccounts.firstOrNull { it.clientID == MyApplication.clientId && it.clientNameE == acc!!.clientNameE }
                }
                requireView().findViewById<Spinner>(R.id.spAccounts)!!.setSelection(arrayAccounts.indexOf(accou))
                index =  arrayAccounts.indexOf(accou)
            } catch (_: Exception) {
            }

            // setSelection(index, false) selects the row without animation, and only for an index
            // inside the list.
            if (arrayAccounts.size > index && index != -1) {
                requireView().findViewById<Spinner>(R.id.spAccounts)!!.setSelection(index, false)
            }
            // When the match is row 0 or none, the first spinner row's client and the market
            // currency pick the account, whose ids and names are copied straight into the fields
            // before risk figures are requested. If no user account matches, acc1 is null and the
            // !! ends the method through the outer catch.
            if (index == 0 || index == -1) {

                if (arrayAccounts.size > 0) {
                    val acc1 = if ("HCM" == "intl") {
                        MyApplication.arrayUserAccounts.firstOrNull { it.clientID == arrayAccounts[0].clientID.toString() && it.curcode == currCode }
                    } else {
                        MyApplication.arrayUserAccounts.firstOrNull { it.clientID == arrayAccounts[0].clientID.toString() && it.curcode == currCode }
                    }

                    MyApplication.arrayUserAccounts.indexOf(acc1)
                    MyApplication.clientId = acc1!!.clientID.toString()
                    mainClientId = acc1.mainClientID!!
                    nin = acc1.nin!!
                    clientName = acc1.clientNameE!!
                    selectedAccount = acc1.accountID!!
                    getRiskManagement(showLoading = false, isSubmit = false)
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun filterArrayAccounts() {
        if ("HCM" != "cbq") {
            // Appends the user's accounts whose exchange equals the selected market's exchange, in
            // their original order.
            arrayAccounts.addAll(MyApplication.arrayUserAccounts.filter { it.exchange == MyApplication.selectedMarket.exchange })
        } else {
            val filteredAcc =
                MyApplication.arrayUserAccounts.filter { it.exchange == MyApplication.selectedMarket.exchange }
            // Here only the first account per client id is kept: add on the set returns false for
            // an id already seen, so filter drops it. Example: accounts for clients A, A, B give
            // the first A and B.
            val seenClientIds = mutableSetOf<String?>()
            val distinctAcc = filteredAcc.filter { account ->
                seenClientIds.add(account.clientID)
            }
            arrayAccounts.addAll(distinctAcc)
        }
    }

    private fun setValiditySpinner() {
        arrayValidity.clear()

        // Only ids 1 and 2 from the "OPT" lookup become order-type choices; other ids are skipped.
        val arr = AppHelper.getArrayLookup("OPT")
        for (i in arr) {
            if (i.id == 1 || i.id == 2) {
                arrayValidity.add(i)
            }
        }

        val adapterValidity: AdapterGeneralSpinner

        if (MyApplication.normalTheme) {
            adapterValidity = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayValidity
            )
        } else {
            adapterValidity = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayValidity
            )
        }
        adapterValidity.setDropDownViewResource(R.layout.spinner_drop_down)

        requireView().findViewById<Spinner>(R.id.spValidity)!!.adapter = adapterValidity

        // The row whose key is "2" is preselected; with no such row, indexOfFirst gives -1.
        requireView().findViewById<Spinner>(R.id.spValidity)!!.setSelection(arrayValidity.indexOfFirst {
            it.key == "2"
        })

        requireView().findViewById<Spinner>(R.id.spValidity)!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    p1: View?,
                    position: Int,
                    id: Long
                ) {
                    val item = adapterValidity.getItem(position)
                    // ValiditySpinnerListener handles the selection first; afterwards keys "1" and
                    // "2" hide the expiry row, "3" and "4" show it, and other keys leave it as it
                    // is.
                    ValiditySpinnerListener(Ref.ObjectRef<AdapterGeneralSpinner>().apply { element = adapterValidity }, this@FragmentTrade).onItemSelected(parent, p1, position, id)
                    try {
                        when (item.key) {
                            "1", "2" -> {
                                requireView().findViewById<View>(R.id.llExpiry)!!.visibility = View.GONE
                            }

                            "3", "4" -> {
                                requireView().findViewById<View>(R.id.llExpiry)!!.visibility = View.VISIBLE
                            }
                        }
                    } catch (_: Exception) {
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>) {}
            }
    }

    private fun setSettlementSpinner() {
        arraySettlement.clear()
        // The settlement picker is filled from AppHelper.getSettlement, and choosing a row changes
        // nothing in this class.
        arraySettlement.addAll(AppHelper.getSettlement())

        val adapterSettlement: AdapterGeneralSpinner

        if (MyApplication.normalTheme) {
            adapterSettlement = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arraySettlement
            )
        } else {
            adapterSettlement = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arraySettlement
            )
        }
        adapterSettlement.setDropDownViewResource(R.layout.spinner_drop_down)

        requireView().findViewById<Spinner>(R.id.spSettlement)!!.adapter = adapterSettlement

        requireView().findViewById<Spinner>(R.id.spSettlement)!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    p1: View?,
                    position: Int,
                    id: Long
                ) {
                    val item = adapterSettlement.getItem(position)
                    try {

                    } catch (_: Exception) {
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>) {}
            }
    }


    private fun setCustdainIDSppinner() {
        arrayCustdainID.clear()

        // Starts the custodian request for MyApplication.clientId and, without waiting, attaches
        // an adapter over arrayCustdainID below. The reply fills that list, so its rows appear
        // only when it arrives.
        val retrofitInstanceFeedTrading = RetrofitClientTrading.getClient()
        if (retrofitInstanceFeedTrading != null) {
            val service = retrofitInstanceFeedTrading.create(RetrofitInterface::class.java)
            if(service != null) {
                val call =
                    service.GetCustodiansByClientID(
                        MyApplication.clientId,
                        MyApplication.webcode
                    )

                call?.enqueue(object : Callback<ArrayList<ResponseCustdainID>?> {
                    override fun onResponse(
                        call: Call<ArrayList<ResponseCustdainID>?>,
                        response: Response<ArrayList<ResponseCustdainID>?>
                    ) {
                        if(activity != null && isAdded) {
                            try {

                                // Each row takes the custodian id with its English or Arabic
                                // description by languageCode; rows are appended onto the list
                                // cleared at the start of this method.
                                for (i in 0 until response.body()!!.size) {
                                    if (MyApplication.languageCode == "en") {
                                        arrayCustdainID.add(
                                            ItemSpinner(
                                                response.body()!![i].id,
                                                response.body()!![i].descE
                                            )
                                        )
                                    } else {
                                        arrayCustdainID.add(
                                            ItemSpinner(
                                                response.body()!![i].id,
                                                response.body()!![i].descA
                                            )
                                        )
                                    }
                                }
                                (requireView().findViewById<Spinner>(R.id.spCustID).adapter as? AdapterGeneralSpinner)?.notifyDataSetChanged()
                            }catch (ex: Exception){

                            }

                        }
                    }

                    override fun onFailure(
                        call: Call<ArrayList<ResponseCustdainID>?>,
                        throwable: Throwable
                    ) {
                        System.out.println("ResponseBodyCustError" + throwable)
                    }
                })
            }
        }

        val adapter: AdapterGeneralSpinner
        if (MyApplication.normalTheme) {
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayCustdainID
            )
        } else {
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayCustdainID
            )
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spCustID).adapter = adapter
        // Selection goes to CustdainIdSpinnerListener, which receives the adapter through a Ref
        // holder together with this fragment.
        requireView().findViewById<Spinner>(R.id.spCustID).onItemSelectedListener = CustdainIdSpinnerListener(Ref.ObjectRef<AdapterGeneralSpinner>().apply { element = adapter }, this)

    }

    private fun setPriceQty() {
        // Prefills from the opposite side of the book: a buy takes the offer price and volume, a
        // sell the bid price and volume; the displayed order value is blanked until the next risk
        // reply.
        if (MyApplication.isBuy) {
            requireView().findViewById<EditText>(R.id.etPrice).setText(
                AppHelper.formatNumber(MyApplication.selectedMarket.offerPrice!!.toDouble(), "#,###.00")
            )
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(
                AppHelper.formatNumber(MyApplication.selectedMarket.offerVolume!!.toDouble(), "#,###")
            )
            requireView().findViewById<CustomTextViewMedium>(R.id.etOrderValue).text = ""
        } else {
            requireView().findViewById<EditText>(R.id.etPrice).setText(
                AppHelper.formatNumber(MyApplication.selectedMarket.bidPrice!!.toDouble(), "#,###.00")
            )
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(
                AppHelper.formatNumber(MyApplication.selectedMarket.bidVolume!!.toDouble(), "#,###")
            )
            requireView().findViewById<CustomTextViewMedium>(R.id.etOrderValue).text = ""
        }
    }

    private fun setValidityDateSpinner(){
        arrayValidityDates.clear()
        // Builds the validity-date choices from "TIF" and swaps the entry named "Day" to the
        // front. Example: [A, B, Day, C] becomes [Day, B, A, C]; a list already starting with Day,
        // or without it, stays as it is.
        arrayValidityDates.addAll(AppHelper.getArrayLookup("TIF"))
        if("HCM" != "cic"){
            val day = arrayValidityDates.find{
                it.name == "Day"
            } //find return the first object that matched the given lambda function
            val dayIndex = arrayValidityDates.indexOf(day)

            if(dayIndex != -1 && dayIndex != 0) {
                Collections.swap(arrayValidityDates, 0, dayIndex)
            }
        } else {
            //sort validity date dropdown arrayList so it will show "Today" at first
            val gtc = arrayValidityDates.find{
                it.name == "Today"
            } //find return the first object that matched the given lambda function
            val gtcIndex = arrayValidityDates.indexOf(gtc)

            if(gtcIndex != -1 && gtcIndex != 0) {
                Collections.swap(arrayValidityDates, 0, gtcIndex)
            }
        }

        val adapter: AdapterGeneralSpinner
        if (MyApplication.normalTheme) {
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayValidityDates
            )
        } else {
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayValidityDates
            )
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spValidityDate).adapter = adapter
        // The last row with key "0001" is preselected; with none, indexOfLast gives -1.
        requireView().findViewById<Spinner>(R.id.spValidityDate).setSelection(arrayValidityDates.indexOfLast{
            it.key == "0001"
        })
        // Selection handling goes to ValidityDateSpinnerListener, which receives the adapter
        // through a Ref holder together with this fragment.
        requireView().findViewById<Spinner>(R.id.spValidityDate).onItemSelectedListener = ValidityDateSpinnerListener(Ref.ObjectRef<AdapterGeneralSpinner>().apply { element = adapter }, this)
    }

    internal fun setDefaultValidityDate() {
        // gtdDateCalendar is reset to now and offlineOrderDate is parsed before any check, so
        // offlineOrderDate must already hold a ddMMyyyyHHmmss value from a risk reply; otherwise
        // parse throws for every validity.
        gtdDateCalendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("ddMMyyyyHHmmss")
        val gtdDate = sdf.parse(offlineOrderDate)

        // GTD, matched by its English name or Arabic labels, starts from the offline order date
        // and enables the label so the picker can change it.
        if (selectedValidityDate.toLowerCase() == "gtd" || selectedValidityDate.trim() == "لتاريخ معين" || selectedValidityDate.trim() == "ليوم معين") {
            gtdDateCalendar.time = gtdDate as Date
            val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val currentDate = dateFormat.format(gtdDateCalendar.time)
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).text = currentDate
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).isEnabled = true

            val dateFormatSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
            val currentDateSent = dateFormatSent.format(gtdDateCalendar.time)
            selectedValidityDateSent = currentDateSent

        } else if(selectedValidityDate.toLowerCase() == "gtm" || selectedValidityDate == "شهر واحد"){
            // GTM moves to the last day of the current month and disables the label, so the date
            // cannot be picked.
            gtdDateCalendar.set(
                Calendar.DAY_OF_MONTH,
                gtdDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            ) // last day of the month
            val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val currentDate = dateFormat.format(gtdDateCalendar.time)

            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).text = currentDate
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).isEnabled = false

            val dateFormatSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
            val currentDateSent = dateFormatSent.format(gtdDateCalendar.time)
            selectedValidityDateSent = currentDateSent

        } else if(selectedValidityDateCode == "0004"){
            // Code "0004" moves to weekday number LastWorkingDay + 1, with Calendar counting
            // Sunday as 1 and Saturday as 7. Example: LastWorkingDay "5" on a Tuesday (3) adds 6 -
            // 3 = 3 days to reach day 6; on a Saturday (7) it adds 6 days, also reaching day 6. A
            // day past the target gives a negative amount and moves back.
            val dayOfWeek = gtdDateCalendar[Calendar.DAY_OF_WEEK]

            if (dayOfWeek == 7) {   //saturday
                gtdDateCalendar.add(Calendar.DAY_OF_MONTH, MyApplication.LastWorkingDay.toInt() + 1)
            }else{
                gtdDateCalendar.add(Calendar.DAY_OF_MONTH, (MyApplication.LastWorkingDay.toInt() + 1) - dayOfWeek)
            }

            val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val currentDate = dateFormat.format(gtdDateCalendar.time)
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).text = currentDate
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).isEnabled = false

            val dateFormatSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
            val currentDateSent = dateFormatSent.format(gtdDateCalendar.time)
            selectedValidityDateSent = currentDateSent

        }
    }


    /**
     * Requests the account summary for MyApplication.clientId with the current time as
     * ddMMyyyyHHmmss, then writes the reply's buy power to row 0 and resets the quantity row to
     * "0"; a list too short for these indexes makes set throw and the reply is dropped.
     */
    private fun getAccountSummary() {
        val currentDateandTime: String =
            SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())
        RetrofitClientFinancial.getClient()?.create(RetrofitInterface::class.java)?.let {
            it.getAccountSummary(
                "1",
                currentDateandTime,
                MyApplication.clientId,
                MyApplication.userLoginInfo!!.brokerID!!,
                MyApplication.userLoginInfo!!.webCode!!
            )?.enqueue(object : Callback<ResponseAccountSummary> {
                override fun onResponse(
                    call: Call<ResponseAccountSummary>,
                    response: Response<ResponseAccountSummary>
                ) {
                    if (activity != null && isAdded) {
                        try {
                            arrayTrades.set(
                                0,
                                TradeData(1, getString(R.string.buy_power),   AppHelper.decimalFormate(
                                    response.body()!!
                                        .buyPower!!.toDouble())
                                )
                            )
                            arrayTrades.set(1, TradeData(2, getString(R.string.quantity), "0"))
                            adapterTradesData.notifyDataSetChanged()
                        } catch (e: Exception) {
                        }

                    }
                }

                override fun onFailure(call: Call<ResponseAccountSummary>, throwable: Throwable) {

                }
            })
        }
    }
    /**
     * Sends the current form to the trading server's risk check and shows the reply through
     * setRiskManagement. With isSubmit true, a reply whose flag is "0" or empty builds the
     * confirmation and order data and opens ActivityTradeConfirmation; any other flag shows the
     * server's message. Nothing is sent while isBuyClick is true.
     */
    private fun getRiskManagement(isSubmit: Boolean, showLoading: Boolean) {
        MyApplication.orderPager = 0
        if (!isBuyClick) {
            var price = 0.0
            var m = 0.0
            try {
                // A price of "-" stands for the market price: the request uses maxPrice for a buy
                // and minPrice for a sell. Otherwise commas are removed, and unreadable text
                // leaves 0.0.
                m = if (requireView().findViewById<EditText>(R.id.etPrice).text.toString()=="-"){
                    if(MyApplication.isBuy) {
                        MyApplication.selectedMarket.maxPrice!!.toDouble()
                    }else{
                        MyApplication.selectedMarket.minPrice!!.toDouble()
                    }
                }else{

                    requireView().findViewById<EditText>(R.id.etPrice)
                        .text.toString()
                        .replace(",", "")
                        .toDouble()
                }
            } catch (e: java.lang.Exception) {

            }
            try {
                // New orders send the field value, with empty giving 0. Editing a buy adds the
                // executed quantity: field "300" with execQty "100" sends 400. Editing a sell
                // sends the field value when it differs from the remaining quantity, or the
                // remaining quantity when unchanged: field "300" with remaining "400" sends 300.
                if (MyApplication.isEditOrder) {
                    if (!MyApplication.isBuy) {
                        if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString() != MyApplication.selectedOrder.remaining!!) {

                            Qty = MyApplication.selectedOrder.execQty!!.toInt()
                            val total = Qty + requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toInt()
                            MyApplication.selectedOrder.remaining!!
                            qty = total - Qty
                        }
                        else {
                            qty = MyApplication.selectedOrder.remaining!!.toInt()
                        }
                    }
                    else {
                        if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().isEmpty())
                            qty =0+MyApplication.selectedOrder.execQty!!.toInt()
                        else
                        qty = requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toInt() + MyApplication.selectedOrder.execQty!!.toInt()
                    }
                }
                else {
                    if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().isEmpty()) {
                        qty= 0
                    }
                    else
                    qty = requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toInt()
                }

            } catch (e: java.lang.Exception) {

            }
            price = m
            if (isSubmit)
                requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE

            var orderType = ""

            // The side sent is "S" when MyApplication.isBuy is false and "B" otherwise.
            orderType =
                if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.toString()
                        .isEmpty() && "HCM" == "cbq"
                ) {
                    "B"
                } else {
                if (!MyApplication.isBuy) {
                    "S"
                } else {
                    "B"
                }
            }
            println("Parameters")
            println("MainClientID $mainClientId")
            println("selectedAccount $selectedAccount")
            println("nin $nin")
            println("tvSelectedStock ${requireView().findViewById<EditText>(R.id.tvSelectedStock).text}")
            println("isBuy ${MyApplication.isBuy}")
            println("qty $qty")
            println("price $price")
            println("orderID $orderId")
            println("brokered ${MyApplication.userLoginInfo!!.brokerID!!}")
            println("code ${MyApplication.userLoginInfo!!.uCode!!}")
            println("usertype ${MyApplication.userLoginInfo!!.userType!!}")
            println("commit ${MyApplication.userLoginInfo!!.compInit!!}")
            println("clientside ${MyApplication.clientId}")
            MyApplication.userLoginInfo!!.webCode!!
            println("usermod ***")
            val currentDateandTime: String =
                SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())
            RetrofitClientTrading.getClient()?.create(RetrofitInterface::class.java)
                ?.let {
                    // Arguments follow RetrofitInterface.getRiskManagement's order: an empty stock
                    // field sends testingSymol as the symbol, and a missing market type falls back
                    // to "0001".
                    it.getRiskManagement(
                        mainClientId,
                        selectedAccount,
                        nin,
                        try {
                            if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.toString().isEmpty()){
                                testingSymol
                            }else{
                                MyApplication.selectedMarket.symbol!!
                            }
                        }catch (e:Exception){
                            ""
                        },
                        orderType!!,
                        qty.toString(),
                        m.toString(),
                        orderId,
                        MyApplication.userLoginInfo!!.userType!!,
                        MyApplication.userLoginInfo!!.uCode!!,
                        MyApplication.userLoginInfo!!.brokerID!!,
                        MyApplication.userLoginInfo!!.brokerID!!,
                        MyApplication.userLoginInfo!!.compInit!!,
                        MyApplication.clientId,
                        try {
                            MyApplication.selectedMarket.marketType!!
                        }catch (e:Exception){
                            "0001"
                        }
                        ,
                        "-1",
                        "-1",
                        "-1",
                        "-1",
                        MyApplication.userLoginInfo!!.webCode!!
                    )
                        ?.enqueue(object : Callback<ResponseRiskManagement> {
                            override fun onResponse(
                                call: Call<ResponseRiskManagement>,
                                response: Response<ResponseRiskManagement>
                            ) {
                                // A reply that arrives after the fragment is detached is ignored.
                                if (activity != null && isAdded) {
                                    try {
                                        println("body riManagement ${
                                            Gson().toJson(response.body()!!)
                                        }")
                                        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                                        // setRiskManagement runs for every reply, so the grid and
                                        // order value refresh even when submitting.
                                        setRiskManagement(response.body()!!)
                                        if (isSubmit) {
                                            // Flag "0" or empty lets the order go ahead; any other
                                            // value shows flagMsgE or flagMsgA by language and
                                            // keeps the user on the form.
                                            if (response.body()!!.flag != "0" && response.body()!!.flag!!.isNotEmpty()) {
                                                if (MyApplication.languageCode == "en") {
                                                    AppHelper.createDialog(
                                                        requireActivity(),
                                                        response.body()!!.flagMsgE!!
                                                    )
                                                } else {
                                                    AppHelper.createDialog(
                                                        requireActivity(),
                                                        response.body()!!.flagMsgA!!
                                                    )
                                                }
                                            } else {
                                                // Before the confirmation opens,
                                                // arrayConfirmationTrade and selectedAddEditOrder
                                                // are rebuilt from the form and approvalTypeCode is
                                                // taken from mSValidation; a failure in either
                                                // builder is swallowed and the screen still opens.
                                                MyApplication.isSubmitOrder = true
                                                try {
                                                    setConfirmationTrade()
                                                }catch (e:Exception){
                                                }
                                                try {
                                                    setSelectedOrder()
                                                }catch (e:Exception){
                                                }
                                                MyApplication.approvalTypeCode =
                                                    response.body()!!.mSValidation!!
                                                val intentAction = Intent(
                                                    requireActivity(),
                                                    ActivityTradeConfirmation::class.java
                                                )
                                                // The confirmation activity is started through a
                                                // PendingIntent that is sent at once; from API 31 a
                                                // mutability flag is required, so FLAG_MUTABLE is
                                                // added there.
                                                val pendingIntent: PendingIntent =
                                                    if (Build.VERSION.SDK_INT >= 31) {
                                                        PendingIntent.getActivity(
                                                            requireActivity(),
                                                            1,
                                                            intentAction,
                                                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                                        )
                                                    } else {
                                                        PendingIntent.getActivity(
                                                            requireActivity(),
                                                            1,
                                                            intentAction,
                                                            PendingIntent.FLAG_CANCEL_CURRENT
                                                        )
                                                    }
                                                // Perform the operation associated with our pendingIntent
                                                try {
                                                    pendingIntent.send()
                                                } catch (e: PendingIntent.CanceledException) {
                                                    e.printStackTrace()
                                                }

                                            }
                                        }
                                    } catch (e: Exception) {

                                    }

                                }
                            }

                            override fun onFailure(
                                call: Call<ResponseRiskManagement>,
                                throwable: Throwable
                            ) {

                            }
                        })
                }
        }
    }

    /**
     * Matches the query case-insensitively as a substring of the symbol or any of five company
     * name fields, e.g. "ab" matches symbol "XABC". An empty query restores every company, an
     * empty company list keeps the previous results, and the search list is shown only when at
     * least one result remains.
     */
    private fun filterCompanies(query: String) {

        if (MyApplication.arrayCompanies.size > 0 && query.isNotEmpty()) {

            arrayFilteredCompanies.clear()

            for (i in 0 until MyApplication.arrayCompanies.size) {

                if (MyApplication.arrayCompanies[i].symbol!!.lowercase().contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].symbolCompanyA!!.lowercase()
                        .contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].symbolCompanyE!!.lowercase()
                        .contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].companyA!!.lowercase()
                        .contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].companyE!!.lowercase()
                        .contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].symbolCompanyDesc!!.lowercase()
                        .contains(query.lowercase())
                ) {
                    arrayFilteredCompanies.add(MyApplication.arrayCompanies[i])
                }
            }
            adapterStockSearch.notifyDataSetChanged()

        } else if (MyApplication.arrayCompanies.size > 0 && query.isEmpty()) {

            arrayFilteredCompanies.clear()
            arrayFilteredCompanies.addAll(MyApplication.arrayCompanies)
            adapterStockSearch.notifyDataSetChanged()
        }

        if (arrayFilteredCompanies.size == 0) requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility =
            View.GONE else requireView().findViewById<LinearLayout>(
            R.id.linearSearchStock
        ).visibility = View.VISIBLE
    }


    /**
     * Creates the search adapter over arrayFilteredCompanies in a single-column grid;
     * filterCompanies relies on adapterStockSearch being set here.
     */
    private fun setSearch() {
        adapterStockSearch = AdapterStockSearch(arrayFilteredCompanies, this, 1).also {
            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).adapter = it
        }
        requireView().findViewById<RecyclerView>(R.id.rvStockSearch).layoutManager =
            GridLayoutManager(requireActivity(), 1)
    }

    private fun setRiskManagement(it: ResponseRiskManagement) {
        // The quantity, order and price rows are zeroed first, so a field missing from the reply
        // shows "0" instead of an older value.
        resetTradesData()

        // Not guarded: a null offLineOrderDate throws out before any row is updated, and
        // getRiskManagement's catch drops the reply.
        offlineOrderDate = it.offLineOrderDate!!

        try {
            MyApplication.approvalTypeCode= it.mSValidation.toString()
            println("ApprovalTypeCode_Risk"+MyApplication.approvalTypeCode)
        } catch (e: Exception) { }

        // For validity codes "0002" to "0005" the picked or computed date is kept; every other
        // code sends the server's offline order date reformatted to dd-MM-yyyy HH:mm:ss.
        try {
            if (selectedValidityDateCode == "0002" || selectedValidityDateCode == "0003" || selectedValidityDateCode == "0004" || selectedValidityDateCode == "0005")
            {

            }
            else {
                selectedValidityDateSent = AppHelper.formatDate(requireActivity(),it.offLineOrderDate!!,"ddMMyyyyHHmmss","dd-MM-yyyy HH:mm:ss")!!
            }
        } catch (e: Exception) { }

        // Rows 0 to 4 take buy power, shares, cash, sell orders and buy orders from the reply,
        // each in its own try; an empty value shows "0".
        try {
            arrayTrades.set(
                0, TradeData(
                    1, getString(R.string.buy_power), if (it.buyPower!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.buyPower!!.toDouble()
                    ) else "0"
                )
            )


        } catch (e: Exception) {
        }

        try {
            arrayTrades.set(
                1, TradeData(
                    2, getString(R.string.quantity), if (it.shares!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.shares!!.toDouble()
                    ) else "0"
                )
            )
        } catch (e: Exception) {
        }

        try {
            arrayTrades.set(
                2, TradeData(
                    3, getString(R.string.cash), if (it.cash!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.cash!!.toDouble()
                    ) else "0"
                )
            )

        } catch (e: Exception) {
        }

        try {

            arrayTrades.set(
                3, TradeData(
                    4, getString(R.string.sell_order), if (it.sellOrders!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.sellOrders!!.toDouble()
                    ) else "0"
                )
            )

        } catch (e: Exception) {
        }

        try {
            arrayTrades.set(
                4, TradeData(
                    5, getString(R.string.buy_orders), if (it.buyOrders!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.buyOrders!!.toDouble()
                    ) else "0"
                )
            )




        } catch (e: Exception) {
        }

        // Without a symbol the rows are zeroed again instead of filling min and max; when row 6 or
        // 7 does not exist, set throws and the catch appends a "-" row.
        if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.isEmpty()) {
            resetTradesData()
        } else {
            try {
                arrayTrades.set(
                    6, TradeData(
                        7, getString(R.string.min), if (MyApplication.selectedMarket.minPrice!!.isNotEmpty()) AppHelper.formatNumber(
                            MyApplication.selectedMarket.minPrice!!.toDouble(), "#,##0.0000"
                        ) else "0.0"
                    )
                )
            } catch (e: Exception) {
                arrayTrades.add(TradeData(7, getString(R.string.min), "-"))
            }

            try {
                arrayTrades.set(
                    7, TradeData(
                        8, getString(R.string.max), if (MyApplication.selectedMarket.maxPrice!!.isNotEmpty()) AppHelper.formatNumber(
                            MyApplication.selectedMarket.maxPrice!!.toDouble(), "#,##0.0000"
                        ) else "0.0"
                    )
                )
            } catch (e: Exception) {
                arrayTrades.add(TradeData(8, getString(R.string.max), "-"))
            }
        }

        try {
            // Low and high are written as plain Double text, not through formatNumber, so "10"
            // appears as "10.0".
            arrayTrades.set(
                8, TradeData(
                    9, getString(R.string.low), MyApplication.selectedMarket.lowPrice!!.toDouble().toString()
                )
            )
        } catch (e: Exception) {
            arrayTrades.add(TradeData(9, getString(R.string.low), "-"))
        }

        try {

            arrayTrades.set(
                9, TradeData(
                    10, getString(R.string.high), MyApplication.selectedMarket.highPrice!!.toDouble().toString()

                )
            )

        } catch (e: Exception) {
            arrayTrades.add(TradeData(10, getString(R.string.high), "-"))
        }

        try {
            // The order-value row is appended only when the list has exactly 10 rows, so later
            // replies reuse index 10.
            if (arrayTrades.size == 10) arrayTrades.add(TradeData(11, getString(R.string.order_value), "0.0"))
            arrayTrades.set(
                10, TradeData(
                    11, getString(R.string.order_value), if (it.orderValue!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.orderValue!!.toDouble()

                    ) else "0.0"
                )
            )


        } catch (e: Exception) {
        }

        try {
            // The order value also goes to the field under the form, with three decimals.
            requireView().findViewById<CustomTextViewMedium>(R.id.etOrderValue).text =
                AppHelper.formatNumber(
                    it.orderValue!!.toDouble(),
                    "#,##0.000"
                )
        } catch (e: Exception) {
        }

        // The adapter is told once, after all rows have changed.
        adapterTradesData.notifyDataSetChanged()

    }

// Fills the trade list with labelled rows for risk management, and clears or normalises the
// values held in those rows before refreshing the adapter.

    fun setRiskManagement2() {

        try {
            // Rows 0 to 5 are replaced with "0" values, and row 5 is labelled margin amount rather
            // than trades.
            arrayTrades.set(0, TradeData(1, getString(R.string.buy_power), "0"))

        } catch (w: Exception) {
        }
        try {
            arrayTrades.set(1, TradeData(2, getString(R.string.quantity), "0"))

        } catch (w: Exception) {
        }
        try {
            arrayTrades.set(2, TradeData(3, getString(R.string.cash), "0"))

        } catch (w: Exception) {
        }

        try {
            arrayTrades.set(3, TradeData(4, getString(R.string.sell_order), "0"))

        } catch (w: Exception) {
        }

        try {
            arrayTrades.set(4, TradeData(5, getString(R.string.buy_orders), "0"))

        } catch (w: Exception) {
        }

        try {
            arrayTrades.set(5, TradeData(6, getString(R.string.margin_amount), "0"))

        } catch (w: Exception) {
        }

        if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.isEmpty()) {

            resetTradesData()
        } else {

            // When the min/max rows don't exist yet, they are appended instead
            try {
                arrayTrades.set(7, TradeData(8, getString(R.string.min), "0.0"))
            } catch (w: Exception) {
                arrayTrades.add(TradeData(8, getString(R.string.min), "-"))
            }
            try {
                arrayTrades.set(8, TradeData(9, getString(R.string.max), "0.0"))
            } catch (w: Exception) {
                arrayTrades.add(TradeData(9, getString(R.string.max), "-"))
            }
        }
        try {
            // Row 9 becomes an order-value row at "0.0", and the order value under the form shows
            // "0".
            arrayTrades.set(9, TradeData(10, getString(R.string.order_value), "0.0"))
        } catch (w: Exception) {
        }

        try {
            requireView().findViewById<CustomTextViewMedium>(R.id.etOrderValue).text = "0"

        } catch (w: Exception) {
        }
        adapterTradesData.notifyDataSetChanged()
    }

    /**
     * Sets the value of rows 1 to 9 to "0" in place, leaving row 0 (buy power) and row 10 (order
     * value) as they were; rows past the end of the list are skipped by their catch.
     */
    private fun resetTradesData() {

        try {
            arrayTrades[1].value = "0"

        } catch (w: Exception) {
        }

        try {
            arrayTrades[3].value = "0"
        } catch (w: Exception) {
        }

        try {
            arrayTrades[5].value = "0"
        } catch (w: Exception) {
        }

        try {
            arrayTrades[7].value = "0"
        } catch (w: Exception) {
        }

        try {
            arrayTrades[8].value = "0"
        } catch (w: Exception) {
        }

        try {
            arrayTrades[9].value = "0"
        } catch (w: Exception) {
        }

        try {
            arrayTrades[6].value = "0"
        } catch (w: Exception) {
        }

        try {
            arrayTrades[4].value = "0"
        } catch (w: Exception) {
        }

        try {
            arrayTrades[2].value = "0"
        } catch (w: Exception) {
        }


    }

    /**
     * Replaces values that are the literal text "null" with "0" and redraws the grid.
     */
    fun replaceNull() {
        arrayTrades.forEachIndexed { index, data ->
            if (data.value == "null") {
                arrayTrades[index].value = "0"
            }
        }
        adapterTradesData.notifyDataSetChanged()

    }


    /**
     * Redraws the header from each entry of arrayMarkets, which the market-watch broadcast sets to
     * the one matching symbol; views are reached through the fragment_trade synthetic properties,
     * and prices use "#,##0.000" with no USD rule.
     */
    fun setDataTop() {
        for (i in MyApplication.arrayMarkets.indices) {
            try {
                // Volumes go through decimalFormate; an empty string shows "0" and a null value
                // throws on the !! and shows "-".
                tvBidQty.text = if (MyApplication.arrayMarkets[i].bidVolume?.isNotEmpty()!!) {
                    AppHelper.decimalFormate(MyApplication.arrayMarkets[i].bidVolume?.toDouble()!!)
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvBidQty.text = "-"
            }
            try {
                tvBid.text = if (MyApplication.arrayMarkets[i].bidPrice?.isNotEmpty()!!) {
                    AppHelper.formatNumber(MyApplication.arrayMarkets[i].bidPrice?.toDouble()!!, "#,##0.000")
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvBid.text = "-"
            }
            try {
                tvLastPrice.text = if (MyApplication.arrayMarkets[i].lastTradePrice?.isNotEmpty()!!) {
                    AppHelper.formatNumber(MyApplication.arrayMarkets[i].lastTradePrice?.toDouble()!!, "#,##0.000")
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvLastPrice.text = "-"
            }
            try {
                tvAsk.text = if (MyApplication.arrayMarkets[i].offerPrice?.isNotEmpty()!!) {
                    AppHelper.formatNumber(MyApplication.arrayMarkets[i].offerPrice?.toDouble()!!, "#,##0.000")
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvAsk.text = "-"
            }
            try {
                tvAskQty.text = if (MyApplication.arrayMarkets[i].offerVolume?.isNotEmpty()!!) {
                    AppHelper.decimalFormate(MyApplication.arrayMarkets[i].offerVolume?.toDouble()!!)
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvAskQty.text = "-"
            }

            isClick = true
            isClick = false


            try {
                tvOpen.text =
                        getString(R.string.open) + " = " + (if (MyApplication.arrayMarkets[i].openPrice != null) AppHelper.formatNumber(
                            MyApplication.arrayMarkets[i].openPrice!!.toDouble(),
                            "#,##0.000"
                        ) else "-")
            } catch (e: Exception) {

            }
            try {
                tvClose.text =
                        getString(R.string.close) + " = " + if (MyApplication.arrayMarkets[i].closePrice != null) AppHelper.formatNumber(
                            MyApplication.arrayMarkets[i].closePrice!!.toDouble(),
                            "#,##0.000"
                        ) else "-"
            } catch (e: Exception) {
            }
            try {
                tvLow.text =
                        getString(R.string.low) + " = " + if (MyApplication.arrayMarkets[i].lowPrice != null) AppHelper.formatNumber(
                            MyApplication.arrayMarkets[i].lowPrice!!.toDouble(),
                            "#,##0.000"
                        ) else "-"
            } catch (e: Exception) {
            }
            try {
                tvHigh.text =
                        getString(R.string.high) + " = " + if (MyApplication.arrayMarkets[i].highPrice != null) AppHelper.formatNumber(
                            MyApplication.arrayMarkets[i].highPrice!!.toDouble(),
                            "#,##0.000"
                        ) else "-"
            } catch (e: Exception) {
            }
            try {
                // Change and change percent are shown as received, or "-" when null.
                tvChg.text =
                        if (MyApplication.arrayMarkets[i].netChange != null) MyApplication.arrayMarkets[i].netChange else "-"
            } catch (e: Exception) {
            }

            try {
                tvChgPerc.text =
                        if (MyApplication.arrayMarkets[i].netChangePerc != null) MyApplication.arrayMarkets[i].netChangePerc else "-"
            } catch (e: Exception) {
            }

            try {
                tvTurnover.text = AppHelper.formatNumber(
                    MyApplication.arrayMarkets[i].totalValue?.toString()!!.toDouble(),
                    "#,###.00"
                )
            } catch (e: Exception) {
            }

            tvTurnOverTop.text =
                    getString(R.string.turnover) + " = " + try {AppHelper.decimalFormate(MyApplication.arrayMarkets[i].totalValue?.toString()?.toDouble()!!)} catch (e: Exception) {}
            tvVolumeTop.text =
                    getString(R.string.volume) + " = " + try {AppHelper.decimalFormate(MyApplication.arrayMarkets[i].totalVolume?.toString()?.toDouble()!!)} catch (e: Exception) {}


            AppHelper.autofitText(tvTurnOverTop, tvVolumeTop)

            // The turnover, volume and trade bars get the same fixed weights as in
            // setTopTradeData.
            AppHelper.setWeight(pbTurnoverProgress, 20F)
            AppHelper.setWeight(pbTurnoverEmpty, 80F)


            try {
                tvVolumeValue.text = if (MyApplication.selectedMarket.totalVolume != null) AppHelper.decimalFormate(
                    MyApplication.arrayMarkets[i].totalVolume?.toString()?.toDouble()!!
                ) else "0"
            } catch (e: Exception) {
            }
            try {
                AppHelper.setWeight(pbVolumeProgress, 30F)
                AppHelper.setWeight(pbVolumeEmpty, 70F)
            } catch (e: Exception) {
            }

            try {
                tvTradeValue.text = if (MyApplication.selectedMarket.executed != null) AppHelper.decimalFormate(
                    MyApplication.arrayMarkets[i].executed?.toString()?.toDouble()!!
                ) else "0"
            } catch (e: Exception) {
            }
            try {
                AppHelper.setWeight(pbTradeProgress, 30F)
                AppHelper.setWeight(pbTradeEmpty, 70F)
            } catch (e: Exception) {
            }

            try {
                tv52Low.text = MyApplication.selectedMarket.wk52Low
            } catch (e: Exception) {
            }
            try {
                tv52High.text = MyApplication.selectedMarket.wk52High
            } catch (e: Exception) {
            }
            try {
                tvLowPrice.text = MyApplication.selectedMarket.lowPrice
            } catch (e: Exception) {
            }
            try {
                tvHighPrice.text = MyApplication.selectedMarket.highPrice
            } catch (e: Exception) {
            }
            try {
                // The bars take the last price and lower bound from arrayMarkets and the range
                // from selectedMarket. Example: last 15, low 10, range 10 to 30 gives
                // (15-10)/(30-10)*100 = 25, so weights 25 and 75.
                val progress =
                        ((((((MyApplication.arrayMarkets[i].lastTradePrice?.toDouble()!! - MyApplication.arrayMarkets[i].wk52Low?.toDouble()!!) / (MyApplication.selectedMarket.wk52High?.toDouble()!! - MyApplication.selectedMarket.wk52Low?.toDouble()!!)) * 100)).toFloat()))
                AppHelper.setWeight(pb52Progress, progress)
                AppHelper.setWeight(pb52Empty, 100F - progress)
            } catch (e: Exception) {
            }
            try {
                val progress =
                        ((((((MyApplication.arrayMarkets[i].lastTradePrice?.toDouble()!! - MyApplication.arrayMarkets[i].lowPrice?.toDouble()!!) / (MyApplication.selectedMarket.highPrice?.toDouble()!! - MyApplication.selectedMarket.lowPrice?.toDouble()!!)) * 100)).toFloat()))
                AppHelper.setWeight(pbDayProgress, progress)
                AppHelper.setWeight(pbDayEmpty, 100F - progress)
            } catch (e: Exception) {
            }
        }
    }

    private fun setGtdPicker() {

        // Creates gtdDateCalendar at the current time and a listener that, once a date is
        // confirmed, stores it three ways: label text through AppHelper.dateFormatProfile,
        // selectedGtdDate as ddMMyyyyHHmmss and selectedValidityDateSent as dd-MM-yyyy HH:mm:ss.
        // The time of day stays whatever the calendar held.
        gtdDateCalendar = Calendar.getInstance()

        gtdDateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            gtdDateCalendar.set(Calendar.YEAR, year)
            gtdDateCalendar.set(Calendar.MONTH, monthOfYear)
            gtdDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            tvGTD.text =
                    AppHelper.dateFormatProfile.format(gtdDateCalendar.time)


            selectedGtdDate = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                gtdDateCalendar.time
            )

            selectedValidityDateSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(
                gtdDateCalendar.time
            )

        }

        // Tapping the date label opens the picker with the limits for the current validity code.
        tvGTD.setOnClickListener {
            setGtdPickerClick(this, it)
        }
    }


    private fun setGtdPickerClick(objectFragment: FragmentTrade, view: View) {

        // The dialog opens on gtdDateCalendar's current year, month and day.
        val dialog1 = DatePickerDialog(
            objectFragment.requireActivity(),
            objectFragment.gtdDateListener,
            objectFragment.gtdDateCalendar.get(Calendar.YEAR),
            objectFragment.gtdDateCalendar.get(Calendar.MONTH),
            objectFragment.gtdDateCalendar.get(Calendar.DAY_OF_MONTH)
        )

        if (objectFragment.selectedValidityDateCode == "0004"
            || objectFragment.selectedValidityDateCode == "0005"
        ) {
            // The calendar date is the latest selectable date
            dialog1.datePicker.maxDate = objectFragment.gtdDateCalendar.timeInMillis
        } else if (objectFragment.selectedValidityDateCode == "0002") {
            // Start from the offline order date
            val sdf1 = SimpleDateFormat("ddMMyyyyhhmmss")
            val date_entered = sdf1.parse(objectFragment.offlineOrderDate)
            objectFragment.gtdDateCalendar.time = date_entered!!
            dialog1.datePicker.minDate = objectFragment.gtdDateCalendar.timeInMillis
        } else {
            // The calendar date is the earliest selectable date
            dialog1.datePicker.minDate = objectFragment.gtdDateCalendar.timeInMillis
        }

        // The dialog is shown before its buttons are changed, because getButton returns a button
        // only after show().
        dialog1.show()

        // For codes "0004" and "0005" the OK button is hidden, so the picker only displays the
        // date and gtdDateListener is never called.
        if (objectFragment.selectedValidityDateCode == "0004" || objectFragment.selectedValidityDateCode == "0005") {
            dialog1.getButton(DialogInterface.BUTTON_POSITIVE).visibility = View.GONE
        }
    }

    /**
     * Rebuilds MyApplication.arrayConfirmationTrade, the label and value rows of the confirmation
     * screen, from the form. Rows appear in the order they are added, and ids do not have to be
     * unique: price and average price both use 3.
     */
    private fun setConfirmationTrade() {

        MyApplication.arrayConfirmationTrade.clear()

        try {
            // The full-name row uses clientName as it is now; the refresh from arrayUserAccounts
            // further down comes after this row and only affects later calls.
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    26,
                    getString(R.string.full_name),
                    clientName
                )
            )
        } catch (e: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    1,
                    getString(R.string.symbol),
                    MyApplication.selectedMarket.symbol!!
                )
            )
        } catch (e: Exception) {
        }

        // XNAS and XNYS are rewritten to NSDQ and NYSE on the field itself, so the change persists
        // for later confirmations.
        if (selectedExchange == "XNAS")
            selectedExchange = "NSDQ"
        else if (selectedExchange == "XNYS")
            selectedExchange = "NYSE"

        MyApplication.arrayConfirmationTrade.add(
            TradeData(27, getString(R.string.exchange), selectedExchange)
        )

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(2,
                getString(R.string.buy_sell),
                if (MyApplication.isBuy) getString(R.string.buy) else getString(
                    R.string.sell
                )))
        } catch (e: Exception) {
        }

        try {
            // A price of zero or "-" is shown as the market label; unreadable price text falls
            // into the catch and also shows the market label.
            if (view!!.findViewById<EditText>(R.id.etPrice).text.toString().replace(",", "").toDouble() == 0.00 || view!!.findViewById<EditText>(R.id.etPrice).text.toString().trim() == "-")
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        3,
                        getString(R.string.price),
                        getString(R.string.mkt)
                    )
                )
            else
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        3,
                        getString(R.string.price),
                        view!!.findViewById<EditText>(R.id.etPrice).text.toString()
                    )
                )
        } catch (e: Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    3,
                    getString(R.string.price),
                    getString(R.string.mkt)
                )
            )
        }

        try {
            // The average executed price row is always "0" for a new or modified order.
            MyApplication.arrayConfirmationTrade.add(TradeData(3,getString(R.string.avg_exe_price), "0"))
        }catch (e:Exception){}

        try {
            // Editing a pending order (statusCode "P") shows executed plus entered quantity with
            // "#,###": Qty 100 and field "300" give 400. Otherwise the field text is shown as
            // typed.
            if (MyApplication.isEditOrder && MyApplication.selectedOrder.statusCode == "P") {
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        4,
                        getString(R.string.quantity),
                        AppHelper.formatNumber(
                            Qty + view!!.findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toDouble(),
                            "#,###"
                        )
                    )
                )
            } else
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        4,
                        getString(R.string.quantity),
                        view!!.findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString()
                    )
                )
        } catch (e: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    7,
                    getString(R.string.order_type),
                    selectedValidity
                )
            )
        } catch (e: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    8,
                    getString(R.string.good_till),
                    selectedValidityDate
                )
            )
        } catch (e: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    10,
                    getString(R.string.order_value),
                    view!!.findViewById<CustomTextViewMedium>(R.id.etOrderValue).text.toString()
                )
            )

        } catch (e: Exception) {
        }

        try {
            // The validity-date row is added only for codes "0002" to "0005", the codes that keep
            // a picked or computed date.
            if (selectedValidityDateCode == "0002" || selectedValidityDateCode == "0003" || selectedValidityDateCode == "0004"
                || selectedValidityDateCode == "0005"
            )
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        18,
                        getString(R.string.validity_date),
                        selectedValidityDateSent
                    )
                )
        } catch (e: Exception) {
        }

        try {
            // The portfolio row shows the matching account's client id, or its localized name in
            // the cbq branch; it is empty when no account has MyApplication.clientId.
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    11,
                    getString(R.string.portfolio2),
                    if ("HCM" == "cbq") {
                        val result =
                            MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                        if (MyApplication.languageCode == "en") {
                            result?.clientNameE ?: ""
                        } else {
                            result?.clientNameA ?: ""
                        }
                    } else {
                        val result =
                            MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                        if (MyApplication.languageCode == "en") {
                            result?.clientID ?: ""
                        } else {
                            result?.clientID ?: ""
                        }
                    }
                )
            )
        } catch (e: Exception) {
        }


        try {
            // The client name is only refreshed from the matching account outside the "cbq" server
            if ("HCM" != "cbq") {
                val result = MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                if (result != null) {
                    this.clientName = if (MyApplication.languageCode == "en") {
                        result.clientNameE ?: ""
                    } else {
                        result.clientNameA ?: ""
                    }
                }
            }
        } catch (e: Exception) {
        }

        var userEmail = ""
        try {
            if ("HCM" == "cbq") {
                val result = MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                if (result != null) userEmail = "${result.emailAddress}"
            } else {
                val result = MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                if (result != null) userEmail = "${result.emailAddress}"
            }
        }catch (e:java.lang.Exception){
        }

        try {
            // Visible quantity and minimum fill rows are added only when filled, formatted with
            // "#,###".
            if (view!!.findViewById<EditText>(R.id.etVisibleQty).text.toString().isNotEmpty()) {
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        19,
                        getString(R.string.visible_qty),
                        AppHelper.formatNumber(
                            view!!.findViewById<EditText>(R.id.etVisibleQty).text.toString().toDouble(),
                            "#,###"
                        )
                    )
                )
            }
        } catch (e: Exception) {
        }

        try {
            if (view!!.findViewById<EditText>(R.id.etMinFill).text.toString().isNotEmpty()) {
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        20,
                        getString(R.string.min_fill),
                        AppHelper.formatNumber(
                            view!!.findViewById<EditText>(R.id.etMinFill).text.toString().toDouble(),
                            "#,###"
                        )
                    )
                )
            }
        } catch (e: Exception) {
        }
        // userEmail is shown under the nin label with id 25; it is empty when no account matched,
        // and the text "null" when the matching account has no email, as string templates write
        // null that way.
        try{
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    25,
                    getString(R.string.nin),
                    userEmail
                )
            )
        }catch (e:java.lang.Exception){}

    }

// Builds the selected order from the form fields, validates the advanced
// order conditions (visible quantity, minimum fill, take profit, stop loss),
// and requests the calculated share count from the server.

    private fun setSelectedOrder() {
        // The account must exist in arrayUserAccounts under MyApplication.accountId; otherwise the
        // !! throws and getRiskManagement's catch skips the whole order.
        val account = MyApplication.arrayUserAccounts.firstOrNull { response -> response.accountID == MyApplication.accountId }!!

        val clientNameE = account.clientNameE ?: ""
        val clientNameA = account.clientNameA ?: ""

        var totalVolume = 0.0
        // Total volume is the market's total for a new order; when editing it is the edited
        // order's total minus its remaining quantity, e.g. 1000 and 400 give 600.
        try {
            totalVolume = MyApplication.selectedMarket.totalVolume!!.toDouble()
            if (MyApplication.isEditOrder) {
                totalVolume = MyApplication.selectedOrderSignal.totalVolume!!.toDouble() - MyApplication.selectedOrderSignal.remaining!!.toDouble()
            }
        } catch (e: Exception) {
        }

        var execQty = ""
        // Executed quantity is the entered quantity without commas for a new order; edits use
        // total + entered - remaining, e.g. 1000 + 300 - 400 gives "900.0" through
        // Double.toString.
        execQty = try {
            if (MyApplication.isEditOrder) {
                (MyApplication.selectedOrderSignal.totalVolume!!.toDouble() + requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toDouble() - MyApplication.selectedOrderSignal.remaining!!.toDouble()).toString()
            } else {
                requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "")
            }
        } catch (e: Exception) {
            "0"
        }

        var symbolId = ""
        var marketType = ""
        try {
            // Symbol id and market type come from the first matching company; with none, [0]
            // throws and both stay empty.
            val response = MyApplication.arrayCompanies.filter { it.symbol == MyApplication.selectedMarket.symbol }[0]
            symbolId = response.symbolID.toString()
            marketType = response.marketType.toString()
        } catch (e: Exception) {
        }

        // A new object is created on every call, so no field set for an earlier order carries
        // over.
        MyApplication.selectedAddEditOrder = ResponseOrderList()
        MyApplication.selectedAddEditOrder.symbol = MyApplication.selectedMarket.symbol!!
        MyApplication.selectedAddEditOrder.symbolCode = symbolId
        MyApplication.selectedAddEditOrder.exchange = MyApplication.selectedMarket.exchange!!
        MyApplication.selectedAddEditOrder.accountID = selectedAccount
        MyApplication.selectedAddEditOrder.price = try {
            requireView().findViewById<EditText>(R.id.etPrice).text.toString().replace(",", "").toDouble().toString()
        } catch (e: Exception) {
            "0.0"
        }
        MyApplication.selectedAddEditOrder.validityCode = selectedValidityDateCode
        MyApplication.selectedAddEditOrder.validityDate = selectedValidityDateSent
        MyApplication.selectedAddEditOrder.totalVolume = totalVolume.toString()
        MyApplication.selectedAddEditOrder.remaining = try {
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "")
        } catch (e: Exception) {
            "0.0"
        }
        MyApplication.selectedAddEditOrder.clientID = MyApplication.clientId
        // Only a new order gets an explicit empty order id here.
        if (!MyApplication.isEditOrder) {
            MyApplication.selectedAddEditOrder.orderID = ""
        }
        MyApplication.selectedAddEditOrder.orderTypeCode = selectedValidityName
        MyApplication.selectedAddEditOrder.accountNameA = clientNameA
        MyApplication.selectedAddEditOrder.nin = nin
        MyApplication.selectedAddEditOrder.marketTypeCode = marketType
        MyApplication.selectedAddEditOrder.accountNameE = clientNameE
        MyApplication.selectedAddEditOrder.sellBuyFlag = if (MyApplication.isBuy) "B" else "S"
        MyApplication.selectedAddEditOrder.execQty = execQty
        val visibleQty = requireView().findViewById<EditText>(R.id.etVisibleQty).text.toString()
        MyApplication.selectedAddEditOrder.visibleQty = if (visibleQty.isNotEmpty()) visibleQty else "0"
        val minFillQty = requireView().findViewById<EditText>(R.id.etMinFill).text.toString()
        MyApplication.selectedAddEditOrder.minFillQty = if (minFillQty.isNotEmpty()) minFillQty else "0"
        // Stop-loss and take-profit are always stored as "0", whatever the advanced fields hold.
        MyApplication.selectedAddEditOrder.sLPrice = "0"
        MyApplication.selectedAddEditOrder.tPPrice = "0"
    }

    private fun setAdvancedConditions() {
        // Validates each advanced field when Done is pressed and when the field loses focus: type
        // 1 is visible quantity, 2 minimum fill, 3 stop loss and 4 take profit. Returning false
        // leaves the Done action to its default handling.
        requireView().findViewById<EditText>(R.id.etVisibleQty).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkEntry(1)
            }
            false
        }
        requireView().findViewById<EditText>(R.id.etMinFill).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkEntry(2)
            }
            false
        }
        requireView().findViewById<EditText>(R.id.etTakeProfit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkEntry(4)
            }
            false
        }
        requireView().findViewById<EditText>(R.id.etStopLoss).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkEntry(3)
            }
            false
        }
        requireView().findViewById<EditText>(R.id.etVisibleQty).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                checkEntry(1)
            }
        }
        requireView().findViewById<EditText>(R.id.etMinFill).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                checkEntry(2)
            }
        }
        requireView().findViewById<EditText>(R.id.etTakeProfit).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                checkEntry(4)
            }
        }
        requireView().findViewById<EditText>(R.id.etStopLoss).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                checkEntry(3)
            }
        }
    }

    private fun checkEntry(type: Int) {
        // Quantity and price are read with commas removed; unreadable text counts as 0, so any
        // positive entry then fails the checks below.
        var quantity = 0

        try {
            quantity = requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toInt()
        } catch (e: Exception) {
        }

        var price = 0.0

        try {
            price = requireView().findViewById<EditText>(R.id.etPrice).text.toString().replace(",", "").toDouble()
        } catch (e: Exception) {
        }
        when (type) {
            1 -> {
                if (requireView().findViewById<EditText>(R.id.etVisibleQty).text.isNotEmpty()) {
                    // Visible quantity may equal the quantity: 100 against 100 passes and 101
                    // fails, and a failure resets the field to "0".
                    if (requireView().findViewById<EditText>(R.id.etVisibleQty).text.toString().toInt() > quantity) {
                        AppHelper.createDialog(requireActivity(), getString(R.string.validate_visible_qty))
                        requireView().findViewById<EditText>(R.id.etVisibleQty).setText("0")
                    }
                }
            }
            2 -> {
                if (requireView().findViewById<EditText>(R.id.etMinFill).text.isNotEmpty()) {
                    // Minimum fill must stay below the quantity: 100 against 100 fails and 99
                    // passes.
                    if (requireView().findViewById<EditText>(R.id.etMinFill).text.toString().toInt() >= quantity) {
                        AppHelper.createDialog(requireActivity(), getString(R.string.validate_min_fill))
                        requireView().findViewById<EditText>(R.id.etMinFill).setText("0")
                    }
                }
            }
            3 -> {
                if (requireView().findViewById<EditText>(R.id.etStopLoss).text.isNotEmpty()) {
                    // Stop loss must be below the price: price 10 with stop loss 10 fails and 9.5
                    // passes.
                    if (requireView().findViewById<EditText>(R.id.etStopLoss).text.toString().toDouble() >= price) {
                        AppHelper.createDialog(requireActivity(), "Stop Loss must be less than Price")
                        requireView().findViewById<EditText>(R.id.etStopLoss).setText("0")
                    }
                }
            }
            4 -> {
                if (requireView().findViewById<EditText>(R.id.etTakeProfit).text.isNotEmpty()) {
                    // Take profit must be above the price: price 10 with take profit 10 fails and
                    // 10.5 passes.
                    if (requireView().findViewById<EditText>(R.id.etTakeProfit).text.toString().toDouble() <= price) {
                        AppHelper.createDialog(requireActivity(), "Take Profit must be more than Price")
                        requireView().findViewById<EditText>(R.id.etTakeProfit).setText("0")
                    }
                }
            }
        }
    }

    /**
     * Asks the server how many shares the amount buys or sells at the form's price and side, and
     * writes the answer into the quantity field.
     */
    private fun calculateShares(amount: String) {
        var validityDate = selectedValidityDateSent
        // The validity date drops its time for this request: dd-MM-yyyy HH:mm:ss becomes
        // dd-MM-yyyy; on failure the full value is sent.
        try {
            validityDate = AppHelper.formatDate(requireActivity(), selectedValidityDateSent, "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy")!!
        } catch (e: Exception) {
        }

        var price = 0.0
        try {
            // An empty or "-" price uses maxPrice for a buy and minPrice for a sell, as
            // getRiskManagement does.
            price = if (requireView().findViewById<EditText>(R.id.etPrice).text.toString() == "-" || requireView().findViewById<EditText>(R.id.etPrice).text.toString().isEmpty()) {
                if (MyApplication.isBuy) {
                    MyApplication.selectedMarket.maxPrice!!.toDouble()
                } else {
                    MyApplication.selectedMarket.minPrice!!.toDouble()
                }
            } else {
                requireView().findViewById<EditText>(R.id.etPrice).text.toString().replace(",", "").toDouble()
            }
        } catch (e: Exception) {
        }

        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE

        val sdf = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
        val currentDateAndTime = sdf.format(Date())

        val callInqServices = RetrofitClientTrading.client?.create(RetrofitInterface::class.java) ?: return
        var call: Call<String>? = null
        // Arguments follow RetrofitInterface.calculateShares's order; the validity argument is the
        // validity code followed directly by the date, with no separator.
        call = callInqServices.calculateShares(
            mainClientId,
            selectedAccount,
            nin,
            try {
                MyApplication.selectedMarket.symbol!!
            } catch (e: Exception) {
                ""
            },
            if (MyApplication.isBuy) "B" else "S",
            amount.replace(",", ""),
            price.toString(),
            orderId,
            MyApplication.userLoginInfo.userType!!,
            MyApplication.userLoginInfo.uCode!!,
            MyApplication.userLoginInfo.brokerID!!,
            MyApplication.userLoginInfo.brokerID!!,
            MyApplication.userLoginInfo.compInit!!,
            MyApplication.clientId,
            try {
                MyApplication.selectedMarket.marketType!!
            } catch (e: Exception) {
                ""
            },
            selectedValidityDateCode,
            "$selectedValidityDateCode$validityDate",
            if (MyApplication.isBuy) "B" else "S",
            MyApplication.userLoginInfo.webCode!!
        )
        call?.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (activity != null && isAdded) {
                    try {
                        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                        // A negative result sets the quantity to "0"; a body that is not a number
                        // is ignored by the catch.
                        if (response.body().toString().toDouble() < 0) {
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText("0")
                        } else {
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(
                            AppHelper.formatNumber(response.body().toString().toDouble(), "#,###"))
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                // A failed call only hides the loading overlay; the quantity field keeps its
                // value.
                view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
            }
        })
    }

    // Validates one order entry field against quantity or price; on failure shows a dialog
    // and resets the field to "0". Types other than 1..4 always pass.
    private fun checkEntryWithReturn(type: Int): Boolean? {
        var flag = false
        var dQty = 0;
        var dPrice = 0.0;
        try {
            dQty = view!!.findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toInt()
        } catch (e: Exception) {
        }
        try {
            dPrice = view!!.findViewById<EditText>(R.id.etPrice).text.toString().replace(",", "").toDouble()
        } catch (e: Exception) {
        }
        if (type == 1) {
            // Here visible quantity and minimum fill fail only when greater than the quantity, so
            // 100 against 100 passes both.
            if (view!!.findViewById<EditText>(R.id.etVisibleQty).text.toString().length > 0 && view!!.findViewById<EditText>(R.id.etVisibleQty).text.toString().toInt() > dQty) {
                AppHelper.createDialog(requireActivity(), getString(R.string.visible_qty_validation))
                view!!.findViewById<EditText>(R.id.etVisibleQty).setText("0")
            } else {
                flag = true
            }
        } else if (type == 2) {
            if (view!!.findViewById<EditText>(R.id.etMinFill).text.toString().length > 0 && view!!.findViewById<EditText>(R.id.etMinFill).text.toString().toInt() > dQty) {
                AppHelper.createDialog(requireActivity(), "Min Fill Must Be Less Than Qty")
                view!!.findViewById<EditText>(R.id.etMinFill).setText("0")
            } else {
                flag = true
            }
        } else if (type == 3) {
            // Stop loss fails at or above the price and take profit at or below it, the same rule
            // as checkEntry, with the field reset to "0".
            if (view!!.findViewById<EditText>(R.id.etStopLoss).text.toString().length > 0 && view!!.findViewById<EditText>(R.id.etStopLoss).text.toString().toDouble() >= dPrice) {
                AppHelper.createDialog(requireActivity(), getString(R.string.validate_stop_loss))
                view!!.findViewById<EditText>(R.id.etStopLoss).setText("0")
            } else {
                flag = true
            }
        } else if (type == 4 && view!!.findViewById<EditText>(R.id.etTakeProfit).text.toString().length > 0 && view!!.findViewById<EditText>(R.id.etTakeProfit).text.toString().toDouble() <= dPrice) {
            AppHelper.createDialog(requireActivity(), getString(R.string.validate_take_profit))
            view!!.findViewById<EditText>(R.id.etTakeProfit).setText("0")
        } else {
            flag = true
        }
        // Returns true when the entry passed; the trade button continues only when visible
        // quantity and minimum fill are each empty or pass.
        return flag
    }

    /**
     * A market change has no effect on this screen.
     */
    override fun onMarketChange(exchangeId: String?) {

    }
}
