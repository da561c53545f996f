/*
 * Shows a list of share-transfer requests in a RecyclerView and lets the user cancel one that is
 * still pending. Each row shows the request ID, a type and status in English or Arabic, a date and
 * a status colour. Tapping a row first calls FragmentTransfer.onItemClicked, then copies that
 * row's fields into static fields on MyApplication. The cancel path has a fixed order: the
 * confirmation dialog stores the request ID in req, then cancelB2bTransfer reads req for the
 * Retrofit request, and its callback updates the holder that was tapped.
 */
package com.projects.fixtrade.controller.Adapters

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Fragments.FragmentTransfer
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.request.RequestTransfer
import com.projects.fixtrade.model.response.ResponseShareTransfer
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * items is the list behind the adapter, and getItemCount reports its size; itemClickListener is
 * told of every row tap before the row's fields are copied into MyApplication.
 */
class AdapterShareTransfer(
    val items: ArrayList<ResponseShareTransfer>,
    private val itemClickListener: FragmentTransfer,
    var type: Int
) : RecyclerView.Adapter<AdapterShareTransfer.ViewHolder>() {
    /**
     * Holds the request ID of the row whose cancel was last confirmed, and stays empty until then.
     * The dialog sets it before calling cancelB2bTransfer, which reads it through transfer.req, so
     * the assignment must come first.
     */
    var req: String = ""
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvReqId: TextView = itemView.findViewById(R.id.tvReqId)
        var tvReqTypeDes: TextView = itemView.findViewById(R.id.tvReqTypeDes)
        var tvReqDate: TextView = itemView.findViewById(R.id.tvReqDate)
        var tvReqStatus: TextView = itemView.findViewById(R.id.tvReqStatus)
        var tvCancel: TextView = itemView.findViewById(R.id.tvCancel)
        /**
         * Saved from the freshly inflated layout before any binding changes the colour. Holders
         * are reused, so onBindViewHolder restores this for unknown statuses instead of keeping
         * the previous row's colour.
         */
        val defaultStatusColors = tvReqStatus.textColors

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Each field is copied in its own try, so one bad field does not stop the others. A field
         * that throws is not assigned, and MyApplication keeps the value from an earlier tap.
         */
        override fun onClick(v: View) {
            itemClickListener.onItemClicked(v, layoutPosition)
            try {
                MyApplication.amountNo = items[position].transferAmount.toString()
            } catch (Ignored: Exception) {
            }
            try {
                MyApplication.bankName = items[position].bankName.toString()
            } catch (Ignored: Exception) {
            }
            // Taken from the tapped row; a null or non-numeric ID is skipped.
            try {
                MyApplication.reqID =
                    Integer.parseInt(items[position].requestID!!)
            } catch (Ignored: Exception) {
            }
            try {
                if (MyApplication.languageCode == "en") MyApplication.tranRepOrderType =
                    items[position].reqTypeDesc.toString() else MyApplication.tranRepOrderType =
                    items[position].reqTypeDescAr.toString()
            } catch (Ignored: Exception) {
            }
            try {
                MyApplication.tranRepOrderNum =
                    items[position].requestID.toString()
            } catch (Ignored: Exception) {
            }
            try {
                // A null FROM_ACC_NAME becomes an empty string here, while a null TO_ACC_NAME
                // below throws on !! and leaves tranRepTo unchanged.
                MyApplication.tranRepFrom = items[position].FROM_ACC_NAME ?: ""
            } catch (Ignored: Exception) {
            }
            try {
                MyApplication.tranRepTo = items[position].TO_ACC_NAME!!
            } catch (Ignored: Exception) {
            }
            try {
                if (MyApplication.languageCode == "en") MyApplication.tranRepStatus =
                    items[position].reqStatusDesc.toString() else MyApplication.tranRepStatus =
                    items[position].reqStatusDescAr.toString()
            } catch (Ignored: Exception) {
            }
            try {
                // Keeps the text from index 15 onward; a reqDateStr shorter than that throws and
                // the time is left as it was.
                MyApplication.tranRepTime =
                    items[position].reqDateStr!!.substring(15)
            } catch (Ignored: Exception) {
            }


            var date = ""
            var dateTime = ""
            // Takes the text between "(" and "+". For example "/Date(1700000000000+0300)/" gives
            // "1700000000000". With no "+", indexOf returns -1, substring throws, and the ISO
            // fallback runs. With no "(", the start becomes 0, so a string that still contains "+"
            // is cut from its beginning.
            try {
                dateTime = items[position].reqDate!!
                    .substring(
                        items[position].reqDate!!.indexOf("(") + 1,
                        items[position].reqDate!!.indexOf("+")
                    )
            } catch (e: Exception) {
                // Cuts at the first ".", so "2024-03-05T14:20:00.123" becomes
                // "2024-03-05T14:20:00", and with the MM/dd/yyyy pattern that is "03/05/2024".
                // Without a "." the substring throws and date stays empty.
                try {
                    // Fallback for ISO dates: only the formatted date is kept
                    val isoDate = items[position].reqDate!!
                        .substring(0, items[position].reqDate!!.indexOf("."))
                    if ("HCM" != "cic") date = AppHelper.formatDate(
                        MyApplication.context!!,
                        isoDate,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "MM/dd/yyyy"
                    )!!
                    else date = AppHelper.formatDate(
                            MyApplication.context!!,
                            isoDate,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd/MM/yyyy"
                        )!!
                } catch (Ignored: Exception) {
                }
            }

            // Prefers the value parsed from inside the brackets. If both parses failed, date is
            // still "" and tranRepDate becomes an empty string.
            try {
                if (dateTime.length > 0) MyApplication.tranRepDate =
                    AppHelper.getDateTime(dateTime).toString() else MyApplication.tranRepDate = date
            } catch (Ignored: Exception) {
            }
            try {
                // In the fallback case the time field keeps the value taken from reqDateStr above.
                if (dateTime.length > 0) MyApplication.tranRepTime =
                    AppHelper.getTimeHour(dateTime).toString()
            } catch (Ignored: Exception) {
            }
        }
    }

    /**
     * Sends the cancel for transfer.req together with the logged-in user's webCode. If
     * RetrofitClientFinancial.client is null, apiService and call are null and nothing is sent,
     * but the toast below is still shown.
     */
    private fun cancelB2bTransfer(transfer: AdapterShareTransfer, holder: ViewHolder) {
        val apiService = RetrofitClientFinancial.client?.create(RetrofitInterface::class.java)
        val call = apiService?.CancelB2bRequest(
            RequestTransfer(
                transfer.req,
                MyApplication.userLoginInfo.webCode
            )
        )
        // The callbacks run after this method returns and change the same holder the dialog was
        // opened from.
        call?.enqueue(object : Callback<Boolean> {
            override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {
                if (response.isSuccessful && response.body() == true) {
                    // Only a successful HTTP response with a true body counts as cancelled.
                    holder.tvCancel.visibility = View.INVISIBLE
                    holder.tvReqStatus.text =
                        holder.itemView.context.getString(R.string.canceled)
                    // Also updates the shared report status, so the detail fields copied on a
                    // later tap match the cancelled row.
                    MyApplication.tranRepStatus =
                        holder.itemView.context.getString(R.string.canceled)
                } else Toast.makeText(
                    MyApplication.context,
                    response.errorBody()?.string() ?: response.message(),
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onFailure(call: Call<Boolean>, t: Throwable) {
                // On failure the cancel button stays visible, and the status text keeps its earlier
                // value.
                holder.tvCancel.visibility = View.VISIBLE
                Toast.makeText(
                    MyApplication.context,
                    MyApplication.context!!.getString(R.string.status_now),
                    Toast.LENGTH_LONG
                ).show()
            }
        })
        // This toast is shown right after enqueue, before any response arrives, so it appears
        // whatever the outcome.
        Toast.makeText(
            MyApplication.context,
            MyApplication.context!!.getString(R.string.status_now),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_share_transfer, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each text is set inside its own try; if one throws, that field keeps the text from the row
     * the recycled holder showed before. The date is parsed the same way as in onClick.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.tvReqId.text = items[position].requestID
        } catch (Ignored: Exception) {
        }

        try {
            if (MyApplication.languageCode == "en") holder.tvReqTypeDes.text =
                items[position].reqTypeDesc else holder.tvReqTypeDes.text =
                items[position].reqTypeDescAr
        } catch (Ignored: Exception) {
        }
        var date = ""
        var dateTime = ""
        try {

            dateTime = items[position].reqDate!!
                .substring(
                    items[position].reqDate!!.indexOf("(") + 1,
                    items[position].reqDate!!.indexOf("+")
                )

        } catch (e: Exception) {
            // Same ISO fallback as in onClick, here formatted with the dd/MM/yyyy pattern, e.g.
            // "05/03/2024".
            try {

                // Fallback for ISO dates: only the formatted date is kept
                val isoDate = items[position].reqDate!!
                    .substring(0, items[position].reqDate!!.indexOf("."))
                if ("HCM" != "cic") date = AppHelper.formatDate(
                    MyApplication.context!!,
                    isoDate,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                )!!
                else date = AppHelper.formatDate(
                        MyApplication.context!!,
                        isoDate,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )!!
            } catch (Ignored: Exception) {
            }
        }
        try {
            // An empty dateTime means the bracket parse failed, so the date from the fallback is
            // shown, and it is itself empty if that failed too.
            if (dateTime.isNotEmpty()) holder.tvReqDate.text = AppHelper.getDateTime(dateTime)
            else holder.tvReqDate.text = date
        } catch (Ignored: Exception) {
        }
        try {
            if (MyApplication.languageCode == "en") holder.tvReqStatus.text =
                items[position].reqStatusDesc else holder.tvReqStatus.text =
                items[position].reqStatusDescAr
        } catch (Ignored: Exception) {
        }

        // The colour is chosen from the English status even when the Arabic text is displayed; a
        // status outside these four gets the layout's original colour.
        when(items[position].reqStatusDesc){
            "Pending"-> {
                AppHelper.setTextColor(
                    holder.itemView.context,
                    holder.tvReqStatus,
                    R.color.gold
                )
            }
            "Approved"->{
                AppHelper.setTextColor(holder.itemView.context,holder.tvReqStatus, R.color.green_light)
            }
            "Rejected"->{
                AppHelper.setTextColor(holder.itemView.context,holder.tvReqStatus, R.color.red_light)
            }
            "Canceled"->  AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvReqStatus,
                R.color.red_light
            )
            else -> holder.tvReqStatus.setTextColor(holder.defaultStatusColors)
        }
        // Visibility is set in both branches because a reused holder may have had its cancel
        // button shown for an earlier pending row.
        if (items[position].reqStatusDesc == "Pending") holder.tvCancel.visibility =
            View.VISIBLE else holder.tvCancel.visibility = View.INVISIBLE

        // A new listener replaces the old one on each bind, and it uses the position from this
        // bind to pick the request ID.
        holder.tvCancel.setOnClickListener {
            val builder =
                AlertDialog.Builder(
                    holder.itemView.context
                )
            builder.setMessage(R.string.are_you_sure_cancel)
                .setCancelable(true)
                .setPositiveButton(
                    holder.itemView.context.getString(R.string.dialog_ok),
                    DialogInterface.OnClickListener { dialog, _ ->
                        //  Action for 'Yes' Button
                        req = items[position].requestID.toString()
                        // The status turns red as soon as the user confirms, before the server
                        // answers. If the call fails the colour stays red until the row is bound
                        // again.
                        AppHelper.setTextColor(
                            holder.itemView.context,
                            holder.tvReqStatus,
                            R.color.red_light
                        )
                        cancelB2bTransfer(this@AdapterShareTransfer, holder)
                        // The dialog closes at once; cancelB2bTransfer only enqueues the call and
                        // does not wait for the result.
                        dialog.cancel()
                    })

                .setNegativeButton(
                    holder.itemView.context.getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialog, _ ->
                        //  Action for 'NO' Button
                        dialog.cancel()
                    })

            //Creating dialog box
            val alert = builder.create()
            alert.show()
        }
    }

    /**
     * The count always matches the current size of items, so rows are bound only for indices that
     * exist in the list.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
