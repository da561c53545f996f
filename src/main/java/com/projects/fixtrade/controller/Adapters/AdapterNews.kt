/*
 * Binds a list of ResponseNews items into rows inflated from item_news, each showing a title, a
 * description in the app language, a formatted date and a share icon. RecyclerView calls
 * onCreateViewHolder to build a ViewHolder, which looks up the row's views once. It then calls
 * onBindViewHolder to fill those views for a given position. Taps on a whole row pass through the
 * ViewHolder to the RVOnItemClickListener.
 */
package com.projects.fixtrade.controller.Adapters

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseNews
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

class AdapterNews(
    val items: ArrayList<ResponseNews>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) : RecyclerView.Adapter<AdapterNews.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only Arabic sets the title's X rotation back to zero. For other languages the view keeps
        // whatever rotation it already has.
        if (MyApplication.languageCode == "ar")
            holder.tvNewsTitle.rotationX = 0F
        // Each field is bound in its own try, so a null field affects just that view, while the
        // rest still bind.
        try {
            // marketID fills the title. The !! turns a null into an exception, and the catch turns
            // that into an empty title.
            holder.tvNewsTitle.text = items[position].marketID!!
        } catch (e: Exception) {
            holder.tvNewsTitle.text = ""
        }
        try {
            // API 24 and later take the mode flag, while older releases only have the one-argument
            // fromHtml. "\r\n" becomes <br> because HTML rendering would fold a raw line break
            // into a space. Exactly "en" shows newsDescE, and any other code shows newsDescA.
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
            holder.tvNewsDesc.text = ""
        }
        try {
            // The catch sets nothing, so on a null or unparsable date the view keeps whatever text
            // it had before.
            holder.tvNewsDate.text = AppHelper.formatDate(
                holder.itemView.context,
                items[position].newsDate!!,
                "ddMMyyyyHHmmss",
                "dd/MM/yyyy | hh:mm:ss a"
            )
        } catch (e: Exception) {
        }
        try {
            // The share always sends marketID and the English description, whatever the language.
            // The position is captured at bind time, and the fields are read only when the icon is
            // tapped.
            holder.ivShare.setOnClickListener {
                AppHelper.share(
                    holder.itemView.context,
                    items[position].marketID!!,
                    items[position].newsDescE!!
                )
            }
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var newsLayout: LinearLayout = itemView.findViewById(R.id.newsLayout)
        var tvNewsTitle = itemView.findViewById<TextView>(R.id.tvNewsTitle)
        var tvNewsDesc = itemView.findViewById<TextView>(R.id.tvNewsDesc)
        var tvNewsDate = itemView.findViewById<TextView>(R.id.tvNewsDate)
        var ivShare = itemView.findViewById<ImageView>(R.id.ivShare)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * layoutPosition is the row's position in the current layout at tap time, not the position
         * captured at bind.
         */
        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
