/*
 * Shows uploaded-file entries as item_upload_file rows, each with an id type name, an expiry text
 * and two buttons. Each ViewHolder wires both the upload and info buttons to itself. onClick
 * forwards the clicked button and the row's layout position to the shared RVOnItemClickListener,
 * so the listener must tell the buttons apart by the view it receives. onBindViewHolder fills the
 * two texts from the entry at the given position.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.UploadedFile
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

class AdapterUploadFile(
    val items: ArrayList<UploadedFile>,
    private val itemClickListener: RVOnItemClickListener,
    var type: Int
) : RecyclerView.Adapter<AdapterUploadFile.ViewHolder>() {


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvIdTypeName: TextView = itemView.findViewById(R.id.tvIdTypeName)
        var tvExpDate: TextView = itemView.findViewById(R.id.tvExpDate)
        var btUpload: ImageButton = itemView.findViewById(R.id.btUpload)
        var btInfo: ImageButton = itemView.findViewById(R.id.btInfo)
        init {
            // Only the two buttons get listeners; taps elsewhere on the row are not reported.
            btUpload.setOnClickListener(this)
            btInfo.setOnClickListener(this)
            AppHelper.autofitText(tvExpDate,tvIdTypeName)
        }

        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_upload_file, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Any exception while setting id_type is ignored, leaving whatever text the view already
        // had.
        try {
            holder.tvIdTypeName.text = items[position].id_type

        } catch (e: Exception) {
        }
        try {
            // This keeps up to the first ten characters, e.g. with diff_days 12 it shows "<10 chars> (12
            // )". A null exp_date throws and the text is cleared.
            holder.tvExpDate.text = items[position].exp_date!!.take(10)+" ("+items[position].diff_days+" )"
        } catch (e: Exception) {
            holder.tvExpDate.text = ""
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
