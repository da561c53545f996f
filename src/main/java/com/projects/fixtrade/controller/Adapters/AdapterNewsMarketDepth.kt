/*
 * Binds ResponseNews items into compact rows from item_news_market_depth that show only a
 * description in the app language and a formatted date. After filling the text, onBindViewHolder
 * picks an Arabic or English typeface for the description when the app runs in Arabic.
 * getItemCount can cap the list at three rows through MyApplication.newsDepthLimit, so only the
 * first three items are bound then. Row taps go to the RVOnItemClickListener with the tapped
 * position.
 */
package com.projects.fixtrade.controller.Adapters

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseNews
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

class AdapterNewsMarketDepth(
    val items: ArrayList<ResponseNews>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) : RecyclerView.Adapter<AdapterNewsMarketDepth.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_news_market_depth, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The same HTML and language rules as AdapterNews apply here. A failure sets nothing, so
        // the view keeps its earlier text.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (MyApplication.languageCode == "en")
                    holder.tvNewsDesc.text = Html.fromHtml(
                        items[position].newsDescE!!.trim().replace("\r\n", "<br>"),
                        Html.FROM_HTML_MODE_COMPACT
                    )
                else
                    holder.tvNewsDesc.text = Html.fromHtml(
                        items[position].newsDescA!!.trim().replace("\r\n", "<br>"),
                        Html.FROM_HTML_MODE_COMPACT
                    )
            } else {
                if (MyApplication.languageCode == "en")
                    holder.tvNewsDesc.text =
                        Html.fromHtml(items[position].newsDescE!!.trim().replace("\r\n", "<br>"))
                else
                    holder.tvNewsDesc.text =
                        Html.fromHtml(items[position].newsDescA!!.trim().replace("\r\n", "<br>"))
            }
        } catch (e: Exception) {
        }
        try {
            // Same input pattern as AdapterNews: "05032021143000" is 5 March 2021, 14:30:00. The
            // output uses the 12-hour clock.
            holder.tvNewsDate.text = AppHelper.formatDate(
                holder.itemView.context,
                items[position].newsDate!!,
                "ddMMyyyyHHmmss",
                "dd/MM/yyyy | hh:mm:ss a"
            )
        } catch (e: Exception) {
        }
        // In Arabic mode the description's typeface follows whether newsDescA looks Arabic.
        // toString turns a null newsDescA into the text "null" instead of throwing. Other
        // languages leave the typeface untouched.
        if(MyApplication.languageCode == "ar")
        {
            if(AppHelper.isProbablyArabic(items[position].newsDescA.toString()))
                holder.tvNewsDesc.typeface = AppHelper.getTypeFaceArabic(holder.itemView.context)
            else
                holder.tvNewsDesc.typeface = AppHelper.getTypeFaceEnglish(holder.itemView.context)
        }
    }

    override fun getItemCount(): Int {
        // With newsDepthLimit set, 5 items give 3 rows and 2 items give 2. With it clear, every
        // item shows. The flag is read on each call.
        return if (MyApplication.newsDepthLimit)
            if (items.size > 3)
                3
            else
                items.size
        else
            items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvNewsDesc = itemView.findViewById<TextView>(R.id.tvNewsDesc)
        var tvNewsDate = itemView.findViewById<TextView>(R.id.tvNewsDate)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Reports layoutPosition, which stays below 3 while the limit is on.
         */
        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
