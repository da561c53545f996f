/*
 * Lists user accounts in a popup RecyclerView, showing each client's name in the current language.
 * The row whose clientID equals MyApplication.clientId gets a bordered background, and a blue name
 * when normalTheme is off. Taps on a row go to the RVOnItemClickListener with the holder's layout
 * position. The type field is not read by the shown code.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseUserAccounts
import com.projects.fixtrade.utils.AppHelper

class AdapterPopupUsers(
    val items: ArrayList<ResponseUserAccounts>,
    private val itemClickListener : RVOnItemClickListener,
    var type : Int,
) : RecyclerView.Adapter<AdapterPopupUsers.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_popup_users,
                parent,
                false
            ))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            // Kotlin's toString on a null name yields the text "null" instead of throwing.
            if (MyApplication.languageCode.equals("en")) holder.tvClient.text = items[position].clientNameE.toString()
            else holder.tvClient.text = items[position].clientNameA.toString()
        } catch (ignored: Exception) { }

        // Holders are recycled, so the non-matching branch must reset both background and text
        // colour. Otherwise a row reused from the selected account would keep its highlight.
        if (MyApplication.clientId.equals(items[position].clientID)){
            holder.itemView.setBackgroundResource(R.drawable.rectangular_white_border_primary)
            if (!MyApplication.normalTheme){
                AppHelper.setTextColor(holder.itemView.context, holder.tvClient, R.color.blue_trade )
            }
        }
        else{
            // Resource id 0 clears the background set for a previously selected row.
            holder.itemView.setBackgroundResource(0)
            holder.tvClient.setTextColor(holder.defaultTextColors)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var tvClient: TextView = itemView.findViewById(R.id.tvClient)
        /**
         * Captured when the holder is created, before any recolouring, so onBindViewHolder can
         * restore the layout's original colours.
         */
        val defaultTextColors = tvClient.textColors


        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // layoutPosition is the position as last laid out, which can briefly differ from the
            // adapter position while updates are pending.
            itemClickListener.onItemClicked(view, this.layoutPosition)
        }
    }
}
