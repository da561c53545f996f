/*
 * Shows a list of ItemSpinner entries as item_transfer_in rows, each giving market, symbol,
 * account number, price and quantity as text. The ViewHolder looks up the five views once per
 * inflated row, and onBindViewHolder copies the entry at the given position into them.
 * getItemCount ties the row count to the list size.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.model.ItemSpinner

import java.util.ArrayList

class AdapterTransferIn(val items: ArrayList<ItemSpinner>) :
    RecyclerView.Adapter<AdapterTransferIn.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * These are nullable because findViewById returns null when the inflated layout has no
         * view with that id; the binds below dereference them with !! inside try blocks.
         */
        var tvMarket: TextView? = itemView.findViewById(R.id.marketName)
        var tvSymbol: TextView? = itemView.findViewById(R.id.symbolName)
        var tvAccountNo: TextView? = itemView.findViewById(R.id.accountNo)
        var tvPrice: TextView? = itemView.findViewById(R.id.tvPrice)
        var tvQuantity: TextView? = itemView.findViewById(R.id.tvQuantity)

        init {
            itemView.setOnClickListener(this)
        }


        override fun onClick(v: View) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_transfer_in, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each field has its own try, so a missing view skips only that field. A null value
        // clears the field so a recycled holder does not keep the previous row's text.
        try {
            holder.tvMarket!!.text = items[position].market ?: ""
        } catch (e: Exception) {
        }
        try {
            holder.tvSymbol!!.text = items[position].symbol ?: ""
        } catch (e: Exception) {
        }
        try {
            holder.tvPrice!!.text = items[position].price ?: ""
        } catch (e: Exception) {
        }
        try {
            holder.tvQuantity!!.text = items[position].quantity ?: ""
        } catch (e: Exception) {
        }
        try {
            holder.tvAccountNo!!.text = items[position].accountNo ?: ""
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
