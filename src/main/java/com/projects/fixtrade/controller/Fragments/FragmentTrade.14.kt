package com.projects.fixtrade.controller.Fragments

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.utils.AppHelper
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Builds the trade confirmation rows and the good-till date picker. Its validity code fields are
 * internal, so other classes in the module can set them.
 */
class FragmentTrade : Fragment(),
    RVOnItemClickListener, VPMarketChangeListener {

    private var Qty = 0

    private var clientName = ""

    internal var selectedValidity = ""

    internal var selectedValidityDate = ""
    internal var selectedValidityDateSent = ""

    private var selectedExchange = ""
    internal var selectedValidityDateCode = ""

    private lateinit var gtdDateCalendar: Calendar
    private lateinit var gtdDateListener: DatePickerDialog.OnDateSetListener

    private var offlineOrderDate = ""

    private fun setGtdPickerClick(objectFragment: FragmentTrade, view: View) {

        // gtdDateListener and gtdDateCalendar are lateinit, so both must be assigned before this
        // runs, or it throws UninitializedPropertyAccessException.
        val dialog1 = DatePickerDialog(
            objectFragment.requireActivity(),
            objectFragment.gtdDateListener,
            objectFragment.gtdDateCalendar.get(Calendar.YEAR),
            objectFragment.gtdDateCalendar.get(Calendar.MONTH),
            objectFragment.gtdDateCalendar.get(Calendar.DAY_OF_MONTH)
        )

        // Codes 0004 and 0005 cap the picker at the calendar date. Code 0002 bounds it from below
        // by the offline order date. Every other code bounds it from below by the calendar date.
        if (objectFragment.selectedValidityDateCode == "0004"
            || objectFragment.selectedValidityDateCode == "0005"
        ) {
            // The calendar date is the latest selectable date
            dialog1.datePicker.maxDate = objectFragment.gtdDateCalendar.timeInMillis
        } else if (objectFragment.selectedValidityDateCode == "0002") {
            // Start from the offline order date
            val sdf1 = SimpleDateFormat("ddMMyyyyhhmmss")
            // offlineOrderDate must match the pattern "ddMMyyyyhhmmss", or parse throws
            // ParseException and the picker is never shown.
            val date_entered = sdf1.parse(objectFragment.offlineOrderDate)
            // This overwrites the shared calendar, so later openings of the picker start from the
            // offline order date.
            objectFragment.gtdDateCalendar.time = date_entered!!
            dialog1.datePicker.minDate = objectFragment.gtdDateCalendar.timeInMillis
        } else {
            // The calendar date is the earliest selectable date
            dialog1.datePicker.minDate = objectFragment.gtdDateCalendar.timeInMillis
        }

        // AlertDialog buttons exist only after show(), so the positive button is hidden after this
        // call.
        dialog1.show()

        if (objectFragment.selectedValidityDateCode == "0004" || objectFragment.selectedValidityDateCode == "0005") {
            // With the positive button gone, the dialog cannot deliver a date through it for codes
            // 0004 and 0005.
            dialog1.getButton(DialogInterface.BUTTON_POSITIVE).visibility = View.GONE
        }
    }

    private fun setConfirmationTrade() {

        // The list is rebuilt on every call. Rows are appended in display order, each tagged with
        // a numeric code.
        MyApplication.arrayConfirmationTrade.clear()

        // Each row has its own try, so a failure drops only that row.
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    26,
                    getString(R.string.full_name),
                    clientName
                )
            )
        } catch (e: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    1,
                    getString(R.string.symbol),
                    MyApplication.selectedMarket.symbol!!
                )
            )
        } catch (e: Exception) {
        }

        // This rewrites the field itself, so the mapped label persists. A second call leaves it
        // unchanged.
        if (selectedExchange == "XNAS")
            selectedExchange = "NSDQ"
        else if (selectedExchange == "XNYS")
            selectedExchange = "NYSE"

        // This row has no try, so an exception here stops all rows after it.
        MyApplication.arrayConfirmationTrade.add(
            TradeData(27, getString(R.string.exchange), selectedExchange)
        )

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(2,
                getString(R.string.buy_sell),
                if (MyApplication.isBuy) getString(R.string.buy) else getString(
                    R.string.sell
                )))
        } catch (e: Exception) {
        }

        try {
            if (view!!.findViewById<EditText>(R.id.etPrice).text.toString().toDouble() == 0.00 || view!!.findViewById<EditText>(R.id.etPrice).text.toString().trim() == "-")
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        3,
                        getString(R.string.price),
                        getString(R.string.mkt)
                    )
                )
            else
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        3,
                        getString(R.string.price),
                        view!!.findViewById<EditText>(R.id.etPrice).text.toString()
                    )
                )
        } catch (e: Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    3,
                    getString(R.string.price),
                    getString(R.string.mkt)
                )
            )
        }

        try {
            // This row shares code 3 with the price row and always shows "0".
            MyApplication.arrayConfirmationTrade.add(TradeData(3,getString(R.string.avg_exe_price), "0"))
        }catch (e:Exception){}

        try {
            // When editing a pending order, the shown quantity is Qty plus the entered amount,
            // with commas stripped first. For example, Qty 1000 and "500" give "1,500".
            if (MyApplication.isEditOrder && MyApplication.selectedOrder.statusCode == "P") {
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        4,
                        getString(R.string.quantity),
                        AppHelper.formatNumber(
                            Qty + view!!.findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString().replace(",", "").toDouble(),
                            "#,###"
                        )
                    )
                )
            } else
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        4,
                        getString(R.string.quantity),
                        view!!.findViewById<AutoFormatEditText>(R.id.etQuantity).text.toString()
                    )
                )
        } catch (e: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    7,
                    getString(R.string.order_type),
                    selectedValidity
                )
            )
        } catch (e: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    8,
                    getString(R.string.good_till),
                    selectedValidityDate
                )
            )
        } catch (e: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    10,
                    getString(R.string.order_value),
                    view!!.findViewById<CustomTextViewMedium>(R.id.etOrderValue).text.toString()
                )
            )

        } catch (e: Exception) {
        }

        try {
            // The validity date row is added only for codes 0002 to 0005.
            if (selectedValidityDateCode == "0002" || selectedValidityDateCode == "0003" || selectedValidityDateCode == "0004"
                || selectedValidityDateCode == "0005"
            )
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        18,
                        getString(R.string.validity_date),
                        selectedValidityDateSent
                    )
                )
        } catch (e: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    11,
                    getString(R.string.portfolio2),
                    if ("HCM" == "cbq") {
                        val result =
                            MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                        if (MyApplication.languageCode == "en") {
                            result?.clientNameE ?: ""
                        } else {
                            result?.clientNameA ?: ""
                        }
                    } else {
                        val result =
                            MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                        if (MyApplication.languageCode == "en") {
                            result?.clientID ?: ""
                        } else {
                            result?.clientID ?: ""
                        }
                    }
                )
            )
        } catch (e: Exception) {
        }


        try {
            // The client name is only refreshed from the matching account outside the "cbq" server
            if ("HCM" != "cbq") {
                val result = MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                if (result != null) {
                    this.clientName = if (MyApplication.languageCode == "en") {
                        result.clientNameE ?: ""
                    } else {
                        result.clientNameA ?: ""
                    }
                }
            }
        } catch (e: Exception) {
        }

        var userEmail = ""
        try {
            // Both branches read the email of the account whose clientID matches. The string
            // template turns a null emailAddress into the text "null".
            if ("HCM" == "cbq") {
                val result = MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                if (result != null) userEmail = "${result.emailAddress}"
            } else {
                val result = MyApplication.arrayUserAccounts.firstOrNull { it.clientID == MyApplication.clientId }
                if (result != null) userEmail = "${result.emailAddress}"
            }
        }catch (e:java.lang.Exception){
        }

        try {
            // Visible quantity and minimum fill are shown only when filled in, grouped by
            // thousands. For example, "2500" gives "2,500". Non-numeric text throws and skips the
            // row.
            if (view!!.findViewById<EditText>(R.id.etVisibleQty).text.toString().isNotEmpty()) {
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        19,
                        getString(R.string.visible_qty),
                        AppHelper.formatNumber(
                            view!!.findViewById<EditText>(R.id.etVisibleQty).text.toString().toDouble(),
                            "#,###"
                        )
                    )
                )
            }
        } catch (e: Exception) {
        }

        try {
            if (view!!.findViewById<EditText>(R.id.etMinFill).text.toString().isNotEmpty()) {
                MyApplication.arrayConfirmationTrade.add(
                    TradeData(
                        20,
                        getString(R.string.min_fill),
                        AppHelper.formatNumber(
                            view!!.findViewById<EditText>(R.id.etMinFill).text.toString().toDouble(),
                            "#,###"
                        )
                    )
                )
            }
        } catch (e: Exception) {
        }
        try{
            // The row labelled R.string.nin carries the account email found above, or "" if no
            // account matched.
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    25,
                    getString(R.string.nin),
                    userEmail
                )
            )
        }catch (e:java.lang.Exception){}

    }

}
