/*
 * Lists key statistics as rows of two texts, the key as the title and the item's name field as the
 * value. onCreateViewHolder inflates the row and the ViewHolder looks up both texts and a
 * separator once; onBindViewHolder fills them per position. A tap anywhere on a row goes to
 * itemClickListener with the tapped view and the row's layout position.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.ItemSpinner

import java.util.ArrayList

class AdapterKeyStatistics(

    val items: ArrayList<ItemSpinner>,
    itemClickListener: RVOnItemClickListener,
    var type: Int

) : RecyclerView.Adapter<AdapterKeyStatistics.ViewHolder>() {

    private val itemClickListener = itemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        var view = inflater.inflate(R.layout.item_key_statistics, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {

            holder.tvKeyTitle.setText(items.get(position).key.toString())

        } catch (e: Exception) {
        }

        // Each field has its own try block, so a failure while reading the key still lets the
        // value be set, and the reverse.
        try {

            holder.tvKeyValue.setText(items.get(position).name.toString())

        } catch (e: Exception) {
        }

        // Only the last position hides the separator; with 4 items, rows 0 to 2 show it and row 3
        // does not. No empty-list check is needed, since an empty list binds no rows.
        if(position == items.size -1)
        {
            holder.separator.visibility = View.GONE
        }
        else
        {
            holder.separator.visibility = View.VISIBLE

        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var tvKeyTitle: TextView
        var tvKeyValue: TextView
        var separator: LinearLayout

        init {
            tvKeyTitle = itemView.findViewById(R.id.tvKeyTitle)
            tvKeyValue = itemView.findViewById(R.id.tvKeyValue)
            separator = itemView.findViewById(R.id.separator)
            // Nothing in onBindViewHolder replaces this listener, so row taps always reach
            // onClick.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // layoutPosition is the position from the latest layout pass, so it can lag behind
            // adapter changes that have not yet been laid out.
            var p = layoutPosition
            itemClickListener.onItemClicked(v, p)
        }
    }
}
