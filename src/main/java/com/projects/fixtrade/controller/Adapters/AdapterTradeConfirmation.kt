/*
 * Shows a trade's details as title/value rows, with the value's alignment chosen by the app
 * language and by which row it is. Each row is a TradeData whose title, value and id are read on
 * every bind: the title picks the alignment, and the id picks whether the value is shown raw or
 * translated through an AppHelper lookup. Gravity is set step by step inside onBindViewHolder, so
 * a later rule overrides an earlier one. Taps are passed to the supplied RVOnItemClickListener
 * with the row's layout position.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

/**
 * The context is used to resolve the string resources that row titles are compared against. Titles
 * must match those resource strings exactly for the alignment rules to apply.
 */
class AdapterTradeConfirmation(
    val items: ArrayList<TradeData>,
    private val context: Context,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) : RecyclerView.Adapter<AdapterTradeConfirmation.ViewHolder>() {

    /**
     * Each holder wraps one inflated item_account_summary row and forwards taps on the whole row.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvValue: TextView = itemView.findViewById(R.id.tvValue)
        /**
         * Holds the alignment the layout gave tvValue before any bind changed it, so non-Arabic
         * binds can restore it on recycled holders.
         */
        val defaultGravity: Int = tvValue.gravity

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // layoutPosition is the row's current index in the layout, so the listener must map it
            // back into items itself.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_summary, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Returns true as soon as one ASCII letter is found and false for an empty string or one with
     * none, e.g. "Ali 12" gives true at 'A' and "123" gives false.
     */
    fun isLetters(string: String): Boolean {
        for (element in string) {
            if (element in 'A'..'Z' || element in 'a'..'z') {
                return true
            }
        }
        return false
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every path through this block sets gravity, which clears any alignment left on a
        // recycled holder. In Arabic, titles in the list align START and all other titles align
        // END.
        if (MyApplication.languageCode == "ar") {
            if (items[position].title == context.getString(R.string.rejected) ||
                items[position].title == context.getResources().getString(R.string.symbol) ||
                items[position].title == context.getString(R.string.order_no) ||
                items[position].title == context.getResources().getString(R.string.portfolio2) ||
                items[position].title == context.getString(R.string.avg_exe_price) ||
                items[position].title == context.getString(R.string.quantity) ||
                items[position].title == context.getString(R.string.filled_qty) ||
                items[position].title == context.getString(R.string.good_till_date) ||
                items[position].title == context.getString(R.string.order_value) ||
                items[position].title == context.getString(R.string.portfolio) ||
                items[position].title == context.getString(R.string.order_date) ||
                items[position].title == context.getString(R.string.visible_qty) ||
                items[position].title == context.getString(R.string.min_fill) ||
                items[position].title == context.getString(R.string.remaining_qty) ||
                items[position].title == context.getString(R.string.price) ||
                items[position].title == context.getString(R.string.nin) ||
                items[position].title == context.getString(R.string.validity_date) ||
                items[position].title == context.getString(R.string.price2) ||
                items[position].title == context.getString(R.string.order_type)
            ) {
                holder.tvValue.setGravity(Gravity.START)

            } else {
                holder.tvValue.setGravity(Gravity.END)
            }
        } else {
            // Outside Arabic, the layout's own alignment comes back.
            holder.tvValue.setGravity(holder.defaultGravity)
        }
        // Overrides the END alignment from above for a full-name value that holds Latin letters.
        if (
            items[position].title == context.getString(R.string.full_name) &&
            MyApplication.languageCode == "ar" && isLetters(items[position].value)
        ) {
            holder.tvValue.setGravity(Gravity.START)

        }

        // This one literal value is forced to END whatever its title, after the title rules have
        // run.
        if(items[position].value=="س.س"){
            holder.tvValue.setGravity(Gravity.END)
        }
        try{
            // A failure here is swallowed, so the title keeps whatever text the recycled holder
            // last showed.
            holder.tvTitle.setText(items[position].title)
        }catch (e: Exception){
        }
        try{
            // Id 7 goes through the order-type lookup and id 8 through the good-till lookup, and
            // each is used only if it returns non-empty text. Otherwise, or if a lookup throws,
            // the raw value is shown.
            if (items[position].id == 7 && AppHelper.getOrderTypeLookup(items[position].value).length>0)
                holder.tvValue.setText(AppHelper.getOrderTypeLookup(items[position].value))
            else if(items[position].id == 8 && AppHelper.getGoodTill(items[position].value).length>0)
                holder.tvValue.setText(AppHelper.getGoodTill(items[position].value))
            else
                holder.tvValue.setText(items[position].value)
        }catch (e: Exception){
            // Lookup failed: show the raw value instead
            try{
                holder.tvValue.setText(items[position].value)
            }catch (e: Exception){
            }
        }

        // Id 27 with Latin letters under Arabic is aligned START last, so it overrides the END set
        // for unlisted titles and for the literal value above.
        if(items[position].id == 27 && MyApplication.languageCode == "ar" && isLetters(items[position].value)){
            holder.tvValue.setGravity(Gravity.START)
        }



    }

    override fun getItemCount(): Int {

        // One row per TradeData, with no cap.
        return items.size
    }

}
