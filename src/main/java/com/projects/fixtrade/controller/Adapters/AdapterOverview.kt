/*
 * Binds a list of market index records into rows that show a description, the current index value,
 * the change and the change percentage, with each change coloured red when below zero and green
 * otherwise. Which description is shown depends on the global language code. Each value is bound
 * in its own try block, so a missing or unparsable field leaves just that view as it was while the
 * rest of the row still fills in. Row taps go through the ViewHolder to the listener given to the
 * constructor.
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
import com.projects.fixtrade.model.response.ResponseMarketIndex
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

import me.grantland.widget.AutofitHelper

class AdapterOverview(val items: ArrayList<ResponseMarketIndex>, private val itemClickListener: RVOnItemClickListener, var type: Int) : RecyclerView.Adapter<AdapterOverview.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_overview, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        try {
            // Only English takes the ciedesc text and aligns the two change columns to the view
            // start; any other language code takes ciadesc and leaves the alignment as the layout
            // defines it.
            if (MyApplication.languageCode == "en") {
                holder.tvIndicesValue.text = items[position].ciedesc
                holder.tvChgPerc.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                holder.tvChgValue.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            } else {
                holder.tvIndicesValue.text= items[position].ciadesc
            }
        } catch (ex: Exception) {
        }


        try {
            holder.tvValue.text = AppHelper.decimalFormate(items[position].cicurrentindex!!.toDouble())
        } catch (ex: Exception) {
        }

        try {
            holder.tvChgValue.text = AppHelper.formatNumber(items[position].cichgindex!!.toDouble(), "#,##0.000")
        } catch (ex: Exception) {
        }

        try {
            holder.tvChgPerc.text = AppHelper.formatNumber(items[position].cichgpercindex!!.toDouble(), "#,##0.000")
        } catch (ex: Exception) {
        }


        try {
            // Zero counts as a gain: only a strictly negative change turns red, so -0.5 is red and
            // 0.0 is green. A null or non-numeric value throws and leaves the colour unchanged.
            if (items[position].cichgindex!!.toDouble() < 0) {
                AppHelper.setTextColor(holder.itemView.context, holder.tvChgValue, R.color.red_light)
            } else {
                AppHelper.setTextColor(holder.itemView.context, holder.tvChgValue, R.color.green_light)
            }
        } catch (ex: Exception) {
        }


        try {


            if (items[position].cichgpercindex!!.toDouble() < 0) {
                AppHelper.setTextColor(holder.itemView.context, holder.tvChgPerc , R.color.red_light)
            } else {
                AppHelper.setTextColor(holder.itemView.context, holder.tvChgPerc , R.color.green_light)
            }
        } catch (ex: Exception) {
        }


    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the four text views once per holder and registers itself as the row's click
     * handler, so binding only has to set text and colour.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        lateinit var tvIndicesValue: TextView
        lateinit var tvValue: TextView
        lateinit var tvChgValue: TextView
        lateinit var tvChgPerc: TextView

        init {
            tvIndicesValue = itemView.findViewById(R.id.tvIndicesValue)
            AutofitHelper.create(tvIndicesValue)
            tvValue = itemView.findViewById(R.id.tvValue)
            tvChgValue = itemView.findViewById(R.id.tvChgValue)
            tvChgPerc = itemView.findViewById(com.id_HCMOman.R.id.tvChgPerc)


            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Reports the holder's position in the latest layout pass to the listener, along with
            // the tapped row view.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }

}
