package com.projects.fixtrade.controller.Fragments

import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.AutoFormatEditText
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.ItemSpinner
import com.projects.fixtrade.model.response.ResponseCustdainID
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.RetrofitClientTrading
import com.projects.fixtrade.utils.RetrofitInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Order entry screen that fills the custodian and validity spinners, the default price and
 * quantity, and the expiry date sent with the order.
 */
class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    private var arrayCustdainID = ArrayList<ItemSpinner>()

    var selectedValidityDate = ""
    var selectedValidityDateSent = ""
    var selectedValidityDateCode = ""

    private var offlineOrderDate: String = ""
    private lateinit var gtdDateCalendar: Calendar
    private var arrayValidityDates = ArrayList<ItemSpinner>()

    private fun setCustdainIDSppinner() {
        // Cleared first so calling this again does not stack a second copy of the custodians.
        arrayCustdainID.clear()

        val retrofitInstanceFeedTrading = RetrofitClientTrading.getClient()
        if (retrofitInstanceFeedTrading != null) {
            val service = retrofitInstanceFeedTrading.create(RetrofitInterface::class.java)
            if(service != null) {
                val call =
                    service.GetCustodiansByClientID(
                        MyApplication.getClientId(),
                        MyApplication.webcode
                    )

                // The request runs asynchronously, so the adapter below is built at once around
                // the same list this callback fills later.
                call?.enqueue(object : Callback<ArrayList<ResponseCustdainID>?> {
                    override fun onResponse(
                        call: Call<ArrayList<ResponseCustdainID>?>,
                        response: Response<ArrayList<ResponseCustdainID>?>
                    ) {
                        // The response can arrive after the fragment has left its activity, so the
                        // list is only touched while it is still attached.
                        if(activity != null && isAdded) {
                            // A null body throws at the !! and is swallowed here, leaving the
                            // custodian list empty.
                            try {

                                for (i in 0 until response.body()!!.size) {
                                    // English shows DescE; any other language code shows DescA.
                                    if (MyApplication.getLanguageCode() == "en") {
                                        arrayCustdainID.add(
                                            ItemSpinner(
                                                response.body()!![i].id,
                                                response.body()!![i].DescE
                                            )
                                        )
                                    } else {
                                        arrayCustdainID.add(
                                            ItemSpinner(
                                                response.body()!![i].id,
                                                response.body()!![i].DescA
                                            )
                                        )
                                    }
                                }
                            }catch (ex: Exception){

                            }

                        }
                    }

                    override fun onFailure(
                        call: Call<ArrayList<ResponseCustdainID>?>,
                        throwable: Throwable
                    ) {
                        System.out.println("ResponseBodyCustError" + throwable)
                    }
                })
            }
        }

        val adapter: AdapterGeneralSpinner
        if (MyApplication.getNormalTheme()) {
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayCustdainID
            )
        } else {
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayCustdainID
            )
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spCustID).adapter = adapter
        requireView().findViewById<Spinner>(R.id.spCustID).onItemSelectedListener = CustdainIDSpinnerSelectedListener(adapter,this)

    }

    /**
     * Buying starts from the offer side and selling from the bid side; a null price or volume on
     * the selected market throws.
     */
    private fun setPriceQty() {
        if (MyApplication.isBuy()) {
            requireView().findViewById<EditText>(R.id.etPrice).setText(
                AppHelper.formatNumber(MyApplication.getSelectedMarket().offerPrice!!.toDouble(), "#,###.00")
            )
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(
                AppHelper.formatNumber(MyApplication.getSelectedMarket().offerVolume!!.toDouble(), "#,###")
            )
            // Cleared because the shown price and quantity have just been replaced.
            requireView().findViewById<CustomTextViewMedium>(R.id.etOrderValue).text = ""
        } else {
            requireView().findViewById<EditText>(R.id.etPrice).setText(
                AppHelper.formatNumber(MyApplication.getSelectedMarket().bidPrice!!.toDouble(), "#,###.00")
            )
            requireView().findViewById<AutoFormatEditText>(R.id.etQuantity).setText(
                AppHelper.formatNumber(MyApplication.getSelectedMarket().bidVolume!!.toDouble(), "#,###")
            )
            requireView().findViewById<CustomTextViewMedium>(R.id.etOrderValue).text = ""
        }
    }

    private fun setValidityDateSpinner(){
        arrayValidityDates.clear()
        arrayValidityDates.addAll(AppHelper.getArrayLookup("TIF"))
        if("HCM" != "cic"){
            val day = arrayValidityDates.find{
                it.name == "Day"
            } //find return the first object that matched the given lambda function
            val dayIndex = arrayValidityDates.indexOf(day)

            // -1 means no "Day" entry and 0 means it is already first. This is a swap, not a move,
            // so [GTC, GTD, Day] becomes [Day, GTD, GTC].
            if(dayIndex != -1 && dayIndex != 0) {
                Collections.swap(arrayValidityDates, 0, dayIndex)
            }
        } else {
            //sort validity date dropdown arrayList so it will show "Today" at first
            val gtc = arrayValidityDates.find{
                it.name == "Today"
            } //find return the first object that matched the given lambda function
            val gtcIndex = arrayValidityDates.indexOf(gtc)

            if(gtcIndex != -1 && gtcIndex != 0) {
                Collections.swap(arrayValidityDates, 0, gtcIndex)
            }
        }

        val adapter: AdapterGeneralSpinner
        if (MyApplication.getNormalTheme()) {
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.primary,
                R.color.primary,
                2,
                arrayValidityDates
            )
        } else {
            adapter = AdapterGeneralSpinner(
                requireActivity(),
                R.layout.spinner_text_item,
                2,
                R.color.text_color_dm,
                R.color.primary,
                2,
                arrayValidityDates
            )
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down)
        requireView().findViewById<Spinner>(R.id.spValidityDate).adapter = adapter
        // Runs after the reorder, so the index points into the swapped list; the last entry keyed
        // "0001" wins.
        requireView().findViewById<Spinner>(R.id.spValidityDate).setSelection(arrayValidityDates.indexOfLast{
            it.key == "0001"
        })
        requireView().findViewById<Spinner>(R.id.spValidityDate).onItemSelectedListener = ValidityDateSpinnerSelectedListener(adapter, this)
    }

    internal fun setDefaultValidityDate() {
        // A fresh Calendar at the current time; the month and "0004" branches count from now, not
        // from offlineOrderDate.
        gtdDateCalendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("ddMMyyyyhhmmss")
        // Parsing runs before any branch, so an offlineOrderDate this pattern cannot read throws
        // ParseException even when the GTD branch is not taken.
        val gtdDate = sdf.parse(offlineOrderDate)

        // selectedValidityDate holds the shown label, so both the English code and the Arabic
        // labels are accepted.
        if (selectedValidityDate.toLowerCase() == "gtd" || selectedValidityDate.trim() == "لتاريخ معين" || selectedValidityDate.trim() == "ليوم معين") {
            gtdDateCalendar.time = gtdDate as Date
            // Locale.US keeps Western digits and separators whatever the device locale, so the
            // shown and sent dates stay readable by the server.
            val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val currentDate = dateFormat.format(gtdDateCalendar.time)
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).text = currentDate
            // Only GTD leaves the date editable; the other branches fix it.
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).isEnabled = true

            val dateFormatSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
            val currentDateSent = dateFormatSent.format(gtdDateCalendar.time)
            selectedValidityDateSent = currentDateSent

        } else if(selectedValidityDate.toLowerCase() == "gtm" || selectedValidityDate == "شهر واحد"){
            // getActualMaximum follows the month's length, so a 30-day month gives day 30. The
            // time of day is left at now.
            gtdDateCalendar.set(
                Calendar.DAY_OF_MONTH,
                gtdDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            ) // last day of the month
            val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val currentDate = dateFormat.format(gtdDateCalendar.time)

            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).text = currentDate
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).isEnabled = false

            val dateFormatSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
            val currentDateSent = dateFormatSent.format(gtdDateCalendar.time)
            selectedValidityDateSent = currentDateSent

        } else if(selectedValidityDateCode == "0004"){
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. With getLastWorkingDay() = 5,
            // Tuesday (3) adds 5 + 1 - 3 = 3 days and lands on Friday. Saturday adds 6 days and
            // lands on the next Friday.
            val dayOfWeek = gtdDateCalendar[Calendar.DAY_OF_WEEK]

            if (dayOfWeek == 7) {   //saturday
                gtdDateCalendar.add(Calendar.DAY_OF_MONTH, MyApplication.getLastWorkingDay().toInt() + 1)
            }else{
                gtdDateCalendar.add(Calendar.DAY_OF_MONTH, (MyApplication.getLastWorkingDay().toInt() + 1) - dayOfWeek)
            }

            val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val currentDate = dateFormat.format(gtdDateCalendar.time)
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).text = currentDate
            requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).isEnabled = false

            val dateFormatSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
            val currentDateSent = dateFormatSent.format(gtdDateCalendar.time)
            selectedValidityDateSent = currentDateSent

        }
    }
}
