package com.projects.fixtrade.controller.Fragments

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterStockSearch
import com.projects.fixtrade.controller.Adapters.AdapterTradesData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.utils.AppHelper
import java.util.ArrayList
import java.util.Locale

/**
 * Order entry screen. It also receives list item clicks and market changes through the two
 * listener interfaces.
 */
class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {
    private lateinit var adapterTradesData: AdapterTradesData
    private lateinit var adapterStockSearch: AdapterStockSearch
    private var arrayTrades: ArrayList<TradeData> = ArrayList()
    /**
     * Must be true before a trade passes validation; the trade button shows a dialog otherwise.
     */
    private var buySellSelected: Boolean = false
    var selectedValidity: String = ""
    var selectedValidityDate: String = ""
    private var selectedAccount: String = ""
    /**
     * While true, typing in the stock field does not filter the company list.
     */
    private var isClick: Boolean = false
    /**
     * Compared case-insensitively with "y"; any other value skips the min/max price bounds check.
     */
    private var validateMinMax:String = "Y"


    private fun listeners() {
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


        requireView().findViewById<Button>(R.id.btArrowTradeData).setOnClickListener(View.OnClickListener {
            // 4 is the collapsed row count. With exactly 4 trades, expanding sets the count back
            // to 4, so every tap takes this branch.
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

        requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An emptied field does not trigger a recalculation, so the last order value stays
                // shown.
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

        requireView().findViewById<Button>(R.id.btTrade).setOnClickListener(View.OnClickListener {
            // Any exception inside this handler is swallowed and no order is sent. This includes a
            // non-numeric price or a null market bound.
            try {
                if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.length == 0) {
                    AppHelper.createDialog(requireActivity(), getString(R.string.select_symbol))
                    return@OnClickListener
                } else if (requireView().findViewById<EditText>(R.id.etPrice).text.toString().isNotEmpty() && requireView().findViewById<EditText>(R.id.etPrice).text.toString() != "-") {
                    // Safe because the emptiness check above guarantees at least one character.
                    val firstCh = requireView().findViewById<EditText>(R.id.etPrice).text.toString().substring(0, 1)
                    if (firstCh != ".") {
                        val ltp = requireView().findViewById<EditText>(R.id.etPrice).text.toString()
                        // Prices of 10 and above get two decimals with grouping, such as 1234.5 to
                        // "1,234.50". Lower prices get three, such as 5.5 to "5.500".
                        if (requireView().findViewById<EditText>(R.id.etPrice).text.toString().toDouble() >= 10) {
                            requireView().findViewById<EditText>(R.id.etPrice).setText(AppHelper.formatNumber(ltp.toDouble(), "#,###.00"))
                        } else {
                            requireView().findViewById<EditText>(R.id.etPrice).setText(AppHelper.formatNumber(ltp.toDouble(), "#,##0.000"))
                        }
                    }
                }
                // Checks run in a fixed order and stop at the first failure: quantity, validity
                // date, validity, account, then buy/sell.
                if (requireView().findViewById<EditText>(R.id.etPrice).text.toString().isNotEmpty() && requireView().findViewById<EditText>(R.id.etPrice).text.toString() != "0") {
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
                        // a failed entry check only skips the leading-zero fix below
                        val firstChar = requireView().findViewById<EditText>(R.id.etPrice).text.toString().substring(0, 1)
                        // Turns a price like ".5" into "0.5".
                        if (firstChar == ".") {
                            requireView().findViewById<EditText>(R.id.etPrice).setText("0" + requireView().findViewById<EditText>(R.id.etPrice).text)
                        }
                    }
                } else {
                    AppHelper.createDialog(requireActivity(), getString(R.string.please_check_price))
                }


                // A price of "-" bypasses the bound checks entirely and goes straight to risk
                // management.
                if (requireView().findViewById<EditText>(R.id.etPrice).text.toString() != "-") {
                    if (validateMinMax.lowercase(Locale.ROOT) == "y"){
                        // Grouping commas added by the formatting above are stripped before
                        // parsing, so "1,234.50" compares as 1234.5. Both bounds are inclusive.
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


                // Reached only when no dialog returned early and nothing threw.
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
                AppHelper.hideKeyboard(this@FragmentTrade)
            } catch (ex: Exception) {
            }
            requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f
        })

        // Opens the search panel on touch down. It then passes the event on, so the field keeps
        // its normal touch handling.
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

        setSearch()
        filterCompanies("")

        // The search panel starts hidden whenever the listeners are set up.
        requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility = View.GONE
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

    private fun setStockSearch() {
        requireView().findViewById<EditText>(R.id.tvSelectedStock).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke refilters the list with the full current text.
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
     * A null symbol or market type throws on the !! and is swallowed, so the watch list is not
     * requested.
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
     * Meant to be called by the host for every touch. A tap outside the target area clears focus
     * from the focused EditText and hides the keyboard. With no focused view, the !! throws and
     * the tap is ignored.
     */
    fun dispatchTouchEvent(ev: MotionEvent) {
        try {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = requireActivity().currentFocus!!
                if (v is EditText) {
                    val outRect = Rect()
                    v.getGlobalVisibleRect(outRect)
                    (requireView().findViewById(R.id.rvStockSearch) as RecyclerView).getGlobalVisibleRect(outRect)
                    // The second getGlobalVisibleRect call overwrote outRect, so only touches
                    // outside the stock search list clear focus. The focused field's own bounds
                    // are not part of the test.
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {

                        v.clearFocus()
                        AppHelper.hideKeyboard(this@FragmentTrade)

                    }
                }
            }
        } catch (ex: Exception) {
        }
    }


}
