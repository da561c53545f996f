/*
 * Binds a list of ResponseGetTransactionSummary records to item_transaction_summary rows in a
 * RecyclerView, one row per record in list order. The ViewHolder looks up its seven TextViews once
 * per inflated row. onBindViewHolder then fills them from the record at the given position: the
 * ticker, a company name and side picked by app language, and a coloured quantity. It also sets a
 * price and balance that go blank on failure, and a trade date parsed from a wrapped epoch value.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseGetTransactionSummary
import com.projects.fixtrade.utils.AppHelper

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * items is read by position on every bind and sized by getItemCount; the adapter holds the
 * caller's list itself, so edits to it show only after the adapter is notified.
 */
class AdapterTransactionSummary(val items: ArrayList<ResponseGetTransactionSummary>) :
    RecyclerView.Adapter<AdapterTransactionSummary.ViewHolder>() {


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTicker: TextView = itemView.findViewById(R.id.tvTicker)
        var tvCompany: TextView = itemView.findViewById(R.id.tvCompany)
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        var tvSide: TextView = itemView.findViewById(R.id.tvSide)
        var tvQty: TextView = itemView.findViewById(R.id.tvQty)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvBalance: TextView = itemView.findViewById(R.id.tvBalance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_transaction_summary, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTicker.text = items[position].tickerID.toString()
        // Only an exact "ar" language code selects sCALONGNAME and aDESC; any other value,
        // including a different case, falls back to sCELONGNAME and eDESC.
        if ((MyApplication.languageCode) == "ar") {
            holder.tvCompany.text = items[position].sCALONGNAME.toString()
            holder.tvSide.text = items[position].aDESC.toString()
        } else {
            holder.tvCompany.text = items[position].sCELONGNAME.toString()
            holder.tvSide.text = items[position].eDESC.toString()
        }
        when {
            // The case is chosen from eDESC in every language. A row whose lower-cased eDESC is
            // not "balance" shows bQTY in green when bQTY.toInt() is non-zero, and otherwise sQTY
            // in red. For example, bQTY 0 and sQTY 250 shows the formatted 250 in red.
            items[position].eDESC.toString().lowercase() != "balance" ->
                if (items[position].bQTY!!.toInt() != 0) {
                    holder.tvQty.text = AppHelper.formatNumber(items[position].bQTY!!, "#,###")
                    holder.tvQty.setTextColor(holder.itemView.context.resources.getColor(R.color.green_light))
                } else {
                    holder.tvQty.text = AppHelper.formatNumber(items[position].sQTY!!, "#,###")
                    holder.tvQty.setTextColor(holder.itemView.context.resources.getColor(R.color.red_light))
                }
            // A "balance" row shows bQTY when non-zero, else sQTY, both in primary_dm, so only the
            // quantity source changes, not the colour.
            items[position].bQTY!!.toInt() != 0 -> {
                holder.tvQty.text = AppHelper.formatNumber(items[position].bQTY!!, "#,###")
                holder.tvQty.setTextColor(holder.itemView.context.resources.getColor(R.color.primary_dm))
            }
            else -> {
                holder.tvQty.setTextColor(holder.itemView.context.resources.getColor(R.color.primary_dm))
                holder.tvQty.text = AppHelper.formatNumber(items[position].sQTY!!, "#,###")
            }
        }

        // A null or unformattable price or balance leaves only that field blank.
        try {
            holder.tvPrice.text = AppHelper.formatNumber(items[position].pRICE!!, "#,##0.000")
        }catch (e:Exception){ holder.tvPrice.text = "" }
        try {
            holder.tvBalance.text = AppHelper.formatNumber(items[position].bAL!!, "#,###")
        }catch (e:Exception){ holder.tvBalance.text = "" }

        // Extracts the epoch milliseconds from a "/Date(...+zone)/" value
        val st = items[position].tRDATE.toString().replace("/", "")
            .replace("Date(", "").replace(")", "")
        // For "/Date(1700000000000+0300)/" the replaces leave "1700000000000+0300", and the split
        // keeps "1700000000000", so the offset after "+" is dropped.
        val s = st.split("+")[0]
        // SimpleDateFormat formats the millis in the device's default time zone, and Locale.US
        // keeps the digits fixed whatever the device locale is.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(s.toLong()).toString()
        holder.tvDate.text = sdf


    }

    override fun getItemCount(): Int {
        return items.size
    }
}
