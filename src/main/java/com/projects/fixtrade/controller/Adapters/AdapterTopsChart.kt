/*
 * Binds a flat list of ResponseTops rows into a RecyclerView of ranked charts: types 6 to 10 are
 * section title rows, and types 1 to 5 are data rows drawn as horizontal bars. getItemViewType and
 * onBindViewHolder sort rows by the same type set, and onCreateViewHolder inflates a title or bar
 * layout from that choice. Each bar's length is the row's value divided by a reference value,
 * which is the first row of the same type in list order and is found again on every bind. The bar
 * is two weighted LinearLayouts whose weights add up to one. Clicks go to the supplied
 * RVOnItemClickListener with the row's layout position.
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

import java.util.ArrayList

import me.grantland.widget.AutofitHelper

/**
 * items is read directly on every bind, so after the adapter is notified of changes to the list,
 * both the rows and the reference values follow the new contents.
 */
class AdapterTopsChart(val items: ArrayList<ResponseTops>,
                       private val itemClickListener: RVOnItemClickListener,
                       type: Int) : RecyclerView.Adapter<AdapterTopsChart.ViewHolder>() {

    /**
     * Reference values for the five bar categories, kept as strings and parsed at bind time; each
     * is "0" when no row of its type exists. These initializers can read items because it is a
     * primary-constructor property and is set before them.
     */
    var maxGainers: String = getMaxGainer()
    var maxLooser: String = getMaxLoosers()
    var maxTurnOver: String = getMaxTurnover()
    var maxVolume: String = getMaxVolumes()
    var maxTrade: String = getMaxTrades()

    /**
     * viewType comes from getItemViewType: 0 gets the title layout and anything else gets the bar
     * layout. Passing attachToRoot false leaves attaching the view to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == 0) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.top_title_chart, parent, false)
            return ViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_tops_chart_progress, parent, false)
            return ViewHolder(v)
        }

    }

    /**
     * Returns netChangePerc of the first type-1 row in list order rather than a computed maximum,
     * so gainer bars are scaled against whichever gainer comes first; rows "5.0" then "2.5" give
     * bars of 1.0 and 0.5. If that first row's netChangePerc is null, the null assertion throws
     * out of the caller.
     */
    fun getMaxGainer(): String {
        for (i in items.indices) {
            if (items[i].type != null && items[i].type == 1) {
                return items[i].netChangePerc!!
            }
        }
        return "0"
    }

    /**
     * Same scan for type 2; onBindViewHolder divides absolute values, so a negative result still
     * gives a positive ratio.
     */
    fun getMaxLoosers(): String {
        for (i in items.indices) {
            if (items[i].type != null && items[i].type == 2) {
                return items[i].netChangePerc!!
            }
        }
        return "0"
    }

    /**
     * Type 3 rows are scaled by totalVolume, so this returns that field of the first type-3 row,
     * or "0".
     */
    fun getMaxVolumes(): String {
        for (i in items.indices) {
            if (items[i].type != null && items[i].type == 3) {
                return items[i].totalVolume!!
            }
        }
        return "0"
    }

    /**
     * Type 4 rows are scaled by executed, taken from the first type-4 row, or "0" if there is
     * none.
     */
    fun getMaxTrades(): String {
        for (i in items.indices) {
            if (items[i].type != null && items[i].type == 4) {
                return items[i].executed!!
            }
        }
        return "0"
    }
    /**
     * Type 5 rows are scaled by totalValue, taken from the first type-5 row, or "0" if there is
     * none.
     */
    fun getMaxTurnover(): String {
        for (i in items.indices) {
            if (items[i].type != null && items[i].type == 5) {
                return items[i].totalValue!!
            }
        }
        return "0"
    }

    /**
     * Recomputes all five reference values before drawing, so they match items even if the list
     * changed after construction. The title-type test below must match getItemViewType, because
     * each branch writes to the views of the layout inflated for that type.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        maxGainers = getMaxGainer()
        maxLooser = getMaxLoosers()
        maxTurnOver = getMaxTurnover()
        maxVolume = getMaxVolumes()
        maxTrade = getMaxTrades()

        if (items[position].type != null && (items[position].type == 6 ||
                        items[position].type == 7 || items[position].type == 10 ||
                        items[position].type == 8 || items[position].type == 9)) { // type 0 //layout top title
        } else {// type 1 //layout list
            // Each view write sits in its own try block, so a view missing from this layout or an
            // unparsable number skips only that step and binding goes on.
            try {
                holder.tvSymbolValue!!.text = items[position].symbol
                AutofitHelper.create(holder.tvSymbolValue)
            } catch (e: Exception) {
            }
            //   set value precent.

            //1 gainers 2 loosers 3 volumes 4 trades 5 turnover
            if (items[position].type == null || items[position].type != 1 && items[position].type != 2) {// gainters and Loosers
                // Reached for rows that are neither gainers nor losers. The nested checks pick
                // turnover (5), trades (4) or volume (3). Any other type, including null, returns
                // at the innermost check without writing a value or a bar.
                if (items[position].type == null || items[position].type != 5) { //turnover
                    if (items[position].type == null || items[position].type != 4) { //executed
                        if (items[position].type == null || items[position].type != 3) { // volumes
                            return
                        }

                        try {
                            // The volume string is parsed as a double and shown with the "#,###"
                            // grouping pattern; a parse failure leaves the text unchanged.
                            holder.tvChangeperValue!!.text = AppHelper.formatNumber((items[position].totalVolume!!).toDouble(), "#,###")
                        } catch (e: Exception) {
                        }

                        // For volume, trades and turnover bars, the colour follows the sign of
                        // netChangePerc, not the plotted value: green above zero, red below, blue
                        // at exactly zero. netChangePerc must be non-null and numeric here, since
                        // this parse has no try around it.
                        if (items[position].netChangePerc!!.toDouble() > 0) {

                            try {
                                holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_green)
                            } catch (e: Exception) {
                            }
                        } else {
                            if (items[position].netChangePerc!!.toDouble() < 0) {
                                try {
                                    holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_red)
                                } catch (e: Exception) {
                                }

                            } else {
                                try {
                                    holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_blue)
                                } catch (e: Exception) {
                                }
                            }
                        }
                        try {
                            // Split example: with maxVolume "2000" and a row volume of "500", the
                            // filled part gets weight 0.25 and the empty part 0.75. The reference
                            // row itself gets 1 and 0.
                            AppHelper.setWeight(holder.pbProgressChart!!, items[position].totalVolume!!.toFloat() / maxVolume.toFloat())
                            AppHelper.setWeight(holder.pbProgressEmpty!!, 1f - items[position].totalVolume!!.toFloat() / maxVolume.toFloat())
                        } catch (e: Exception) {
                        }

                    } else {
                        try {
                            // Trades rows show the executed count with the same grouping pattern
                            // as volume.
                            holder.tvChangeperValue!!.text = AppHelper.formatNumber((items[position].executed!!).toDouble(), "#,###")
                        } catch (e: Exception) {
                        }

                        if (items[position].netChangePerc!!.toDouble() > 0) {

                            try {
                                holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_green)
                            } catch (e: Exception) {
                            }
                        } else {
                            if (items[position].netChangePerc!!.toDouble() < 0) {
                                try {
                                    holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_red)
                                } catch (e: Exception) {
                                }

                            } else {
                                try {
                                    holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_blue)
                                } catch (e: Exception) {
                                }
                            }
                        }
                        try {
                            // Same split against maxTrade; a row with half the reference row's
                            // executed count fills half the bar.
                            AppHelper.setWeight(holder.pbProgressChart!!, items[position].executed!!.toFloat() / maxTrade.toFloat())
                            AppHelper.setWeight(holder.pbProgressEmpty!!, 1f - items[position].executed!!.toFloat() / maxTrade.toFloat())
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    try {
                        // Turnover rows show totalValue, parsed as a double and grouped like the
                        // other counts.
                        holder.tvChangeperValue!!.text = AppHelper.formatNumber((items[position].totalValue!!).toDouble(), "#,###")
                    } catch (e: Exception) {
                    }

                    if (items[position].netChangePerc!!.toDouble() > 0) {

                        try {
                            holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_green)
                        } catch (e: Exception) {
                        }
                    } else {
                        if (items[position].netChangePerc!!.toDouble() < 0) {
                            try {
                                holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_red)
                            } catch (e: Exception) {
                            }

                        } else {
                            try {
                                holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_blue)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    try {
                        // Scaled against maxTurnOver, which is the first type-5 row's totalValue.
                        AppHelper.setWeight(holder.pbProgressChart!!, items[position].totalValue!!.toFloat() / maxTurnOver.toFloat())
                        AppHelper.setWeight(holder.pbProgressEmpty!!, 1f - items[position].totalValue!!.toFloat() / maxTurnOver.toFloat())
                    } catch (e: Exception) {
                    }
                }
            } else {

                try {
                    // Gainers and losers show the raw netChangePerc string with a percent suffix
                    // and no number formatting.
                    holder.tvChangeperValue!!.text = items[position].netChangePerc + " %"
                } catch (e: Exception) {
                }
                // Gainer bars are always green, and loser bars always red, whatever the sign of
                // the value.
                if (items[position].type == 1) { //gainers
                    try {
                        holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_green)
                    } catch (e: Exception) {
                    }
                    try {
                        // Example: maxGainers "4.0" and a row of "3.0" give 0.75 filled and 0.25
                        // empty.
                        AppHelper.setWeight(holder.pbProgressChart!!, items[position].netChangePerc!!.toFloat() / maxGainers.toFloat())
                        AppHelper.setWeight(holder.pbProgressEmpty!!, 1f - items[position].netChangePerc!!.toFloat() / maxGainers.toFloat())
                    } catch (e: Exception) {
                    }

                } else {//2 Loosers
                    try {
                        holder.pbProgressChart!!.setBackgroundResource(R.drawable.rounded_corner_chart_red)
                    } catch (e: Exception) {
                    }
                    try {
                        // Absolute values keep the weights positive for negative changes:
                        // maxLooser "-8.0" and a row of "-2.0" give 0.25 filled and 0.75 empty.
                        AppHelper.setWeight(holder.pbProgressChart!!, Math.abs(items[position].netChangePerc!!.toFloat()) / Math.abs(maxLooser.toFloat()))
                        AppHelper.setWeight(holder.pbProgressEmpty!!, 1f - Math.abs(items[position].netChangePerc!!.toFloat()) / Math.abs(maxLooser.toFloat()))
                    } catch (e: Exception) {
                    }

                }
            }
            // list rows stop here; the title handling below is for title rows only
            return
        }
        //set visiple Top_titles Gainers
        try {
            // Title rows show topTitle, shrunk to fit by AppHelper.autofitText. A failure here
            // skips the permission checks below, because they share this try block.
            holder.tvTopTitle!!.text = items[position].topTitle
            AppHelper.autofitText(holder.tvTopTitle!!)

            if (items[position].type != null && items[position].type == 6) {
                // Each title type checks its own permission code against
                // MyApplication.arrayGetUserPermissionsByGroupID. When the check returns true,
                // both containers are set GONE; otherwise both are set VISIBLE. Writing both
                // outcomes matters because a recycled holder keeps the visibility left by its
                // previous row.
                holder.TOPTITLETOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "25",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                holder.ITEMPPROGTOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "25",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
            }
            //set visiple Top_titles Loosers
            if (items[position].type != null && items[position].type == 7) {
                holder.TOPTITLETOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "26",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                holder.ITEMPPROGTOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "26",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
            }
            //set visiple Top_titles Turnover
            if (items[position].type != null && items[position].type == 10) {
                holder.TOPTITLETOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "27",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                holder.ITEMPPROGTOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "27",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
            }
            //set visiple Top_titles top_Volume
            if (items[position].type != null && items[position].type == 8) {
                holder.TOPTITLETOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "28",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                holder.ITEMPPROGTOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "28",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
            }
            //set visiple Top_titles top_Trade
            if (items[position].type != null && items[position].type == 9) {
                holder.TOPTITLETOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "106",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
                holder.ITEMPPROGTOPSCHART!!.visibility = if (AppHelper.isGetUserPermissionsSubByGroupID(holder.itemView.context, "106",MyApplication.arrayGetUserPermissionsByGroupID)) View.GONE else View.VISIBLE
            }
        } catch (e: Exception) {
        }

        //set status visiple top_Trade
        if (items[position].type == null || items[position].type != 9) {
            //set status visiple turnover
            if (items[position].type == null || items[position].type != 10) {
                // The heading of the change column uses fixed string resources for type 9 (trades)
                // and type 10 (turnover). All other title types take changeTitle from the item.
                try {
                    holder.tvChangeTitle!!.text = items[position].changeTitle
                } catch (e: Exception) {
                }
            } else {
                try {
                    holder.tvChangeTitle!!.text = holder.itemView.context.getString(R.string.turnover)
                } catch (e: Exception) {
                }
            }
        } else {
            try {
                holder.tvChangeTitle!!.text = holder.itemView.context.getString(R.string.trades)
            } catch (e: Exception) {
            }

        }

    }

    /**
     * Types 6 to 10 map to 0, the title layout. Everything else, including null and unknown types,
     * maps to 1, the bar layout. This set must stay the same as the one tested in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (items[position].type != null && (items[position].type == 6 || items[position].type == 7 || items[position].type
                == 10 || items[position].type == 8 || items[position].type == 9)) {
            return 0

        } else {
            return 1
        }
    }


    /**
     * Title rows and bar rows both live in items, so the count includes both.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * One holder class serves both layouts. findViewById returns null for ids the inflated layout
     * does not have, so fields for the other layout stay null, and later null assertions on them
     * throw into the surrounding catch blocks.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var TOPTITLETOPSCHART: LinearLayout? = null
        var ITEMPPROGTOPSCHART: LinearLayout? = null
        var tvSymbolValue: TextView? = null
        var tvSymbolTitle: TextView? = null
        var tvChangeTitle: TextView? = null
        var pbProgressChart: LinearLayout? = null
        var pbProgressEmpty: LinearLayout? = null
        var tvChangeperValue: TextView? = null
        var tvTopTitle: TextView? = null

        init {
            try {
                tvSymbolValue = itemView.findViewById<TextView>(com.id_HCMOman.R.id.tvSymbolValue)
            } catch (e: Exception) {
            }

            try {
                tvSymbolTitle = itemView.findViewById<TextView>(com.id_HCMOman.R.id.tvSymbolTitle)
            } catch (e: Exception) {
            }

            try {
                tvChangeTitle = itemView.findViewById<TextView>(R.id.tvChangeTitle)
            } catch (e: Exception) {
            }
            try {
                pbProgressChart = itemView.findViewById<LinearLayout>(R.id.pbProgressChart)
            } catch (e: Exception) {
            }
            try {
                pbProgressEmpty = itemView.findViewById<LinearLayout>(R.id.pbProgressEmpty)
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
            // Both containers are looked up together and are only written for title rows, where
            // their visibility is driven by the permission checks.
            try {
                TOPTITLETOPSCHART = itemView.findViewById<LinearLayout>(R.id.TOPTITLETOPSCHART)
                ITEMPPROGTOPSCHART = itemView.findViewById<LinearLayout>(R.id.ITEMPPROGTOPSCHART)
            } catch (e: Exception) {
            }
            // The whole row forwards clicks to onClick, and tvTopTitle gets the same listener, so
            // tapping the title passes the title view as v instead of the row.
            itemView.setOnClickListener(this)

            try {
                // On a layout without tvTopTitle, the null assertion throws and the catch leaves
                // only the row listener in place.
                tvTopTitle!!.setOnClickListener(this)
            } catch (e: Exception) {
            }
        }

        override fun onClick(v: View) {
            // layoutPosition is the position as currently laid out, which can differ from the
            // adapter position while updates are pending.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
