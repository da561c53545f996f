/*
 * Lists executives with their name and position, shows a user icon only when type is 0, and draws
 * a divider between rows. getItemCount caps the list at three rows while
 * MyApplication.executiveLimit is set, and the divider logic uses that capped count. Taps are
 * passed to the click listener with the row's layout position.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseExecutive

class AdapterRecyclerExecutive(
    val items: ArrayList<ResponseExecutive>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) : RecyclerView.Adapter<AdapterRecyclerExecutive.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_executive, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            holder.tvExecutiveName.text = items[position].name.toString()
        } catch (e: Exception) {
        }

        try {
            holder.tvExecutivePosition.text = items[position].position.toString()
        } catch (e: Exception) {
        }

        // Only type 0 shows the icon; every other value hides it with GONE, so it takes no space.
        if (type == 0) {
            holder.ivUser.visibility = View.VISIBLE
        } else {
            holder.ivUser.visibility = View.GONE
        }

        // The divider is hidden only for the last visible row.
        if (position == itemCount - 1) {
            holder.separator.visibility = View.GONE
        } else {
            holder.separator.visibility = View.VISIBLE
        }

    }

    /**
     * The limit is read on every call, so toggling executiveLimit only takes effect once the
     * adapter is notified. For example, with the limit on, 5 items give 3 rows and 2 items give 2;
     * with it off, 5 items give 5.
     */
    override fun getItemCount(): Int {
        return if (MyApplication.executiveLimit) {
            if (items.size > 3)
                3
            else
                items.size
        } else {
            items.size
        }
    }

    /**
     * An inner class, so onClick can reach the adapter's itemClickListener and report the row's
     * layoutPosition.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var tvExecutiveName: TextView = itemView.findViewById(R.id.tvExecutiveName)
        var tvExecutivePosition: TextView = itemView.findViewById(R.id.tvExecutivePosition)
        var ivUser: ImageView = itemView.findViewById(R.id.ivUser)
        var separator: LinearLayout = itemView.findViewById(R.id.separator)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }

    }

}
