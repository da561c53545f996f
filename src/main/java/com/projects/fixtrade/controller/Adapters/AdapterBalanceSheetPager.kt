/*
 * Builds a two-page pager in which each page shows a grouped bar chart of total assets against
 * total liabilities, plus a headline title and value for each, taken from the same list of
 * BalanceSheet rows. Page 0 covers every period of the latest calendar year and page 1 covers the
 * yearly rows (period 5) of up to three latest years. The pager calls instantiateItem for each
 * page, which inflates the layout and hands the chart and four text views to setbardata, which
 * picks the rows, fills the texts and styles the chart. The shared theme and language flags in
 * MyApplication decide the colours and whether the page is mirrored.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.BalanceSheet
import com.projects.fixtrade.utils.AppHelper

class AdapterBalanceSheetPager(
    private val context: Context,
    private val arrayList: ArrayList<BalanceSheet>,
    private val type: Int
) : PagerAdapter(), RVOnItemClickListener {
    var adType = type
    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Set to the position of the page most recently built, so it tracks whichever page the pager
     * instantiated last, not the page on screen.
     */
    var pagerPosition = 0
    /**
     * Fixed at two pages, matching the two branches in setbardata keyed on position 0 and any
     * other position.
     */
    override fun getCount(): Int {
        return 2
    }

    override fun isViewFromObject(
        view: View,
        `object`: Any
    ): Boolean {
        // instantiateItem returns the inflated page view itself as the page key, so the identity
        // check is enough.
        return view == `object`
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        pagerPosition = position
        // Inflated without attaching so the page can be mirrored and filled before
        // container.addView adds it once below.
        val view: View = layoutInflater.inflate(R.layout.item_pager_charts, container, false)
        // Mirror the page for right-to-left languages
        if (MyApplication.languageCode == "ar")
            view.rotationY = 180f
        val barChart = view.findViewById<CombinedChart>(R.id.barChart)
        val tvTitle1 = view.findViewById<TextView>(com.id_HCMOman.R.id.tvTitle1)
        val tvTitle2 = view.findViewById<TextView>(com.id_HCMOman.R.id.tvTitle2)
        val tvValue1 = view.findViewById<TextView>(R.id.tvValue1)
        val tvValue2 = view.findViewById<TextView>(R.id.tvValue2)
        val circleLable1 = view.findViewById<LinearLayout>(R.id.circleLable1)
        val circleLable2 = view.findViewById<LinearLayout>(R.id.circleLable2)
        circleLable1.setBackgroundResource(R.drawable.circle_primary_modes)
        circleLable2.setBackgroundResource(R.drawable.circle_red)

        // A null field (!!), a non-numeric year or period, or an empty selection (last() on an
        // empty list) throws here. The page is still added, with its titles and values cleared
        // and the chart showing its no-data text.
        try {
            setbardata(context, barChart, arrayList, tvTitle1, tvValue1, tvTitle2, tvValue2, position)
        } catch (e: Exception) {
            Log.e("AdapterBalanceSheetPager", "Could not build balance sheet page $position", e)
            tvTitle1.text = ""
            tvValue1.text = ""
            tvTitle2.text = ""
            tvValue2.text = ""
            barChart.clear()
        }
        // The page is added even when filling failed, so the pager always gets a view back for
        // this position.
        container.addView(view)
        return view
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Makes the pager drop and rebuild every page after notifyDataSetChanged, so the charts
        // are redrawn from arrayList instead of reusing stale pages.
        return POSITION_NONE
    }


    /**
     * Picks the rows for the page, writes the latest row's totals to the two title/value pairs,
     * then builds and styles the grouped chart from the same rows in the same order.
     */
    private fun setbardata(
        context: Context,
        barChart: CombinedChart,
        arrayList: ArrayList<BalanceSheet>,
        tvTitle1: TextView,
        tvValue1: TextView,
        tvTitle2: TextView,
        tvValue2: TextView,
        position: Int
    ) {
        var js1 = ArrayList<BalanceSheet>()

        if (position == 0) {
            // With rows for 2022 and 2023, lastYear is 2023; with an empty list it is null, the
            // filter matches nothing, and js1.last() throws into the caller's catch.
            val years = arrayList.map { it.cALENDERYEAR!!.toInt() }.sorted()
            val lastYear = years.maxOrNull()

            // Rows come out in ascending period order, so js1.last() is the highest period of the
            // latest year and the chart runs left to right through the year.
            js1 = arrayList.filter {
                val year = it.cALENDERYEAR!!.toInt()
                year == lastYear
            }
                .sortedBy { it.cALENDERPERIOD!!.toInt() } // Sort by quarter
                .toCollection(
                    ArrayList()
                )

            tvTitle1.text =
                "Q" + js1.last().cALQUARTERREQUESTED!! + " " + context.getString(R.string.total_assets)
            tvValue1.text =

                AppHelper.decimalFormate(js1.last().bSTOTAST!!.toDouble())

            tvTitle2.text =
                "Q" + js1.last().cALQUARTERREQUESTED!! + " " + context.getString(R.string.total_liability)
            tvValue2.text =
                AppHelper.decimalFormate(js1.last().bSTOTLIB!!.toDouble())

        } else {
            // Step 1: Filter for PERIOD == 5 (yearly data)
            val yearlyData = arrayList.filter {
                val period = it.cALENDERPERIOD!!.toInt()
                period == 5
            }

// Step 2: Get the years, sort them descending
            val years = yearlyData.map { it.cALENDERYEAR!!.toInt() }.sortedDescending()

// Step 3: Take latest 3 years, back in ascending order
            val latestThreeYears = (if (years.size >= 3) {
                // years is sorted descending, so its first three entries are the latest years;
                // reversed, [2023, 2022, 2021, 2020] becomes [2021, 2022, 2023], and two years
                // such as [2022, 2021] become [2022 as last, 2021 first].
                listOf(years[0], years[1], years[2])
            } else years).reversed()

            var i = 0
            while (i < latestThreeYears.size
            ) {
                // Collects the yearly rows for one year at a time, so js1 ends up in ascending
                // year order and js1.last() is the newest year.
                val filteredList = arrayList.filter {
                    (it.cALENDERYEAR!!.toInt() == latestThreeYears[i]) &&
                            ((it.cALENDERPERIOD
                    !!.toInt() == 5))
                }
                    .sortedBy { it.cALENDERPERIOD!!.toInt() }
                    .toCollection(ArrayList())
                js1.addAll(filteredList)
                i++
            }
            // On this page the title is built from the calendar year rather than a quarter.
            tvTitle1.text =
                js1.last().cALENDERYEAR!! + " " + context.getString(R.string.total_assets)
            tvValue1.text =
                AppHelper.decimalFormate(js1.last().bSTOTAST!!.toDouble())

            tvTitle2.text =
                js1.last().cALENDERYEAR!! + " " + context.getString(R.string.total_liability)
            tvValue2.text =
                AppHelper.decimalFormate(js1.last().bSTOTLIB!!.toDouble())


        }


        val barEntries: MutableList<BarEntry> = ArrayList()
        val barEntries2: MutableList<BarEntry> = ArrayList()
        val barEntries3: MutableList<BarEntry> = ArrayList()
        // Clears any child views left on the chart before new data is set.
        barChart.removeAllViews()

        val labelNames = ArrayList<String>()

        if (position == 0) {
            for (i in js1.indices) {
                // Each row becomes one x index holding an assets bar in the first set and a
                // liabilities bar in the second; groupBars later moves the bars into groups around
                // these slots.
                barEntries.add(BarEntry(i.toFloat(), js1.get(i).bSTOTAST!!.toFloat()))
                barEntries2.add(BarEntry(i.toFloat(), js1.get(i).bSTOTLIB!!.toFloat()))
                // Quarter labels read as Q plus quarter, a dash and the year, one label per row,
                // in the same order as the bars.
                labelNames.add("Q" + js1.get(i).cALQUARTERREQUESTED!! + "-" + js1.get(i).cALENDERYEAR!!)
            }
        } else {
            for (i in js1.indices) {
                barEntries.add(BarEntry(i.toFloat(), js1.get(i).bSTOTAST!!.toFloat()))
                barEntries2.add(BarEntry(i.toFloat(), js1.get(i).bSTOTLIB!!.toFloat()))
                labelNames.add(js1.get(i).cALENDERYEAR!!)
            }
        }
        // The first set always holds total assets and the second total liabilities, whatever their
        // labels say; the legend is disabled below.
        val barDataSet1 = BarDataSet(barEntries, "Revenue")
        val barDataSet2 = BarDataSet(barEntries2, "Net Income")

        // Both branches pick the same colour resources, and normalTheme alone chooses between the
        // plain and _dm variants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyApplication.normalTheme) {
                barDataSet1.color = ContextCompat.getColor(
                    context,
                    R.color.primary
                )
                barDataSet2.color =
                    ContextCompat.getColor(context, R.color.red_light)

            } else {
                barDataSet1.color = ContextCompat.getColor(
                    context,
                    R.color.primary_dm
                )
                barDataSet2.color =
                    ContextCompat.getColor(context, R.color.red_light_dm)


            }
        } else {
            if (MyApplication.normalTheme) {
                barDataSet1.color = context.resources.getColor(R.color.primary)
                barDataSet2.color = context.resources.getColor(R.color.red_light)

            } else {
                barDataSet1.color = context.resources.getColor(R.color.primary_dm)
                barDataSet2.color = context.resources.getColor(R.color.red_light_dm)


            }
        }

        barDataSet1.setDrawIcons(false)
        barDataSet2.setDrawIcons(false)

        val dataSets = ArrayList<BarDataSet>()
        dataSets.add(barDataSet1)
        dataSets.add(barDataSet2)

        val data = BarData(dataSets)

        // One group per selected row, so the x axis gets one slot per quarter or year shown.
        val groupCount = js1.size
        // Calculate grouped bar widths and positions
        val barSpace = 0.05f
        val barWidth = 0.3f
        data.setBarWidth(barWidth)

        barChart.xAxis.axisMinimum = 0f
        // getGroupWidth returns sets × (barWidth + barSpace) + groupSpace; with barWidth passed as
        // the group space this is 2 × (0.3 + 0.05) + 0.3 = 1.0, so each group fills one unit and
        // three rows give an axis from 0 to 3.
        val groupSpace = data.getGroupWidth(barWidth, barSpace)
        barChart.xAxis.axisMaximum = (0 + groupSpace * groupCount)
        barChart.xAxis.labelCount = labelNames.size
        val right = barChart.axisRight
        right.isEnabled = false
        barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        barChart.xAxis.setAvoidFirstLastClipping(true)
        barChart.xAxis.setCenterAxisLabels(true)
        // Uses the same bar width as the group space, matching the width computed above, so the
        // groups start at 0 and exactly fill the axis range.
        data.groupBars(0f, barWidth, barSpace)
        barChart.notifyDataSetChanged()

        // A CombinedChart takes CombinedData, so the bar data is wrapped rather than set on the
        // chart directly.
        val d = CombinedData()

        // Set data to the chart
        d.setData(data)

        // Get the left Y-axis of the chart
        val leftAxis = barChart.axisLeft

        // Set a value formatter for the axis
        leftAxis.valueFormatter = LargeValueFormatter()
        // Both the axis and the bar value labels shorten large numbers with a magnitude suffix
        // instead of printing every digit.
        data.setValueFormatter(LargeValueFormatter())

        barChart.legend.isEnabled = false
        // Disable the description of the chart
        barChart.description.isEnabled = false

        // IndexAxisValueFormatter maps each centred group position back to labelNames by index, so
        // the labels must stay in the same order as the entries.
        val xAxis = barChart.xAxis

        // Set the labels for the X axis
        xAxis.valueFormatter = IndexAxisValueFormatter(labelNames)

        // Axis text, legend text and both sets' value text share one colour, the primary or
        // primary_dm resource, matching the theme choice for the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyApplication.normalTheme) {
                barChart.xAxis.textColor =
                    ContextCompat.getColor(context, R.color.primary)
                barChart.axisLeft.textColor =
                    ContextCompat.getColor(context, R.color.primary)
                barChart.legend.textColor =
                    ContextCompat.getColor(context, R.color.primary)
                barDataSet1.valueTextColor =
                    ContextCompat.getColor(context, R.color.primary)
                barDataSet2.valueTextColor =
                    ContextCompat.getColor(context, R.color.primary)
            } else {
                barChart.xAxis.textColor =
                    ContextCompat.getColor(context, R.color.primary_dm)
                barChart.axisLeft.textColor =
                    ContextCompat.getColor(context, R.color.primary_dm)
                barChart.legend.textColor =
                    ContextCompat.getColor(context, R.color.primary_dm)
                barDataSet1.valueTextColor =
                    ContextCompat.getColor(context, R.color.primary_dm)
                barDataSet2.valueTextColor =
                    ContextCompat.getColor(context, R.color.primary_dm)
            }
        } else {
            if (MyApplication.normalTheme) {
                barChart.xAxis.textColor = context.resources.getColor(R.color.primary)
                barChart.axisLeft.textColor =
                    context.resources.getColor(R.color.primary)
                barChart.legend.textColor =
                    context.resources.getColor(R.color.primary)
                barDataSet1.valueTextColor = context.resources.getColor(R.color.primary)
                barDataSet2.valueTextColor =
                    context.resources.getColor(R.color.primary)
            } else {
                barChart.xAxis.textColor = context.resources.getColor(R.color.primary_dm)
                barChart.axisLeft.textColor =
                    context.resources.getColor(R.color.primary_dm)
                barChart.legend.textColor =
                    context.resources.getColor(R.color.primary_dm)
                barDataSet1.valueTextColor =
                    context.resources.getColor(R.color.primary_dm)
                barDataSet2.valueTextColor =
                    context.resources.getColor(R.color.primary_dm)
            }
        }

        // Both sets must be non-empty with no value below zero before the axis is pinned at zero;
        // otherwise the chart picks its own minimum, so negative totals stay visible.
        val areAllValuesPositive1 =
            barEntries.isNotEmpty() && barEntries.none { it.y < 0f } // Non-empty and no negative Y values

        val areAllValuesPositive2 =
            barEntries2.isNotEmpty() && barEntries2.none { it.y < 0f } // Non-empty and no negative Y values

        if (areAllValuesPositive1 && areAllValuesPositive2) {
            // If all values are positive, set minimum to 0
            barChart.axisLeft.axisMinimum = 0f
        }

        // The text is set before the data so that it is in place whenever the chart has no data to
        // draw.
        barChart.setNoDataText("No data available")
        // Setting the data and then invalidating is what makes the chart draw with the axis and
        // colour settings applied above.
        barChart.setData(d)
        // Invalidate chart to refresh
        barChart.invalidate()
    }

    /**
     * The click callback required by RVOnItemClickListener has an empty body, so a click does
     * nothing here.
     */
    override fun onItemClicked(
        view: View,
        position: Int
    ) {
    }
}
