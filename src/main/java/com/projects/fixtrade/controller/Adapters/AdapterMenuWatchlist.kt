/*
 * Lists watchlist profiles by name in a menu, one item_menu_watchlist row per ResponseProfile in
 * items. Each holder finds its name view once and forwards a tap on the whole row to the shared
 * click listener with the row's layout position. Binding swallows any exception, so a failed bind
 * leaves the recycled row's previous text in place.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.response.ResponseProfile

/**
 * items is read by position on every bind, so callers must notify the adapter after changing it.
 */
class AdapterMenuWatchlist(
    val items: ArrayList<ResponseProfile>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) : RecyclerView.Adapter<AdapterMenuWatchlist.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_menu_watchlist, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.tvWatchListName.text = items[position].profileName
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var tvWatchListName: TextView

        init {
            tvWatchListName = itemView.findViewById(R.id.tvWatchListName)
            itemView.setOnClickListener(this)
        }

        /**
         * Passes the row view and its current layoutPosition, the index into items as currently
         * laid out.
         */
        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
