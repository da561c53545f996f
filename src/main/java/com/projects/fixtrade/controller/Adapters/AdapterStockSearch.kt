/*
 * Shows company lookup results as one line of text per ResponseCompaniesLookup, each prefixed by
 * its exchange. Row taps go to the supplied RVOnItemClickListener along with the row's layout
 * position. onBindViewHolder builds the label from the exchange code and from the English or
 * Arabic company name, chosen by MyApplication.languageCode.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

class AdapterStockSearch(val items: ArrayList<ResponseCompaniesLookup>, private val itemClickListener: RVOnItemClickListener, var type: Int) : RecyclerView.Adapter<AdapterStockSearch.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // The colour is set again on every bind, so recycled rows always show the primary colour.
        AppHelper.setTextColor(holder.itemView.context, holder.tvSearch, R.color.primary)

        // Known exchange codes get a short display prefix, others show the raw code
        if (items[position].exchange == "XNAS") {
            try {
                if (MyApplication.languageCode == "en")
                    holder.tvSearch.text = "NSDQ - " + items[position].companyE
                else
                    holder.tvSearch.text = "NSDQ - " + items[position].companyA
            } catch (e: Exception) {
            }
        } else {
            val isNyse = items[position].exchange == "XNYS"
            try {
                if (isNyse) {
                    // Every branch chooses the language the same way: exactly "en" uses companyE,
                    // and anything else uses companyA.
                    if (MyApplication.languageCode == "en")
                        holder.tvSearch.text = "NYSE - " + items[position].companyE
                    else
                        holder.tvSearch.text = "NYSE - " + items[position].companyA
                } else {
                    if (MyApplication.languageCode == "en")
                        holder.tvSearch.text = items[position].exchange + " - " + items[position].companyE
                    else
                        holder.tvSearch.text = items[position].exchange + " - " + items[position].companyA
                }
            } catch (e: Exception) {
            }
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvSearch: TextView = itemView.findViewById<TextView>(R.id.tvSearch)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {

            // The listener gets the tapped row view and its current layout position, and finding
            // the matching entry in items is left to the caller.
            itemClickListener.onItemClicked(v, layoutPosition)

        }
    }
}
