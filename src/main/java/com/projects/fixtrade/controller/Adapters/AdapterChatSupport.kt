/*
 * Lists support chats, one row per ChatSupport entry, inflated from item_chat_support and showing
 * only the chat name. The list may hold null entries, and the bind step tolerates them. Tapping a
 * row sends the view and its position to the shared click listener.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.ChatSupport

import java.util.ArrayList

class AdapterChatSupport(
    val items: ArrayList<ChatSupport?>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) :
    RecyclerView.Adapter<AdapterChatSupport.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_support, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If the item is null, the row shows no chat name.
        try {
            // The try/catch keeps any failure while setting the text from stopping the bind, so
            // the row is still shown.
            holder.tvChatName.text = items[position]?.chatName
        } catch (e: Exception) {
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {


        /**
         * The view is looked up once, when the holder is created, and reused on every rebind of
         * this recycled row.
         */
        var tvChatName: TextView = itemView.findViewById(R.id.tvChatName)

        init {

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The listener gets a position rather than an item, so the caller must read items with
            // that index to find the tapped chat.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
