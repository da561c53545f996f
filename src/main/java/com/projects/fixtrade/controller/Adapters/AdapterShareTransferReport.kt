/*
 * Shows share transfer requests in a RecyclerView, one row per ResponseShareTransfer in the list
 * passed to the constructor. Each ViewHolder looks up its four TextViews once when it is created.
 * onBindViewHolder then fills them from the item at the bound position, taking English or Arabic
 * type and status text according to MyApplication.languageCode.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseShareTransfer

import java.util.ArrayList

class AdapterShareTransferReport(val items: ArrayList<ResponseShareTransfer>) : RecyclerView.Adapter<AdapterShareTransferReport.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_share_transfer_report, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each field is set in its own try block. A null field fails its !! check and the exception is
     * caught, so only that TextView is skipped and it keeps its previous text while the rest of
     * the row still binds.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            holder.tvReqId!!.setText(items[position].requestID!!)
        } catch (e: Exception) {
        }

        // Only the exact code "en" selects the English descriptions; any other code uses the
        // Arabic fields.
        if (MyApplication.languageCode == "en") {
            try {
                holder.tvReqTypeDes!!.setText(items[position].reqTypeDesc!!)
            } catch (e: Exception) {
            }
            try {
                holder.tvReqStatus!!.setText(items[position].reqStatusDesc!!)
            } catch (e: Exception) {
            }
        } else {
            try {
                holder.tvReqTypeDes!!.setText(items[position].reqTypeDescAr!!)
            } catch (e: Exception) {
            }
            try {
                holder.tvReqStatus!!.setText(items[position].reqStatusDescAr!!)
            } catch (e: Exception) {
            }
        }
        try {
            holder.tvReqDate!!.setText(items[position].reqDateStr!!)
        } catch (e: Exception) {
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvReqId: TextView? = null
        var tvReqTypeDes: TextView? = null
        var tvReqDate: TextView? = null
        var tvReqStatus: TextView? = null

        /**
         * The casts use as?, so a missing view, or one that is not a TextView, leaves the field
         * null; its later !! in onBindViewHolder then throws and is caught there.
         */
        init {
            tvReqId = itemView.findViewById<View>(R.id.tvReqId) as? TextView
            tvReqTypeDes = itemView.findViewById<View>(R.id.tvReqType) as? TextView
            tvReqDate = itemView.findViewById<View>(R.id.tvReqDate) as? TextView
            tvReqStatus = itemView.findViewById<View>(R.id.tvStatus) as? TextView
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }
}
