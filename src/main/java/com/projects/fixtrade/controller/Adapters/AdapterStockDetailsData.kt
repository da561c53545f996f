/*
 * Lists title and value pairs for stock details in a RecyclerView and reports row taps to the
 * RVOnItemClickListener passed to the constructor. Binding writes both strings to the row. Then,
 * only for items whose checkValue is true, it parses the value as a number and colours it by its
 * sign. Each ViewHolder attaches autofit to both TextViews once when it is created, so bound text
 * shrinks to fit.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.StockData
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

import me.grantland.widget.AutofitHelper

class AdapterStockDetailsData(val items: ArrayList<StockData>, private val itemClickListener: RVOnItemClickListener, var type: Int) : RecyclerView.Adapter<AdapterStockDetailsData.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_stock_details_stock_data, parent, false)
        return ViewHolder(view)
    }

    /**
     * Title, value and colouring sit in separate try blocks, so a null title or value skips just
     * that step.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            holder.tvTitle.text = items[position].title!!
        } catch (e: Exception) {
        }

        try {
            holder.tvValue.text = items[position].value!!
        } catch (e: Exception) {
        }

        try {

            // Colour the value by its sign: negative red, positive green, zero blue
            if (items[position].checkValue!!) {
                // The percent sign is stripped before parsing. For example, "-2.5%" gives -2.5 and
                // turns red, while "0%" gives 0 and turns blue. Text that is still not numeric
                // throws, and the exception is caught, leaving the colour as it was.
                if (items[position].value!!.replace("%", "").toDouble() < 0) {
                    AppHelper.setTextColor(holder.itemView.context, holder.tvValue, R.color.red_light)

                    // Only negative values set a left-to-right layout direction, and gravity also
                    // moves to END only under the "ar" language code.
                    holder.tvValue.layoutDirection = View.LAYOUT_DIRECTION_LTR
                    if (MyApplication.languageCode == "ar")
                        holder.tvValue.gravity = Gravity.END

                } else if (items[position].value!!.replace("%", "").toDouble() > 0) {
                    AppHelper.setTextColor(holder.itemView.context, holder.tvValue, R.color.green_light)
                } else {
                    AppHelper.setTextColor(holder.itemView.context, holder.tvValue, R.color.blue_trade)
                }

            }
        } catch (e: Exception) {
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)
        var tvValue: TextView = itemView.findViewById<TextView>(R.id.tvValue)

        init {
            AutofitHelper.create(tvTitle)
            AutofitHelper.create(tvValue)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {

            // The listener receives the clicked view together with the row's position as currently
            // laid out.
            itemClickListener.onItemClicked(v, layoutPosition)

        }
    }
}
