package com.projects.fixtrade.controller.Fragments

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.utils.AppHelper

class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {
    // Validates one order entry field against quantity or price; on failure shows a dialog
    // and resets the field to "0". Types other than 1..4 always pass.
    private fun checkEntryWithReturn(type: Int): Boolean? {
        var flag = false
        var dQty = 0;
        var dPrice = 0.0;
        // Commas are stripped as grouping separators, so "1,250" reads as 1250; empty or
        // unparsable quantity is swallowed and leaves 0.
        try {
            dQty = view!!.findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toInt()
        } catch (e: Exception) {
        }
        // An unparsable price likewise stays 0.0, so any positive stop loss then fails check 3.
        try {
            dPrice = view!!.findViewById<EditText>(R.id.etPrice).text.toString().replace(",", "").toDouble()
        } catch (e: Exception) {
        }
        if (type == 1) {
            // A visible quantity equal to the order quantity passes. This parse sits outside any
            // try, so non-numeric text throws.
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
            // Stop loss must be strictly below price; equal is rejected.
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
        return flag
    }

    override fun onMarketChange(exchangeId: String) {

    }
}
