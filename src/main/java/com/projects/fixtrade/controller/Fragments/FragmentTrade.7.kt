package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterTradesData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientMarket
import com.projects.fixtrade.utils.RetrofitInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Trade screen. It implements both listener interfaces so the adapters and the market pager can
 * call back into it.
 */
class FragmentTrade : Fragment(),
    RVOnItemClickListener, VPMarketChangeListener {
    private lateinit var adapterTradesData: AdapterTradesData
    private var arrayTrades = ArrayList<TradeData>()
    private var buySellSelected: Boolean = false
    private var isBuyClick: Boolean = false

    /**
     * Fetches market watch data for one symbol and market type, selects that market and sets the
     * buy/sell state. The loading view is hidden only on the success path; on failure, a null body
     * or any exception it stays as it is.
     */
    private fun getWatchList(symbol: String, marketType: String) {
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        val retrofit = RetrofitClientMarket.client
        val requestInterface = retrofit?.create(RetrofitInterface::class.java)

        // Both !! throw if there is no login info or web code. That happens before the call is
        // queued, so nothing here catches it.
        val call =
            requestInterface?.getAllMarketWatch(MyApplication.userLoginInfo!!.webCode!!, symbol, marketType)
        // If the client or the interface is null, call is null and no request is sent.
        call?.enqueue(object : Callback<ResponseMarket> {
            override fun onResponse(call: Call<ResponseMarket>, response: Response<ResponseMarket>) {
                // The callback can arrive after the fragment has been detached. This check keeps
                // requireView and requireActivity below from throwing.
                if (activity != null && isAdded) {
                    try {
                        // The shared list holds only this one response, so a matching symbol
                        // always gives index 0.
                        MyApplication.arrayMarkets.clear()
                        // A null body throws here, and the outer catch drops it without a message.
                        MyApplication.arrayMarkets.add(response.body()!!)
                        try {
                            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
                            // An unknown symbol gives index -1, which throws and shows the toast below
                            val index: Int = MyApplication.arrayMarkets
                                .indexOf(MyApplication.arrayMarkets
                                    .firstOrNull { it.symbol!!.lowercase(Locale.getDefault()).trim() == symbol.lowercase(Locale.getDefault()).trim() })
                            // selectedMarket is shared app-wide. marketType is copied from the
                            // request so later readers see the type that was asked for.
                            MyApplication.selectedMarket = MyApplication.arrayMarkets[index]
                            MyApplication.selectedMarket.marketType = marketType
                            setData()
                            // In edit mode the stored side is restored, then the order fields are
                            // filled. For a new order the last side is used, unless
                            // defaultNoSelection asks for neither side.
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
                                // In edit mode an entry with id 2 must exist. Otherwise the !!
                                // throws and the toast below is shown.
                                val data = MyApplication.arrayConfirmationTrade
                                    .find { it.id != null && it.id == 2 }!!
                                data.value

                                if (MyApplication.isBuy) {
                                    buyClick()
                                } else {
                                    sellClick()
                                }
                                setEditData()
                            }
                        } catch (e: Exception) {
                            // The return skips the accounts and risk step, so that step runs only
                            // once a market has been selected.
                            Toast.makeText(requireActivity(), "no data for this symbol", Toast.LENGTH_LONG)
                                .show()
                            return
                        }
                        if ("HCM" != "cbq") {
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
     * Neutral state: both buttons plain and no side background. MyApplication.isBuy is left
     * unchanged.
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
     * Sets the side to sell app-wide. isBuyClick is false when this returns. The risk figures are
     * recomputed with the second flag true.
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
     * Buy counterpart of sellClick, with the same flag order and the same risk call.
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

    /**
     * Recomputes the risk figures with both flags false.
     */
    private fun updateOrderValue() {
        getRiskManagement(false, false)
    }

    /**
     * Rebuilds the rows shown in the two-column grid, in a fixed order: five fixed rows, then
     * trades, min, max, low and high. With no stock text entered, the market figures show "0".
     * Otherwise any figure that is null or not a number shows "-".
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

        // A new adapter is built on every call, so each call replaces the grid's contents with the
        // current list.
        adapterTradesData =
            AdapterTradesData(arrayTrades, this@FragmentTrade, MyApplication.tradeDataCount)
        requireView().findViewById<RecyclerView>(R.id.rvTradeData).adapter = adapterTradesData
        requireView().findViewById<RecyclerView>(R.id.rvTradeData).layoutManager = GridLayoutManager(activity, 2)
    }
}
