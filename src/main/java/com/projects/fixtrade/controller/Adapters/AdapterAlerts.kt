/*
 * Binds a list of price-alert records to swipeable RecyclerView rows, turning coded fields into
 * readable text. Each bind resets three adapter-level string fields, fills them from the row's
 * codes, and then writes them into that row's views, so the fields only hold one row's values at a
 * time. Clicks on a row's surface or on its revealed side panel go to the supplied listener with
 * the row's position. The adapter needs an AppCompatActivity as context whenever a condition-name
 * or operator code matches, because those branches load localized strings through it.
 */
package com.projects.fixtrade.controller.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.model.response.ResponseAlert
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

import me.grantland.widget.AutofitHelper

/**
 * items is read directly by the position RecyclerView passes, and getItemCount reports its size,
 * so each row maps to exactly one list entry. context is cast to AppCompatActivity in every
 * matched condition-name or operator branch, so a null context or one of another type makes that
 * bind throw.
 */
class AdapterAlerts (val items :ArrayList<ResponseAlert>,
                     var context: FragmentActivity?,
                     private val itemClickListener: RVOnItemClickListener,
                     var type: Int) : RecyclerView.Adapter<AdapterAlerts.ViewHolder>() {


    /**
     * These three fields belong to the adapter, not to a row. They are cleared at the start of each
     * bind, so a code that matches no branch leaves the text empty.
     */
    var conditionAlert: String = ""
    var paramenterAlert: String = ""
    var  status:String = ""


    /**
     * Finds each row's views once, when its layout is inflated, and acts as the click handler for
     * that row.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var tvSymbolTitle: TextView
        var tvAlertIDTitle: TextView
        var tvNotes: TextView
        var tvAlertValue: TextView
        var tvAlertNotiffication: TextView
        var tvNotifications: TextView
        var tvStatus: TextView
        var tvExpirations: TextView
        var tvTriggeredDate: TextView
        var swipeLayout: SwipeLayout
        var bottom_start: LinearLayout
        var linearSurface: LinearLayout

        init {
            tvSymbolTitle = itemView.findViewById(com.id_HCMOman.R.id.tvSymbolTitle)
            tvAlertIDTitle = itemView.findViewById(R.id.tvAlertID)
            tvNotes = itemView.findViewById(R.id.tvNotes)
            tvAlertValue = itemView.findViewById(R.id.tvAlertValue)
            tvAlertNotiffication = itemView.findViewById(R.id.tvAlertNotification)
            tvNotifications = itemView.findViewById(R.id.tvNotifications)
            tvStatus = itemView.findViewById(R.id.tvStatus)
            tvExpirations = itemView.findViewById(R.id.tvExpirations)
            tvTriggeredDate = itemView.findViewById(R.id.tvTriggeredDate)

            swipeLayout = itemView.findViewById(R.id.swipeLayout)
            bottom_start = itemView.findViewById(R.id.bottom_start)
            linearSurface = itemView.findViewById(R.id.linearSurface)

            // AutofitHelper shrinks each text view's font so that long values fit the view's width
            // instead of being cut off.
            AutofitHelper.create(tvSymbolTitle)
            AutofitHelper.create(tvAlertIDTitle)
            AutofitHelper.create(tvNotes)
            AutofitHelper.create(tvAlertValue)
            AutofitHelper.create(tvAlertNotiffication)
            AutofitHelper.create(tvNotifications)
            AutofitHelper.create(tvStatus)
            AutofitHelper.create(tvExpirations)
            AutofitHelper.create(tvTriggeredDate)

            // The surface and the side panel both go to the same onClick, so the listener can only
            // tell them apart by the View it receives.
            linearSurface.setOnClickListener(this)
            bottom_start.setOnClickListener(this)

            // Registers bottom_start as the panel that is revealed when the surface is dragged in
            // from the right edge.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_start))

        }

        /**
         * layoutPosition is the row's index as of the last layout pass. It can lag behind changes
         * to items that have not yet been laid out.
         */
        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
        }


    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. parent is passed so the
     * layout params from the row's root still apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_alert_swipe , parent, false)
        return ViewHolder(v)
    }

    /**
     * Reads items[position] once per code chain. The results go into the shared fields, and those
     * fields are then copied into the holder's views. Every fallible view write is wrapped, so a
     * bad field never aborts the bind partway through.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        conditionAlert = ""
        paramenterAlert = ""
        status = ""
        // Maps the market-field code to a localized label; for example, "MW_HIGH_PRICE" becomes
        // R.string.param_high_price. Matching is exact, so "Net_Change_per" has to arrive in that
        // mixed case. A code that appears in no branch leaves conditionAlert empty.
        if (items.get(position).conditionName == "MW_HIGH_PRICE"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_high_price)
        }
        else if (items.get(position).conditionName == "MW_LAST_TRADE_PRICE"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_last_trade_price)
        }
        else if (items.get(position).conditionName == "MW_AVERAGE_PRICE"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_avg_price)
        }
        else if (items.get(position).conditionName == "MW_TOTAL_VOLUME"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_total_volume)
        }
        else if (items.get(position).conditionName == "MW_LOW_PRICE"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_low_price)
        }
        else if (items.get(position).conditionName == "MW_LAST_TRADE_VOL"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_last_trade_vol)
        }
        else if (items.get(position).conditionName == "MW_NET_CHANGE"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_net_change)
        }
        else if (items.get(position).conditionName == "Net_Change_per"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_net_chg_per)
        }
        else if (items.get(position).conditionName == "MW_CLOSING_PRICE"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_closing_price)
        }
        else if (items.get(position).conditionName == "MW_OPENING_PRICE"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_opening_price)
        }
        else if (items.get(position).conditionName == "MW_MAX_PRICE"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_max_price)
        }
        else if (items.get(position).conditionName == "MW_MIN_PRICE"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_min_price)
        }
        else if (items.get(position).conditionName == "MW_VOLUME_AVG"){
            conditionAlert = (context as AppCompatActivity).getString(R.string.param_volume_avg)
        }



        // Condition codes are matched exactly and case-sensitively. Any other code leaves
        // paramenterAlert empty.
        if (items.get(position).condition == "E"){
            paramenterAlert =  (context as AppCompatActivity).getString(R.string.equal)
        }

       else if (items.get(position).condition == "NE"){
            paramenterAlert = (context as AppCompatActivity).getString(R.string.not_equal)
        }

       else if (items.get(position).condition == "GT"){
            paramenterAlert = (context as AppCompatActivity).getString(R.string.grater_than)
        }

       else if (items.get(position).condition == "GE"){
            paramenterAlert = (context as AppCompatActivity).getString(R.string.grater_and_equal)
        }
      else  if (items.get(position).condition == "LT"){
            paramenterAlert = (context as AppCompatActivity).getString(R.string.less_than)
        }

     else   if (items.get(position).condition == "LE"){
            paramenterAlert = (context as AppCompatActivity).getString(R.string.less_and_equal)
        }

        // The execution code is mapped to fixed English words rather than string resources, so the
        // status text does not follow the locale. For example, "P" becomes "Pending". An unknown
        // or null code leaves status empty.
        if (items.get(position).executed == "A"){
            status = "Active"

        }
        else if (items.get(position).executed == "C"){
            status = "Canceled"

        }
        else if (items.get(position).executed == "D"){
            status = "Suspended"

        }
        else if (items.get(position).executed == "E"){
            status = "Expired"

        }
        else if (items.get(position).executed == "P"){
            status = "Pending"

        }
        else if (items.get(position).executed == "N"){
            status = "New"

        }
        else if (items.get(position).executed == "R"){
            status = "Rejected"

        }
        else if (items.get(position).executed == "X"){
            status = "Net_Change_per"

        }
        else if (items.get(position).executed == "W"){
            status = "Waiting"

        }
        else if (items.get(position).executed == "T"){
            status = "Sent"

        }



            // A null symbol makes !! throw, and the catch clears the text. The ID and value
            // blocks below do the same; the other blocks keep the text from the row shown
            // before.
            try {
                holder.tvSymbolTitle.setText(items.get(position).symbol!!)
            } catch (e: Exception) {
                holder.tvSymbolTitle.setText("")
            }


        try {
            holder.tvAlertIDTitle.setText(items.get(position).alertID!!)
        }
        catch (e:Exception){ holder.tvAlertIDTitle.setText("") }

        try {
            holder.tvAlertValue.setText(items.get(position).conditionValue!!)
        }
        catch (e:Exception){ holder.tvAlertValue.setText("") }

        try {
            holder.tvAlertNotiffication.setText(items.get(position).NotificationAction!!)
        }
        catch (e:Exception){}

        try {
            // tvNotes receives the comparison operator text, and tvNotifications receives the
            // market-field label. Both come from the fields filled just above in this same bind.
            holder.tvNotes.setText(paramenterAlert)
        }
        catch (e:Exception){}

        try {
            holder.tvNotifications.setText(conditionAlert)
        }
        catch (e:Exception){}

        try {
            holder.tvStatus.setText(status)
        }
        catch (e:Exception){}

        try {
            // validity is parsed with the pattern ddMMyyyyHHmmss and shown as dd-MM-yyyy, which
            // drops the time part and separates the day, month and year with dashes. A null
            // validity, or any exception from formatDate, skips the write and keeps the text from
            // the row shown before.
            holder.tvExpirations.setText(AppHelper.formatDate(holder.itemView.context,items.get(position).validity!!,"ddMMyyyyHHmmss","dd-MM-yyyy") )
        }
        catch (e:Exception){}


        if (items.get(position).executed == "A"){
            conditionAlert = "Active"

        }
      else  if (items.get(position).executed == "C"){
            conditionAlert = "Canceled"

        }
       else if (items.get(position).executed == "D"){
            conditionAlert = "Suspended"

        }
       else if (items.get(position).executed == "E"){
            conditionAlert = "Expired"

        }
      else  if (items.get(position).executed == "P"){
            conditionAlert = "Pending"

        }
        else if (items.get(position).executed == "N"){
            conditionAlert = "New"

        }
        else if (items.get(position).executed == "R"){
            conditionAlert = "Rejected"

        }
        else if (items.get(position).executed == "X"){
            conditionAlert = "Net_Change_per"

        }
        else if (items.get(position).executed == "W"){
            conditionAlert = "Waiting"

        }
        else if (items.get(position).executed == "T"){
            conditionAlert = "Sent"

        }
      }


    /**
     * The row count follows items.size directly, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return items.size
    }





}
