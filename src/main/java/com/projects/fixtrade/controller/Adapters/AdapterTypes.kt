/*
 * Lists strings as spinner_text_item rows and reports taps to an RVOnItemClickListener with the
 * tapped view and its layout position. The type value, set from the constructor's from argument,
 * decides whether a tap first retags the row view.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener

import java.util.ArrayList

class AdapterTypes(
    val itemSpinner: ArrayList<String>,
    private val itemClickListener: RVOnItemClickListener,
    from: Int
) :
    RecyclerView.Adapter<AdapterTypes.ViewHolder>() {

    var type: Int = from

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * With type 1 the row's id becomes IdSpinnerTypes before the callback. The listener
         * receives this same itemView as v, so it can tell these taps apart by id, and the id
         * stays changed afterward.
         */
        override fun onClick(v: View) {
            if (type == 1) {
                itemView.id = R.id.IdSpinnerTypes
            }
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.spinner_text_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemSpinner.size
    }

    /**
     * The cast requires spinner_text_item's root view to be a TextView; any other root throws
     * ClassCastException on bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as TextView).text = itemSpinner[position]
    }
}
