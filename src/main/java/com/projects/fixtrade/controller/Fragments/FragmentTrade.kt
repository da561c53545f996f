package com.projects.fixtrade.controller.Fragments

import android.app.DatePickerDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import com.projects.fixtrade.BuildConfig
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterSpinnerAccounts
import com.projects.fixtrade.controller.Adapters.AdapterStockSearch
import com.projects.fixtrade.controller.Adapters.AdapterTradesData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper
import java.util.Calendar

/**
 * Trade entry screen, used both for new orders and, when MyApplication.isEditOrder is set with
 * isDefaultTrade, for modifying an existing order.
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
        init()
    }

    private fun init() {
        MyApplication.tradeInsight = 1
        // Pending order-modify notifications are dropped each time this screen is built.
        MyApplication.arrayNotificationOrderModify.clear()
        requireView().findViewById<ImageView>(R.id.ivArrowAccount).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linearAdvancedLoss).visibility = View.VISIBLE
        // A failed receiver registration is swallowed, so the screen still opens but gets no live
        // updates.
        try {
            registerSignalRreceiver()
        } catch (e: Exception) {

        }

        MyApplication.tradeDataCount = 10
        requireView().findViewById<Button>(R.id.btArrowTradeData).rotation = 180f

        //Set The Selected Stock From What The User Clicked On and the market
        try {
            // Prefill from the tapped market. A null symbol throws here, and the catch then also
            // skips showback() and setData().
            if (!MyApplication.isDefaultTrade) {
                if (MyApplication.selectedMarket.symbol!!.isNotEmpty())
                    requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(MyApplication.selectedMarket.symbol)
                selectedExchange = MyApplication.selectedMarket.exchange.toString()
                (requireActivity() as ActivityHome).showback()
                setData()
            }
        } catch (e: Exception) {

        }

        listeners()
        setStockSearch()

        // Edit mode: fields come from MyApplication.selectedOrder. Side, account and symbol are
        // locked below, whether or not this prefill succeeds.
        if (MyApplication.isDefaultTrade && MyApplication.isEditOrder) {
            try {
                if (BuildConfig.FLAVOR == "cbq") {
                    MyApplication.selectedMarket = ResponseMarket(MyApplication.selectedOrder.symbol)
                    // Throws when the order's symbol is not in arrayCompanies. The outer catch
                    // then skips the rest of the prefill, but the locking below still runs.
                    MyApplication.selectedMarket.exchange = MyApplication.arrayCompanies.firstOrNull { it.symbol == MyApplication.selectedOrder.symbol}!!.exchange!!
                    setTradesData()
                    setAccountsSpinner()
                }
                requireView().findViewById<CustomTextViewBold>(R.id.tvPageTitle).text = getString(R.string.modify_order)
                orderId = MyApplication.selectedOrder.orderID!!
                requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(MyApplication.selectedOrder.symbol)
                try {
                    requireView().findViewById<EditText>(R.id.etVisibleQty)
                        .setText(MyApplication.selectedOrder.visibleQty)
                } catch (_: Exception) {
                }
                try {
                    requireView().findViewById<EditText>(R.id.etMinFill).setText(MyApplication.selectedOrder.minFillQty)
                } catch (_: Exception) {
                }
                // The advanced section opens only if the order carries a visible quantity or a
                // minimum fill.
                if (requireView().findViewById<EditText>(R.id.etVisibleQty).text.isNotEmpty() || requireView().findViewById<EditText>(R.id.etMinFill).text.isNotEmpty())
                    requireView().findViewById<LinearLayout>(R.id.linearAdvancedData).visibility = View.VISIBLE


                // The loader stays visible only while quantity, price, order id, account and
                // symbol are all empty. Since orderId was just set from the order, this normally
                // hides it.
                if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().isEmpty() && requireView().findViewById<EditText>(R.id.etPrice).text.toString().isEmpty() && orderId.isEmpty() && selectedAccount.isEmpty() && selectedSymbol.isEmpty())
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
                else
                    requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE

                // A missing stop-loss or take-profit price is shown as "0" rather than left blank.
                try {
                    requireView().findViewById<EditText>(R.id.etStopLoss)
                        .setText(MyApplication.selectedOrder.sLPrice ?: "0")
                } catch (_: Exception) {
                }

                try {
                    requireView().findViewById<EditText>(R.id.etTakeProfit)
                        .setText(MyApplication.selectedOrder.tPPrice ?: "0")
                } catch (_: Exception) {
                }


                // isClick is raised only around the lookup and keyboard hide, and cleared right
                // after.
                isClick = true
                getWatchList(MyApplication.selectedOrder.symbol!!, MyApplication.selectedOrderSignal.marketTypeCode!!)
                requireView().findViewById<EditText>(R.id.tvSelectedStock).clearFocus()
                try {
                    AppHelper.hideKeyboard(this)
                } catch (e: Exception) {

                }
                isClick = false
            } catch (e: Exception) {

            }

            requireView().findViewById<CustomTextViewBold>(R.id.btBuy).isEnabled = false
            requireView().findViewById<CustomTextViewBold>(R.id.btSell).isEnabled = false
            requireView().findViewById<Spinner>(R.id.spAccounts).isEnabled = false
            requireView().findViewById<EditText>(R.id.tvSelectedStock).isEnabled = false
            requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f
            requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
        } else if (!MyApplication.defaultNoSelection) {

            // Non-cbq builds prefer the market's own symbol and fall back to
            // MyApplication.selectedSymbol. If the first call throws, it is retried once with the
            // fallback.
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
                // cbq builds rebuild selectedMarket from the company list so exchange and
                // marketType match the symbol. A failed lookup leaves those fields unset.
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
                getWatchList(tempSymbol, MyApplication.selectedMarket.marketType!!)
                if (tempSymbol.isNotEmpty()) {
                    requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(tempSymbol)
                }
                // The search box is hidden once a symbol has been fixed by the caller.
                requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
            }
        } else {
            // With nothing selected, only cbq picks a default symbol. Other builds leave the form
            // empty.
            if (BuildConfig.FLAVOR == "cbq")
                setCbqDefault()
        }
        // Runs last in every branch so layout rules see the fully populated fields.
        setLayoutsConditions()
    }

    // Selects the default testing symbol and its exchange when nothing was chosen
    private fun setCbqDefault() {
        // If the symbol is missing from arrayCompanies, the exception also skips setTradesData()
        // and setAccountsSpinner().
        try {
            MyApplication.selectedMarket = ResponseMarket(testingSymol)
            MyApplication.selectedMarket.exchange = MyApplication.arrayCompanies.firstOrNull { it.symbol == testingSymol }!!.exchange!!
            setTradesData()
            if (BuildConfig.FLAVOR == "cbq")
                setAccountsSpinner()
        } catch (e: Exception) {
        }
    }


    //region Private Data
    private var adapterAccount: AdapterSpinnerAccounts? = null
    /**
     * Gates all live-update handling in the receiver. Until it is true, broadcasts change nothing
     * on screen.
     */
    private var canUpdate: Boolean = false
    private var validateMinMax: String = "Y"
    var isSetEdit: Boolean = false
    var arrayTrades: ArrayList<TradeData> = ArrayList()

    //Validity
    private var firstValidity: Boolean = false
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var buyPower: Double = 0.0
    private var isBuyClick: Boolean = false
    private var timer: CountDownTimer? = null
    private var isClickedQty: Boolean = false
    private var isClick: Boolean = false
    private var buySellSelected: Boolean = false
    private lateinit var adapterTradesData: AdapterTradesData
    private var adapterStockSearch: AdapterStockSearch? = null
    private lateinit var selectedStockTop: ResponseTops
    private var selectedGtdDate: String = ""

    private var qty: Int = 0
    private lateinit var quantityOrderList: ResponseOrderList

    private var Qty: Int = 0

    private var selectedSymbol: String = ""
    private var arrayAccounts: ArrayList<ResponseUserAccounts> = ArrayList()
    private var selectedAccount: String = ""
    private var selectedExchange: String = ""
    private var mainClientId: String = ""
    private lateinit var adapter: AdapterGeneralSpinner
    private var arrayValidity: ArrayList<ItemSpinner> = ArrayList()
    private var arraySettlement: ArrayList<ItemSpinner> = ArrayList()
    private var arrayCustdainID: ArrayList<ItemSpinner> = ArrayList()
    private var accountId: String = ""
    var clientId: String = ""
    private var nin: String = ""
    /**
     * Placeholder until edit mode overwrites it with the order's id.
     */
    private var orderId: String = "-1"
    private var ninAcc: String = ""
    private var clientName: String = ""
    private var gtdDateCalendar: Calendar? = null
    private var gtdDateListener: DatePickerDialog.OnDateSetListener? = null
    private var validitydatelistener: DatePickerDialog.OnDateSetListener? = null
    private var validityDateCalendar: Calendar? = null
    private var arrayNotificationOrderModify: ArrayList<ResponseOrderList> = ArrayList()
    private var arrayValidityDates = ArrayList<ItemSpinner>()
    private var offlineOrderDate: String = ""
    var selectedValidity: String = ""
    var selectedValidityName: String = ""
    var selectedValidityDate: String = ""
    var selectedValidityDateSent: String = ""
    var selectedValidityDateCode: String = ""

    var arrayFilteredCompanies: ArrayList<ResponseCompaniesLookup> = ArrayList()

    private var testingSymol: String = ""
    //endregion
    //region BroadCastReceiver
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Each payload is parsed in its own try, so a malformed one does not block the others.
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (canUpdate) {
                    //tops
                    try {
                        // Any incoming update cancels the running timer, whatever the payload.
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
                            // Replaces the cached tops snapshot with the latest one received.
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
                            // Updates for other symbols are ignored. On a match, arrayMarkets is
                            // reduced to just this entry before the top data is redrawn.
                            if (result.symbol == requireView().findViewById<EditText>(R.id.tvSelectedStock).text.toString()) {
                                MyApplication.arrayMarkets.clear()
                                MyApplication.arrayMarkets.add(result)
                                setDataTop()
                            }
                        } catch (e: Exception) {

                        }
                    }

                    // Expanded data is refreshed only while a symbol is entered.
                    if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.toString().isNotEmpty()) {
                        setExpandedData()
                    }

                    //Refresh Order Data
                    if (MyApplication.isEditOrder) {
                        // In edit mode, each broadcast also refreshes the order data.
                        getArrayData()
                    }
                }
                // From Android 12 a PendingIntent must state FLAG_MUTABLE or FLAG_IMMUTABLE,
                // otherwise creation throws. Older versions take no flag. Request code 1 is the
                // same in both branches.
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
}
