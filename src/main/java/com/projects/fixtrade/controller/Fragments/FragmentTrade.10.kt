package com.projects.fixtrade.controller.Fragments

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityTradeConfirmation
import com.projects.fixtrade.controller.Adapters.AdapterTradesData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.model.response.ResponseAccountSummary
import com.projects.fixtrade.model.response.ResponseRiskManagement
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitClientTrading
import com.projects.fixtrade.utils.RetrofitInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Trade-entry screen. It fills the trade-data list and sends the order to risk management before
 * opening the confirmation screen.
 */
class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    private var arrayTrades = ArrayList<TradeData>()
    private lateinit var adapterTradesData: AdapterTradesData

    private var isBuyClick = false
    /**
     * Qty holds the edited order's executed quantity. qty is the quantity actually sent to risk
     * management.
     */
    private var Qty = 0
    private var qty = 0


    private var selectedAccount = ""
    private var mainClientId = ""
    private var nin = ""
    private var clientId = ""
    private var orderId  = "-1"
    private var testingSymol = ""
    /**
     * Refreshes the first two rows of the trade-data list: buy power, and quantity reset to "0".
     */
    private fun getAccountSummary() {
        // Request timestamp in day-month-year-hour-minute-second order, e.g. 05032024143007.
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
                    // Callbacks can arrive after the fragment is detached, and getString and the
                    // adapter need it attached.
                    if (activity != null && isAdded) {
                        try {
                            // set() replaces rows and never inserts, so the list must already hold
                            // at least two items. Any failure, including a null body, is swallowed
                            // and leaves the rows unchanged.
                            getArrayTrades().set(
                                0,
                                TradeData(1, getString(R.string.buy_power),   AppHelper.decimalFormate(
                                    response.body()!!
                                        .buyPower!!.toDouble())
                                )
                            )
                            getArrayTrades().set(1, TradeData(2, getString(R.string.quantity), "0"))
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
    private var buyPower = 0.0
    /**
     * Does nothing while isBuyClick is true. isSubmit controls whether an accepted result opens
     * the confirmation screen.
     */
    private fun getRiskManagement(isSubmit: Boolean, isdismissDialog: Boolean) {
        MyApplication.orderPager = 0
        if (!isBuyClick) {
            var price = 0.0
            var m = 0.0
            try {
                // A "-" price means no limit was typed. A buy then prices at the market's maxPrice
                // and a sell at its minPrice. If parsing fails, m stays 0.0.
                m = if (requireView().findViewById<EditText>(R.id.etPrice).text.toString()=="-"){
                    if(MyApplication.isBuy) {
                        MyApplication.selectedMarket.maxPrice!!.toDouble()
                    }else{
                        MyApplication.selectedMarket.minPrice!!.toDouble()
                    }
                }else{

                    // Thousands separators are stripped before parsing, so "1,250.5" becomes
                    // 1250.5.
                    requireView().findViewById<EditText>(R.id.etPrice)
                        .text.toString()
                        .replace(",", "")
                        .toDouble()
                }
            } catch (e: java.lang.Exception) {

            }
            try {
                // If any quantity parse fails, the catch leaves qty at whatever the previous call
                // set.
                if (MyApplication.isEditOrder) {
                    if (!MyApplication.isBuy) {
                        // This compares the raw field text, commas included, with remaining.
                        if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString() != MyApplication.selectedOrder.remaining!!) {

                            Qty = MyApplication.selectedOrder.execQty!!.toInt()
                            // The executed quantity is added and then subtracted, so qty ends up
                            // equal to the typed amount. With execQty 40 and "60" typed, total is
                            // 100 and qty is 60.
                            val total = Qty + requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toInt()
                            // Kept only for its null assertion: a null remaining throws into the
                            // catch.
                            MyApplication.selectedOrder.remaining!!
                            qty = total - Qty
                        }
                        else {
                            qty = MyApplication.selectedOrder.remaining!!.toInt()
                        }
                    }
                    else {
                        // On a buy edit, the executed quantity is added to the typed amount. With
                        // execQty 40 and "60" typed, qty is 100; with an empty field, qty is 40.
                        if (requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().isEmpty())
                            qty =0+MyApplication.selectedOrder.execQty!!.toInt()
                        else
                        qty = requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toInt() + MyApplication.selectedOrder.execQty!!.toInt()
                    }
                }
                else {
                    // An empty field on a new order sends quantity 0 rather than failing the
                    // parse.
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

            // The two literals never match, so the side always follows MyApplication.isBuy: "S"
            // for sell, "B" for buy.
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
            // Evaluated only for its null assertion: a missing webCode throws here, before the
            // request is built.
            MyApplication.userLoginInfo!!.webCode!!
            println("usermod ***")
            val currentDateandTime: String =
                SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())
            RetrofitClientTrading.getClient()?.create(RetrofitInterface::class.java)
                ?.let {
                    it.getRiskManagement(
                        mainClientId,
                        selectedAccount,
                        nin,
                        try {
                            // An empty stock field sends testingSymol. Any failure reading the
                            // selected market sends an empty symbol.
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
                            // A missing market type falls back to "0001".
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
                                // Same attachment guard as above. requireView and requireActivity
                                // below would throw on a detached fragment.
                                if (activity != null && isAdded) {
                                    try {
                                        println("body riManagement ${
                                            Gson().toJson(response.body()!!)
                                        }")
                                        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                                        setRiskManagement(response.body()!!)
                                        if (isSubmit) {
                                            // A flag that is neither "0" nor empty is a rejection.
                                            // Its message is shown in English when languageCode is
                                            // "en", otherwise flagMsgA is used. A null flag throws
                                            // here and is swallowed, so nothing is shown.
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
                                                // Failures in preparing the confirmation data are
                                                // ignored, so the confirmation screen still opens.
                                                MyApplication.submitOrder = true
                                                try {
                                                    setConfirmationTrade()
                                                }catch (e:Exception){
                                                }
                                                try {
                                                    setSelectedOrder()
                                                }catch (e:Exception){
                                                }
                                                // A null mSValidation throws here, and the
                                                // surrounding catch then skips opening the
                                                // confirmation screen.
                                                MyApplication.approvalTypeCode =
                                                    response.body()!!.mSValidation!!
                                                val intentAction = Intent(
                                                    requireActivity(),
                                                    ActivityTradeConfirmation::class.java
                                                )
                                                // From API 31, a PendingIntent must state its
                                                // mutability, so FLAG_MUTABLE is added there. Before
                                                // API 31, FLAG_CANCEL_CURRENT replaces any earlier
                                                // intent held under request code 1.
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
                                                    // Sending starts ActivityTradeConfirmation right
                                                    // away. A cancelled intent is only logged.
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

}
