/*
 * Backs a RecyclerView with one basket-order row per string in items, each inflated from the
 * item_order_basket layout. Each row's view holder listens for taps on the whole row and passes
 * the tapped view and its position to the listener supplied by the caller, which decides what a
 * tap does.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener

import java.util.ArrayList

class AdapterBasketOrder(
    val items: ArrayList<String>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) :
    RecyclerView.Adapter<AdapterBasketOrder.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_order_basket, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        // The row count is the size of items, so an empty list shows no rows.
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {



        init {

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // layoutPosition is the row's place in the list as last laid out, which can lag behind
            // the adapter while updates are pending.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }
}
