package com.projects.fixtrade.controller.Fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterStockSearch
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.SignalRServiceTrades

/**
 * Trade entry screen; it receives stock search item clicks and market change callbacks from its
 * host activity.
 */
class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {
    var arrayTrades: ArrayList<TradeData> = ArrayList<TradeData>()

    private lateinit var adapterStockSearch: AdapterStockSearch

    var buyPower: Double = 0.0
    /**
     * Must be true before the volume calculation runs, and is reset to false whenever a new symbol
     * is picked.
     */
    private var buySellSelected = false

    private var selectedExchange = ""
    private var canUpdate = false
    private var isClick = false
    /**
     * Matched against notification order IDs by the edit-order timer.
     */
    private var orderId = "-1"
    private var timer: CountDownTimer? = null
    private var firstValidity = false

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
        requireView().findViewById<LinearLayout>(R.id.linearAdvanced).visibility = View.VISIBLE
        // Toggles the advanced section; the arrow is flipped 180 degrees while the section is
        // expanded.
        requireView().findViewById<LinearLayout>(R.id.btAdvancedButton).setOnClickListener(View.OnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.linearAdvancedData).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.linearAdvancedData).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.btExpandeAdvanced).rotationX = 0F
            } else {
                requireView().findViewById<LinearLayout>(R.id.linearAdvancedData).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.btExpandeAdvanced).rotationX = 180F
            }
        })
        setAdvancedConditions()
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
                    // Reads the "quantity" row and strips grouping commas, so "1,250" becomes
                    // 1250.0. If there is no such row or it fails to parse, size stays 0.0.
                    size = arrayTrades.firstOrNull { data: TradeData -> data.title == getString(R.string.quantity) }!!.value.replace(",", "").toDouble()
                } catch (ignored: Exception) {
                }
                requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(AppHelper.formatNumber(size, "#,###"))
                getRiskManagement(false, false)
            }
        })
    }

    private fun shopwPopupCaculate(c: Activity, message: String) {
        val et: EditText = EditText(c)
        try {
            // On a missing or unparsable row, buyPower keeps its previous value, which is 0.0
            // until first set.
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
        alert.show()
    }

    /**
     * A parent of 1 targets the first column and any other value targets the second. Inflating
     * with a null root drops the row root's layout_* attributes.
     */
    fun addLayout(parent: Int, layout: Int) {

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

    fun deleteLayout(view: View) {
        (requireView().findViewById<LinearLayout>(R.id.linearAccountSymbol))!!.removeView(view.getParent() as View)
    }

    /**
     * Each request has its own try, so a null service, symbol or login info only skips that
     * request.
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
        startLoadingTimer()
    }

    private fun startLoadingTimer() {
        if (MyApplication.isEditOrder) {
            // Polls order-modify notifications and shows the remaining quantity of the edited order
            timer = object : CountDownTimer(999999999999999999L, 1000) {
                // Runs every second until the timer is cancelled in onPause, onStop or onDestroy.
                override fun onTick(millisUntilFinished: Long) {
                    for (i in MyApplication.arrayNotificationOrderModify.indices) {
                        if (orderId == MyApplication.arrayNotificationOrderModify[i].orderID) {
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(MyApplication.arrayNotificationOrderModify[i].remaining!!)
                            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setBackgroundResource(R.color.yellow)
                        }
                    }
                    // Cleared after every pass, so each notification is applied at most once and
                    // those for other orders are discarded.
                    MyApplication.arrayNotificationOrderModify.clear()
                }

                override fun onFinish() {
                }
            }
            timer!!.start()
        }
    }

    /**
     * The receiver is registered only while the service is bound. A host that is not ActivityHome
     * simply gets no listener.
     */
    override fun onResume() {
        MyApplication.tradeInsight = 1
        if (activity != null && isAdded) {
            MyApplication.approvalTypeCode = ""
            try {
                (requireActivity() as ActivityHome).setListener(this)
            }
            catch (e:Exception) {
            }
            canUpdate = true
            firstValidity = true
            if (MyApplication.mBound) {
                LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver, IntentFilter(SignalRServiceTrades.Companion.BROADCAST_ACTION))
            }

        }
        super.onResume()
    }

    /**
     * Each cleanup step has its own try, so a null service or a null timer (not in edit mode) does
     * not stop the rest.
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

    /**
     * Repeats the pause cleanup. requireActivity throws once the fragment is detached, and that is
     * caught here.
     */
    override fun onDestroy() {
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
     * Cancelling an already cancelled timer is harmless, so this may overlap with onPause.
     */
    override fun onStop() {
        canUpdate = false
        try {
            timer!!.cancel()
        } catch (ignored: Exception) {
        }
        super.onStop()
    }

    /**
     * Waits 300 ms off the UI thread, then binds on the UI thread. If the fragment detaches in
     * between, requireActivity throws and the exception is caught.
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
     * Each step is isolated so one failure does not stop the rest. Top trade data is loaded only
     * once a symbol is chosen.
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

    /**
     * position indexes adapterStockSearch.items. Quantity, price and buy/sell are reset so values
     * from the previous symbol do not carry over.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id == R.id.linearItemSearch) {
            // isClick is true only while the selected symbol text is being set.
            isClick = true
            val companiesDetailsLookupValue = adapterStockSearch.items[position]
            getWatchList(companiesDetailsLookupValue.symbol!!, adapterStockSearch.items[position].marketType!!)
            requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(adapterStockSearch.items[position].symbol)
            selectedExchange = adapterStockSearch.items[position].exchange.toString()
            requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
           requireView().findViewById<EditText>(R.id.tvSelectedStock).clearFocus()
            try {
                AppHelper.hideKeyboard(this)
            } catch (ignored: Exception) {
            }
            isClick = false
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText("")
            requireView().findViewById<EditText>(R.id.etPrice).setText("")
            buySellSelected = false
            requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f
        }
    }
}
