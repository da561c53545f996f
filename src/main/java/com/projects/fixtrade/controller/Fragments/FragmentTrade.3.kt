package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.utils.AppHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {
    private var Qty: Int = 0

    private var arrayValidity = ArrayList<ItemSpinner>()
    var isSetEdit: Boolean = false
    private lateinit var gtdDateCalendar: Calendar
    private var arrayValidityDates = ArrayList<ItemSpinner>()
    var selectedValidityDateSent: String = ""

    private var accountId: String = ""

    // Fills the trade form fields with the data of the selected order when the screen is opened for editing.
    private fun setEditData() {
        // Each field is filled in its own try block so one missing or malformed value leaves only
        // that field unchanged and the rest still load.
        try {
            view!!.findViewById<EditText>(R.id.etPrice).setText(MyApplication.selectedOrder.price)
        } catch (e: Exception) {

        }
        try {
            view!!.findViewById<AutoFormatEditText>(R.id.etQuantity)
                .setText(AppHelper.formatNumber(MyApplication.selectedOrder.remaining!!.toDouble(), "#,###"))
            // If execQty is not plain integer text this throws after the quantity text is already
            // set, so Qty keeps its previous value.
            Qty = Integer.valueOf(MyApplication.selectedOrder.execQty.toString())
        } catch (e: Exception) {

        }
        var item: TradeData? = null
        for (order in MyApplication.arrayConfirmationTrade)
            if (order.id == 7) {
                item = order
                break
            }
        var orderType: ItemSpinner? = null
        for (order in arrayValidity) {
            if (order.id == Integer.valueOf(MyApplication.selectedOrder.orderTypeCode!!)) {
                orderType = order
                break
            }
        }
        view!!.findViewById<Spinner>(R.id.spValidity).setSelection(arrayValidity.indexOf(orderType))
        try {
            accountId = MyApplication.selectedOrder.accountID!!
        } catch (e: Exception) {


        }
        MyApplication.accountId = MyApplication.selectedOrder.accountID!!
        try {
            // Set before the lookup, so it stays true even if no validity date matches.
            isSetEdit = true
            var order2: ItemSpinner? = null
            for (order in arrayValidityDates) {
                // Keys are compared as integers, so a key like "0003" matches a code of "3".
                if (Integer.valueOf(order.key!!) == Integer.valueOf(MyApplication.selectedOrder.validityCode!!)) {
                    order2 = order
                    break
                }
            }
            view!!.findViewById<Spinner>(R.id.spValidityDate).setSelection(arrayValidityDates.indexOf(order2))
            // If no date entry matched, order2!! throws here and the GTD label is left as it was.
            if (order2!!.key!!.lowercase() == "0003" || order2.key!!.lowercase() == "0005" || order2.name!!.lowercase() == "0004") {
                view!!.findViewById<CustomTextViewBold>(R.id.tvGTD).visibility = View.VISIBLE
                val sdf = SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH)
                // gtdDateCalendar must already be initialised, otherwise the GTD date is skipped
                // by the catch.
                gtdDateCalendar.time = sdf.parse(MyApplication.selectedOrder.validityDate)

                // The same instant is shown as MM/dd/yyyy and kept for sending as dd-MM-yyyy
                // HH:mm:ss.
                val date = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(gtdDateCalendar.time)
                view!!.findViewById<CustomTextViewBold>(R.id.tvGTD).text = date
                selectedValidityDateSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(gtdDateCalendar.time)

            }


        } catch (e: Exception) {


        }
        try {
            // A null value is shown as "0".
            view!!.findViewById<EditText>(R.id.etMinFill).setText(MyApplication.selectedOrder.minFillQty ?: "0")
        } catch (e: Exception) {

        }
        try {
            view!!.findViewById<EditText>(R.id.etStopLoss).setText(MyApplication.selectedOrder.slPrice ?: "0")
        } catch (e: Exception) {

        }
        try {
            view!!.findViewById<EditText>(R.id.etVisibleQty).setText(MyApplication.selectedOrder.visibleQty ?: "0")
        } catch (e: Exception) {

        }
        try {
            view!!.findViewById<EditText>(R.id.etTakeProfit).setText(MyApplication.selectedOrder.tpPrice ?: "0")
        } catch (e: Exception) {

        }
    }

}
