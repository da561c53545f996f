/*
 * Lists account summary entries as title and value rows, one per ResponseData in items.
 * onCreateViewHolder inflates a single row layout, and the ViewHolder finds its two text views
 * when created. onBindViewHolder writes the title and formatted value for each position, and the
 * ViewHolder forwards row taps to the listener with the layout position.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseData
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

class AdapterAccountSummary(
    val items: ArrayList<ResponseData>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) :
    RecyclerView.Adapter<AdapterAccountSummary.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_account_summary, parent, false)

        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only for Arabic is the value aligned to the start; for other languages this bind leaves
        // the view's gravity unchanged.
        if (MyApplication.languageCode == "ar")
            holder.tvValue.gravity = Gravity.START
        try {
            holder.tvTitle.text = items[position].title
        } catch (e: Exception) {
        }
        try {
            holder.tvValue.text = AppHelper.decimalFormate(items[position].value!!.toDouble())
        } catch (e: Exception) {
        }


    }

    override fun getItemCount(): Int {
        return items.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {


        /**
         * Found once per holder at construction and reused on every bind.
         */
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvValue: TextView = itemView.findViewById(R.id.tvValue)

        init {

            itemView.setOnClickListener(this)

        }

        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
