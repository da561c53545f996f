/*
 * Shows income-statement figures as grouped bar charts on two ViewPager pages, each comparing
 * revenue and net income. Page 0 covers every period of the latest calendar year in the list, and
 * page 1 covers the annual rows (period 5) of up to three of the latest years. instantiateItem
 * inflates a page, mirrors it for Arabic and passes the chart and four TextViews to setbardata.
 * setbardata picks the rows, writes the last row's figures into the headline texts, then builds,
 * groups and colours two bar data sets. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged rebuilds both pages from arrayList.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.os.Build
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.IncomeStatement
import com.projects.fixtrade.utils.AppHelper

/**
 * Both pages read the same arrayList and only filter copies of it, so the caller's list is never
 * reordered or changed here.
 */
class AdapterIncomeStatementPager(
    private val context: Context,
    private val arrayList: ArrayList<IncomeStatement>,
    private val type: Int
) : PagerAdapter(),
    RVOnItemClickListener {


    private val layoutInflater: LayoutInflater
    /**
     * Holds the position of the page instantiated most recently, which is not always the visible
     * page, because ViewPager also instantiates neighbouring pages ahead of time.
     */
    var pagerPosition = 0
    var adType = type

    init {
        layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the page key.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        pagerPosition = position
        val view = layoutInflater.inflate(R.layout.item_pager_charts, container, false)

        // Flips the whole page horizontally when the language code is "ar"; the chart is flipped
        // along with the texts.
        if (MyApplication.languageCode == "ar") {
            view.rotationY = 180f
        }
        val barChart = view.findViewById<CombinedChart>(R.id.barChart)

        val tvTitle1 = view.findViewById<TextView>(com.id_HCMOman.R.id.tvTitle1)
        val tvTitle2 = view.findViewById<TextView>(com.id_HCMOman.R.id.tvTitle2)
        val tvValue1 = view.findViewById<TextView>(R.id.tvValue1)
        val tvValue2 = view.findViewById<TextView>(R.id.tvValue2)
        val circleLable1 = view.findViewById<LinearLayout>(R.id.circleLable1)
        val circleLable2 = view.findViewById<LinearLayout>(R.id.circleLable2)
        (circleLable1).setBackgroundResource(R.drawable.circle_primary_modes)
        (circleLable2).setBackgroundResource(R.drawable.circle_blue)

        // Any exception from setbardata is swallowed, so the page is still added. A failure
        // part-way leaves the chart without data and the headline texts only partly set.
        try {
            setbardata(context, barChart, arrayList, tvTitle1, tvValue1, tvTitle2, tvValue2, position)
        } catch (e: Exception) {
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem returned as the key.
        container.removeView(`object` as View)
    }

    private fun setbardata(
        context: Context,
        barChart: CombinedChart,
        arrayList: ArrayList<IncomeStatement>,
        tvTitle1: TextView,
        tvValue1: TextView,
        tvTitle2: TextView,
        tvValue2: TextView,
        position: Int
    ) {
        // Only page 0 fills annList and only page 1 fills qtrList; the other list stays empty,
        // which the later position checks rely on.
        var annList: ArrayList<IncomeStatement> = ArrayList()
        var qtrList: ArrayList<IncomeStatement> = ArrayList()

        if (position == 0) {
            // Quarterly chart: all periods of the latest year, ordered by period.
            val maxYear = arrayList.map { fiscalResults -> fiscalResults.cALENDERYEAR!!.toInt() }.sorted().maxOrNull()
            // If rows span several years, only those of the largest year are kept, re-ordered by
            // period (for example periods 3, 1, 2 become 1, 2, 3). An empty arrayList gives a null
            // maxYear and an empty annList, and a null year or period throws through the !!
            // operator.
            annList =
                ArrayList(arrayList.filter { fiscalPeriodicResult ->
                    (fiscalPeriodicResult.cALENDERYEAR!!.toInt() == maxYear)}
                .sortedBy { fiscalPeriod -> fiscalPeriod.cALENDERPERIOD!!.toInt() })
            // Each headline field has its own try, so a missing field or an empty annList (where
            // last() throws) leaves only that TextView unchanged.
            try {
                var quarter = annList.last().cALQUARTERREQUESTED!!
                tvTitle1.setText("Q" + quarter + " " + context.getString(R.string.net_revenue))
            } catch (e: Exception) {
            }
            try {
                tvValue1.setText(AppHelper.decimalFormate(annList.last().iSFITRVN!!.toDouble()))
            } catch (e: Exception) {
            }
            try {
                var quarter = annList.last().cALQUARTERREQUESTED!!
                tvTitle2.setText("Q" + quarter + " " + context.getString(R.string.net_income))
            } catch (e: Exception) {
            }
            try {
                tvValue2.setText(AppHelper.decimalFormate(annList.last().iSNPBMI!!.toDouble()))
            } catch (e: Exception) {
            }
        } else {
            // Annual chart: annual results (period 5) of up to the three latest years, oldest first.
            val annualYears = arrayList.filter { fiscalPeriodicResult -> fiscalPeriodicResult.cALENDERPERIOD!!.toInt() == 5 }
                .map { fiscalResults -> fiscalResults.cALENDERYEAR!!.toInt() }.sortedDescending()
            // Years come sorted newest first, so with five annual years the first three are the
            // newest; reversing them puts the oldest year on the left. With fewer than three
            // years, all of them are kept.
            val annualYearList = (if (annualYears.size >= 3) listOf(annualYears[0], annualYears[1], annualYears[2]) else annualYears).reversed()

            for (i in annualYearList.indices){
                // Rows are appended year by year in annualYearList order, so qtrList ends up
                // ascending by year. A year that appears in two period-5 rows is listed twice, and
                // its rows are added once per listing.
                qtrList.addAll(arrayList.filter { fiscalPeriodicResult ->
                    (fiscalPeriodicResult.cALENDERYEAR!!.toInt() == annualYearList[i] && fiscalPeriodicResult.cALENDERPERIOD!!.toInt() == 5) }
                    .sortedBy { fiscalPeriodicResult -> fiscalPeriodicResult.cALENDERPERIOD!!.toInt() })
            }
            // There is no try here, so when no annual rows exist, last() throws and the whole
            // chart setup aborts into the catch in instantiateItem.
            var year = qtrList.last().cALENDERYEAR!!
            tvTitle1.setText(year + " " + context.getString(R.string.net_revenue))
            tvValue1.setText(AppHelper.formatNumber(qtrList.last().iSFITRVNAN!!.toDouble(),"#,###.00"))
            var year1 = qtrList.last().cALENDERYEAR!!
            tvTitle2.setText(year1 + " " + context.getString(R.string.net_income))
            tvValue2.setText(AppHelper.formatNumber(qtrList.last().iSNPBMI_AN!!.toDouble(),"#,###.00"))
        }

        val revenueValues = ArrayList<BarEntry>()
        val netIncomeValues = ArrayList<BarEntry>()
        barChart.removeAllViews()
        val xLabels = ArrayList<String>()

        if (position == 0) {
            // The x value is the row index, and xLabels is filled in the same order, so label i
            // belongs to group i, for example "Q2-" followed by the year.
            for (i in annList.indices) {
                val `val`: Float = i.toFloat()
                revenueValues.add(BarEntry(`val`, annList.get(i).iSFITRVN!!.toFloat()))
                netIncomeValues.add(BarEntry(`val`, annList.get(i).iSNPBMI!!.toFloat()))
                xLabels.add("Q"+annList.get(i).cALQUARTERREQUESTED!!+"-"+annList.get(i).cALENDERYEAR!!)
            }
        } else {
            for (i in qtrList.indices) {
                val `val`: Float = i.toFloat()
                revenueValues.add(BarEntry(`val`, qtrList.get(i).iSFITRVNAN!!.toFloat()))
                netIncomeValues.add(BarEntry(`val`, qtrList.get(i).iSNPBMI_AN!!.toFloat()))
                xLabels.add(qtrList.get(i).cALENDERYEAR!!)
             }
        }

        // These labels would only appear in the legend, which is disabled further down.
        val set1 = BarDataSet(revenueValues, "Revenue")
        val set2 = BarDataSet(netIncomeValues, "Net Income")

        // Both branches give the same colours; the older-SDK branch only reads primary from
        // Resources.getColor directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (MyApplication.normalTheme)
                set1.setColor(ContextCompat.getColor(context, R.color.primary))
            else
                set1.setColor(ContextCompat.getColor(context, R.color.primary_dm))

            set2.setColor(ContextCompat.getColor(context, R.color.blue_trade))
        } else {
            if (MyApplication.normalTheme)
                set1.setColor(context.getResources().getColor(R.color.primary))
            else
                set1.setColor(context.getResources().getColor(R.color.primary_dm))

            set2.setColor(ContextCompat.getColor(context, R.color.blue_trade))
        }

        set1.setDrawIcons(false)
        set2.setDrawIcons(false)

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)
        dataSets.add(set2)

        val data = BarData(dataSets)

        // One bar group is drawn per row shown on the page.
        var xAxisNumber = 0
        if (position == 0) {
            xAxisNumber = annList.size
         } else {
            xAxisNumber = qtrList.size
        }

        // space between the dataset groups
        val groupSpace = 0.3f
        val barSpace = 0.05f
        val barWidth = 0.3f

        data.setBarWidth(barWidth) // set the width of each bar
        barChart.getXAxis().setAxisMinimum(0f)
        // Group width is (barWidth + barSpace) * 2 data sets + groupSpace = (0.3 + 0.05) * 2 + 0.3
        // = 1.0, so each group spans one x unit and three years give an axis from 0 to 3.
        val groupCount = xAxisNumber
        val startYear = 0
        // restrict the x-axis range
        barChart.getXAxis().setAxisMaximum(startYear + data.getGroupWidth(
            groupSpace,
            barSpace
        ) * groupCount)
        barChart.getXAxis().setLabelCount(xLabels.size)
        barChart.getAxisRight().setEnabled(false)
        barChart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM)
        barChart.getXAxis().setAvoidFirstLastClipping(true)
        // Centred labels sit in the middle of each group once groupBars has shifted the bars into
        // [i, i + 1).
        barChart.getXAxis().setCenterAxisLabels(true)
        // groupBars depends on the bar width set above to place the bars, so that width must be
        // set first.
        data.groupBars(0f, groupSpace, barSpace)
        // Notify the data changes with the chart.
        barChart.notifyDataSetChanged()


        // A CombinedChart takes CombinedData, so the bar data is wrapped here and attached at
        // setData below.
        val combinedData = CombinedData()
        combinedData.setData(data)


       var yAxis = barChart.getAxisLeft()
        // LargeValueFormatter shortens big values with suffixes such as k or m, both on the left
        // axis and on the bar value labels.
        yAxis.valueFormatter = LargeValueFormatter()


        data.setValueFormatter(LargeValueFormatter())

        // Axis text, legend text and bar value text share one colour, primary in the normal theme
        // and primary_dm otherwise.
        if (Build.VERSION.SDK_INT >= 23) {
            if (MyApplication.normalTheme) {
                barChart.xAxis.textColor = ContextCompat.getColor(context, R.color.primary)
                barChart.getAxisLeft().setTextColor(ContextCompat.getColor(context, R.color.primary))
                barChart.legend.textColor = ContextCompat.getColor(context, R.color.primary)
                set1.valueTextColor = ContextCompat.getColor(context, R.color.primary)
                set2.valueTextColor = ContextCompat.getColor(context, R.color.primary)
             } else {
                barChart.xAxis.textColor = ContextCompat.getColor(context, R.color.primary_dm)
                barChart.getAxisLeft().setTextColor(ContextCompat.getColor(context, R.color.primary_dm))
                barChart.legend.textColor = ContextCompat.getColor(context, R.color.primary_dm)
                set1.valueTextColor = ContextCompat.getColor(context, R.color.primary_dm)
                set2.valueTextColor = ContextCompat.getColor(context, R.color.primary_dm)
            }
        } else {
            if (MyApplication.normalTheme) {
                barChart.xAxis.textColor = context.resources.getColor(R.color.primary)
                barChart.getAxisLeft().setTextColor(context.resources.getColor(R.color.primary))
                barChart.legend.textColor = context.resources.getColor(R.color.primary)
                set1.valueTextColor = context.resources.getColor(R.color.primary)
                set2.valueTextColor = context.resources.getColor(R.color.primary)
             } else {
                barChart.xAxis.textColor = context.resources.getColor(R.color.primary_dm)
                barChart.getAxisLeft().setTextColor(context.resources.getColor(R.color.primary_dm))
                barChart.legend.textColor = context.resources.getColor(R.color.primary_dm)
                set1.valueTextColor = context.resources.getColor(R.color.primary_dm)
                set2.valueTextColor = context.resources.getColor(R.color.primary_dm)
            }
        }
        val l = barChart.legend
        l.isEnabled = false
        barChart.description.isEnabled = false

        val xAxis: XAxis = barChart.getXAxis()
        // Maps each x index to its entry in xLabels, which line up with the grouped bars.
        xAxis.valueFormatter = IndexAxisValueFormatter(xLabels)

        // Start the y-axis at zero only when no bar is negative
        if (revenueValues.isNotEmpty()) {
            // If either series is empty, the minimum is left to the chart. For example, a single
            // net income of -5 keeps an automatic minimum below zero so the bar stays visible.
            val revenueIsNegative = revenueValues.any { it.y < 0 }
            if (!revenueIsNegative && netIncomeValues.isNotEmpty()) {
                val netIncomeIsNegative = netIncomeValues.any { it.y < 0 }
                if (!netIncomeIsNegative) {
                    yAxis.axisMinimum = 0f
                }
            }
        }

        // This text is shown only while the chart has no data, for example when setbardata threw
        // before reaching setData.
        barChart.setNoDataText("No data available")
        barChart.setData(combinedData)
        barChart.invalidate()
    }

    override fun getCount(): Int {
        // There are exactly two pages: position 0 is the per-period chart, and any other position
        // takes the annual branch.
        return 2
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so the charts are redrawn from arrayList.
        return POSITION_NONE
    }

    /**
     * Required by RVOnItemClickListener; clicks have no effect in this adapter.
     */
    override fun onItemClicked(view: View, position: Int) {
    }
}
