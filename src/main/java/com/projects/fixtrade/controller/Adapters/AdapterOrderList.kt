/*
 * Shows a list of order responses as rows of item_order_list in a RecyclerView. onCreateViewHolder
 * inflates a row, and the inner ViewHolder finds its TextViews once and passes row clicks, with
 * the layout position, to the supplied listener. onBindViewHolder sorts the shared list by
 * orderID, then fills each field from items[position]. It picks a date pattern from the length of
 * modifyDate and hides or skips some fields depending on the build flavor. getItemCount can cap
 * the row count at 50, depending on a global flag and page.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.BuildConfig
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.sellBuyCode
import com.projects.fixtrade.utils.sellBuyCodeColor
import com.projects.fixtrade.utils.statusCodeColor

import me.grantland.widget.AutofitHelper

/**
 * The list in items is changed in place while binding: it is sorted and some modifyDate values are
 * padded. Any other holder of the same list reference sees those changes. page is read only by
 * getItemCount.
 */
class AdapterOrderList(
    val items: ArrayList<ResponseOrderList>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int,
    var page: Int
) : RecyclerView.Adapter<AdapterOrderList.ViewHolder>() {

    /**
     * Each holder looks up its views once at creation, so binding only sets text, colour and
     * visibility.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvOrderType: TextView
        var tvStatus: TextView
        var tvSymbolTitle: TextView
        var tvOrderNbr: TextView
        var tvDate: TextView
        var tvTime: TextView
        var tvPrice: TextView
        var tvAvgPrice: TextView
        var tvExchange: TextView
        var tvCommission: TextView
        var tvOrderQty: TextView
        var tvFilledQty: TextView


        init {
            tvOrderType = itemView.findViewById(R.id.tvOrderType)
            tvStatus = itemView.findViewById(R.id.tvStatus)
            tvSymbolTitle = itemView.findViewById(com.id_HCMOman.R.id.tvSymbolTitle)
            tvOrderNbr = itemView.findViewById(R.id.tvOrderNbr)
            tvDate = itemView.findViewById(R.id.tvDate)
            tvTime = itemView.findViewById(R.id.tvTime)
            tvPrice = itemView.findViewById(R.id.tvPrice)
            tvAvgPrice = itemView.findViewById(R.id.tvAvgPrice)
            tvExchange = itemView.findViewById(R.id.tvExchange)
            tvCommission = itemView.findViewById(R.id.tvCommission)
            tvOrderQty = itemView.findViewById(R.id.tvOrderQty)
            tvFilledQty = itemView.findViewById(R.id.tvFilledQty)

            // AutofitHelper shrinks the text size of these four views so long values fit their
            // width.
            AutofitHelper.create(tvOrderNbr)
            AutofitHelper.create(tvDate)
            AutofitHelper.create(tvTime)
            AutofitHelper.create(tvStatus)

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // layoutPosition is the row's position in the current layout, which is an index into
            // the sorted items list.
            itemClickListener.onItemClicked(v, layoutPosition)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_order_list, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // The flavor is fixed for a build, so these views are never made visible again and
        // recycled holders keep the same layout.
        if (BuildConfig.FLAVOR == "cbq") {
            holder.tvOrderNbr.visibility = View.GONE
            holder.tvExchange.visibility = View.GONE
            holder.tvAvgPrice.visibility = View.GONE
        }

        if (BuildConfig.FLAVOR == "HCM") {
        }

        if (items.size > 1) {
            // The list is re-sorted by orderID, descending, on every bind, before items[position]
            // is read. Position therefore always refers to the sorted order, and lists with zero
            // or one item are left alone.
            items.sortByDescending { it.orderID }
        }

        // Each field has its own try, so one bad field leaves the others set. Apart from the symbol,
        // a field that fails keeps whatever text the recycled holder last showed.
        try {
            // A null symbol makes !! throw, and the catch clears the text rather than keeping a
            // recycled value.
            holder.tvSymbolTitle.text = items[position].symbol!!.toString()
        } catch (e: Exception) {
            holder.tvSymbolTitle.text = ""
        }


        try {
            holder.tvOrderNbr.text = items[position].orderID!!.toString()

        } catch (e: Exception) {
        }

        try {
            // A null sellBuyFlag throws here and in the colour call below, so both the label and
            // the colour are skipped.
            holder.tvOrderType.text = sellBuyCode(items[position].sellBuyFlag!!)
        } catch (e: Exception) {
        }

        try {
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvOrderType,
                sellBuyCodeColor(items[position].sellBuyFlag!!)
            )
        } catch (e: Exception) {
        }

        try {
            holder.tvStatus.text = AppHelper.getStatusLookup(items[position].statusCode!!)
        } catch (e: Exception) {
        }

        try {
            AppHelper.setTextColor(
                holder.itemView.context, holder.tvStatus, statusCodeColor(items[position].statusCode!!)
            )
        } catch (e: Exception) {
        }

        ///////////////////// date time /////////////////////////////////////////////
        var stringDateformat = "dd-MM-yyyy"
        // A null modifyDate matches no length here and is left to the try blocks below.
        if (items[position].modifyDate?.length == 8) {
            // The length picks the parse pattern: 8 gives ddMMyyyy, 14 gives ddMMyyyyHHmmss, and
            // anything over 14 gives the dashed pattern with a 12-hour clock. Lengths 9 and 10
            // keep dd-MM-yyyy, and every other length falls through to yyyy-MM-dd HH:mm:ss.
            stringDateformat = "ddMMyyyy"
        } else if (items[position].modifyDate?.length == 14) {
            stringDateformat = "ddMMyyyyHHmmss"
        } else if ((items[position].modifyDate?.length ?: 0) > 14) {
            stringDateformat = "dd-MM-yyyy hh:mm:ss"
        } else if (items[position].modifyDate?.length == 9) {
            // A 9-character value gets a leading "0" and keeps the "dd-MM-yyyy" pattern. The
            // change is written back into the list, so later binds see 10 characters.
            items[position].modifyDate = "0" + items[position].modifyDate
        } else if (items[position].modifyDate?.length != 10) {
            stringDateformat = "yyyy-MM-dd HH:mm:ss"
        }


        // The same modifyDate is parsed twice with the chosen pattern: once for the dd/MM/yyyy
        // date text and once for the hh:mm:ss time text.
        if (BuildConfig.FLAVOR != "cbq") {
            try {
                holder.tvDate.text = AppHelper.formatDate(
                    holder.itemView.context, items[position].modifyDate!!,
                    stringDateformat, "dd/MM/yyyy"
                )
            } catch (e: Exception) {
            }


            try {
                holder.tvTime.text = AppHelper.formatDate(
                    holder.itemView.context, items[position].modifyDate!!,
                    stringDateformat, "hh:mm:ss"
                )
            } catch (e: Exception) {
            }
        }


        try {
            // A price of zero, for example the string "0" or "0.00", shows a market label, Arabic
            // when languageCode is "ar". Any other value is formatted with grouping and three
            // decimals. A non-numeric price throws and leaves the old text.
            if (items[position].price!!.toDouble() == 0.0) {
                if (MyApplication.languageCode == "ar") {
                    holder.tvPrice.text = "س.س"
                } else {
                    holder.tvPrice.text = "MKT"
                }
            } else {
                holder.tvPrice.text =
                    AppHelper.formatNumber(items[position].price!!.toDouble(), "#,##0.000")
            }
        } catch (e: Exception) {
        }

        try {
            if (items[position].avgExePrice != null && items[position].avgExePrice != "null" && items[position].avgExePrice!!.length > 0)
                holder.tvAvgPrice.text =
                    AppHelper.formatNumber(items[position].avgExePrice!!.toDouble(), "#,##0.000")
            else
                holder.tvAvgPrice.text = "0"
        } catch (e: Exception) {
        }

        try {
            holder.tvExchange.text = items[position].nin!!
        } catch (e: Exception) {
        }

        try {
            // Commission is shown as the raw string, without number formatting. Null and the
            // literal text "null" become "0".
            holder.tvCommission.text = if (items[position].ordComm != null && items[position].ordComm != "null")
                items[position].ordComm!!
            else
                "0"
        } catch (e: Exception) {
        }

        try {
            // Both quantities use the pattern "#,###", which has grouping and no decimals. A null
            // or non-numeric value skips the field.
            holder.tvOrderQty.text =
                AppHelper.formatNumber(items[position].totalVolume!!.toDouble(), "#,###")
        } catch (e: Exception) {
        }


        try {

            holder.tvFilledQty.text =
                AppHelper.formatNumber(items[position].execQty!!.toDouble(), "#,###")
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        // With orderTradeLimit on and page equal to 2, at most 50 rows are shown, so a list of 120
        // items shows 50 and a list of 30 shows 30.
        return if (MyApplication.orderTradeLimit && page == 2) {
            if (items.size > 50) 50 else items.size
        } else {
            items.size
        }
    }
}
