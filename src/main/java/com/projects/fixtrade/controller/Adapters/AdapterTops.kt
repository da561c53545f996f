/*
 * Binds a list of ResponseTops rows into RecyclerView items built from item_tops, showing symbol,
 * price, change percent, volume and, for some list types, total value. Each row's change percent
 * is coloured by its sign, and rows flagged as changed briefly show a highlight background. Taps
 * on a row go to the supplied listener along with the row's position.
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
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.utils.AppHelper

/**
 * The type value chooses which columns appear: 1 or 2 hide the turnover view, and any other value
 * shows it. The adapter reads items directly, so whoever changes the list must notify the adapter
 * afterwards.
 */
class AdapterTops(val items: ArrayList<ResponseTops>, private val itemClickListener: RVOnItemClickListener, var type: Int) : RecyclerView.Adapter<AdapterTops.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val View = LayoutInflater.from(parent.context).inflate(R.layout.item_tops, parent, false)
        return ViewHolder(View)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Visibility is set in both branches because holders are recycled, so a reused view could
        // otherwise keep the previous row's state.
        if (type == 1 || type == 2){
            holder.tvTurnovervalue.visibility=View.GONE
        }else{
            holder.tvTurnovervalue.visibility=View.VISIBLE
            try {
                holder.tvTurnovervalue.text = items[position].totalValue ?: ""
            } catch (e: Exception) {
            }
        }
        // Each field has its own try, so a failure in one field skips only that field and the
        // rest of the row still binds.
        try {
            // The "ar" language code shows the Arabic symbol name, and any other code shows the
            // plain symbol.
            if (MyApplication.languageCode == "ar") {
                holder.tvSymbolValue.text = items[position].symbolNameA
            } else {
                holder.tvSymbolValue.text = items[position].symbol
            }
        } catch (e: Exception) {
        }
        try {
            holder.tvPriceValue.text = items[position].lastTradePrice ?: ""
        } catch (e: Exception) {
        }
        try {
            holder.tvChangeperValue.text = items[position].netChangePerc ?: ""
        } catch (e: Exception) {
        }
        try {
            holder.tvVolumeValue.text = items[position].totalVolume ?: ""
        } catch (e: Exception) {
        }
        try {
            // The text is parsed as a number, so "-1.25" turns red and "0" turns green. A null or
            // non-numeric value throws, the catch skips it, and the recycled view keeps its old
            // colour.
            if (items[position].netChangePerc!!.toDouble() < 0.0) {
                AppHelper.setTextColor(
                    holder.itemView.context,
                    holder.tvChangeperValue,
                    R.color.red_light
                )
            } else {
                AppHelper.setTextColor(
                    holder.itemView.context,
                    holder.tvChangeperValue,
                    R.color.green
                )
            }
        } catch (e: Exception) {
        }
        try {
            if (items[position].changed!!) {
                holder.itemView.setBackgroundResource(R.drawable.normal_corner_changed)
                // Nothing is animated here; the 800 ms animation only delays the end action that
                // restores the light background.
                holder.itemView.animate().setDuration(800).withEndAction {
                    holder.itemView.setBackgroundResource(R.drawable.normal_corner_light)
                }.start()
            }else{
                holder.itemView.setBackgroundResource(R.drawable.normal_corner_light)
            }
        } catch (e: Exception) {
        }





    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvSymbolValue: TextView = itemView.findViewById(R.id.tvSymbolValue)
        var tvPriceValue: TextView = itemView.findViewById(R.id.tvPriceValue)
        var tvTurnovervalue: TextView = itemView.findViewById(R.id.tvTurnovervalue)
        var tvVolumeValue: TextView = itemView.findViewById(R.id.tvVolumeValue)
        var tvChangeperValue: TextView = itemView.findViewById(R.id.tvChangeperValue)




        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The layout position is the row's index in the current layout, which the listener
            // receives together with the clicked view.
            itemClickListener.onItemClicked(v, layoutPosition)
        }


    }


}
