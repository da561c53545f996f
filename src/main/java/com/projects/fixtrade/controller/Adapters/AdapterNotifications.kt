package com.projects.fixtrade.controller.Adapters

import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseNotification
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

class AdapterNotifications(val items: ArrayList<ResponseNotification>, private val itemClickListener: RVOnItemClickListener, var type: Int) :
    RecyclerView.Adapter<AdapterNotifications.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val infl = LayoutInflater.from(parent.context).inflate(R.layout.item_notification_new, parent, false)
        return ViewHolder(infl)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            if (MyApplication.languageCode == "en") {
                holder.tvNotificationDate.gravity = Gravity.START
                holder.tvNotificationDate.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }

            if (MyApplication.languageCode == "en") {
                // A null title throws here. The catch skips only the title step, so the
                // description and date still bind.
                holder.tvNotificationTitle.text = items[position].titleE!!
            } else {
                holder.tvNotificationTitle.text = items[position].titleA!!
            }
        } catch (ex: java.lang.Exception) {
        }

        try {
            // The overload taking FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older
            // devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (MyApplication.languageCode == "en") {
                    holder.tvNotificationDesc.text = Html.fromHtml(items[position].descE!!.trim(), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    holder.tvNotificationDesc.text = Html.fromHtml(items[position].descA!!.trim(), Html.FROM_HTML_MODE_COMPACT);
                }
            } else {
                if (MyApplication.languageCode == "en") {
                    holder.tvNotificationDesc.text = Html.fromHtml(items[position].descE!!.trim())
                } else {
                    holder.tvNotificationDesc.text = Html.fromHtml(items[position].descA!!.trim())
                }
            }
        } catch (ex: java.lang.Exception) {
        }

        try {
            // The two patterns differ only in whether month or day comes first. A null date or a
            // failed parse is caught, so the rest of the row still binds.
            holder.tvNotificationDate.text = AppHelper.formatDate(holder.itemView.context, items[position].date!!, "MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy hh:mm:ss a")
        } catch (ex: java.lang.Exception) {
        }

        // Only the exact string "Y" counts as read. Any other value, including null, shows the
        // unread marker.
        if (items[position].isRead == "Y") {
            holder.ivRead.visibility = View.GONE
        } else {
            holder.ivRead.visibility = View.VISIBLE
        }
    }

    override fun getItemCount() = items.size


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        lateinit var tvNotificationTitle: TextView
        lateinit var tvNotificationDesc: TextView
        lateinit var tvNotificationDate: TextView
        lateinit var ivRead: ImageView
        lateinit var swipeLayout: SwipeLayout
        lateinit var bottom_start: LinearLayout
        lateinit var linearSurface: LinearLayout

        init {
            tvNotificationTitle = itemView.findViewById(com.id_HCMOman.R.id.tvNotificationTitle)
            tvNotificationDesc = itemView.findViewById(com.id_HCMOman.R.id.tvNotificationDesc)
            tvNotificationDate = itemView.findViewById(com.id_HCMOman.R.id.tvNotificationDate)
            ivRead = itemView.findViewById(R.id.ivRead)
            swipeLayout = itemView.findViewById(R.id.swipeLayout)
            bottom_start = itemView.findViewById(R.id.bottom_start)
            linearSurface = itemView.findViewById(R.id.linearSurface)
            linearSurface.setOnClickListener(this)
            bottom_start.setOnClickListener(this)
            // Dragging from the right edge reveals bottom_start. Since it is also clickable, both
            // it and the surface report to itemClickListener, which must tell them apart by the
            // view passed in.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_start));
        }

        override fun onClick(v: View) {
            // layoutPosition is the row's position as currently laid out.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
