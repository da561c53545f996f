/*
 * Builds an invoices filter screen with an accounts spinner and a from/to date range.
 * onViewCreated calls init, which wires both date fields and then fills the spinner from
 * MyApplication.arrayUserAccounts, listing accounts that share a client ID once. Each date picker
 * writes a display string into its text view and a ddMMyyyyHHmmss string into selectedFromDate or
 * selectedToDate. Tapping the from field clears the to date, and the to picker's minimum is the
 * from calendar's time.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.utils.AppHelper
import kotlinx.android.synthetic.main.fragment_invoices.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

class FragmentInvoices : Fragment() {
    
    /**
     * Spinner rows: position 0 is the "All Accounts" entry, followed by the rows
     * filterArrayAccounts keeps; isClientAdded reads this list while it is being filled.
     */
    private var arrayAccounts = ArrayList<ItemSpinner>()
    
    /**
     * Assigned in setFromDatePicker and setToDatePicker, before the click listeners that hand them
     * to the dialogs.
     */
    private lateinit var fromDateListener: DatePickerDialog.OnDateSetListener
    private lateinit var toDateListener: DatePickerDialog.OnDateSetListener
    /**
     * Each calendar starts at the moment it is created, so its clock time is carried into the
     * selected strings; toDateCalendar is replaced by a fresh one whenever the from field is
     * tapped.
     */
    private lateinit var fromDateCalendar: Calendar
    private lateinit var toDateCalendar: Calendar
    
    /**
     * Empty until a date is picked, then in ddMMyyyyHHmmss form; selectedToDate is emptied again
     * when the from field is tapped.
     */
    private var selectedFromDate = ""
    private var selectedToDate = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invoices, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init calls requireView, so it can only run once the view exists, which is why it is
        // called here and not in onCreate.
        init()
    }

    fun init(){

        // Both pickers must be set up before any tap, because the to field's handler reads
        // fromDateCalendar, which is only assigned in setFromDatePicker.
        setFromDatePicker()
        setToDatePicker()
        
        setAccountsSpinner()

    }
    
    private fun setAccountsSpinner() {
        // Clearing first keeps a repeated call from stacking rows and keeps "All Accounts" at
        // position 0.
        arrayAccounts.clear()
        arrayAccounts.add (0,ItemSpinner("-1", "All Accounts"))
        filterArrayAccounts()
        
        // The two adapters differ only in the text color: primary in the normal theme,
        // text_color_dm otherwise.
        val adapterTransactionType = if (MyApplication.normalTheme) {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayAccounts
            )
        } else {
            AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayAccounts
            )
        }
        adapterTransactionType.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().spAccounts.adapter = adapterTransactionType
        requireView().spAccounts.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                adapterTransactionType.getItem(position)

            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }

    }

    // Accounts sharing a client ID are listed once: the default one, or a single non-default one when none is default
    private fun filterArrayAccounts(){

         // Accounts are visited in stored order, and that order decides which non-default account
         // is listed when a client ID has no default.
         for (i in 0 until MyApplication.arrayUserAccounts.size) {

            // Since && binds tighter than ||, a row is added when it is the "y" default of a
            // shared client ID, when its client ID appears once, or when canAdd allows it.
            // Example: client 9 with two "N" accounts: the first passes canAdd and is added, the
            // second fails because isClientAdded now finds 9. Client 7 with "N" and "Y": the "Y"
            // row passes the first test, and the "N" row fails canAdd because hasDefault is true.
            if (moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) &&
                MyApplication.arrayUserAccounts[i].isdefaultacc!!.toLowerCase() == "y" ||
                (!moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) || canAdd(
                    MyApplication.arrayUserAccounts[i].clientID!!
                ))
            ) {
                if (MyApplication.languageCode == "en") {
                    // The client ID is parsed to Int for the row id, so a non-numeric ID throws
                    // NumberFormatException here.
                    arrayAccounts.add(
                        ItemSpinner(
                            MyApplication.arrayUserAccounts[i].clientID!!.toInt(),
                            MyApplication.arrayUserAccounts[i].clientNameE
                        )
                    )
                } else {
                    arrayAccounts.add(
                        ItemSpinner(
                            MyApplication.arrayUserAccounts[i].clientID!!.toInt(),
                            MyApplication.arrayUserAccounts[i].clientNameE
                        )
                    )
                }

            }
        }
    }
    
    /**
     * Scans the whole account list on every call and counts matches.
     */
    fun moreThanOne(clientId: String): Boolean {
        var count = 0

        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId) {
                count ++
            }
        }

        return count > 1
    }

    /**
     * True only if some account of this client is marked exactly "N", the client has no row yet,
     * and none of its accounts is marked exactly "Y".
     */
    fun canAdd(clientId: String): Boolean { // must be checked if more than one
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId && MyApplication.arrayUserAccounts[i].isdefaultacc == "N" && !isClientAdded(clientId) && !hasDefault(clientId)) {
                return true
            }
        }

        return false
    }
    
    /**
     * Checks the rows already in arrayAccounts, so the answer depends on how far
     * filterArrayAccounts has got.
     */
    fun isClientAdded(clientId: String): Boolean {
        for (i in 0 until arrayAccounts.size) {
            if (arrayAccounts[i].id == clientId.toInt()) {
                return true
            }
        }
        return false
    }

    /**
     * Matches "Y" exactly, while filterArrayAccounts lowercases before comparing.
     */
    fun hasDefault(clientId: String): Boolean {
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId && MyApplication.arrayUserAccounts[i].isdefaultacc == "Y") {
                return true
            }
        }

        return false
    }

    private fun setFromDatePicker() {
        fromDateCalendar = Calendar.getInstance()
        fromDateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            fromDateCalendar.set(Calendar.YEAR, year)
            fromDateCalendar.set(Calendar.MONTH, month)
            fromDateCalendar.set(Calendar.DAY_OF_MONTH, day)
            
            // The text view shows the AppHelper format, while selectedFromDate keeps the compact
            // form below.
            requireView().tvSelectedFromDate.text = AppHelper.dateFormatProfile.format(fromDateCalendar.time)
            
            // Calendar months are zero-based but this pattern prints them one-based, so day 5 with
            // month index 2 gives "0503", followed by the year and the calendar's clock time.
            val dateFormat = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
            selectedFromDate = dateFormat.format(fromDateCalendar.time)
            
        }
        requireView().tvSelectedFromDate.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                requireActivity(),
                fromDateListener,
                fromDateCalendar.get(Calendar.YEAR),
                fromDateCalendar.get(Calendar.MONTH),
                fromDateCalendar.get(Calendar.DAY_OF_MONTH)
            )
            // Dates after the moment the dialog opens can't be chosen.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()

            // This runs as soon as the dialog is shown, not after a date is picked, so tapping the
            // from field and cancelling still clears the to date. The to listener reads this
            // property each time, so later picks go into the new calendar.
            toDateCalendar = Calendar.getInstance()

            requireView().tvSelectedToDate.clearFocus()
            requireView().tvSelectedToDate.text = ""
            selectedToDate = ""
        }
    }


    private fun setToDatePicker() {
        // Starts at the current time, so the dialog opens on today until a to date is picked.
        toDateCalendar = Calendar.getInstance()
        toDateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            toDateCalendar.set(Calendar.YEAR, year)
            toDateCalendar.set(Calendar.MONTH, month)
            toDateCalendar.set(Calendar.DAY_OF_MONTH, day)

            requireView().tvSelectedToDate.text = AppHelper.dateFormatProfile.format(toDateCalendar.time)

            val dateFormat = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
            selectedToDate = dateFormat.format(toDateCalendar.time)

        }
        requireView().tvSelectedToDate.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                requireActivity(),
                toDateListener,
                toDateCalendar.get(Calendar.YEAR),
                toDateCalendar.get(Calendar.MONTH),
                toDateCalendar.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            // The earliest to date is the from date. For example, with the from date 10 days ago
            // the earliest to date is 10 days ago. If no from date was picked, fromDateCalendar
            // holds the time it was created, so the minimum is about now.
            datePickerDialog.datePicker.minDate = fromDateCalendar.timeInMillis

            datePickerDialog.show()
        }
    }
}
