/*
 * Shows a list of market-insight items as rows, each displaying the item's title, and opens the
 * item's url through an ACTION_VIEW intent when the row is tapped. onCreateViewHolder inflates one
 * row layout and the ViewHolder looks up its title text and separator once. onBindViewHolder then
 * fills those views for each position and swaps in the url-opening click handler. A separator
 * appears under each row except the last.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.response.ItemMarketInsight

import java.util.ArrayList

class AdapterInsideMarketInsight(

    val items: ArrayList<ItemMarketInsight>,
    itemClickListener: RVOnItemClickListener,
    var type: Int

) : RecyclerView.Adapter<AdapterInsideMarketInsight.ViewHolder>() {

    private val itemClickListener = itemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        var view = inflater.inflate(R.layout.item_child_market_insight, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If reading the title throws, the exception is swallowed and a recycled row keeps the
        // text it showed before.
        try {

            holder.tvPdfDate.setText(items.get(position).title.toString())

        } catch (e: Exception) {
        }

        // This replaces the listener set on the same view in ViewHolder's init, so a row tap opens
        // the url and itemClickListener is not called.
        holder.itemView.setOnClickListener { view: View? ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(items.get(position).url))
            try {
                // When no installed app can handle the url, ActivityNotFoundException is caught
                // and the tap does nothing.
                holder.itemView.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }

        // The separator shows under every row but the last; with 3 items, positions 0 and 1 show
        // it and position 2 hides it. The size check only covers an empty list, where no row is
        // bound at all.
        if(position != items.size -1 && items.size != 0)
        {
            holder.separator.visibility = View.VISIBLE
        }
        else
        {
            holder.separator.visibility = View.GONE

        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The holder is an inner class so onClick can reach the adapter's itemClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var tvPdfDate: TextView
        var separator: LinearLayout

        init {
            tvPdfDate = itemView.findViewById(R.id.tvPdfDate)
            separator = itemView.findViewById(R.id.separator)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            var p = layoutPosition
            itemClickListener.onItemClicked(v, p)
        }
    }
}
