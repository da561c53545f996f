/*
 * Displays a list of ResponseTops entries in a RecyclerView, mixing section header rows with data
 * rows. getItemViewType turns each entry's type into a view type: 0 for header entries (types 6 to
 * 10) and 1 for everything else. onCreateViewHolder uses that view type to pick the layout, and
 * onBindViewHolder checks the same type ranges again to fill either the header labels or the row
 * values. Each ViewHolder looks up its views once and sends clicks, with the row's layout
 * position, to the supplied RVOnItemClickListener.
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
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.utils.AppHelper

import me.grantland.widget.AutofitHelper

class AdapterTopsNew(
        val items: ArrayList<ResponseTops>,
        private val itemClickListener: RVOnItemClickListener,
        var type: Int
) :
        RecyclerView.Adapter<AdapterTopsNew.ViewHolder>() {


    /**
     * One holder class serves both layouts, so any view that the inflated layout lacks stays null.
     * This is why the bind code reaches these fields through !! inside try blocks or through ?.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var TOPSTITLE: LinearLayout? = null
        var TOPSITEM: LinearLayout? = null
        var tvSymbolValue: TextView? = null
        var tvPriceValue: TextView? = null
        var tvValue3: TextView? = null
        var tvValue4: TextView? = null
        var tvChangeperValue: TextView? = null
        var tvTopTitle: TextView? = null
        var tvTitle3: TextView? = null
        var tvTitle4: TextView? = null


        /**
         * layoutPosition is the row's position in the current layout, which the listener can use
         * as an index into items. The view passed on is either the whole row or the header's title
         * text.
         */
        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }

        init {
            try {
                TOPSTITLE = itemView.findViewById<LinearLayout>(R.id.TOPSTITLE)
            } catch (e: Exception) {
            }
            try {
                TOPSITEM = itemView.findViewById<LinearLayout>(R.id.TOPSITEM)
            } catch (e: Exception) {
            }

            try {
                tvSymbolValue = itemView.findViewById<TextView>(R.id.tvSymbolValue)
            } catch (e: Exception) {
            }

            try {
                tvPriceValue = itemView.findViewById<TextView>(R.id.tvPriceValue)
            } catch (e: Exception) {
            }

            try {
                tvValue3 = itemView.findViewById<TextView>(R.id.tvValue3)
            } catch (e: Exception) {
            }
            try {
                tvValue4 = itemView.findViewById<TextView>(R.id.tvValue4)
            } catch (e: Exception) {
            }

            try {
                tvChangeperValue = itemView.findViewById<TextView>(R.id.tvChangeperValue)
            } catch (e: Exception) {
            }

            try {
                tvTopTitle = itemView.findViewById<TextView>(R.id.tvTopTitle)
            } catch (e: Exception) {
            }

            try {
                tvTitle3 = itemView.findViewById<TextView>(R.id.tvTitle3)
            } catch (e: Exception) {
            }

            try {
                tvTitle4 = itemView.findViewById<TextView>(R.id.tvTitle4)
            } catch (e: Exception) {
            }

            // The whole row and the header title text both forward clicks. On item rows tvTopTitle
            // is null, so the !! below throws and the catch skips that registration.
            itemView.setOnClickListener(this)

            try {
                tvTopTitle!!.setOnClickListener(this)
            } catch (e: Exception) {
            }

        }

    }


    /**
     * viewType 0 comes only from header entries and inflates top_title. Every other value inflates
     * item_tops.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.top_title, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tops, parent, false)
            ViewHolder(view)
        }

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // This branch handles header entries. The column labels start as volume and change, which
        // is what types 6 and 7 keep. Type 8 then overwrites them with turnover and volume, and
        // types 9 and 10 with turnover and trades. For example, a type 9 entry ends with tvTitle3
        // showing turnover and tvTitle4 showing trades.
        if (items[position].type == 6 || items[position].type == 7 || items[position].type == 8 || items[position].type == 9 || items[position].type == 10) {
            //top title
            try {
                holder.tvTopTitle!!.text = items[position].topTitle
            } catch (e: Exception) {
            }

            try {
                holder.tvTitle3!!.text = holder.itemView.context.getString(R.string.volume)
            } catch (e: Exception) {
            }
            try {
                holder.tvTitle4!!.text = holder.itemView.context.getString(R.string.change)
            } catch (e: Exception) {
            }

            if (items[position].type == 8) {
                try {
                    holder.tvTitle3!!.text = holder.itemView.context.getString(R.string.turnover)
                } catch (e: Exception) {
                }
                try {
                    holder.tvTitle4!!.text = holder.itemView.context.getString(R.string.volume)
                } catch (e: Exception) {
                }
            }
            if (items[position].type == 9 || items[position].type == 10) {
                try {
                    holder.tvTitle3!!.text = holder.itemView.context.getString(R.string.turnover)
                } catch (e: Exception) {
                }
                try {
                    holder.tvTitle4!!.text = holder.itemView.context.getString(R.string.trades)
                } catch (e: Exception) {
                }

            }

        } else {


            //List
            if (items[position].type == 1 || items[position].type == 2) {

                try {
                    holder.tvValue4!!.text = AppHelper.formatNumber(items[position].netChange!!.toDouble(), "#,###.00")
                } catch (e: Exception) {
                    holder.tvValue4?.text = ""
                }

                try {
                    holder.tvValue3!!.text = AppHelper.decimalFormate(items[position].totalVolume!!.toDouble())
                } catch (e: Exception) {
                    holder.tvValue3?.text = ""
                }


            }

            // For types 3 to 5, the third column shows totalValue. Type 3 puts totalVolume,
            // converted to a Double, in the fourth column, while types 4 and 5 put the executed
            // string there unformatted. If any of these steps fails, the field keeps whatever text
            // it already had.
            if (items[position].type == 3 || items[position].type == 4 || items[position].type == 5) {

                try {
                    holder.tvValue3!!.text = AppHelper.decimalFormate(items[position].totalValue!!.toDouble())
                } catch (e: Exception) {
                }

                if (items[position].type == 3) {

                    try {
                        holder.tvValue4!!.text = AppHelper.formatNumber(items[position].totalVolume!!.toString().toDouble(), "#,###.00")
                    } catch (e: Exception) {
                    }
                } else {

                    try {
                        holder.tvValue4!!.text = items[position].executed!!
                    } catch (e: Exception) {
                    }
                }


            }


            // AutofitHelper is applied to each value view so that long numbers shrink to fit their
            // width.
            AutofitHelper.create(holder.tvValue4)
            AutofitHelper.create(holder.tvValue3)
            AutofitHelper.create(holder.tvSymbolValue)
            AutofitHelper.create(holder.tvPriceValue)
            AutofitHelper.create(holder.tvChangeperValue)


            // Only for English are these two columns aligned to the view start; other languages
            // keep the layout's alignment. These calls use !! outside a try, so the item_tops
            // layout must contain both views.
            if (MyApplication.languageCode == "en") {
                holder.tvValue4!!.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                holder.tvChangeperValue!!.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }


            try {
                if (MyApplication.languageCode == "ar") {
                    holder.tvSymbolValue!!.text = ((items[position].symbol))
                } else {
                    holder.tvSymbolValue!!.text = (items[position].symbol)
                }
            } catch (e: Exception) {
            }


            // The price uses a three-decimal pattern. If the price is missing or fails to parse,
            // the field is cleared.
            try {
                holder.tvPriceValue!!.text = AppHelper.formatNumber(items[position].lastTradePrice!!.toDouble(), "#,##0.000")
            } catch (e: Exception) {
                holder.tvPriceValue?.text = ""
            }
            try {
                holder.tvChangeperValue!!.text = AppHelper.formatNumber(items[position].netChangePerc!!.toDouble(), "#,###.00") + "%"
            } catch (e: Exception) {
            }
            AutofitHelper.create(holder.tvChangeperValue)

            // The colour depends on the sign of netChangePerc. For example, "-1.5" parses to -1.5,
            // which is below 0, so the text turns red_light, while "0" or "2.3" turns it green. A
            // null or unparseable value throws, and the colour is left unchanged.
            try {
                if (items[position].netChangePerc!!.toDouble() < 0) {
                    AppHelper.setTextColor(holder.itemView.context, holder.tvChangeperValue!!, R.color.red_light)
                } else {
                    AppHelper.setTextColor(holder.itemView.context, holder.tvChangeperValue!!, R.color.green)
                }
            } catch (e: Exception) {
            }

            try {

                // Both branches set the same background. Changed rows also start an 800 ms
                // animation with no properties set, and its end action applies that background
                // again. A null changed flag throws at !!, which skips this block.
                if (items[position].changed!!) {
                    holder.itemView.setBackgroundResource(R.drawable.medium_corner_light2)
                    holder.itemView.animate().setDuration(800).withEndAction {
                        holder.itemView.setBackgroundResource(R.drawable.medium_corner_light2)
                    }.start()
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.medium_corner_light2)
                }

            } catch (e: Exception) {
            }


        }


    }

    /**
     * Types 6 to 10 map to the header view type 0. Any other type, including unlisted values, maps
     * to 1 and is bound as a data row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].type == 6 || items[position].type == 7 || items[position].type == 8 || items[position].type == 9 || items[position].type == 10)
            0
        else
            1
    }

    /**
     * Header entries are counted too, so positions index straight into items.
     */
    override fun getItemCount() = items.size

}
