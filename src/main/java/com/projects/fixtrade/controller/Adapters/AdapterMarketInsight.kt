/*
 * Shows a list of sections, where each row has a header title and a nested vertical list built
 * from that section's own items. The outer adapter passes itself as the click listener to each
 * inner AdapterInsideMarketInsight, and its onItemClicked does nothing. Taps on a whole row go to
 * the listener given to the constructor, along with the row's layout position.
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
import com.projects.fixtrade.model.response.ResponseMarketInsight

class AdapterMarketInsight(val items: ArrayList<ResponseMarketInsight>, private val itemClickListener: RVOnItemClickListener, var type: Int) :
    RecyclerView.Adapter<AdapterMarketInsight.ViewHolder>(),
    RVOnItemClickListener {

    /**
     * This is overwritten on every bind, so it only refers to the child adapter of the row bound
     * most recently.
     */
    private lateinit var adapterInside: AdapterInsideMarketInsight

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_market_insight, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        var headerTxt: String?

        try {
            headerTxt = items[position].section
            // If section is null, the !! throws and the empty catch leaves a recycled row showing
            // its previous header text.
            holder.tvHeaderTitle.text = headerTxt!!

        } catch (e: Exception) {
        }

        try {
            // A null items list throws here, which skips the child setup, so a recycled row keeps
            // its old child adapter and layout manager.
            adapterInside = AdapterInsideMarketInsight(items[position].items!!, this, position)
            holder.rvChild.adapter = adapterInside

            // A grid with one column lays the child items out as a plain vertical list.
            val layoutManager = GridLayoutManager(context, 1)
            holder.rvChild.layoutManager = layoutManager

        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onItemClicked(view: View, position: Int) {
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var tvHeaderTitle: TextView = itemView.findViewById(R.id.tvHeaderTitle)
        var rvChild: RecyclerView = itemView.findViewById(R.id.rvData)


        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
