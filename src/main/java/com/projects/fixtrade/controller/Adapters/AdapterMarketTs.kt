/*
 * Binds a list of market trade rows to RecyclerView item views, filling each with symbol, price,
 * change, volume, turnover, time and date. RecyclerView creates holders through
 * onCreateViewHolder, fills them through onBindViewHolder, and sizes the list from getItemCount.
 * Each ViewHolder looks up its views once and forwards row taps, with the row's position, to the
 * listener passed into the adapter. Formatting and colouring go through AppHelper, and the
 * language and theme are read from MyApplication.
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
import com.projects.fixtrade.model.response.ResponseMarketT
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.sellBuyCode

import java.util.ArrayList

/**
 * items is the list the adapter shows and getItemCount reads its size, so a caller that changes it
 * must notify the adapter before the next layout.
 */
class AdapterMarketTs(
    val items: ArrayList<ResponseMarketT>, private val itemClickListener: RVOnItemClickListener,
    var type: Int
) : RecyclerView.Adapter<AdapterMarketTs.ViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView adds the returned view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_market_ts, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each field is set in its own try block, so a missing or unparsable value in one field does
     * not stop the others from binding. A failed field with no fallback keeps the text its
     * recycled view already had.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.tvSymbolValue.text = items[position].symbol
        } catch (e: Exception) {
        }

        try {
            // A null price fails the non-null assertion, and the exception is caught by the block
            // around it.
            holder.tvPriceValue.text =
                AppHelper.formatNumber(items[position].price!!.toDouble(), "#,##0.000")
        } catch (e: Exception) {
        }

        try {
            holder.tvChg.text =
                AppHelper.formatNumber(items[position].netChange!!.toDouble(), "#,##0.000")
        } catch (e: Exception) {
            // With a null or unparsable net change, the label shows this fixed text.
            holder.tvChg.text = "0.0"
        }

        try {
            holder.tvChgPercentage.text =
                AppHelper.formatNumber(items[position].netChgPerc!!.toDouble(), "#,##0.000") + "%"
        } catch (e: Exception) {
            // The fallback for a missing percentage still keeps the percent sign.
            holder.tvChgPercentage.text = "0.0 %"
        }

        try {
            holder.tvVolume.text = AppHelper.decimalFormate(items[position].volume!!.toDouble())
        } catch (e: Exception) {
        }

        // Turnover is price multiplied by volume
        try {

            // For a price of 2.5 and a volume of 1000, decimalFormate receives 2500.0. If either
            // value is null, the block throws and nothing is set.
            holder.tvTurnovervalue.text = AppHelper.decimalFormate(
                items[position].price!!
                    .toDouble() * items[position].volume!!
                    .toDouble()
            )
        } catch (e: Exception) {
        }

        try {

            // The split column always shows a dash.
            holder.tvSplit.text =
                "-"
        } catch (e: Exception) {
        }

        try {
            // Only a flag equal to "b" in any case takes the buy branch. Any other value takes the
            // sell branch, including a null flag, which becomes the string "null".
            if (items[position].sellBuyFlag.toString()
                    .lowercase() == "b"
            ) {
                holder.tvTime.setText(
                    sellBuyCode("B") + " " +
                            AppHelper.formatDate(
                                holder.itemView.context,
                                items[position].lastUpdateTime!!,
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "hh:mm a"
                            )
                )
            } else {
                holder.tvTime.setText(
                    sellBuyCode("S") + " " +
                            AppHelper.formatDate(
                                holder.itemView.context,
                                items[position].lastUpdateTime!!,
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "hh:mm a"
                            )
                )
            }

        } catch (e: Exception) {
        }

        try {

            // Both tvTime and this field are read from lastUpdateTime with the same input pattern.
            // This one keeps the date part and tvTime keeps the clock time.
            holder.tvDate.text = AppHelper.formatDate(
                holder.itemView.context,
                items[position].lastUpdateTime!!,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd-MM-yyyy"
            )
        } catch (e: Exception) {
        }
        kotlin.run {
            // Start alignment is set only for English. Other languages keep the alignment the view
            // already has.
            if (MyApplication.languageCode == "en") {
                holder.tvChg.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                holder.tvChgPercentage.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
        }
        // Colour the change values by sign; zero uses the theme colour
        try {
            // The sign of netChange colours both change fields. For a net change of -0.25 both
            // turn red_light, for 0.25 both turn green_light, and for 0 they use a theme colour.
            if (items[position].netChange!!.toDouble() < 0) {
                AppHelper.setTextColor(
                    holder.itemView.context,
                    holder.tvChg,
                    R.color.red_light
                )
                AppHelper.setTextColor(
                    holder.itemView.context,
                    holder.tvChgPercentage,
                    R.color.red_light
                )
            } else if (items[position].netChange!!.toDouble() > 0) {
                AppHelper.setTextColor(
                    holder.itemView.context,
                    holder.tvChg,
                    R.color.green_light
                )
                AppHelper.setTextColor(
                    holder.itemView.context,
                    holder.tvChgPercentage,
                    R.color.green_light
                )
            } else {
                // At zero change, the primary colour is used under the normal theme, and white
                // otherwise.
                if (MyApplication.normalTheme) {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvChg,
                        R.color.primary
                    )
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvChgPercentage,
                        R.color.primary
                    )
                } else {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvChg,
                        R.color.white
                    )
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvChgPercentage,
                        R.color.white
                    )
                }
            }
        } catch (e: java.lang.Exception) {

        }
        // Runs after every text is set, so the text fitting works on the final strings.
        AppHelper.autofitText(
            holder.tvSymbolValue,
            holder.tvPriceValue,
            holder.tvChg,
            holder.tvChgPercentage,
            holder.tvChgPercentage,
            holder.tvVolume,
            holder.tvTurnovervalue,
            holder.tvSplit,
            holder.tvTime,
            holder.tvDate
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * Handles clicks on the whole row, because it registers itself as the item view's listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvSymbolValue: TextView
        var tvPriceValue: TextView
        var tvChg: TextView
        var tvChgPercentage: TextView
        var tvVolume: TextView
        var tvTurnovervalue: TextView
        var tvSplit: TextView
        var tvTime: TextView
        var tvDate: TextView

        /**
         * The view lookups run once per holder, not on each bind.
         */
        init {
            tvSymbolValue = itemView.findViewById(com.id_HCMOman.R.id.tvSymbolValue)
            tvPriceValue = itemView.findViewById(R.id.tvPriceValue)
            tvChg = itemView.findViewById(com.id_HCMOman.R.id.tvChg)
            tvChgPercentage = itemView.findViewById(R.id.tvChgPercentage)
            tvVolume = itemView.findViewById(R.id.tvVolume)
            tvTurnovervalue = itemView.findViewById(R.id.tvTurnovervalue)
            tvSplit = itemView.findViewById(R.id.tvSplit)
            tvTime = itemView.findViewById(R.id.tvTime)
            tvDate = itemView.findViewById(R.id.tvDate)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // layoutPosition is the position in the current layout, and the listener receives it
            // together with the clicked view.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
