/*
 * Binds research entries to rows that show a localized label, a separator and a colored status
 * dot. Each holder inflates `item_research_data` and reports taps to `itemClickListener` with the
 * row's position.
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
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseResearchBySymbol

import java.util.ArrayList

import me.grantland.widget.AutofitHelper

class AdapterResearchData(
    val items: ArrayList<ResponseResearchBySymbol>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int

) : RecyclerView.Adapter<AdapterResearchData.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var tvLable: TextView = view.findViewById(R.id.tvLable)
        var separator: LinearLayout = view.findViewById(R.id.separator)
        var circleLable: LinearLayout = view.findViewById(R.id.circleLable)

        init {
            // Shrinks the label's text size so long labels fit inside the view instead of being
            // cut off.
            AutofitHelper.create(tvLable);
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // `layoutPosition` is the row's place in the current layout, which can lag the
            // adapter's data while an update is still pending.
            itemClickListener.onItemClicked(v, layoutPosition)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_research_data, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A missing label for the current language throws at `!!` and is caught, so the
        // recycled view shows an empty label.
        try {
            // Any language code other than "en" falls back to the Arabic label.
            if (MyApplication.languageCode == "en")
                holder.tvLable.text = items[position].labelNameEN!!
            else
                holder.tvLable.text = items[position].labelNameAR!!
        } catch (e: Exception) {
            holder.tvLable.text = ""
        }

        // The separator follows a cycle of three rows: positions 0 and 1 show it and 2 hides it,
        // so 3 and 4 show it and 5 hides it.
        if (position % 3 == 0 || position % 3 == 1)
            holder.separator.visibility = View.VISIBLE
        else
            holder.separator.visibility = View.GONE

        // Amber wins over green and green over red when several flags are "y". A null flag becomes
        // the string "null" and never matches. With no match the dot is made INVISIBLE, which
        // keeps its space so the row layout does not shift.
        if (items[position].activeAmber.toString().lowercase() == "y") {
            holder.circleLable.setBackgroundResource(R.drawable.circle_gold)
            holder.circleLable.visibility = View.VISIBLE
        } else if (items[position].activeGreen.toString().lowercase() == "y") {
            holder.circleLable.setBackgroundResource(R.drawable.circle_green)
            holder.circleLable.visibility = View.VISIBLE
        } else if (items[position].activeRed.toString().lowercase() == "y") {
            holder.circleLable.setBackgroundResource(R.drawable.circle_red)
            holder.circleLable.visibility = View.VISIBLE
        } else {
            holder.circleLable.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


}
