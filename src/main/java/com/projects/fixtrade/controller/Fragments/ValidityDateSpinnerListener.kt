/*
 * Copies the chosen validity-date spinner item's name and key into FragmentTrade, then decides
 * whether the GTD date text view is shown. Names that match none of the listed good-till values
 * hide the view and set a send date computed here from the current time. Matching names show the
 * view and, unless the fragment's isSetEdit flag is set, ask the fragment for its default date.
 * Both branches reset isSetEdit to false afterwards, so the flag suppresses the default only once.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.ItemSpinner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

class ValidityDateSpinnerListener(
    private val adapter: Ref.ObjectRef<AdapterGeneralSpinner>,
    private val trade: FragmentTrade
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        l: Long) {
        // A missing adapter raises UninitializedPropertyAccessException instead of a
        // NullPointerException. A null item or name still fails at the !! checks.
        val item: ItemSpinner = (adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized"))
            .getItem(position)!!
        trade.selectedValidityDate = "${item.name}"
        trade.selectedValidityDateCode = "${item.key}"
        // Good-till-date style validities show the date field; all others hide it
        if(  !item.name!!.lowercase().contains("gtd")
            && item.name!!.lowercase() != "gtd"
            && item.name!!.lowercase(Locale.getDefault()) != "لتاريخ معين"
            && item.name!!.lowercase(Locale.getDefault()) != "gtm"
            && item.name!!.lowercase(Locale.getDefault()) != "gtw"
            && item.name!!.lowercase(Locale.getDefault()) != "ليوم معين"
            && item.name!!.lowercase(Locale.getDefault()) != "شهر واحد"
            && item.name!!.lowercase(Locale.getDefault()) != "اسبوع واحد"
        ) {
            // Key "0002" gets a send date two years after the current moment. Every other
            // non-matching key gets the current moment. Both use dd-MM-yyyy HH:mm:ss with
            // Locale.US digits.
            if(item.key == "0002")
            {
                val calendar = Calendar.getInstance()

                calendar.add(Calendar.YEAR, +2)

                trade.selectedValidityDateSent =
                    SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(calendar.time)
            }
            else {
                val calendar = Calendar.getInstance()
                trade.selectedValidityDateSent =
                    SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(calendar.time)
            }
            trade.requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).visibility =
                View.GONE
            trade.isSetEdit = false
        } else {
            trade.requireView().findViewById<CustomTextViewBold>(R.id.tvGTD).visibility =
                View.VISIBLE
            // When the date view becomes visible, the fragment's default date is applied only if
            // isSetEdit is false.
            if (!trade.isSetEdit) trade.setDefaultValidityDate()
            trade.isSetEdit = false
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>) {}


}
