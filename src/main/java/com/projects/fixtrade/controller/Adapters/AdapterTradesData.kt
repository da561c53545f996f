/*
 * Shows trade statistics as title/value cells in item_trade_data rows, toggling divider lines by
 * position and styling values by title. onBindViewHolder sets the text first and then hides or
 * shows the dividers. The min, max, high and low rows then replace the text with a number rounded
 * to three decimals. The number of rows shown comes from the shared MyApplication.tradeDataCount
 * rather than only from items.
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
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

class AdapterTradesData(
    val items: ArrayList<TradeData>,
    private val itemClickListener: RVOnItemClickListener,
    count: Int
) : RecyclerView.Adapter<AdapterTradesData.ViewHolder>() {

    var countData: Int = count

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvValue: TextView = itemView.findViewById(R.id.tvValue)
        /**
         * This divider and the next are shown or hidden on every bind, so recycled holders never
         * keep a stale state.
         */
        var linearBorderVertical: LinearLayout = itemView.findViewById(R.id.linearBorderVertical)
        var linearBorderHorizontal: LinearLayout = itemView.findViewById(R.id.linearBorderHorizontal)
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The listener receives the row's current layout position, not the TradeData itself.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trade_data, parent, false)
        return ViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try{
            holder.tvTitle.setText(items[position].title)
        }catch (e: Exception){
        }
        try{
            holder.tvValue.setText(items[position].value)
        }catch (e: Exception){
        }

        // Even positions show the vertical divider and odd ones hide it, e.g. positions 0, 2 and 4
        // show it.
        if(position % 2 == 0){
            holder.linearBorderVertical.visibility = View.VISIBLE
        }else{
            holder.linearBorderVertical.visibility = View.GONE

        }

        // With more than two items, the last two positions lose the horizontal divider, e.g. with
        // six items, positions 4 and 5. With two or fewer items, no row shows it.
        if(items.size>2){
            if(position== items.size-1 || position== items.size-2){
                holder.linearBorderHorizontal.visibility = View.GONE

            }else{
                holder.linearBorderHorizontal.visibility = View.VISIBLE

            }
        }else{
            holder.linearBorderHorizontal.visibility = View.GONE

        }

        // Rows are matched by their localized title string. Min is colored red and max green
        // before their values are reformatted.
        if(items[position].title == holder.itemView.context.getString(R.string.min)){
            AppHelper.setTextColor(holder.itemView.context,holder.tvValue,R.color.red_light)

            try{
                holder.tvValue.setText(AppHelper.formatNumber(items[position].value.toDouble(), "#,##0.000"))
            }catch (e: Exception){
            }

        }else if(items[position].title == holder.itemView.context.getString(R.string.max)){
            AppHelper.setTextColor(holder.itemView.context,holder.tvValue,R.color.green_light)

            try{
                holder.tvValue.setText(AppHelper.formatNumber(items[position].value.toDouble(), "#,##0.000"))
            }catch (e: Exception){
            }

        } else if(items[position].title == holder.itemView.context.getString(R.string.high)){
            // High and low are reformatted the same way, but their text color is not set in this
            // bind.
            try{
                holder.tvValue.setText(AppHelper.formatNumber(items[position].value.toDouble(), "#,##0.000"))
            }catch (e: Exception){
            }

        } else if(items[position].title == holder.itemView.context.getString(R.string.low)){
            try{
                holder.tvValue.setText(AppHelper.formatNumber(items[position].value.toDouble(), "#,##0.000"))
            }catch (e: Exception){
            }

        }else{
            // Other rows take the primary color, with a separate resource for the non-normal
            // theme.
            if(MyApplication.normalTheme)
                AppHelper.setTextColor(holder.itemView.context,holder.tvValue,R.color.primary)
            else
                AppHelper.setTextColor(holder.itemView.context,holder.tvValue,R.color.primary_dm)

        }
    }

    override fun getItemCount(): Int {
        // If the shared count is above 4, every item is shown. Otherwise exactly tradeDataCount
        // rows are shown, e.g. a count of 4 shows positions 0 to 3.
        return if (MyApplication.tradeDataCount > 4) {
            items.size
        } else {
            MyApplication.tradeDataCount
        }
    }

}
