/*
 * Shows a list of plain strings as rows, reusing the market-insight row layout, with each row's
 * text cut from a fixed offset into its string. A tap on any row opens one fixed web page through
 * an ACTION_VIEW intent. The ViewHolder finds its views with safe casts, so each field is null
 * when a view is absent or of another type. As in the other insight list, a separator appears
 * under each row except the last.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener

import java.util.ArrayList

class AdapterInsightMarketInsight2(

    val items: ArrayList<String>,
    itemClickListener: RVOnItemClickListener,
    var type: Int

) : RecyclerView.Adapter<AdapterInsightMarketInsight2.ViewHolder>() {

    private val itemClickListener = itemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        var view = inflater.inflate(R.layout.item_child_market_insight, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Strings shorter than the offset make substring throw, as does a null title view through
        // !!; the catch then leaves the text the recycled row already had.
        try {

            // the title is shown without the first 44 characters of the entry
            holder.tvPdfTitle!!.setText(items.get(position).substring(44))

        } catch (e: Exception) {
        }

        // This replaces the ViewHolder's own listener, so a row tap opens the page instead of
        // calling itemClickListener.
        holder.itemView.setOnClickListener { view: View? ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("https://www.google.com"))
            holder.itemView.context.startActivity(intent)
        }

        // With 3 items, rows 0 and 1 show the separator and row 2 hides it.
        if(position != items.size -1 && items.size != 0)
        {
            // The row layout has to hold a LinearLayout with id separator; otherwise the safe cast
            // gives null and !! throws here, outside any try.
            holder.separator!!.visibility = View.VISIBLE
        }
        else
        {
            holder.separator!!.visibility = View.GONE

        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val tvPdfTitle: TextView?
        var separator: LinearLayout?

        init {
            // The title is looked up under the tvPdfDate id because the layout is shared with the
            // other insight adapter.
            tvPdfTitle = itemView.findViewById<View>(R.id.tvPdfDate) as? TextView
            separator = itemView.findViewById<View>(R.id.separator) as? LinearLayout
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            var p = layoutPosition
            itemClickListener.onItemClicked(v, p)
        }
    }
}
