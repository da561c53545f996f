/*
 * Shows a list of ResponseSymbol trade records in a RecyclerView, inflating item_symbol_ts for
 * every row and filling one of its two sections. The type fixed at construction picks the section:
 * type 1 shows the full per-trade section (price, volume, turnover, change, time, side), and any
 * other value shows the summary section (price, quantity, trade count, value). Binding reads
 * MyApplication.languageCode, normalTheme and symbolTradeLimit at call time, so changes to them
 * show up on the next bind. Row clicks go from each ViewHolder to the supplied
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
import com.projects.fixtrade.model.response.ResponseSymbol
import com.projects.fixtrade.utils.AppHelper

import me.grantland.widget.AutofitHelper

/**
 * items is read by index in onBindViewHolder and sized in getItemCount, so the list itself must be
 * changed only together with a notify call on this adapter.
 */
class AdapterSymbolTs(val items: ArrayList<ResponseSymbol>, private val itemClickListener: RVOnItemClickListener, from: Int) : RecyclerView.Adapter<AdapterSymbolTs.ViewHolder>() {
    /**
     * Compared as the string "1" in onBindViewHolder, so only the integer 1 selects the full
     * section. Because it is a var, a new value takes effect only when rows are bound again.
     */
    var type = from

    /**
     * Every view in both sections is looked up once per holder, so a recycled holder can switch
     * sections without another findViewById.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvPriceValue: TextView = itemView.findViewById(R.id.tvPriceValue)
        var tvVolumeValue: TextView = itemView.findViewById(com.id_HCMOman.R.id.tvVolumeValue)
        var tvTurnoverValue: TextView = itemView.findViewById(R.id.tvTurnoverValue)
        var tvChgPer: TextView = itemView.findViewById(R.id.tvChgPer)
        var tvSplitValue: TextView = itemView.findViewById(R.id.tvSplitValue)
        var tvTimeValue: TextView = itemView.findViewById(R.id.tvTimeValue)
        var tvTimeValueSymbol: TextView = itemView.findViewById(R.id.tvTimeValueSymbol)
        var tvPriceSummary: TextView = itemView.findViewById(R.id.tvPriceSummary)
        var tvTotalQty: TextView = itemView.findViewById(R.id.tvTotalQty)
        var tvNbrTrade: TextView = itemView.findViewById(R.id.tvNbrTrade)
        var tvValue: TextView = itemView.findViewById(R.id.tvValue)
        var tvCashFlow: TextView = itemView.findViewById(R.id.tvCashFlow)
        var linearSummarValues: LinearLayout = itemView.findViewById(R.id.linearSummarValues)
        var linearFullValues: LinearLayout = itemView.findViewById(R.id.linearFullValues)
        /**
         * layoutPosition is the adapter index of this row, which matches an index into items while
         * getItemCount is below the limit.
         */
        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }

        /**
         * The whole row is the click target, so a tap anywhere in the item reports the same
         * position.
         */
        init {
            itemView.setOnClickListener(this)
        }
    }


    /**
     * attachToRoot is false because RecyclerView adds the row to its parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val ls = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_symbol_ts, parent, false)
        return ViewHolder(ls)
    }

    /**
     * Each field sits in its own try block, so a null or unparsable value skips only that field
     * and the rest of the row is still bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (MyApplication.languageCode == "en") {
            holder.tvChgPer.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }


        // For example, a type of 1 gives "1" and the full section. A type of 2 gives "2" and the
        // summary section.
        if ((type.toString() == "1")) {

            holder.linearFullValues.visibility = View.VISIBLE
            holder.linearSummarValues.visibility = View.GONE
            try {
                holder.tvPriceValue.text =
                    AppHelper.formatNumber(items[position].price!!.toDouble(), "#,##0.000")
            } catch (e: Exception) {

            }
            try {
                holder.tvVolumeValue.text =
                    AppHelper.decimalFormate(items[position].volume!!.toDouble())
            } catch (e: Exception) {

            }
            // Turnover is computed here as price times volume instead of being read from the
            // record. For example, price "1.5" and volume "200" give 300.0, which is passed to
            // decimalFormate.
            try {
                holder.tvTurnoverValue.text =
                    AppHelper.decimalFormate(((items[position].price!!.toDouble()) * (items[position].volume!!.toDouble())))
            } catch (e: Exception) {

            }
            // An empty netChgPerc leaves the text as it was. A null one throws on !! and shows
            // "-%".
            try {
                if (items[position].netChgPerc!!.isNotEmpty()) {
                    holder.tvChgPer.text = items[position].netChgPerc + "%"
                }
            } catch (e: Exception) {
                holder.tvChgPer.text = "-%"
            }

            try {
                holder.tvSplitValue.text = "-"
            } catch (e: Exception) {

            }
            try {
                // tradeTime is parsed with the pattern ddMMyyyyHHmmss and shown as 12-hour time
                // with an AM/PM marker.
                holder.tvTimeValue.text =
                    AppHelper.formatDate(
                        holder.itemView.context,
                        items[position].tradeTime!!,
                        "ddMMyyyyHHmmss",
                        "hh:mm:ss a"
                    )
            } catch (e: Exception) {

            }
            try {
                // Only "b" in either case counts as buy. A null flag becomes the string "null", so
                // it and any other value are shown as sell.
                if (((items[position].sellBuyFlag.toString()).lowercase() == "b")) {

                    if (MyApplication.languageCode == "en") {
                        holder.tvTimeValueSymbol.text = "buy"
                    } else {
                        holder.tvTimeValueSymbol.text = "شراء"
                    }

                } else {

                    if (MyApplication.languageCode == "en") {
                        holder.tvTimeValueSymbol.text = "sell"
                    } else {
                        holder.tvTimeValueSymbol.text = "بيع"
                    }

                }
            } catch (e: Exception) {

            }


            // Autofit is applied on every bind, after the texts for this row have been set.
            AutofitHelper.create(holder.tvPriceValue)
            AutofitHelper.create(holder.tvVolumeValue)
            AutofitHelper.create(holder.tvTurnoverValue)
            AutofitHelper.create(holder.tvChgPer)
            AutofitHelper.create(holder.tvSplitValue)
            AutofitHelper.create(holder.tvTimeValue)
            AutofitHelper.create(holder.tvTimeValueSymbol)

            try {
                // The sign of netChange colours both the change and the price text. For example,
                // -0.2 gives red, 0.5 gives green, and 0 gives text_color. A null or unparsable
                // value throws before any colour is set.
                if (items[position].netChange!!.toDouble() < 0.0) {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvChgPer,
                        R.color.red_light
                    )
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvPriceValue,
                        R.color.red_light
                    )
                } else if (items[position].netChange!!.toDouble() > 0.0) {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvChgPer,
                        R.color.green_light
                    )
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvPriceValue,
                        R.color.green_light
                    )
                } else {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvChgPer,
                        R.color.text_color
                    )
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvPriceValue,
                        R.color.text_color
                    )
                }
            } catch (e: Exception) {

            }

            try {
                // This uses the same buy test as the label above, so "b" is green and every other
                // value is red.
                if (((items[position].sellBuyFlag.toString()).lowercase() == "b")) {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvTimeValueSymbol,
                        R.color.green_light
                    )
                } else {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvTimeValueSymbol,
                        R.color.red_light
                    )
                }
            } catch (e: Exception) {

            }


        } else {

            // Visibility is set on every bind, because a recycled holder may still show the other
            // section.
            holder.linearFullValues.visibility = View.GONE
            holder.linearSummarValues.visibility = View.VISIBLE
            try {
                holder.tvPriceSummary.text =
                    AppHelper.formatNumber(items[position].price!!.toDouble(), "#,##0.000")
            } catch (e: Exception) {

            }
            try {
                holder.tvTotalQty.text =
                    AppHelper.formatNumber(items[position].volume!!.toDouble(), "#,###")
            } catch (e: Exception) {

            }
            try {
                holder.tvNbrTrade.text =
                    AppHelper.formatNumber(items[position].TrdNo.toString().toDouble(), "#,###")
            } catch (e: Exception) {

            }
            try {
                // With the "#,###.00" pattern, 1234.5 shows with two decimals and a thousands
                // separator, and a zero integer part is shown without a leading digit.
                holder.tvValue.text = AppHelper.formatNumber(
                    items[position].Value.toString().toDouble(),
                    "#,###.00"
                )
            } catch (e: Exception) {

            }


            try {
                holder.tvCashFlow.text =
                    "-"
            } catch (e: Exception) {

            }

            // The summary texts take their colour from the theme flag, with text_color for the
            // normal theme and text_color_dm otherwise. They do not depend on netChange.
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvPriceSummary,
                if (MyApplication.normalTheme) {
                    R.color.text_color
                } else {
                    R.color.text_color_dm
                }
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvTotalQty,
                if (MyApplication.normalTheme) {
                    R.color.text_color
                } else {
                    R.color.text_color_dm
                }
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvNbrTrade,
                if (MyApplication.normalTheme) {
                    R.color.text_color
                } else {
                    R.color.text_color_dm
                }
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvValue,
                if (MyApplication.normalTheme) {
                    R.color.text_color
                } else {
                    R.color.text_color_dm
                }
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvCashFlow,
                if (MyApplication.normalTheme) {
                    R.color.text_color
                } else {
                    R.color.text_color_dm
                }
            )


            AutofitHelper.create(holder.tvPriceSummary)
            AutofitHelper.create(holder.tvTotalQty)
            AutofitHelper.create(holder.tvNbrTrade)
            AutofitHelper.create(holder.tvValue)
            AutofitHelper.create(holder.tvCashFlow)


        }


    }

    /**
     * When symbolTradeLimit is set, at most 50 rows are shown, so a list of 120 shows 50 and a
     * list of 30 shows 30. Without the flag the full size is returned.
     */
    override fun getItemCount(): Int {
        var total = if (MyApplication.symbolTradeLimit) {
            if (items.size > 50) {
                50
            } else {
                items.size
            }
        } else {
            items.size
        }

        return total
    }

}
