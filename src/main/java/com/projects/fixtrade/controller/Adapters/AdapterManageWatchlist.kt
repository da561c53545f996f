/*
 * Lists watchlist profiles as editable rows, each with a name field and clear, delete and save
 * buttons. Binding writes the profile name into the EditText, then decides whether the delete
 * button shows from that text and from the profile's isDefault flag. All three buttons share one
 * listener, the ViewHolder, which passes the tapped button and the row position to
 * itemClickListener, so the receiver has to tell the buttons apart by the view it gets.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.response.ResponseProfile

import java.util.ArrayList
import java.util.Locale

class AdapterManageWatchlist(

    val items: ArrayList<ResponseProfile>,
    itemClickListener: RVOnItemClickListener,
    var type: Int

) : RecyclerView.Adapter<AdapterManageWatchlist.ViewHolder>() {

    private val itemClickListener = itemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        var view = inflater.inflate(R.layout.item_manage_watchlists, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // If reading the name throws, the EditText keeps the recycled row's old text, and the
        // checks below run on that text.
        try{
            holder.etWatchListName.setText(items.get(position).profileName.toString())
        }catch (e:Exception){}



        // The check reads the EditText, not the model, and matches substrings case-sensitively: a
        // name such as "My QSE list" also hides delete, while "qse" does not.
        if(holder.etWatchListName.text.contains("QSE") || holder.etWatchListName.text.contains("Bonds") || holder.etWatchListName.text.contains("T-Bills"))
        {
            holder.btDeleteWatchList.visibility = View.GONE
        }else
        {
            holder.btDeleteWatchList.visibility = View.VISIBLE
        }


        // This runs after the name check, so a default profile loses the delete button whatever
        // its name; "Y" and "y" both count. Any other value keeps the visibility the name check
        // chose.
        if(items.get(position).isDefault.toString().lowercase(Locale.ROOT) == "y") {
            holder.btDeleteWatchList.visibility = View.GONE
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }





    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var etWatchListName: EditText
        var btClear: Button
        var btDeleteWatchList: Button
        var btSaveEdit: Button

        init {

            etWatchListName = itemView.findViewById(R.id.etWatchListName)
            btClear = itemView.findViewById(com.id_HCMOman.R.id.btClear)
            btDeleteWatchList = itemView.findViewById(R.id.btDeleteWatchList)
            btSaveEdit = itemView.findViewById(R.id.btSaveEdit)

            // The row itself gets no click listener; only these three buttons report to onClick.
            btClear.setOnClickListener(this)
            btDeleteWatchList.setOnClickListener(this)
            btSaveEdit.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // All three buttons report the same position, so only v says which one was pressed.
            var p = layoutPosition
            itemClickListener.onItemClicked(v, p)
        }
    }
}
