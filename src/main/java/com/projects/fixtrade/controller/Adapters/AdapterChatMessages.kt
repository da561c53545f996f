/*
 * Shows a list of chat messages as bubbles, one row per ChatMessages entry, inflated from
 * item_user_chat. On each bind the adapter fills in the text and date, then uses the sender id to
 * choose a full style: background, text colours, gravity, margins and layout params. Both branches
 * set every one of these properties because rows are recycled. A row first styled one way can be
 * reused for a message of the other kind, and anything left unset would keep the old look. Taps on
 * a row are passed to the shared click listener with the row's position.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.ChatMessages
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

class AdapterChatMessages(
    val items: ArrayList<ChatMessages?>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) :
    RecyclerView.Adapter<AdapterChatMessages.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_user_chat, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // If the text cannot be read, the exception is swallowed and the TextView keeps
            // whatever the recycled row showed before.
            holder.tvChat.text = items[position]!!.text
        } catch (e: Exception) {
        }
        try {
            holder.tvDate.text = items[position]!!.date
        } catch (e: Exception) {
        }


        // A null idSender or any non-zero id selects the left-hand style. Only an id of exactly 0
        // selects the right-hand style. For example, idSender 7 gives a start-aligned bubble and
        // idSender 0 gives an end-aligned one.
        if (items[position]!!.idSender == null || items[position]!!.idSender!! != 0) {

            holder.linearParent.setBackgroundResource(R.drawable.medium_corner_sender)
            AppHelper.setTextColor(holder.itemView.context,holder.tvChat,R.color.black)
            AppHelper.setTextColor(holder.itemView.context,holder.tvDate,R.color.gray_hint_text)
            holder.linearParent.gravity = Gravity.START
            // The margin arguments mirror the other branch, 0,12,50,0 here against 50,12,0,0
            // there, so the two bubble kinds are offset from opposite sides.
            AppHelper.setMargins(holder.itemView.context,holder.linearParent,0,12,50,0)
            // Fresh params are built on every bind. They replace any gravity or weight a recycled
            // row kept from its last binding.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.weight=1.0f
            params.gravity=Gravity.START
            holder.linearParent.layoutParams=params
        }
        else
        {
            holder.linearParent.setBackgroundResource(R.drawable.medium_corner_receiver)
            AppHelper.setTextColor(holder.itemView.context,holder.tvChat,R.color.white)
            AppHelper.setTextColor(holder.itemView.context,holder.tvDate,R.color.gray_hint_text)
            holder.linearParent.gravity = Gravity.END
            AppHelper.setMargins(holder.itemView.context,holder.linearParent,50,12,0,0)

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.weight=1.0f
            params.gravity=Gravity.END
            holder.linearParent.layoutParams=params


        }


    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {


        var tvChat: TextView = itemView.findViewById(R.id.tvChat)
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        var linearParent: LinearLayout = itemView.findViewById(R.id.linearParent)


        init {

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
