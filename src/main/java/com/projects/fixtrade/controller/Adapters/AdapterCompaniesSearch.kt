/*
 * Shows company lookup results as search rows, one per ResponseCompaniesLookup, inflated from
 * item_search. Each row's text joins the symbol with the company name in the app's current
 * language, and the language is checked again on every bind. A tap on a row passes the row's
 * position to the shared listener, which can then read the matching entry from items.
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

import java.util.ArrayList

class AdapterCompaniesSearch(
    val items: ArrayList<ResponseCompaniesLookup>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) :
    RecyclerView.Adapter<AdapterCompaniesSearch.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The comparison ignores case, so "EN" and "en" both choose the English name. Any other
        // code, such as "ar", falls through to companyA.
        val isEnglish: Boolean = MyApplication.languageCode.toString().lowercase() == "en"
        try {
            if (isEnglish)
            {
                // The text is built as symbol, a spaced dash, then the name. For symbol "XYZ" and
                // name "Xyz Corp" the row reads "XYZ - Xyz Corp".
                holder.tvSearch.text = items[position]!!.symbol+" - "+  items[position]!!.companyE

            } else {
                holder.tvSearch.text =items[position]!!.symbol+" - "+  items[position]!!.companyA

            }
        } catch (e: Exception) {
        }



    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {



        var tvSearch: TextView = itemView.findViewById(R.id.tvSearch)


        init {

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // layoutPosition is the index as last laid out, which the caller uses to look up the
            // chosen company.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
