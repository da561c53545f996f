/*
 * Lists ItemSpinner choices in a popup and highlights the row whose key equals
 * MyApplication.selectedType. Taps are passed to the click listener with the row's layout
 * position. The selection is global state that is read on each bind, so the highlight only moves
 * after the rows are bound again.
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
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.utils.AppHelper

class AdapterPoupTypes(
    val items: ArrayList<ItemSpinner>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) : RecyclerView.Adapter<AdapterPoupTypes.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_popup_users, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            holder.tvClient.text = items[position].name.toString()
        } catch (e: Exception) {
        }

        // Selected rows get the bordered background. Their text turns blue_trade only when
        // normalTheme is false, so under the normal theme they keep the default text colour.
        if (MyApplication.selectedType == items[position].key) {
            holder.itemView.setBackgroundResource(R.drawable.rectangular_white_border_primary)
            if (!MyApplication.normalTheme)
                AppHelper.setTextColor(
                    holder.itemView.context,
                    holder.tvClient,
                    R.color.blue_trade
                )
        } else {
            // A resource of 0 removes the background. Both the background and the colour are reset
            // because holders are recycled, and without this a reused row would keep an earlier
            // highlight.
            holder.itemView.setBackgroundResource(0)
            holder.tvClient.setTextColor(holder.defaultTextColors)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var tvClient: TextView = itemView.findViewById(R.id.tvClient)
        /**
         * Captured when the holder is created, before any bind recolours the text, so it holds the
         * layout's own colour list that the unselected branch restores.
         */
        val defaultTextColors = tvClient.textColors

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }

    }

}
