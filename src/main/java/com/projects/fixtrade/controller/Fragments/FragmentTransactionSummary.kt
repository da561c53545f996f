/*
 * Shows a searchable transaction summary for one account, one stock symbol and a date range,
 * loaded from a remote service. init() wires everything in order: the account spinner, the stock
 * search box with its result list, the two date labels with their pickers, and the results list.
 * Picking an account fills clientId and mainClientId, and picking a search result fills
 * selectedCompId. The date pickers fill selectedFromDate and selectedToDate, and choosing a from
 * date rebuilds the to-date limits. The search button checks these values, fills in default dates,
 * calls getTransactionSummary on the service and replaces the shown rows with the response.
 */
package com.projects.fixtrade.controller.Fragments

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterStockSearch
import com.projects.fixtrade.controller.Adapters.AdapterTransactionSummary
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseGetTransactionSummary
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.ProgressDialog
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitInterface

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentTransactionSummary : Fragment(), RVOnItemClickListener {
    /**
     * Spinner rows built by filterArrayAccounts from MyApplication.arrayUserAccounts; the
     * spinner's saved position indexes into this filtered list, not the full one.
     */
    private var arrayAccounts = ArrayList<ItemSpinner>()
    /**
     * Backing list for the stock search adapter; filterCompanies clears and refills this same
     * object so the adapter sees the new rows.
     */
    private var arrayFilteredCompanies = ArrayList<ResponseCompaniesLookup>()
    private lateinit var adapterStockSearch: AdapterStockSearch
    private lateinit var adapterTransactionSummary: AdapterTransactionSummary
    private lateinit var fromDateListener: DatePickerDialog.OnDateSetListener
    private lateinit var toDateListener: DatePickerDialog.OnDateSetListener
    private lateinit var fromDateCalendar: Calendar
    private lateinit var toDateCalendar: Calendar
    private var toDateDays = 0L
    private var toDateMonths = 0L
    private var toDateYears = 0L
    private var formDateDays = 0L
    private var formDateMonths = 0L
    private var formDateYears = 0L
    /**
     * Both dates are kept as "ddMMyyyyHHmmss" strings for the request; an empty value means
     * getTransactionSummary applies its default (now, or one day earlier for the from date).
     */
    private var selectedFromDate = ""
    private var selectedToDate = ""
    /**
     * symbolID of the company chosen from the search list; typing in the box resets it to empty,
     * and an empty value blocks the search with a toast.
     */
    private var selectedCompId = ""
    /**
     * Set around the programmatic setText in onItemClicked so the text watcher does not clear
     * selectedCompId or reopen the list.
     */
    private var isClick = false
    /**
     * Set by setToDatePicker: 2 means the to-date picker is limited to a window ending seven days
     * after the from date, 1 means it runs up to today; it stays 0 when that block is skipped.
     */
    private var cc = 0
    /**
     * d, m and y hold the end of that seven-day window, with m zero-based for Calendar; they are
     * only read when cc is 2.
     */
    private var d = 0
    private var m = 0
    private var y = 0
    /**
     * Loading dialog shown while the request runs; it is hidden in both callbacks and dismissed
     * with the view.
     */
    lateinit var dialogLoading: Dialog
    lateinit var selectedMarket: ResponseMarket
    /**
     * clientId and mainClientId are filled by the spinner's selection listener and sent as the
     * first two request arguments.
     */
    var mainClientId: String = ""
    var clientId: String = ""

    /**
     * Rows shown by adapterTransactionSummary; a successful response clears and refills this list,
     * and the adapter is then notified.
     */
    var arrayTransactionSummary = ArrayList<ResponseGetTransactionSummary>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transaction_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

    }

    /**
     * Dismisses the loading dialog only if init() created it, so it does not stay on screen after
     * the view is gone.
     */
    override fun onDestroyView() {
        if (::dialogLoading.isInitialized) {
            dialogLoading.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * Order matters: setStockSearch creates adapterStockSearch through setSearch before any text
     * can change, and setFromDatePicker writes the from label that setToDatePicker then parses.
     */
    private fun init() {
        dialogLoading = ProgressDialog.progressDialog(requireContext())
        setAccountsSpinner()
        setStockSearch()
        setFromDatePicker()
        setToDatePicker()
        setTransactions()
        requireView().findViewById<Button>(R.id.btSearch).setOnClickListener {
            getTransactionSummary()
        }

        // Setting this text fires the stock watcher, which runs filterCompanies and may show the
        // result list; the lines after it hide the list again and show both date labels.
        // selectedCompId stays empty, so a search result still has to be clicked before searching.
        if (MyApplication.selectedSymbolGetSummary.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.tvSelectedStock)
                .setText(MyApplication.selectedSymbolGetSummary.toString())
            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility = View.GONE
            requireView().findViewById<CustomTextViewMedium>(R.id.tvFromDate).visibility =
                View.VISIBLE
            requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate).visibility =
                View.VISIBLE

        }
    }

    /**
     * Counts the accounts whose clientID matches, returning true only for two or more; for
     * example, two entries with the same clientID give a counter of 2 and true, and a single entry
     * gives false.
     */
    fun moreThanOne(clientId: String): Boolean {
        var counter = 0

        for (i in 0 until MyApplication.arrayUserAccounts.size) {

            if (MyApplication.arrayUserAccounts[i].clientID == clientId) {
                counter++
            }

        }
        if (counter > 1)
            return true
        return false
    }

    /**
     * Runs moreThanOne for every account, so the cost grows with the square of the account count.
     * clientID.toInt() throws for a non-numeric id, which ends the whole rebuild.
     */
    private fun filterArrayAccounts() {
        arrayAccounts.clear()
        for (i in MyApplication.arrayUserAccounts.indices) {
            // A client listed more than once is only kept for its default account
            if (moreThanOne(MyApplication.arrayUserAccounts[i].clientID) && MyApplication.arrayUserAccounts[i].isdefaultacc.lowercase() != "y"
            ) {
                continue
            } else if (MyApplication.languageCode == "en") {

                // The numeric clientID becomes the item id and mainClientID is the third argument;
                // the selection listener reads these back as id and icon.
                val item =
                    ItemSpinner(
                        MyApplication.arrayUserAccounts[i].clientID.toInt(),
                        MyApplication.arrayUserAccounts[i].clientNameE,
                        MyApplication.arrayUserAccounts[i].mainClientID
                    )
                arrayAccounts.add(item)

            } else {

                val item =
                    ItemSpinner(
                        MyApplication.arrayUserAccounts[i].clientID.toInt(),
                        MyApplication.arrayUserAccounts[i].clientNameE,
                        MyApplication.arrayUserAccounts[i].mainClientID

                    )
                arrayAccounts.add(item)

            }
        }
    }

    /**
     * The two adapter branches differ only in the first colour argument, chosen by
     * MyApplication.normalTheme.
     */
    private fun setAccountsSpinner() {
        arrayAccounts.clear()
        filterArrayAccounts()
        val adapter: AdapterGeneralSpinner =
            if (MyApplication.normalTheme) {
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
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spAccount).adapter = adapter
        // Restores the position stored in MyApplication.selectedAccountGetSummary; the selection
        // listener then sets clientId and mainClientId from the item at that position.
        requireView().findViewById<Spinner>(R.id.spAccount)
            .setSelection((MyApplication.selectedAccountGetSummary))

        requireView().findViewById<Spinner>(R.id.spAccount).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Any exception here is swallowed, so clientId and mainClientId keep their
                    // previous values.
                    val selectedItem = adapter.getItem(position)
                    try {
                        clientId = selectedItem!!.id.toString()
                        mainClientId = selectedItem.icon.toString()
                    } catch (e: Exception) {
                    }
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {
                }

            }
    }

    /**
     * Initialize stock search edit text
     */
    private fun setStockSearch() {

        requireView().findViewById<EditText>(R.id.tvSelectedStock)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Programmatic text set by onItemClicked is skipped here, so a picked symbol
                    // keeps its selectedCompId. Any typed change clears it until a result is
                    // clicked again.
                    if (!isClick) {
                        selectedCompId = ""

                        if (s.toString().isNotEmpty()) {
                            requireView().findViewById<ImageButton>(R.id.btClose).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<ImageButton>(R.id.btClose).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility =
                                View.GONE
                            requireView().findViewById<CustomTextViewMedium>(R.id.tvFromDate).visibility =
                                View.VISIBLE
                            requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate).visibility =
                                View.VISIBLE
                        }
                        // A flipped close button marks the state where the user is typing;
                        // onItemClicked sets it back to 0 once a symbol is chosen.
                        requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 180f

                        filterCompanies(s.toString())

                        // The list and the date labels take turns: for example, text that matches
                        // no company, or an empty box, hides the list and shows both dates, and
                        // text that matches shows the list and hides the dates.
                        if (arrayFilteredCompanies.isEmpty() || s.toString().isEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility =
                                View.GONE
                            requireView().findViewById<CustomTextViewMedium>(R.id.tvFromDate).visibility =
                                View.VISIBLE
                            requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility =
                                View.VISIBLE
                            requireView().findViewById<CustomTextViewMedium>(R.id.tvFromDate).visibility =
                                View.GONE
                            requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate).visibility =
                                View.GONE
                        }


                    }

                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        setSearch()
    }

    /**
     * Matches the word case-insensitively as a substring of any of six fields, using Locale.ROOT
     * for the lowercasing. Every field is force-unwrapped, so a null in any of them throws. An
     * empty word copies all companies. If MyApplication.arrayCompanies is empty, the list keeps
     * its previous contents and the adapter is not notified.
     */
    private fun filterCompanies(word: String) {

        if (MyApplication.arrayCompanies.isNotEmpty() && word.isNotEmpty()) {

            arrayFilteredCompanies.clear()
            var item: ResponseCompaniesLookup

            for (i in MyApplication.arrayCompanies.indices) {
                item = MyApplication.arrayCompanies[i]
                if (item.symbol!!.lowercase(Locale.ROOT)
                        .contains(word.lowercase(Locale.ROOT)) ||
                    item.symbolCompanyA!!.lowercase(Locale.ROOT)
                        .contains(word.lowercase(Locale.ROOT)) ||
                    item.symbolCompanyE!!.lowercase(Locale.ROOT)
                        .contains(word.lowercase(Locale.ROOT)) ||
                    item.companyA!!.lowercase(Locale.ROOT)
                        .contains(word.lowercase(Locale.ROOT)) ||
                    item.companyE!!.lowercase(Locale.ROOT)
                        .contains(word.lowercase(Locale.ROOT)) ||
                    item.symbolCompanyDesc!!.lowercase(Locale.ROOT)
                        .contains(word.lowercase(Locale.ROOT)))

                    arrayFilteredCompanies.add(MyApplication.arrayCompanies[i])

            }
            adapterStockSearch.notifyDataSetChanged()

        } else if (MyApplication.arrayCompanies.isNotEmpty() && word.isEmpty()) {
            arrayFilteredCompanies.clear()
            arrayFilteredCompanies.addAll(MyApplication.arrayCompanies)
            adapterStockSearch.notifyDataSetChanged()
        }
    }


    private fun setSearch() {

        // The adapter receives arrayFilteredCompanies itself plus this fragment as the click
        // listener, which routes row clicks to onItemClicked.
        adapterStockSearch = AdapterStockSearch(arrayFilteredCompanies, this, 1)
        requireView().findViewById<RecyclerView>(R.id.rvStockSearch).adapter =
            adapterStockSearch
        requireView().findViewById<RecyclerView>(R.id.rvStockSearch).layoutManager =
            GridLayoutManager(requireActivity(), 1)
    }


    /**
     * Only clicks on linearItemSearch count. Positions index adapterStockSearch.items, so they
     * follow the filtered list currently shown.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id == R.id.linearItemSearch) {
            isClick = true
            requireView().findViewById<EditText>(R.id.tvSelectedStock)
                .setText(adapterStockSearch.items[position].symbol)
            // Assigned after setText because the watcher, even guarded by isClick, must not run
            // after this value is set.
            selectedCompId = adapterStockSearch.items[position].symbolID.toString()
            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).visibility = View.GONE
            requireView().findViewById<CustomTextViewMedium>(R.id.tvFromDate).visibility =
                View.VISIBLE
            requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(R.id.tvSelectedStock)
                .clearFocus()
            // A failure to hide the keyboard is swallowed so the selection still finishes.
            try {
                with(AppHelper) { hideKeyboard() }
            } catch (e: Exception) {
            }
            isClick = false
            requireView().findViewById<ImageButton>(R.id.btClose).rotationX = 0f

        }

    }

    private fun setFromDatePicker() {
        fromDateCalendar = Calendar.getInstance()
        // The label starts at one day earlier (86400000 ms is one day), which matches the default
        // that getTransactionSummary uses when no from date has been picked.
        requireView().findViewById<CustomTextViewMedium>(R.id.tvFromDate)
            .setText(SimpleDateFormat("dd/MM/yyyy", Locale.US).format(System.currentTimeMillis() - (86400000)))

        // Choosing a from date stores it, clears selectedToDate and calls setToDatePicker, which
        // rebuilds the to-date calendar, its listener and its limits against the new from date.
        fromDateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            fromDateCalendar.set(Calendar.YEAR, year)
            fromDateCalendar.set(Calendar.MONTH, month)
            fromDateCalendar.set(Calendar.DAY_OF_MONTH, day)
            requireView().findViewById<CustomTextViewMedium>(R.id.tvFromDate)
                .setText(AppHelper.dateFormatProfile.format(fromDateCalendar.time))


            selectedFromDate =
                SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(fromDateCalendar.time)
            formDateDays = fromDateCalendar.get(Calendar.DAY_OF_MONTH).toLong()
            formDateMonths = fromDateCalendar.get(Calendar.MONTH).toLong()
            formDateYears = fromDateCalendar.get(Calendar.YEAR).toLong()
            selectedToDate = ""
            setToDatePicker()
        }

        requireView().findViewById<CustomTextViewMedium>(R.id.tvFromDate).setOnClickListener {
            val dpd = DatePickerDialog(
                requireActivity(),
                fromDateListener,
                fromDateCalendar.get(Calendar.YEAR),
                fromDateCalendar.get(Calendar.MONTH),
                fromDateCalendar.get(Calendar.DAY_OF_MONTH)
            )
            // The from date can be no later than the current moment.
            dpd.datePicker.maxDate = System.currentTimeMillis()
            dpd.show()
        }
    }


    private fun setToDatePicker() {
        // A fresh calendar on each call, so the to-date picker opens on the current date after
        // every new from date.
        toDateCalendar = Calendar.getInstance()

        // Stores the chosen to date in the same request format as the from date; toDateDays,
        // toDateMonths and toDateYears are assigned here but not read by the code in this class.
        toDateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            toDateCalendar.set(Calendar.YEAR, year)
            toDateCalendar.set(Calendar.MONTH, month)
            toDateCalendar.set(Calendar.DAY_OF_MONTH, day)
            requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate)
                .setText(AppHelper.dateFormatProfile.format(toDateCalendar.time))

            selectedToDate = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                toDateCalendar.time
            )
            toDateDays = toDateCalendar.get(Calendar.DAY_OF_MONTH).toLong()
            toDateMonths = toDateCalendar.get(Calendar.MONTH).toLong()
            toDateYears = toDateCalendar.get(Calendar.YEAR).toLong()


        }
        // LocalDate and DateTimeFormatter need API 26; below that this block is skipped, the to
        // label is not updated and cc keeps its previous value.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // The range ends seven days after the from date, but never later than today
            val formatter = DateTimeFormatter.ofPattern("dd/M/yyyy").withLocale(Locale.US)
            val dateS = LocalDate.parse(
                requireView().findViewById<CustomTextViewMedium>(R.id.tvFromDate).text,
                formatter
            )
            // The from date plus seven days is turned back into text with LocalDate.toString and
            // parsed again with formatter1, so json is the window end and json2 is today.
            val fDate = dateS.plusDays(7).toString()
            val firstDate = SimpleDateFormat("dd/M/yyyy", Locale.US).format(
                System.currentTimeMillis()
            )
            val formatter1 = DateTimeFormatter.ofPattern("yyyy-M-dd").withLocale(Locale.US)
            val json = LocalDate.parse(fDate, formatter1)
            val json2 = LocalDate.parse(firstDate, formatter)
            // Example: with a from date of yesterday, the window ends six days after today, so the
            // label shows today and cc is 1. With a from date ten days ago, it ends three days
            // before today, so the to date must be picked within the window.
            if (json > json2) {
                requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate)
                    .setText(SimpleDateFormat("dd/MM/yyyy", Locale.US).format(System.currentTimeMillis()))
                cc = 1
            } else if (json < json2) {
                requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate)
                    .setText(getString(R.string.select_date))
                cc = 2
                // monthValue is 1 to 12, so one is subtracted to match Calendar's zero-based
                // months used at the click.
                d = json.dayOfMonth
                m = json.monthValue - 1
                y = json.year
            } else {


                requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate)
                    .setText(SimpleDateFormat("dd/MM/yyyy", Locale.US).format(System.currentTimeMillis()))
                cc = 1
            }
        }


        // The picker opens on toDateCalendar, which is today unless a to date was already chosen.
        requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate).setOnClickListener {
            val dpd = DatePickerDialog(
                requireActivity(),
                toDateListener,
                toDateCalendar.get(Calendar.YEAR),
                toDateCalendar.get(Calendar.MONTH),
                toDateCalendar.get(Calendar.DAY_OF_MONTH)
            )

            val calendar = Calendar.getInstance()
            // Kotlin's indexed set calls Calendar.set(year, month, date), giving the window end
            // while keeping the current time of day.
            calendar[y, m] = d

            // With cc 2 the allowed range is one day after the from date up to seven days after
            // it. For example, a from date ten days ago allows nine days ago through three days
            // ago.
            if (cc == 2) {
                dpd.datePicker.maxDate = calendar.timeInMillis
                val minDate = fromDateCalendar.clone() as Calendar
                minDate.add(Calendar.DAY_OF_MONTH, 1)
                dpd.datePicker.minDate = minDate.timeInMillis
            } else {
                dpd.datePicker.maxDate = System.currentTimeMillis()
                // The diff is now minus the from calendar, which puts the minimum at the from
                // date.
                val diff = System.currentTimeMillis() - fromDateCalendar.timeInMillis
                dpd.datePicker.minDate = System.currentTimeMillis() - abs(diff)
            }
            dpd.show()
        }
    }


    /**
     * The adapter is built on arrayTransactionSummary, so later responses only need to refill that
     * list and notify.
     */
    private fun setTransactions() {
        adapterTransactionSummary = AdapterTransactionSummary(arrayTransactionSummary)

        requireView().findViewById<RecyclerView>(R.id.rvTransactionSummary).adapter =
            adapterTransactionSummary

        requireView().findViewById<RecyclerView>(R.id.rvTransactionSummary).layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        adapterTransactionSummary.notifyDataSetChanged()
    }

    private fun getTransactionSummary() {
        // The label reads select_date only when setToDatePicker found the seven-day window ending
        // before today, so a to date must be picked first.
        if (requireView().findViewById<CustomTextViewMedium>(R.id.tvToDate).text == getString(R.string.select_date)) {
            Toast.makeText(
                requireContext(),
                getString(R.string.select_to_date),
                Toast.LENGTH_SHORT
            ).show()

        } else {
            // Defaults, when nothing was picked: the to date is now, and the from date is one day
            // earlier, both in "ddMMyyyyHHmmss".
            if (selectedToDate.isEmpty()) {
                selectedToDate =
                    SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())
            }
            if (selectedFromDate.isEmpty()) {

                selectedFromDate =
                    SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                        System.currentTimeMillis() - (86400000)
                    )

            }
            // Only a click on a search result fills selectedCompId, so typed text alone is not
            // enough.
            if (selectedCompId.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.select_symbol),
                    Toast.LENGTH_SHORT
                ).show()
            } else {

                dialogLoading.show()
                // Every link of the client chain is null-safe, so if any part yields null, nothing
                // is sent. userLoginInfo and webCode are force-unwrapped and throw if null.
                RetrofitClientFinancial.getClient()
                    ?.create(RetrofitInterface::class.java)
                    ?.getTransactionSummary(
                        mainClientId, clientId, selectedCompId,
                        MyApplication.userLoginInfo!!.webCode!!, selectedFromDate, selectedToDate
                    )?.enqueue(object :
                        Callback<ArrayList<ResponseGetTransactionSummary>> {

                        @SuppressLint("NotifyDataSetChanged")
                        override fun onResponse(
                            call: Call<ArrayList<ResponseGetTransactionSummary>>,
                            response: Response<ArrayList<ResponseGetTransactionSummary>>
                        ) {

                            // The dialog is hidden in both callbacks, and onDestroyView dismisses
                            // it.
                            dialogLoading.hide()
                            // A response that is not successful changes nothing on screen.
                            if (response.isSuccessful) {
                                try {

                                    // The list is cleared before the body is read, so a null body
                                    // throws inside the try and leaves the list empty without
                                    // notifying the adapter.
                                    arrayTransactionSummary.clear()
                                    arrayTransactionSummary.addAll(response.body()!!)
                                    adapterTransactionSummary.notifyDataSetChanged()
                                } catch (e: Exception) {

                                }
                            }
                        }

                        override fun onFailure(
                            call: Call<ArrayList<ResponseGetTransactionSummary>>,
                            t: Throwable
                        ) {
                            dialogLoading.hide()
                            // context is null once the fragment is detached, so the toast is only
                            // shown while it is still attached.
                            context?.let { Toast.makeText(it, "failed", Toast.LENGTH_SHORT).show() }
                        }
                    })
            }
        }
    }
}
