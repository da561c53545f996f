/*
 * Shows a client's statement of account in a RecyclerView, one row per ResponseStatementOfAccount
 * in items. onCreateViewHolder inflates one of two row layouts depending on GLOBAL_KEY. The
 * ViewHolder looks up its views once and autofits their text. onBindViewHolder then fills those
 * views from the row at the given position, using getStatmentName to turn a document code into a
 * label. Taps on a row go to the supplied listener with the row's layout position.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseStatementOfAccount
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList
import java.util.Locale

// Key of the build this adapter belongs to; "cbq" builds use the second layout
private const val GLOBAL_KEY = "HCM"

/**
 * items is read by position on each bind and for the count, so callers that change it must notify
 * the adapter.
 */
class AdapterAccountStatement(
    val items: ArrayList<ResponseStatementOfAccount>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) :
    RecyclerView.Adapter<AdapterAccountStatement.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Both layouts are bound by the same ViewHolder, which looks up the same ids in either.
        return if (GLOBAL_KEY != "cbq") {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_account_statement, parent, false)

            ViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_account_statement_2, parent, false)

            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are recycled, so a row hidden by the zero-value check below is made visible
        // again before this row's values are checked.
        holder.account_statement2.visibility = View.VISIBLE

        // Each field is set in its own try. A missing name or symbol shows blank; another missing
        // value leaves that view's previous text, and the rest of the row still binds.
        try {
            // Only the language code "en" picks the English name; any other code picks
            // clientNameA.
            holder.tvAccountValue.text =
                (if (MyApplication.languageCode == "en") items[position].clientNameE else items[position].clientNameA) ?: ""
        } catch (e: Exception) {
        }

        try {
            holder.tvSymbol.text = items[position].Symbol ?: ""
        } catch (e: Exception) {
        }

        // Takes the text between "(" and "+", so "x(123+0)" gives "123". A null postDate, or one
        // with no "+", leaves the previous date text and the rest of the row still binds.
        try {
            val date = items[position].postDate!!.substring(
                items[position].postDate!!.indexOf("(") + 1,
                items[position].postDate!!.indexOf("+")
            )
            holder.tvDateTime.text = AppHelper.getDateTimeFull(date)
        } catch (e: Exception) {
        }

        // A null docName is not treated as JV. JV rows without an invoice
        // get "   0" after the label.
        if(items[position].InvoiceNo == null && items[position].docName?.uppercase() == "JV") {
            try {
                // A null docName or cRAMT throws here, even for codes whose label does not use the
                // amount, so the previous text stays.
                holder.tvBuySellInv.text = getStatmentName(
                    holder.itemView.context,
                    items[position].docName!!,
                    items[position].cRAMT!!
                ) + if (GLOBAL_KEY != "cbq") "   0" else "0"
            } catch (e: Exception) {
            }
        }

        else if(items[position].InvoiceNo == null && items[position].docName?.uppercase() != "JV") {
            // Rows with no invoice and any other document code get the label followed by three
            // spaces, e.g. "Deposit   "; a null docName reaches this branch but throws at
            // docName!!.
            try {
                holder.tvBuySellInv.text = getStatmentName(
                    holder.itemView.context,
                    items[position].docName!!,
                    items[position].cRAMT!!
                ) + if (GLOBAL_KEY != "cbq") "   " else "0"
            } catch (e: Exception) {
            }
        }

        else{
            try {
                // Rows with an invoice number get the label, three spaces and the number, e.g. an
                // "OI" row with invoice 55 shows the buy string then "   55"; the "cbq" key
                // appends "0" in every branch instead.
                holder.tvBuySellInv.text = getStatmentName(
                    holder.itemView.context,
                    items[position].docName!!,
                    items[position].cRAMT!!
                ) + if (GLOBAL_KEY != "cbq") "   ${items[position].InvoiceNo}" else "0"
            } catch (e: Exception) {
            }
        }

        try {
            holder.tvQtyValue.text = AppHelper.decimalFormate(items[position].qTY!!.toDouble())
        } catch (e: Exception) {
        }


        try {
            holder.tvAvgPrice.text =
                AppHelper.formatNumber((items[position].avgPrice!!).toDouble(), "#,##0.000")
        } catch (e: Exception) {
        }

        try {
            // A positive credit is shown as the order value. Zero or negative credit falls back to
            // the debit, formatted with the pattern "#,##0.000", e.g. cRAMT 0.0 and dBAMT 1250.5
            // show the debit 1250.5.
            holder.tvOrderValue.text =
                if (items[position].cRAMT!! > 0) AppHelper.decimalFormate(items[position].cRAMT!!) else AppHelper.formatNumber(items[position].dBAMT!!.toDouble(),"#,##0.000")
        } catch (e: Exception) {
        }

        // The check compares the text now in the view, so a row whose order value formats to
        // exactly "0.000" is hidden; the remaining fields are still bound.
        if (holder.tvOrderValue.text == "0.000") {
            holder.account_statement2.visibility = View.GONE
        }

        try {
            holder.tvBalanceValue.text = AppHelper.decimalFormate(items[position].balance!!)
        } catch (e: Exception) {
        }

        try {
            // Only the English remark is shown, whatever the language code.
            holder.description.text = items[position].remarkE!!
        } catch (e: Exception) {
        }

    }

    /**
     * Maps a document code, case-insensitively, to a row label. OI gives buy, OC sell, PV
     * withdrawal and RV deposit, all from string resources. JV gives the fixed text "Credit" when
     * cramt is positive and "Debit" otherwise, e.g. ("jv", -5.0) gives "Debit". Unknown codes, and
     * any exception while resolving, give an empty string; cramt is only read for JV.
     */
    fun getStatmentName(ctx: Context, docname: String, cramt: Double): String {
        var name = ""
        try {
            when (docname.uppercase(Locale.getDefault())) {
                "OI" -> {
                    name = ctx.getString(R.string.buy)
                }
                "OC" -> {
                    name = ctx.getString(R.string.sell)
                }
                "PV" -> {
                    name = ctx.getString(R.string.withdrawal)
                }
                "RV" -> {
                    name = ctx.getString(R.string.deposit)
                }
                "JV" -> {
                    name = if (cramt > 0) ("Credit") else ("Debit")
                }
                else -> {
                    name = ""
                }
            }
        } catch (e: Exception) {
            name = ""
        }
        return name
    }

    /**
     * Counts every entry in items, including rows hidden by the zero-value check, which still take
     * a position.
     */
    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Inner class so that onClick can reach the adapter's itemClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {


        /**
         * Each field is lateinit because it is assigned in init, inside its own try.
         */
        lateinit var description: TextView
        lateinit var tvAccountValue: TextView
        lateinit var tvDateTime: TextView
        lateinit var tvSymbol: TextView
        lateinit var tvBuySellInv: TextView
        lateinit var tvQtyValue: TextView
        lateinit var tvAvgPrice: TextView
        lateinit var tvOrderValue: TextView
        lateinit var tvBalanceValue: TextView
        lateinit var account_statement2 : LinearLayout

        init {

            // Each lookup has its own try, so a failure on one id does not stop the others from
            // being assigned.
            try {
                description = itemView.findViewById(R.id.tvRemark)
            } catch (ex: Exception) {
            }
            try {
                tvAccountValue = itemView.findViewById(R.id.tvAccountValue)
            } catch (ex: Exception) {
            }
            try {
                tvDateTime = itemView.findViewById(R.id.tvDateTime)
            } catch (ex: Exception) {
            }
            try {
                // This id comes from com.id_HCMOman.R rather than the imported R.
                tvSymbol = itemView.findViewById(com.id_HCMOman.R.id.tvSymbol)
            } catch (ex: Exception) {
            }
            try {
                tvBuySellInv = itemView.findViewById(R.id.tvBuySellInv)
            } catch (ex: Exception) {
            }
            try {
                tvQtyValue = itemView.findViewById(R.id.tvQtyValue)
            } catch (ex: Exception) {
            }
            try {
                tvAvgPrice = itemView.findViewById(R.id.tvAvgPrice)
            } catch (ex: Exception) {
            }
            try {
                tvOrderValue = itemView.findViewById(R.id.tvOrderValue)
            } catch (ex: Exception) {
            }
            try {
                tvBalanceValue = itemView.findViewById(R.id.tvBalanceValue)
            } catch (ex: Exception) {
            }
            try {
                account_statement2 = itemView.findViewById(R.id.account_statement2)
            } catch (ex: Exception) {
            }

            // Runs after all lookups, so the views passed are already assigned. For the non-"cbq"
            // key the balance view is autofitted too; for "cbq" it is left out.
            if(GLOBAL_KEY != "cbq"){
                AppHelper.autofitText(
                    tvDateTime,
                    tvSymbol,
                    tvBuySellInv,
                    tvQtyValue,
                    tvAvgPrice,
                    tvOrderValue,
                    tvBalanceValue
                )
            } else {
                AppHelper.autofitText(
                    tvDateTime,
                    tvSymbol,
                    tvBuySellInv,
                    tvQtyValue,
                    tvAvgPrice,
                    tvOrderValue
                )
            }
            // The whole row is clickable, and the holder itself handles the click.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Reports the tapped view together with the row's layout position, not its adapter
            // position.
            itemClickListener.onItemClicked(v, layoutPosition)
        }


    }
}
