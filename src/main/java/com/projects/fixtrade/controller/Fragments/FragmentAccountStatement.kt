/*
 * Shows a client's account statement for a chosen account, statement type and date range, and can
 * ask the server to email a document for the same range. Each onResume runs init, which rebuilds
 * the account and statement-type spinners and the two date pickers, then wires the buttons. Submit
 * sends one of three Retrofit requests, and the rows that come back go into arrayAccountStatement.
 * setAccountStatement then splits off the opening and closing rows and recomputes running balances
 * before binding the list. The screen reads and writes shared state in MyApplication (clientId,
 * selectedType, user accounts and login info), and a request counter keeps an older reply from
 * overwriting a newer one.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterAccountStatement
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.AdapterPoupTypes
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.ResponseStatementOfAccount
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientFinancial
import com.projects.fixtrade.utils.RetrofitInterface

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements RVOnItemClickListener so that rows of the email-type popup call back into
 * onItemClicked, and is registered with ActivityHome as its listener in onResume.
 */
class FragmentAccountStatement() : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    /**
     * RecyclerView inside the current email-type popup, reassigned each time showClientPopup runs.
     */
    var rvPopupTypes: RecyclerView? = null
    private var adapterPager: AdapterHomePagerTop? = null
    /**
     * Holds the end-date picker's selection. It is compared with fromDateCalendar before every
     * request, and it is replaced with a fresh "now" instance whenever a new start date is picked.
     */
    private lateinit var toDateCalendar: Calendar
    /**
     * Holds the start-date picker's selection. Its timeInMillis also becomes the end picker's
     * minimum date.
     */
    private lateinit var fromDateCalendar: Calendar
    /**
     * Date-set listeners are created in setToDatePicker and setFromDatePicker and passed to every
     * DatePickerDialog those methods open.
     */
    private lateinit var toDateListener: DatePickerDialog.OnDateSetListener
    private lateinit var fromDateListener: DatePickerDialog.OnDateSetListener
    /**
     * Written by the end-date listener from the Calendar fields, so the month value is zero-based
     * (January is 0).
     */
    private var toDateYears: Long = 0
    private var toDateMonths: Long = 0
    private var toDateDays: Long = 0
    /**
     * Written by the start-date listener, with the same zero-based month as the end-date values.
     */
    private var formDateYears: Long = 0
    private var formDateMonths: Long = 0
    private var formDateDays: Long = 0
    private lateinit var adapterAccountStatement: AdapterAccountStatement
    /**
     * Assigned only in setAccountStatement, and only when there are at least two rows.
     * setBalanceValue reads it, so it must be set before that call.
     */
    private lateinit var itemFirst: ResponseStatementOfAccount
    private lateinit var itemLast: ResponseStatementOfAccount
    /**
     * Latest email-type popup. It is kept so that onItemClicked can dismiss it after a type is
     * chosen.
     */
    private var dialog: Dialog? = null
    private lateinit var adapterPoupTypes: AdapterPoupTypes

    private var arrayAccounts: ArrayList<ItemSpinner> = ArrayList()
    /**
     * Statement types with ids 1, 2 and 3. The id of the selected entry becomes
     * selectedAccountType.
     */
    private var arrayStatement: ArrayList<ItemSpinner> = ArrayList()
    /**
     * Holds "1", "2" or "3" once the statements spinner reports a selection. Any other value,
     * including the initial "", makes Submit do nothing.
     */
    var selectedAccountType = ""
    private var arrayEmailTypes: ArrayList<ItemSpinner> = ArrayList()
    private var arrayMonths: ArrayList<ItemSpinner> = ArrayList()
    private var selectedMonth = ""
    private var arrayYears: ArrayList<ItemSpinner> = ArrayList()
    private var selectedYear = ""
    /**
     * Start and end of the range as 14-character day-month-year-hour-minute-second strings, passed
     * as-is to the server. An empty string means no date is chosen and blocks Submit and Send by
     * Mail.
     */
    private var selectedFromDate = ""
    private var selectedToDate = ""
    /**
     * Receives each response body and is trimmed in place by setAccountStatement, which also hands
     * it to the adapter. The adapter therefore shows exactly what is left after trimming.
     */
    var arrayAccountStatement: ArrayList<ResponseStatementOfAccount> = ArrayList()
    /**
     * Main client id of the account picked in the accounts spinner. It is sent with every
     * statement and email request.
     */
    var mainClientId = ""
    /**
     * Incremented for each statement request. Every callback compares it with the value it
     * captured, so only the reply to the latest request is applied.
     */
    private var statementRequestId = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_statement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Needs the fragment's view, so it runs from onResume and not from onCreate. Each run resets
     * the date fields and rebuilds the spinners and popup data, so choices made before the
     * fragment was paused do not carry over.
     */
    private fun init() {

        // When the permission check for group "46" passes, the statement section is hidden;
        // otherwise it is shown.
        if (AppHelper.isGetUserPermissionsByGroupID(
                requireActivity(),
                "46",
                MyApplication.arrayGetUserPermissionsByGroupID
            )
        )
            requireView().findViewById<LinearLayout>(R.id.ACCOUNTSTATEMENT).setVisibility(View.GONE)
        else
            requireView().findViewById<LinearLayout>(R.id.ACCOUNTSTATEMENT).setVisibility(View.VISIBLE)
        if ("HCM" == "cbq") {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // The cast fails when the host activity is not ActivityHome, and the exception is
        // swallowed so setup carries on.
        try {
        (requireActivity() as ActivityHome)!!.showback()}catch (e: java.lang.Exception){}

        AppHelper.autofitText(
            requireView().findViewById<CustomTextViewMedium>(R.id.tvHeaderSellBuy),
            requireView().findViewById<CustomTextViewMedium>(R.id.tvHeaderAvgPrice),
            requireView().findViewById<CustomTextViewMedium>(R.id.tvOrderNbrTitle),
            requireView().findViewById<CustomTextViewMedium>(R.id.tvHeader2AvgPrice),
            requireView().findViewById<CustomTextViewMedium>(R.id.tvHeader2BuySell),
            requireView().findViewById<CustomTextViewMedium>(R.id.tvHeaderNbrOfShares),
            requireView().findViewById<CustomTextViewMedium>(R.id.tvHeader2Date),
            requireView().findViewById<CustomTextViewMedium>(R.id.tvHeader2OrderValue),
            requireView().findViewById<CustomTextViewMedium>(R.id.tvHeader2Symbol)
        )

        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: java.lang.Exception) {
        }
        // The list builders must run before the pickers and buttons that read their results.
        // setFromDatePicker runs before setToDatePicker, so the start calendar is created first
        // and its time is not later than the end calendar's.
        setAccountsSpinner()
        setEmailTypes()
        setStatementSpinner()
        setFromDatePicker()
        setToDatePicker()

        // The default start text is one day earlier: 1000*60*60*24 = 86,400,000 ms, which fits in
        // an Int. fromDateCalendar itself stays at "now" until the user picks a date, and the
        // date-order check in the request methods uses that calendar, not this text.
        requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedFromDate).text =
            SimpleDateFormat(
                "dd/MM/yyyy",
                Locale.US
            ).format(System.currentTimeMillis() - 1000 * 60 * 60 * 24)
        requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedToDate).text =
            SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date())
        // Default range strings are now and 24 hours earlier, in the same 14-character format the
        // date listeners produce.
        selectedToDate = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())
        selectedFromDate =
            SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                System.currentTimeMillis() - 1000 * 60 * 60 * 24
            )
        // Validates the two date strings in order and shows a dialog for the first empty one. It
        // then chooses the request by statement type: "1" sends the plain statement, "2" the
        // grouped one and "3" the one grouped by order.
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            if (selectedFromDate.isEmpty())
                AppHelper.createDialog(requireActivity(), getString(R.string.plz_choose_from_date))
            else if (selectedToDate.isEmpty())
                AppHelper.createDialog(requireActivity(), getString(R.string.plz_choose_to_date))
            else if (selectedAccountType == "1")
                getAccountSummary()
            else if (selectedAccountType == "2")
                getGroupedAccount()
            else if (selectedAccountType.equals( "3"))
                getGroupedByOrder()

        }
        // Emptying the list and running setAccountStatement takes the size-0 path, which hides
        // both balance rows and binds an empty adapter.
        requireView().findViewById<Button>(R.id.btClear).setOnClickListener {
            try {
                arrayAccountStatement.clear()
            } catch (e: Exception) {
            }
            setAccountStatement()
        }
        // Uses the same empty-date checks as Submit before opening the email-type popup.
        requireView().findViewById<Button>(R.id.btSendByMail).setOnClickListener {
            if (selectedFromDate.isEmpty())
                AppHelper.createDialog(requireActivity(), getString(R.string.plz_choose_from_date))
            else if (selectedToDate.isEmpty())
                AppHelper.createDialog(requireActivity(), getString(R.string.plz_choose_to_date))
            else {
                if ("HCM" != "cbq")
                    showClientPopup()
                else {
                    MyApplication.selectedType = "STATEMENT"
                    sendByEmail()
                }
            }
        }

        // The alternate button row forwards to the main buttons with performClick, so both rows
        // share one set of validation and request code.
        requireView().findViewById<LinearLayout>(R.id.btSubmit2).setOnClickListener {
            requireView().findViewById<Button>(R.id.btSubmit).performClick()
        }
        requireView().findViewById<LinearLayout>(R.id.btClear2).setOnClickListener {
            requireView().findViewById<Button>(R.id.btClear).performClick()
        }
        requireView().findViewById<LinearLayout>(R.id.btSendByMail2).setOnClickListener {
            requireView().findViewById<Button>(R.id.btSendByMail).performClick()
        }



        setLayouts()
    }

    /**
     * Registers this fragment with ActivityHome and then runs init. Each return to the screen
     * therefore resets the date range and the spinners.
     */
    override fun onResume() {
        try {
            (requireActivity() as ActivityHome)!!.setListener(this)
        } catch (e: java.lang.Exception) {
        }
        init()
        super.onResume()
    }

    private fun setLayouts() {
        if ("HCM" == "cbq") {
            requireView().findViewById<LinearLayout>(R.id.line).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.linearCBQButtons)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.linearColoredButtons)
                .setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.linearHeaderAccountStatement)
                .setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.linearHeaderAccountStatement2)
                .setVisibility(View.VISIBLE)
        }

    }

    /**
     * Builds the account list and binds it to spAccounts. Only the adapter's text colour depends
     * on the theme flag.
     */
    private fun setAccountsSpinner() {

        arrayAccounts.clear()
        filterArrayAccounts()
        var adapter: AdapterGeneralSpinner? = null
        if (MyApplication.normalTheme)
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayAccounts
            )
        else
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayAccounts
            )
        adapter!!.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spAccounts).adapter = adapter
        // A selection writes the chosen account's id into the shared MyApplication.clientId. It
        // then finds the first user account with that clientID and copies its mainClientID. The
        // lookup finds a match because arrayAccounts is built from arrayUserAccounts.
        requireView().findViewById<Spinner>(R.id.spAccounts).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val item = adapter!!.getItem(position)
                    MyApplication.clientId = item!!.id.toString()
                    val account = MyApplication.arrayUserAccounts.firstOrNull {
                        it.clientID == MyApplication.clientId
                    }
                    val index = MyApplication.arrayUserAccounts.indexOf(account)

                    mainClientId = MyApplication.arrayUserAccounts[index].mainClientID!!
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
    }

    /**
     * Options for the email popup. The fourth argument (PORTFOLIO, STATEMENT or INVOICES) is the
     * key that onItemClicked copies into MyApplication.selectedType. The ids are 1, 2 and 5.
     */
    private fun setEmailTypes() {
        arrayEmailTypes.clear()
        arrayEmailTypes.add(
            ItemSpinner(
                1,
                getString(R.string.EMAIL_TYPE_PORTFOLIO),
                "",
                "PORTFOLIO"
            )
        )
        arrayEmailTypes.add(
            ItemSpinner(
                2,
                getString(R.string.EMAIL_TYPE_STATEMENT),
                "",
                "STATEMENT"
            )
        )
        arrayEmailTypes.add(
            ItemSpinner(
                5,
                getString(R.string.EMAIL_TYPE_INVOICES),
                "",
                "INVOICES"
            )
        )
    }


    /**
     * Only clicks on a popup row's linearClient view are handled. The row's key becomes the
     * document type, the popup is dismissed if present, and the email request is sent.
     */
    override fun onItemClicked(view: View, position: Int) {
        if (view.id == R.id.linearClient) {
            val itemDM = adapterPoupTypes.items[position] as ItemSpinner
            MyApplication.selectedType = itemDM.key!!
            try {
                dialog!!.dismiss()
            } catch (e: Exception) {
            }
            sendByEmail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Rebuilds the three statement types and binds them to spStatements, with the same theme-based
     * colours as the accounts spinner.
     */
    private fun setStatementSpinner() {
        arrayStatement.clear()
        arrayStatement.add(
            ItemSpinner(
                1,
                getString(R.string.state_of_acc)
            )
        )
        arrayStatement.add(
            ItemSpinner(
                2,
                getString(R.string.grouped_state_of_account)
            )
        )
        arrayStatement.add(
            ItemSpinner(
                3,
                getString(R.string.grouped_by_order)
            )
        )
        var adapter: AdapterGeneralSpinner? = null
        if (MyApplication.normalTheme)
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayStatement
            )
        else
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayStatement
            )
        adapter!!.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spStatements).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spStatements).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val item = adapter!!.getItem(position)
                    selectedAccountType = item!!.id.toString()

                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        // Preselects position 1, so the default type is "2", the grouped statement.
        requireView().findViewById<Spinner>(R.id.spStatements).setSelection(1)
    }

    /**
     * Creates the start calendar at the current time and opens a picker seeded from it whenever
     * the start-date text is tapped.
     */
    private fun setFromDatePicker() {
        fromDateCalendar = Calendar.getInstance()
        fromDateListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                fromDateCalendar[Calendar.YEAR] = year
                // The picker's month is zero-based, matching Calendar.MONTH, so it is stored
                // without adjustment.
                fromDateCalendar[Calendar.MONTH] = monthOfYear
                fromDateCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedFromDate).text =
                    AppHelper.dateFormatProfile.format(fromDateCalendar.time)
                // Only year, month and day were changed, so the hour, minute and second in this
                // string come from the moment the calendar was created.
                selectedFromDate = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                    fromDateCalendar.time
                )
                formDateDays =
                    fromDateCalendar[Calendar.DAY_OF_MONTH].toLong() // 	Get the days value
                formDateMonths = fromDateCalendar[Calendar.MONTH].toLong() // Get the month value
                formDateYears = fromDateCalendar[Calendar.YEAR].toLong()  // Get the year value
                // choosing a new start date resets the end date
                toDateCalendar = Calendar.getInstance()
                requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedToDate).clearFocus()
                // Emptying the end text and string forces a new end date to be picked before
                // Submit or Send by Mail will proceed.
                requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedToDate).text = ""
                selectedToDate = ""

            }
        requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedFromDate)
            .setOnClickListener {
                // Opens on the calendar's current date. maxDate blocks any day after today.
                val dialog: DatePickerDialog = DatePickerDialog(
                    requireActivity(), fromDateListener,
                    fromDateCalendar[Calendar.YEAR],
                    fromDateCalendar[Calendar.MONTH],
                    fromDateCalendar[Calendar.DAY_OF_MONTH]
                )
                dialog.datePicker.maxDate = System.currentTimeMillis()
                dialog.show()
            }
    }

    /**
     * Same setup as setFromDatePicker, for the end of the range.
     */
    private fun setToDatePicker() {
        toDateCalendar = Calendar.getInstance()
        toDateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            toDateCalendar[Calendar.YEAR] = year
            toDateCalendar[Calendar.MONTH] = monthOfYear
            toDateCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedToDate).text =
                AppHelper.dateFormatProfile.format(toDateCalendar.time)
            // Formats the end date with the time-of-day still held in toDateCalendar, which is the
            // moment it was created or last reset.
            selectedToDate = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                toDateCalendar.time
            )
            toDateDays = toDateCalendar[Calendar.DAY_OF_MONTH].toLong() // 	Get the days value
            toDateMonths = toDateCalendar[Calendar.MONTH].toLong() // Get the month value
            toDateYears = toDateCalendar[Calendar.YEAR].toLong()  // Get the year value
        }
        requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedToDate)
            .setOnClickListener {
                val dialog: DatePickerDialog = DatePickerDialog(
                    requireActivity(), toDateListener,
                    toDateCalendar[Calendar.YEAR],
                    toDateCalendar[Calendar.MONTH],
                    toDateCalendar[Calendar.DAY_OF_MONTH]
                )
                dialog.datePicker.maxDate = System.currentTimeMillis()
                // The earliest selectable end date is the from date.
                dialog.datePicker.minDate =
                    fromDateCalendar.timeInMillis
                dialog.show()
            }

    }

    /**
     * Requests the plain statement for the selected range. If the start calendar is later than the
     * end calendar, it shows a toast and sends nothing. Otherwise it clears the old rows, shows
     * the loading view and enqueues the call; the reply either fills the list or shows a message.
     */
    private fun getAccountSummary() {

        // Compares calendars, not the strings. For example, a start of the 10th and an end of the
        // 9th give true and block the request, while equal instants give false and let it through.
        val timeDifference =
            fromDateCalendar.timeInMillis > toDateCalendar.timeInMillis
        if (timeDifference) {
            Toast.makeText(requireActivity(), getString(R.string.invalid_date), Toast.LENGTH_LONG).show()
        } else {
            try {
                arrayAccountStatement.clear()
            } catch (e: Exception) {
            }
            requireView().findViewById<LinearLayout>(R.id.loading).setVisibility(View.VISIBLE)
            val modifiedDate = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())

            val retrofit = RetrofitClientFinancial.getClient()
            val api = retrofit?.create(RetrofitInterface::class.java) ?: return
            // This request's number is captured by the callback below. A later Submit raises the
            // counter, so this reply is then discarded.
            val requestId = ++statementRequestId
            // Argument order is main client id, client id, the login web code, then the from and
            // to strings.
            val responseType = api.getStatementOfAccount(
                mainClientId,
                MyApplication.clientId,
                MyApplication.userLoginInfo.webCode!!,
                selectedFromDate,
                selectedToDate
            ) ?: return
            responseType.enqueue(object :
                Callback<ArrayList<ResponseStatementOfAccount>> {
                override fun onResponse(
                    call: Call<ArrayList<ResponseStatementOfAccount>>,
                    response: Response<ArrayList<ResponseStatementOfAccount>>
                ) {
                    // A response from an older request is ignored. A null body (for example a
                    // non-2xx response) shows a message and the emptied list. The catch hides
                    // the loading view so it does not stay on screen.
                    if (requestId != statementRequestId) return
                    try {
                        requireView().findViewById<LinearLayout>(R.id.loading)
                            .setVisibility(View.GONE)
                        val body = response.body()
                        if (body == null)
                            Toast.makeText(requireActivity(), "Not Successful", Toast.LENGTH_LONG).show()
                        else
                            arrayAccountStatement.addAll(body)
                        // Runs on both paths, so a null body still redraws the list, now empty,
                        // and hides the balance rows.
                        setAccountStatement()
                    } catch (_: Exception) {
                        // Uses view?. because the fragment may have lost its view by the time the
                        // callback runs.
                        view?.findViewById<LinearLayout>(R.id.loading)
                            ?.setVisibility(View.GONE)
                    }
                }

                override fun onFailure(
                    call: Call<ArrayList<ResponseStatementOfAccount>>,
                    t: Throwable
                ) {
                    view?.findViewById<LinearLayout>(R.id.loading)?.setVisibility(View.GONE)
                }
            })
        }
    }

    /**
     * Follows the same flow as getAccountSummary against the grouped-statement endpoint, with a
     * literal toast text for an invalid range.
     */
    private fun getGroupedAccount() {
        val timeDifference =
            fromDateCalendar.timeInMillis > toDateCalendar.timeInMillis
        if (timeDifference) {
            Toast.makeText(requireActivity(), "Invalid Date ", Toast.LENGTH_LONG).show()
        } else {
            try {
                arrayAccountStatement.clear()
            } catch (e: Exception) {
            }
            requireView().findViewById<LinearLayout>(R.id.loading).setVisibility(View.VISIBLE)
            val modifiedDate = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())

            val retrofit = RetrofitClientFinancial.getClient()
            val api = retrofit?.create(RetrofitInterface::class.java) ?: return
            // Shares the counter with the other two statement requests, so only the latest of the
            // three types is applied.
            val requestId = ++statementRequestId
            val responseType = api.getGroupedStatementOfAccount(
                mainClientId,
                MyApplication.clientId,
                MyApplication.userLoginInfo.webCode!!,
                selectedFromDate,
                selectedToDate
            ) ?: return
            responseType.enqueue(object :
                Callback<ArrayList<ResponseStatementOfAccount>> {
                override fun onResponse(
                    call: Call<ArrayList<ResponseStatementOfAccount>>,
                    response: Response<ArrayList<ResponseStatementOfAccount>>
                ) {
                    // The loading view is hidden before the body is read. A null body shows a
                    // message and the emptied list.
                    if (requestId != statementRequestId) return
                    try {
                        requireView().findViewById<LinearLayout>(R.id.loading)
                            .setVisibility(View.GONE)
                        val body = response.body()
                        if (body == null)
                            Toast.makeText(requireActivity(), "Not Successful", Toast.LENGTH_LONG).show()
                        else
                            arrayAccountStatement.addAll(body)
                        setAccountStatement()
                    } catch (_: Exception) {
                    }
                }

                override fun onFailure(
                    call: Call<ArrayList<ResponseStatementOfAccount>>,
                    t: Throwable
                ) {
                    view?.findViewById<LinearLayout>(R.id.loading)?.setVisibility(View.GONE)
                }
            })
        }
    }

    /**
     * Follows the same flow as getAccountSummary against the grouped-by-order endpoint.
     */
    private fun getGroupedByOrder() {
        val timeDifference =
            fromDateCalendar.timeInMillis > toDateCalendar.timeInMillis
        if (timeDifference) {
            Toast.makeText(requireActivity(), "Invalid Date ", Toast.LENGTH_LONG).show()
        } else {

            try {
                arrayAccountStatement.clear()
            } catch (e: Exception) {
            }

            requireView().findViewById<LinearLayout>(R.id.loading).setVisibility(View.VISIBLE)
            val modifiedDate = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Date())

            val retrofit = RetrofitClientFinancial.getClient()
            val api = retrofit?.create(RetrofitInterface::class.java) ?: return
            // Shares the counter with the other statement requests, so only the latest reply is
            // applied.
            val requestId = ++statementRequestId
            val responseType = api.getGroupedByOrderStatementOfAccount(
                mainClientId,

                MyApplication.clientId,
                MyApplication.userLoginInfo.webCode!!,
                selectedFromDate,
                selectedToDate
            ) ?: return
            responseType.enqueue(object :
                Callback<ArrayList<ResponseStatementOfAccount>> {
                override fun onResponse(
                    call: Call<ArrayList<ResponseStatementOfAccount>>,
                    response: Response<ArrayList<ResponseStatementOfAccount>>
                ) {
                    // Same order as above: hide the loading view first, then read the body that
                    // may be null.
                    if (requestId != statementRequestId) return
                    try {
                        requireView().findViewById<LinearLayout>(R.id.loading)
                            .setVisibility(View.GONE)
                        val body = response.body()
                        if (body == null)
                            Toast.makeText(requireActivity(), "Not Successful", Toast.LENGTH_LONG).show()
                        else
                            arrayAccountStatement.addAll(body)
                        setAccountStatement()

                    } catch (_: Exception) {
                    }
                }

                override fun onFailure(
                    call: Call<ArrayList<ResponseStatementOfAccount>>,
                    t: Throwable
                ) {
                    view?.findViewById<LinearLayout>(R.id.loading)?.setVisibility(View.GONE)
                }
            })
        }
    }

    // the first and last rows hold the starting and closing balances
    private fun setAccountStatement() {
        // With more than two rows, the first row supplies the starting balance and is removed.
        // Running balances are then computed, and the last row (its balance now recomputed)
        // supplies the closing balance and is also removed. For example, 5 rows leave 3 listed.
        // This branch shows only the formatted number.
        if (arrayAccountStatement.size > 2) {
            itemFirst = arrayAccountStatement[0]
            requireView().findViewById<LinearLayout>(R.id.linearStartingBalance).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearClosingBalance).visibility =
                View.VISIBLE
            try {
                requireView().findViewById<CustomTextViewBold>(R.id.tvStartinBalance).text =
                    AppHelper.decimalFormate(itemFirst.balance!!)

            } catch (e: Exception) {
            }
            arrayAccountStatement.removeAt(0)
            setBalanceValue()
            itemLast = arrayAccountStatement[arrayAccountStatement.size - 1]

            try {
                requireView().findViewById<CustomTextViewBold>(R.id.tvClosingBalance).text =
                    AppHelper.decimalFormate(itemLast.balance!!)

            } catch (e: Exception) {
            }
            arrayAccountStatement.removeAt(arrayAccountStatement.size - 1)

        } else if (arrayAccountStatement.size==2) {
            itemFirst = arrayAccountStatement[0]
            requireView().findViewById<LinearLayout>(R.id.linearStartingBalance).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearClosingBalance).visibility =
                View.VISIBLE
            try {
                requireView().findViewById<CustomTextViewBold>(R.id.tvStartinBalance).text =
                    getString(R.string.starting_balance)+"   :   " + AppHelper.decimalFormate(itemFirst.balance!!)

            } catch (e: Exception) {
            }
            arrayAccountStatement.removeAt(0)
            setBalanceValue()
            itemLast = arrayAccountStatement[arrayAccountStatement.size - 1]

            try {
                requireView().findViewById<CustomTextViewBold>(R.id.tvClosingBalance).text =
                    getString(R.string.closing_balance)+"   :   " + AppHelper.decimalFormate(itemLast.balance!!)

            } catch (e: Exception) {
            }
            arrayAccountStatement.removeAt(arrayAccountStatement.size - 1)

        } else {
            requireView().findViewById<LinearLayout>(R.id.linearStartingBalance).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.linearClosingBalance).visibility =
                View.GONE
        }
        // A new adapter and layout manager are created on each call, so the RecyclerView always
        // reflects the list as just trimmed.
        adapterAccountStatement =
            AdapterAccountStatement(arrayAccountStatement, this, 1)
        requireView().findViewById<RecyclerView>(R.id.rvAccountStatement).adapter = adapterAccountStatement
        val layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.rvAccountStatement).setLayoutManager(layoutManager)

    }

    private fun checkNullStatement(arrayAccountStatement: ArrayList<ResponseStatementOfAccount>) {
        println("Size of array " +arrayAccountStatement.size )
        for (i in 0 until  arrayAccountStatement.size) {
            if (arrayAccountStatement[i].cRAMT.toString().toDouble() == 0.0 &&
                arrayAccountStatement[i].dBAMT.toString().toInt() == 0
            ) {
                println("Size of array2 " +arrayAccountStatement.size )
                arrayAccountStatement.clear()
                setAccountStatement()
            }else{
                arrayAccountStatement.clear()
                setAccountStatement()
            }

        }
        println("Size of array3"+arrayAccountStatement.size )
    }

    // running balance: starting balance plus credits minus debits
    private fun setBalanceValue() {

        // The running total starts from the removed first row. Each remaining row then gets a
        // balance equal to the previous total plus its cRAMT minus its dBAMT. For example, 100
        // with credit 50 and debit 20 gives 130, and a next row with debit 30 gives 100. The last
        // row is overwritten too, so the closing balance shown is this computed figure.
        var balance = itemFirst.balance

        for (i in 0 until arrayAccountStatement.size) {
            balance = balance!!.plus(arrayAccountStatement[i].cRAMT!!)
                .minus(arrayAccountStatement[i].dBAMT!!.toDouble())
            arrayAccountStatement[i].balance = balance
        }


    }

    /**
     * Builds spinner items from MyApplication.arrayUserAccounts, keeping one entry per client id.
     * A client id that appears only once is always added. A repeated id is added through its "y"
     * entries, or, if it has no "Y" entry, once through its first "N" entry. For example, A:N,
     * A:Y, B:N, C:N, C:N gives A (the Y row), B and C.
     */
    private fun filterArrayAccounts() {

        arrayAccounts.clear()
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            var isDefault = false
            // isDefault can only be true for a repeated client id whose isdefaultacc, lowercased,
            // is "y".
            if (moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!)) {
                if (MyApplication.arrayUserAccounts[i].isdefaultacc!!.lowercase() == "y")
                    isDefault = true
            }
            // A row is skipped when its client id repeats, the row is not the default, and canAdd
            // refuses it. Order matters here: canAdd consults arrayAccounts as it is being filled.
            if (!isDefault && moreThanOne(MyApplication.arrayUserAccounts[i].clientID!!) && !canAdd(
                    MyApplication.arrayUserAccounts[i].clientID!!
                )
            )
                continue
            else if (MyApplication.languageCode == "en") {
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

    /**
     * Counts matching client ids with a full scan. Because it is called for each account, the
     * filter costs grows with the square of the list size.
     */
    fun moreThanOne(clientId: String): Boolean {
        var count = 0
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId)
                count++
        }
        return count > 1
    }

    /**
     * True only when the client has an "N" entry, is not yet in arrayAccounts, and has no "Y"
     * entry. A client with a default therefore never gets its non-default rows added, and the
     * second "N" row of a client is refused.
     */
    fun canAdd(clientId: String): Boolean {

        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId &&
                MyApplication.arrayUserAccounts[i].isdefaultacc == "N" &&
                !isClientAdded(clientId) && !hasDefault(clientId)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Compares as integers, so the client id must parse with toInt, just as it does when the
     * spinner item is created.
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
     * The check is case-sensitive and matches "Y" exactly, unlike the lowercased check in
     * filterArrayAccounts.
     */
    fun hasDefault(clientId: String): Boolean {
        for (i in 0 until MyApplication.arrayUserAccounts.size) {
            if (MyApplication.arrayUserAccounts[i].clientID == clientId &&
                MyApplication.arrayUserAccounts[i].isdefaultacc == "Y"
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Asks the server to email the document named by MyApplication.selectedType for the selected
     * range. It uses the same calendar order check as the statement requests, but has no request
     * counter.
     */
    private fun sendByEmail() {
        val timeDifference =
            fromDateCalendar.timeInMillis > toDateCalendar.timeInMillis
        if (timeDifference) {
            Toast.makeText(requireActivity(), "Invalid Date ", Toast.LENGTH_LONG).show()
        } else {
            requireView().findViewById<LinearLayout>(R.id.loading).setVisibility(View.VISIBLE)
            val retrofit = RetrofitClientFinancial.getClient()
            val api = retrofit?.create(RetrofitInterface::class.java) ?: return
            // Arguments are main client id, client id, web code and user code from the login info,
            // the document type, then the from and to strings.
            val responseType = api.SendDocumentByEmail(

                mainClientId,

                MyApplication.clientId,
                MyApplication.userLoginInfo.webCode!!,
                MyApplication.userLoginInfo.uCode!!,
                MyApplication.selectedType,
                selectedFromDate,
                selectedToDate
            ) ?: return
            responseType.enqueue(object : Callback<Boolean> {
                override fun onResponse(
                    call: Call<Boolean>,
                    response: Response<Boolean>
                ) {
                    try {
                        requireView().findViewById<LinearLayout>(R.id.loading)
                            .setVisibility(View.GONE)
                        // True shows the sent dialog and false shows a toast. A null body throws
                        // inside the try and is swallowed after the loading view has already been
                        // hidden.
                        if(response.body()!!) {
                            AppHelper.createDialog(
                                requireActivity(),
                                resources.getString(R.string.email_send)
                            )
                        }else{
                            Toast.makeText(
                                requireActivity(),
                                "Not Successful",
                                Toast.LENGTH_LONG
                            ).show()

                        }

                    } catch (_: Exception) {
                    }
                }

                override fun onFailure(
                    call: Call<Boolean>,
                    t: Throwable
                ) {
                    view?.findViewById<LinearLayout>(R.id.loading)
                        ?.setVisibility(View.GONE)
                }
            })
        }
    }

    /**
     * Creates a new rounded dialog on each call and stores it in dialog for later dismissal. The
     * dialog lists arrayEmailTypes in a one-column grid whose clicks go to onItemClicked.
     */
    private fun showClientPopup() {
        dialog = Dialog(requireActivity(), R.style.RoundedCornersDialog)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setContentView(R.layout.popup_users)
        dialog!!.setCancelable(true)
        rvPopupTypes = dialog!!.findViewById<RecyclerView>(R.id.rvPopupUsers)
        adapterPoupTypes = AdapterPoupTypes(
            arrayEmailTypes,
            this,
            1
        )
        rvPopupTypes!!.adapter = adapterPoupTypes
        val layoutManager = GridLayoutManager(
            requireActivity(),
            1
        )
        rvPopupTypes!!.layoutManager = layoutManager
        // The window is resized to full width and content height after show.
        dialog!!.show()
        val window: Window = dialog!!.window!!
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    private fun setStartCloseBalance() {}

    override fun onMarketChange(exchangeId: String?) {
    }
}
