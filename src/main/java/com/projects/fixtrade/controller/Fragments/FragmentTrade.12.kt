package com.projects.fixtrade.controller.Fragments

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterTradesData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.TradeData

// Fills the trade list with labelled rows for risk management, and clears or normalises the
// values held in those rows before refreshing the adapter.
class FragmentTrade : Fragment(R.layout.fragment_trade), RVOnItemClickListener,VPMarketChangeListener{

    private var arrayTrades: ArrayList<TradeData> = arrayListOf()
    private lateinit var adapterTradesData: AdapterTradesData

    fun setRiskManagement2() {

        // Each set only replaces an existing row; on a shorter list it throws
        // IndexOutOfBoundsException, which is swallowed, so these steps never grow the list.
        try {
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

        // This lookup is outside any try, so calling it while the fragment has no view throws.
        if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.isEmpty()) {

            resetTradesData()
        } else {

            // When the min/max rows don't exist yet, they are appended instead
            try {
                // Replacing needs a row already at this index; on a shorter list the set throws
                // and the row is appended with "-" instead. With exactly seven rows, min lands at
                // index 7 and max at index 8.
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
        // Index 6 is never replaced here, so that row keeps its label and value.
        try {
            arrayTrades.set(9, TradeData(10, getString(R.string.order_value), "0.0"))
        } catch (w: Exception) {
        }

        try {
            requireView().findViewById<CustomTextViewMedium>(R.id.etOrderValue).text = "0"

        } catch (w: Exception) {
        }
        adapterTradesData.notifyDataSetChanged()
    }

    private fun resetTradesData() {

        // Each row is zeroed in place and guarded on its own, so a missing index skips only that
        // row; index 0 is left untouched.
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

    fun replaceNull() {
        arrayTrades.forEachIndexed { index, data ->
            if (data.value == "null") {
                arrayTrades[index].value = "0"
            }
        }
        adapterTradesData.notifyDataSetChanged()

    }

}
