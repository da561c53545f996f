/*
 * Shows advisory report PDFs on two tabs, daily and periodic, and opens a chosen report in an
 * external viewer. onViewCreated fills the year spinner, highlights the daily tab and then wires
 * every listener. The tab labels only switch which of the Dreport and Preport panels is visible
 * and swap their text colours. Picking a date requests that day's daily reports, and picking a
 * year requests that year's periodic reports. Each response fills one field list with raw paths
 * and a second list with bare names that backs a ListView, and tapping a row rebuilds a download
 * URL from that name and the date or year that was sent.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the two listener interfaces so ActivityHome can pass it row clicks and market
 * changes; it registers itself with the activity in onResume.
 */
@Suppress("DEPRECATION")
class AdvisoryReport : Fragment(),
    RVOnItemClickListener, VPMarketChangeListener {

    private var adapterPager: AdapterHomePagerTop? = null
    private var fromDateCalendarp: Calendar? = null
    /**
     * Holds the date last picked in the dialog; Listner creates it, and it must exist before the
     * date label is tapped because the click reads its fields as the dialog's starting date.
     */
    private lateinit var fromDateCalendar: Calendar
    private lateinit var fromDateListener: DatePickerDialog.OnDateSetListener
    private var fromDateListenerp: DatePickerDialog.OnDateSetListener? = null
    /**
     * Set to the picked date as one digit string of day, month, year, hours, minutes and seconds;
     * the time of day is the one the calendar got when it was created.
     */
    private var selectedFromDate = ""
    /**
     * Day of month, zero-based month and year of the last picked date, kept as Long; the request
     * string adds one to the month.
     */
    private var formDateDays: Long = 0
    private var formDateMonths: Long = 0
    var formDateYears: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {




        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.test, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three steps call requireView, so they run here and not in onCreateView; the spinner
        // also gets its adapter and preselected index before Listner attaches its selection
        // listener.
        setUpSpinner()

        init()
        Listner()


    }

    private fun setUpSpinner() {
        // Year labels for the periodic tab; the selected label is sent unchanged as the request
        // parameter and reused as a folder name in the report URL.
        val ss = arrayOf("2010","2011","2012","2013","2014","2015","2016", "2017",
            "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027",
            "2028", "2029", "2030", "2031", "2032", "2033", "2034", "2035", "2036", "2037",
            "2038", "2039", "2040", "2041", "2042", "2043", "2044", "2045", "2046", "2047",
            "2048", "2049", "2050")

        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.spinner_text_in_center,
            ss
        )

        requireView().findViewById<Spinner>(R.id.spinnerSelectedFromDateP).adapter = adapter

        // Index 12 in the array above is "2022", the year shown and requested first.
        requireView().findViewById<Spinner>(R.id.spinnerSelectedFromDateP).setSelection(12)

    }

    private fun init() {

        // Marks the daily tab as the active one; onResume calls this again so that the colour
        // matches the visible panel.
        requireView().findViewById<CustomTextViewBold>(R.id.tbDailyReports).setTextColor(
            Color.parseColor(
                "#22438a"
            )
        )
    }

    /**
     * Raw paths returned by the daily request; the list below holds the same entries cut down to
     * bare names, index for index, and backs the daily ListView.
     */
    var arrayMarketInsight = ArrayList<String>()
    val arrayMarketInsight2 = ArrayList<String>()

    /**
     * Same pair of lists for the periodic tab.
     */
    var arrayMarketInsightP = ArrayList<String>()
    val arrayMarketInsight2P = ArrayList<String>()

    fun Listner() {


        // Each tab click shows its own panel, hides the other one, gives the tapped label the
        // highlight colour and turns the other label black; no data is fetched here.
        requireView().findViewById<CustomTextViewBold>(R.id.tbDailyReports).setOnClickListener {

            requireView().findViewById<LinearLayout>(R.id.Dreport).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.Preport).visibility = View.GONE

            requireView().findViewById<CustomTextViewBold>(R.id.tbDailyReports).setTextColor(
                Color.parseColor(
                    "#22438a"
                )
            )
            requireView().findViewById<CustomTextViewBold>(R.id.tbPeriodicReports).setTextColor(
                Color.parseColor(
                    "#000000"
                )
            )


        }
        requireView().findViewById<CustomTextViewBold>(R.id.tbPeriodicReports).setOnClickListener {


            requireView().findViewById<LinearLayout>(R.id.Preport).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.Dreport).visibility = View.GONE

            requireView().findViewById<CustomTextViewBold>(R.id.tbDailyReports).setTextColor(
                Color.parseColor(
                    "#000000"
                )
            )
            requireView().findViewById<CustomTextViewBold>(R.id.tbPeriodicReports).setTextColor(
                Color.parseColor(
                    "#22438a"
                )
            )


        }


        fromDateCalendar = Calendar.getInstance()
        // Runs when the user confirms a date in the dialog opened from the date label; it updates
        // the label, stores the date and requests that day's reports.
        fromDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->

            fromDateCalendar[Calendar.YEAR] = year
            fromDateCalendar[Calendar.MONTH] = monthOfYear
            fromDateCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedFromDate).text =
                AppHelper.dateFormatProfile.format(
                    fromDateCalendar.time
                )
            val dateFormatIns = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
            selectedFromDate = dateFormatIns.format(fromDateCalendar.time)



            formDateDays = fromDateCalendar.get(Calendar.DAY_OF_MONTH).toLong()
            formDateMonths = fromDateCalendar.get(Calendar.MONTH).toLong()
            formDateYears = fromDateCalendar.get(Calendar.YEAR).toLong()

            // Pads day and month to two digits. For 5 March 2024 the picker gives month 2, so
            // dateD is "05", dateM is "03" and the request sends "05032024".
            var dateD = formDateDays.toString()
            var dateM = (formDateMonths + 1).toString()

            if (dateD.length == 1)
                dateD = "0$formDateDays"
            if (dateM.length == 1)
                dateM = "0$dateM"

            // The call is asynchronous, and nothing is sent while the client is null, so the list
            // keeps the rows it showed before.
            RetrofitClient.client?.create(RetrofitInterface::class.java)
                ?.GetAdvisoryReports("D", "$dateD$dateM$formDateYears")
                ?.enqueue(object : Callback<ArrayList<String>> {
                    override fun onResponse(
                        call: Call<ArrayList<String>>,
                        response: Response<ArrayList<String>>
                    ) {
                        try {
                            // Both lists are cleared before refilling so that a new date replaces
                            // the old rows instead of adding to them.
                            arrayMarketInsight.clear()
                            arrayMarketInsight2.clear()

                            arrayMarketInsight.addAll(response.body()!!)
                            val listIterator = arrayMarketInsight.listIterator()
                            // For an entry such as "a\b\Report.v2.pdf", the part after the last
                            // backslash is "Report.v2.pdf" and the stored name is "Report.v2"; an
                            // entry with no backslash or no dot keeps the whole string at that
                            // step.
                            while (listIterator.hasNext()) {
                                // keep only the file name, without folder and extension
                                val path = listIterator.next()
                                path.substringBeforeLast("\\")
                                val fileName = path.substringAfterLast("\\")
                                arrayMarketInsight2.add(fileName.substringBeforeLast("."))
                                fileName.substringAfterLast(".")
                            }

                            // A new adapter is built on every response; it wraps
                            // arrayMarketInsight2 directly, so each row position matches an index
                            // in that list.
                            val adapter = ArrayAdapter(
                                MyApplication.context!!, android.R.layout.simple_list_item_1,
                                arrayMarketInsight2
                            )
                            requireView().findViewById<ListView>(R.id.pdfD).adapter = adapter

                            // The URL for a row is the base path, the D folder, the date string
                            // sent in the request and the row's name with ".pdf" appended, for
                            // example ".../Uploads/D/05032024/Report.v2.pdf".
                            requireView().findViewById<ListView>(R.id.pdfD).setOnItemClickListener(
                                AdapterView.OnItemClickListener { parent, view, position, id ->
                                    val webIntent = Intent(Intent.ACTION_VIEW)
                                    webIntent.setDataAndType(
                                        Uri.parse(MyApplication.BASE_URL_PATH+"/Uploads/D/" + "$dateD$dateM$formDateYears/" + arrayMarketInsight2[position] + ".pdf"),
                                        "application/pdf"
                                    )
                                    // NO_HISTORY keeps the viewer activity out of the back stack
                                    // once the user leaves it, and the chooser lets the user pick
                                    // which installed app opens the PDF.
                                    webIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                                    val newIntent =
                                        Intent.createChooser(webIntent, "Open File")
                                    // If no installed app can handle the intent, the tap does
                                    // nothing.
                                    try {
                                        startActivity(newIntent)
                                    } catch (e: ActivityNotFoundException) {
                                    }
                                })

                        } catch (_: Exception) {
                        }
                    }

                    override fun onFailure(call: Call<ArrayList<String>>, t: Throwable) {
                    }
                })
        }
        requireView().findViewById<CustomTextViewBold>(R.id.tvSelectedFromDate)
            .setOnClickListener {

                // The dialog opens on the last picked date, or on the calendar's initial value
                // before any date has been picked.
                DatePickerDialog(
                    requireActivity(), fromDateListener,
                    fromDateCalendar[Calendar.YEAR],
                    fromDateCalendar[Calendar.MONTH],
                    fromDateCalendar[Calendar.DAY_OF_MONTH]
                ).apply {
                    // Dates after the current moment cannot be picked.
                    this.datePicker.maxDate = System.currentTimeMillis()
                    show()
                }
            }


        // Every change of year sends a new request for that year's periodic reports.
        requireView().findViewById<Spinner>(R.id.spinnerSelectedFromDateP).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {

                    // Empties the periodic rows at once. Before the first response has set an
                    // adapter, the cast yields null and the notify is skipped.
                    arrayMarketInsightP.clear()
                    arrayMarketInsight2P.clear()
                    (requireView().findViewById<ListView>(R.id.pdfP).adapter as? ArrayAdapter<*>)?.notifyDataSetChanged()

                    val selectedYear =
                        requireView().findViewById<Spinner>(R.id.spinnerSelectedFromDateP).selectedItem.toString()

                    RetrofitClient.client?.create(RetrofitInterface::class.java)
                        ?.GetAdvisoryReports(
                            "P",
                            selectedYear
                        )
                        ?.enqueue(object : Callback<ArrayList<String>> {
                            override fun onResponse(
                                call: Call<ArrayList<String>>,
                                response: Response<ArrayList<String>>
                            ) {
                                try {
                                    // Cleared again here because several requests can be in flight
                                    // at once; the response that arrives last decides which rows
                                    // are shown.
                                    arrayMarketInsightP.clear()
                                    arrayMarketInsight2P.clear()

                                    arrayMarketInsightP.addAll(response.body()!!)
                                    val listIterator = arrayMarketInsightP.listIterator()
                                    while (listIterator.hasNext()) {
                                        // keep only the file name, without folder and extension
                                        val path = listIterator.next()
                                        path.substringBeforeLast("\\")
                                        val fileName = path.substringAfterLast("\\")
                                        // Same trimming to a bare name as the daily list, and it
                                        // keeps the two periodic lists aligned index for index.
                                        arrayMarketInsight2P.add(fileName.substringBeforeLast("."))
                                        fileName.substringAfterLast(".")
                                    }

                                    // Wraps arrayMarketInsight2P itself, which is why the clear
                                    // and notify at the start of the next selection empty the
                                    // visible list.
                                    val adapter = ArrayAdapter(
                                        MyApplication.context!!, android.R.layout.simple_list_item_1,
                                        arrayMarketInsight2P
                                    )
                                    requireView().findViewById<ListView>(R.id.pdfP).adapter =
                                        adapter

                                    // The URL for a row uses the P folder and the year, for
                                    // example ".../Uploads/P/2022/Report.pdf".
                                    requireView().findViewById<ListView>(R.id.pdfP)
                                        .setOnItemClickListener(
                                            AdapterView.OnItemClickListener { parent, view, position, id ->
                                                val webIntent = Intent(Intent.ACTION_VIEW)
                                                // The year is the one captured when this list was
                                                // fetched.
                                                webIntent.setDataAndType(
                                                    Uri.parse(MyApplication.BASE_URL_PATH+"/Uploads/P/" + selectedYear + "/" + arrayMarketInsight2P[position] + ".pdf"),
                                                    "application/pdf"
                                                )
                                                webIntent.flags =
                                                    Intent.FLAG_ACTIVITY_NO_HISTORY
                                                val newIntent =
                                                    Intent.createChooser(webIntent, "Open File")
                                                try {
                                                    startActivity(newIntent)
                                                } catch (e: ActivityNotFoundException) {
                                                }
                                            })

                                } catch (_: Exception) {
                                }
                            }

                            override fun onFailure(call: Call<ArrayList<String>>, t: Throwable) {
                            }
                        })
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }


    override fun onResume() {
        // Registers this fragment with the hosting ActivityHome each time it resumes; under any
        // other host activity the cast throws and registration is skipped.
        try {
            (requireActivity() as ActivityHome).setListener(this)
        } catch (e: Exception) {
        }

        // Each resume sets the daily tab's text colour back to the highlight unless the periodic
        // panel is shown.
        if (requireView().findViewById<LinearLayout>(R.id.Preport).visibility != View.VISIBLE)
            init()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onItemClicked(view: View, position: Int) {
        TODO("Not yet implemented")
    }

    override fun onMarketChange(exchangeId: String?) {
        TODO("Not yet implemented")
    }

}
