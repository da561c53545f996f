/*
 * Shows labelled report sections, backing each row's nested list with one of three shared string
 * lists chosen by section id: 11, 13, or any other id. Binding a row may start a GetDailyReports
 * call for that row's report type, gated by requestedTypes. A successful response replaces the
 * matching list and calls notifyDataSetChanged. That rebinds every row, so the child adapters are
 * rebuilt over the updated lists, while the set stops those rebinds from sending the same request
 * again. A failure removes the type from the set, so a later bind retries.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.ReportsDialyPDF
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each row is a report section whose child list is filled by a server request made on the first bind
 * of each report type, chosen by the section id.
 */
class AdapterMarketInsight2(val items: ArrayList<ReportsDialyPDF>, private val itemClickListener: RVOnItemClickListener, var type: Int) :
    RecyclerView.Adapter<AdapterMarketInsight2.ViewHolder>(),
    RVOnItemClickListener {

    /**
     * This is reassigned on every bind, so it only holds the child adapter of the row bound most
     * recently.
     */
    private lateinit var adapterInside: AdapterInsightMarketInsight2
    /**
     * This list backs every row with id 11, so two sections with that id would show the same
     * strings.
     */
    var arrayMarketInsightCICH: ArrayList<String> = ArrayList()
    var arrayMarketInsightCICF: ArrayList<String> = ArrayList()
    /**
     * This list is shared by every section whose id is neither 11 nor 13.
     */
    var arrayMarketInsightCICT: ArrayList<String> = ArrayList()
    /**
     * The set holds the types whose request is in flight or has succeeded. Because add returns
     * false for a type already present, the rebinds caused by notifyDataSetChanged do not loop
     * into new requests.
     */
    private val requestedTypes = HashSet<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_market_insight_2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val context = holder.itemView.context
        var headerTxt: String?
        // Report type requested from the server depends on the section id
        var typeReport = ""
        // For example, id 11 gives "H", id 13 gives "F", and an id such as 12 gives "T".
        if (items[position].id == 11) {
            typeReport = "H"
        } else if (items[position].id == 13) {
            typeReport = "F"
        } else {
            typeReport = "T"
        }

        val retrofit = RetrofitClient.client
        val service: RetrofitInterface? = retrofit?.create(RetrofitInterface::class.java)
        // If the client or service is null, no request is sent and the list keeps its current
        // contents. A report type already requested is not requested again.
        val call = if (service == null || !requestedTypes.add(typeReport)) null else service.GetDailyReports(typeReport)
        call?.enqueue(object : Callback<ArrayList<String>> {
            override fun onResponse(call: Call<ArrayList<String>>, response: Response<ArrayList<String>>) {
                // A null body, which also happens on a non-2xx HTTP response, throws at !! after
                // the list was cleared. The list is then left empty, no refresh is made, and the
                // type stays in requestedTypes, so it is not requested again.
                try {
                    if (typeReport == "H") {
                        arrayMarketInsightCICH.clear()
                        arrayMarketInsightCICH.addAll(response.body()!!)
                    } else if (typeReport == "F") {
                        arrayMarketInsightCICF.clear()
                        arrayMarketInsightCICF.addAll(response.body()!!)
                    } else {
                        arrayMarketInsightCICT.clear()
                        arrayMarketInsightCICT.addAll(response.body()!!)
                    }
                    // Rebinding all rows is what puts the new strings on screen, because the child
                    // adapters are rebuilt during bind.
                    notifyDataSetChanged()
                } catch (e: Exception) {

                }
            }

            // On failure the lists keep their previous contents, and a later bind may request again.
            override fun onFailure(call: Call<ArrayList<String>>, throwable: Throwable) {
                requestedTypes.remove(typeReport)
            }
        })

        try {
            headerTxt = items[position].label
            holder.tvHeaderTitle2.text = headerTxt

        } catch (e: Exception) {
        }

        // This repeats the id test above, so each row reads from the same list its request fills.
        if (items[position].id == 11) {
            try {
                adapterInside = AdapterInsightMarketInsight2(arrayMarketInsightCICH, this, position)
                holder.rvChild2.adapter = adapterInside

                // A grid with one column lays the report strings out as a plain vertical list.
                val layoutManager = GridLayoutManager(context, 1)
                holder.rvChild2.layoutManager = layoutManager

            } catch (e: Exception) {
            }
        } else if (items[position].id == 13) {
            try {
                adapterInside = AdapterInsightMarketInsight2(arrayMarketInsightCICF, this, position)
                holder.rvChild2.adapter = adapterInside

                val layoutManager = GridLayoutManager(context, 1)
                holder.rvChild2.layoutManager = layoutManager

            } catch (e: Exception) {
            }
        } else {
            try {
                adapterInside = AdapterInsightMarketInsight2(arrayMarketInsightCICT, this, position)
                holder.rvChild2.adapter = adapterInside

                val layoutManager = GridLayoutManager(context, 1)
                holder.rvChild2.layoutManager = layoutManager

            } catch (e: Exception) {
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onItemClicked(view: View, position: Int) {
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var tvHeaderTitle2: TextView = itemView.findViewById(R.id.tvHeaderTitle2)
        var rvChild2: RecyclerView = itemView.findViewById(R.id.rvChild)


        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The row's layout position is passed on, and the listener given to the constructor
            // handles the tap.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
