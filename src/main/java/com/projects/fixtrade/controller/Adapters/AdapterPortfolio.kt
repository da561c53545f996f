/*
 * Shows each portfolio holding as a card row with its symbol, company name, quantity, prices,
 * cost, market value and gain or loss, and passes taps to the click listener. onCreateViewHolder
 * inflates the row, and the ViewHolder looks up its views once and sets up autofit.
 * onBindViewHolder then reads the item at the given position, formats its numbers through
 * AppHelper and writes them into those views. Each field is filled in its own try block, so a null
 * or unparsable value skips only that view and the rest of the row still fills.
 */
package com.projects.fixtrade.controller.Adapters

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponsePortfolio
import com.projects.fixtrade.utils.AppHelper

import me.grantland.widget.AutofitHelper

/**
 * items is read by index on every bind, and its size is the row count, so changes to the list only
 * show after the adapter is notified.
 */
class AdapterPortfolio(
    val items: ArrayList<ResponsePortfolio>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) : RecyclerView.Adapter<AdapterPortfolio.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Both flavours currently use the same layout
        return if ("HCM" == "cbq") {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_new_portfolio, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_new_portfolio, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val languageCode = MyApplication.languageCode
        // isEnglish chooses start alignment for the percentage and companyNameE over companyNameA;
        // every other language code takes the companyNameA branch.
        val isEnglish = languageCode == "en"
        if (isEnglish) {
            holder.tvPercentageGl.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }

        try {
            // SRC_ATOP keeps the background drawable's shape and paints it in the item's colour; a
            // null colour throws at !! and the catch skips the tint.
            holder.linearRowStat
                .background
                .setColorFilter(
                    items[position].color!!,
                    PorterDuff.Mode.SRC_ATOP
                )
        } catch (e: Exception) {
        }

        try {
            // The symbol is the only field set to empty text when it fails; the other fields leave
            // the view's text unchanged.
            holder.tvSymbolTitle.text = items[position].symbol!!
        } catch (e: Exception) {
            holder.tvSymbolTitle.text = ""
        }
        try {
            holder.tvQty.text = AppHelper.decimalFormate(items[position].qty.toString().toDouble())
        } catch (e: Exception) {
        }
        try {
            holder.tvCostValue.text =
                AppHelper.decimalFormate(items[position].locBookedPsValue.toString().toDouble())
        } catch (e: Exception) {
        }
        try {
            // Prices use the pattern "#,##0.000": fixed three decimals with thousands grouping,
            // unlike the decimalFormate fields.
            holder.tvePrice.text =
                AppHelper.formatNumber(items[position].ePrice.toString().toDouble(), "#,##0.000")
        } catch (e: Exception) {
        }

        try {
            holder.tvUnrealizegl.text =
                AppHelper.decimalFormate(items[position].profit.toString().toDouble())
        } catch (e: Exception) {
        }

        try {
            holder.tvMarketValue.text =
                AppHelper.decimalFormate(items[position].nValue.toString().toDouble())
        } catch (e: Exception) {
        }

        try {
            holder.tvClosePrice.text =
                AppHelper.formatNumber(items[position].prClosePrice.toString().toDouble(), "#,##0.000")
        } catch (e: Exception) {
        }

        try {
            holder.tvCostPrice.text = AppHelper.decimalFormate(items[position].pCost.toString().toDouble())
        } catch (e: Exception) {
        }

        try {
            if (isEnglish)
                holder.tvFullName.text =
                    items[position].companyNameE!!
            else
                holder.tvFullName.text =
                    items[position].companyNameA!!
        } catch (e: Exception) {
        }

        try {
            // The text is built as the formatted pProf, then pPerc in parentheses, then " %". For
            // example, P and Q give "P(Q) %". If either value fails to parse, the whole text is
            // skipped.
            holder.tvPercentageGl.text =
                AppHelper.decimalFormate(items[position].pProf.toString().toDouble()) + "(" + AppHelper.formatNumber(
                    items[position].pPerc.toString().toDouble(),
                    "#,###.00"
                ) + ") %"
        } catch (e: Exception) {
        }

        try {
            val sum: Double? = items.map { it.nValue!!.toDouble() }.sum()

            items[position].nValue!!.toDouble()
        } catch (e: Exception) {
        }

    }

    /**
     * Every item is shown; there is no cap here.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * An inner class, so onClick can reach the adapter's itemClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var linearRowStat: LinearLayout = itemView.findViewById(R.id.linearRowStat)
        var tvSymbolTitle: TextView = itemView.findViewById(com.id_HCMOman.R.id.tvSymbolTitle)
        var tvClosePrice: TextView = itemView.findViewById(R.id.tvClosePrice)
        var tvQty: TextView = itemView.findViewById(R.id.tvQty)
        var tvePrice: TextView = itemView.findViewById(R.id.tvePrice)
        var tvCostValue: TextView = itemView.findViewById(R.id.tvCostValue)
        var tvCostPrice: TextView = itemView.findViewById(R.id.tvCostPrice)
        var tvMarketValue: TextView = itemView.findViewById(R.id.tvMarketValue)
        var tvUnrealizegl: TextView = itemView.findViewById(R.id.tvUnrealizegl)
        var tvPercentageGl: TextView = itemView.findViewById(R.id.tvPercentageGl)
        var tvFullName: TextView = itemView.findViewById(com.id_HCMOman.R.id.tvFullName)

        init {
            itemView.setOnClickListener(this)
            // Shrinks the percentage and symbol text to fit their views. This runs once per holder.
            AutofitHelper.create(tvPercentageGl)
            AutofitHelper.create(tvSymbolTitle)
        }

        override fun onClick(v: View) {
            // layoutPosition is read at click time, so it gives the row's current place in the
            // layout rather than the position it was bound at.
            itemClickListener.onItemClicked(v, layoutPosition)
        }

    }

}
