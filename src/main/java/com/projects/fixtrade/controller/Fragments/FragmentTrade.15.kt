package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientTrading
import com.projects.fixtrade.utils.RetrofitInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Builds the selected order from the form fields, validates the advanced
// order conditions (visible quantity, minimum fill, take profit, stop loss),
// and requests the calculated share count from the server.
class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    private var selectedValidityDateCode = ""
    private var selectedValidityName = ""
    private var selectedValidityDateSent = ""

    private fun setSelectedOrder() {
        // Throws if no loaded account matches MyApplication.accountId.
        val account = MyApplication.arrayUserAccounts.firstOrNull { response -> response.accountID == MyApplication.accountId }!!

        val clientNameE = account.clientNameE ?: ""
        val clientNameA = account.clientNameA ?: ""

        var totalVolume = 0.0
        // If the edit-mode read fails, totalVolume keeps the market total read just before. If
        // both reads fail, it stays 0.0.
        try {
            totalVolume = MyApplication.selectedMarket.totalVolume!!.toDouble()
            if (MyApplication.isEditOrder) {
                // In edit mode this is the already executed part of the order. For example, a
                // total of 1000 with 400 remaining gives 600.0.
                totalVolume = MyApplication.selectedOrderSignal.totalVolume!!.toDouble() - MyApplication.selectedOrderSignal.remaining!!.toDouble()
            }
        } catch (e: Exception) {
        }

        var execQty = ""
        execQty = try {
            // In edit mode the executed part is added to the newly entered quantity. For example,
            // total 1000, remaining 400 and entered 500 give "1100.0". A new order sends the
            // entered text with commas removed.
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
            // Throws when no company matches the symbol. The exception is swallowed, so symbolId
            // and marketType are sent empty.
            val response = MyApplication.arrayCompanies.filter { it.symbol == MyApplication.selectedMarket.symbol }[0]
            symbolId = response.symbolID.toString()
            marketType = response.marketType.toString()
        } catch (e: Exception) {
        }

        // A fresh object replaces any previous selection, so no field from an earlier order
        // carries over.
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
        // Only new orders get an empty orderID. Edit mode leaves the field as the new object's
        // default.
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
        // Empty advanced fields are sent as "0" rather than as an empty string.
        MyApplication.selectedAddEditOrder.visibleQty = if (visibleQty.isNotEmpty()) visibleQty else "0"
        val minFillQty = requireView().findViewById<EditText>(R.id.etMinFill).text.toString()
        MyApplication.selectedAddEditOrder.minFillQty = if (minFillQty.isNotEmpty()) minFillQty else "0"
        // Stop loss and take profit are always sent as "0" here. Their fields are only validated
        // by checkEntry.
        MyApplication.selectedAddEditOrder.slPrice = "0"
        MyApplication.selectedAddEditOrder.tpPrice = "0"
    }

    private fun setAdvancedConditions() {
        // Codes passed to checkEntry are 1 visible quantity, 2 minimum fill, 3 stop loss and 4
        // take profit. Returning false leaves the Done action unconsumed, so the keyboard's
        // default handling still runs.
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
        // Validation also runs on focus loss, so moving to another field without pressing Done is
        // still checked.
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

    /**
     * Each rule resets the offending field to "0" after showing a dialog. A quantity or price that
     * fails to parse counts as 0, so every positive visible quantity or minimum fill is then
     * rejected.
     */
    private fun checkEntry(type: Int) {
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
                    // Visible quantity may equal the order quantity but not exceed it.
                    if (requireView().findViewById<EditText>(R.id.etVisibleQty).text.toString().toInt() > quantity) {
                        AppHelper.createDialog(requireActivity(), getString(R.string.validate_visible_qty))
                        requireView().findViewById<EditText>(R.id.etVisibleQty).setText("0")
                    }
                }
            }
            2 -> {
                if (requireView().findViewById<EditText>(R.id.etMinFill).text.isNotEmpty()) {
                    // Minimum fill must be strictly below the quantity. With a quantity of 100, a
                    // minimum fill of 100 is rejected.
                    if (requireView().findViewById<EditText>(R.id.etMinFill).text.toString().toInt() >= quantity) {
                        AppHelper.createDialog(requireActivity(), getString(R.string.validate_min_fill))
                        requireView().findViewById<EditText>(R.id.etMinFill).setText("0")
                    }
                }
            }
            3 -> {
                if (requireView().findViewById<EditText>(R.id.etStopLoss).text.isNotEmpty()) {
                    // Stop loss must be strictly below the price.
                    if (requireView().findViewById<EditText>(R.id.etStopLoss).text.toString().toDouble() >= price) {
                        AppHelper.createDialog(requireActivity(), "Stop Loss must be less than Price")
                        requireView().findViewById<EditText>(R.id.etStopLoss).setText("0")
                    }
                }
            }
            4 -> {
                if (requireView().findViewById<EditText>(R.id.etTakeProfit).text.isNotEmpty()) {
                    // Take profit must be strictly above the price.
                    if (requireView().findViewById<EditText>(R.id.etTakeProfit).text.toString().toDouble() <= price) {
                        AppHelper.createDialog(requireActivity(), "Take Profit must be more than Price")
                        requireView().findViewById<EditText>(R.id.etTakeProfit).setText("0")
                    }
                }
            }
        }
    }

    private var selectedAccount = ""
    private var mainClientId = ""
    private var nin = ""
    private var clientId = ""
    private var orderId = "-1"

    private fun calculateShares(amount: String) {
        var validityDate = selectedValidityDateSent
        try {
            // This reduces "dd-MM-yyyy HH:mm:ss" to "dd-MM-yyyy". On failure the unconverted value
            // is sent.
            validityDate = AppHelper.formatDate(requireActivity(), selectedValidityDateSent, "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy")!!
        } catch (e: Exception) {
        }

        var price = 0.0
        try {
            // With no price or "-", a buy is calculated at the market's maxPrice and a sell at its
            // minPrice. If that read fails, the price stays 0.0.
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

        // No request is made when the trading client is null.
        val callInqServices = RetrofitClientTrading.client?.create(RetrofitInterface::class.java) ?: return
        var call: Call<String>? = null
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
                // The reply can arrive after the fragment is detached, and this check keeps
                // requireView from running then.
                if (activity != null && isAdded) {
                    try {
                        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                        // A negative result clears the quantity to "0". A body that is not numeric
                        // is swallowed, and the spinner has already been hidden. For example,
                        // 1500.0 is shown as "1,500".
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
                // view may already be null here, so safe calls are used instead of requireView.
                view?.findViewById<LinearLayout>(R.id.loading)?.visibility = View.GONE
            }
        })
    }
}
