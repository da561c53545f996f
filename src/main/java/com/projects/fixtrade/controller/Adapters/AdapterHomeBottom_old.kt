/*
 * Shows one row from the item_home_bottom layout per StockMarquee in the list and passes row
 * clicks to the caller's listener along with the clicked position. Binding sets only whether a
 * row's vertical divider is visible; no StockMarquee fields are written to the views.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.StockMarquee

import java.util.ArrayList

class AdapterHomeBottom_old(arrayItems: ArrayList<StockMarquee>, itemClickListener: RVOnItemClickListener, from: Int) :
    RecyclerView.Adapter<AdapterHomeBottom_old.ViewHolder>() {

    private val itemClickListener: RVOnItemClickListener
    /**
     * Holds the constructor's from argument.
     */
    var type: Int
    val arrayItems: ArrayList<StockMarquee>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_bottom, parent, false)
        return ViewHolder(view)
    }

    /**
     * For example, position 5 gives 5 % 3 == 2, so its divider is hidden. The else branch is
     * needed because a recycled holder keeps the visibility set by its previous position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Hide the vertical line on every third item
        if (position % 3 == 2) {
            holder.lineVertical.visibility = View.GONE
        } else {
            holder.lineVertical.visibility = View.VISIBLE
        }

    }

    override fun getItemCount(): Int {
        return arrayItems.size
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var linearData: LinearLayout
        var lineVertical: LinearLayout

        override fun onClick(v: View) {
            // layoutPosition is the row's position in the current layout, so it can differ from
            // its adapter position while updates are pending.
            itemClickListener.onItemClicked(v, layoutPosition)
        }

        init {
            linearData = itemView.findViewById(R.id.linearData)
            lineVertical = itemView.findViewById(R.id.lineVertical)
            // The whole row is clickable, not only linearData.
            itemView.setOnClickListener(this)

        }
    }

    init {
        this.itemClickListener = itemClickListener
        type = from
        this.arrayItems = arrayItems
    }
}
