/*
 * Binds market-depth rows into a RecyclerView, each row showing one bid level and one ask level
 * side by side with price, the Nbr value, quantity and a proportional bar. onBindViewHolder reads
 * the string fields of the MarketDepth at the position, parses them to numbers and formats them
 * through AppHelper. The bars are sized by layout weights measured against maxBidQty and
 * maxAskQty, which the caller supplies and can change through the public vars. type controls
 * whether the Nbr columns are shown, and the global language code controls both the market-order
 * label and which side each bar sits on.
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
import com.projects.fixtrade.model.MarketDepth
import com.projects.fixtrade.utils.AppHelper

/**
 * items is kept as the same list the caller passed in, so the caller can change it and notify the
 * adapter, and getItemCount reads its size each time.
 */
class AdapterDepthByPrice(
    val items: ArrayList<MarketDepth>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int,
    var maxBidQty: Int,
    var maxAskQty: Int

) : RecyclerView.Adapter<AdapterDepthByPrice.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterDepthByPrice.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_by_price, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each field sits in its own try, so a null or unparsable value leaves only that one
        // TextView blank and the rest of the row still binds.
        holder.tvBid.setText("")
        // Every text is cleared first because holders are recycled: when a later parse fails, the
        // field stays empty instead of keeping the previous row's value.
        holder.tvBidNbr.setText("")
        holder.tvBidQty.setText("")
        holder.tvAsk.setText("")
        holder.tvAskNbr.setText("")
        holder.tvAskQty.setText("")
        try {
            // a zero price with a quantity is a market order
            if (items[position].bid!!.trim().toDouble()==0.00 && items[position].bidQty!!.trim().toDouble()!=0.00)
            {
                if (MyApplication.languageCode=="en")
                     holder.tvBid.setText("MKT")
                else
                    holder.tvBid.setText("س.س")

            }
            else
                holder.tvBid.setText(AppHelper.formatNumber(items[position].bid!!.trim().toDouble(),"#,##0.000"))
        } catch (e: Exception) {

        }

        try {
            holder.tvBidNbr.setText(items[position].bidNbr!!.trim())
        } catch (e: Exception) {

        }
        try {
            holder.tvBidQty.setText(AppHelper.decimalFormate(items[position].bidQty!!.trim().toDouble()))
        } catch (e: Exception) {

        }
        try {
            // The ask side uses the same rule: a zero ask price with a non-zero askQty gets the
            // market label.
            if (items[position].ask!!.trim().toDouble()==0.00 && items[position].askQty!!.trim().toDouble()!=0.00)
            {

                if (MyApplication.languageCode=="en")
                    holder.tvAsk.setText("MKT")
                else
                    holder.tvAsk.setText("س.س")
            }
            else
                holder.tvAsk.setText(AppHelper.formatNumber(items[position].ask!!.trim().toDouble(),"#,##0.000"))
        } catch (e: Exception) {

        }
        try {
            holder.tvAskNbr.setText(items[position].askNbr!!.trim())
        } catch (e: Exception) {

        }
        try {
            holder.tvAskQty.setText(AppHelper.decimalFormate(items[position].askQty!!.trim().toDouble()))
        } catch (e: Exception)
        {

        }
        // Only type 1 shows the two Nbr columns; any other value sets them to GONE, so they take
        // no space in the row.
        if (type.toString()=="1") {
            holder.tvBidNbr.visibility = View.VISIBLE
            holder.tvAskNbr.visibility = View.VISIBLE
        }
        else
        {
            holder.tvBidNbr.visibility = View.GONE
            holder.tvAskNbr.visibility = View.GONE
        }


       try
       {
           // The filled and empty parts of each bar split the row by weight. With askQty "250" and
           // maxAskQty 1000, the filled part gets 0.25 and the empty part 0.75. The two weights
           // sum to 1, so the bar fills a quarter of its side.
           if (MyApplication.languageCode=="en") {
               // Ask and bid are in separate tries, so a failed parse on one side still leaves the
               // other side's weights set.
               try {
                   AppHelper.setWeight(holder.pbAskProgress, items[position].askQty!!.toFloat() / maxAskQty)
                   AppHelper.setWeight(holder.pvAskEmpty, (maxAskQty - items[position].askQty!!.toFloat()) / maxAskQty)
               } catch (e: Exception) {

               }
               try {
                   AppHelper.setWeight(holder.pbBidProgress, items[position].bidQty!!.toFloat() / maxBidQty)
                   AppHelper.setWeight(holder.pbBidEmpty, (maxBidQty - items[position].bidQty!!.toFloat()) / maxBidQty)
               } catch (e: Exception) {

               }
           }
           else
           {
               // other languages show the bid and ask bars on the opposite sides
               try {
                   AppHelper.setWeight(holder.pbAskProgress, items[position].bidQty!!.toFloat() / maxBidQty)
                   AppHelper.setWeight(holder.pvAskEmpty, (maxBidQty - items[position].bidQty!!.toFloat()) / maxBidQty)
               } catch (e: Exception) {

               }
               try {
                   AppHelper.setWeight(holder.pbBidProgress, items[position].askQty!!.toFloat() / maxAskQty)
                   AppHelper.setWeight(holder.pbBidEmpty, (maxAskQty - items[position].askQty!!.toFloat()) / maxAskQty)
               } catch (e: Exception) {

               }

           }

       }
        catch (e: Exception)
       {

       }
    }

    override fun getItemCount(): Int {

        return items.size
    }


    /**
     * All ten views are looked up once, when the holder is created, so binding only sets text,
     * visibility and weights. The whole row is the click target.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvBidNbr: TextView = itemView.findViewById<TextView>(R.id.tvBidNbr)
        var tvAskNbr: TextView = itemView.findViewById<TextView>(R.id.tvAskNbr)
        var tvBid: TextView = itemView.findViewById<TextView>(com.id_HCMOman.R.id.tvBid)
        var tvAsk: TextView = itemView.findViewById<TextView>(com.id_HCMOman.R.id.tvAsk)
        var tvBidQty: TextView = itemView.findViewById<TextView>(com.id_HCMOman.R.id.tvBidQty)
        var tvAskQty: TextView = itemView.findViewById<TextView>(com.id_HCMOman.R.id.tvAskQty)
        var pbAskProgress: LinearLayout = itemView.findViewById<LinearLayout>(R.id.pbAskProgress)
       var pvAskEmpty: LinearLayout = itemView.findViewById<LinearLayout>(R.id.pvAskEmpty)
       var pbBidEmpty: LinearLayout = itemView.findViewById<LinearLayout>(R.id.pbBidEmpty)
       var pbBidProgress: LinearLayout = itemView.findViewById<LinearLayout>(R.id.pbBidProgress)

        init {
           itemView.setOnClickListener(this@ViewHolder)
        }

        override fun onClick(v: View) {

                // layoutPosition is the row's position in the current layout, which can differ
                // from the adapter position while an update is still pending.
                itemClickListener.onItemClicked(v, layoutPosition)

        }
    }


}
