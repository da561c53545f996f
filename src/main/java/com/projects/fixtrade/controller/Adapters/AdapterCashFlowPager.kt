/*
 * A ViewPager adapter that always shows two chart pages built from the same list of CashFlow rows.
 * Page 0 shows the rows of the latest calendar year, ordered by period; page 1 shows annual rows
 * (period 5) for up to the three most recent years. instantiateItem inflates a page, mirrors it
 * for Arabic, sizes its bottom panel and hands the views to setbardata. setbardata fills three
 * title/value cards from the last selected row and draws a grouped bar chart of the cFCFI, cFCFO
 * and cFCFF fields. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds
 * both pages from arrayList rather than reusing them.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.CashFlow
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

/**
 * Both pages read the same arrayList without changing it, and the RVOnItemClickListener is
 * implemented with an empty handler.
 */
class AdapterCashFlowPager(private val context: Context, private val arrayList: ArrayList<CashFlow>, private val type: Int) :
    PagerAdapter(), RVOnItemClickListener {

    /**
     * Each instantiateItem call overwrites this value. ViewPager also builds neighbouring pages
     * ahead of time, so it holds the most recently built position, which is not necessarily the
     * page on screen.
     */
    var pagerPosition = 0
    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var adType = type

    /**
     * instantiateItem returns the inflated view itself as the page key, so an identity check is
     * enough to match a page to its view.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === `o` as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        pagerPosition = position
        // attachToRoot is false, so the page root is returned instead of the container, and the
        // page is attached only once, by addView below.
        var view = layoutInflater!!.inflate(R.layout.item_pager_charts, container, false)
        // Setting rotationY to 180 mirrors the whole page horizontally when the language code is
        // "ar", which reverses the left-to-right order of the chart and the cards.
        if (MyApplication.languageCode == "ar"){
            view.rotationY = 180f
        }
        val barChart: CombinedChart = view.findViewById(R.id.barChart)
        val tvTitle1 = view.findViewById<TextView>(com.id_HCMOman.R.id.tvTitle1)
        val tvTitle2 = view.findViewById<TextView>(com.id_HCMOman.R.id.tvTitle2)
        val tvTitle3 = view.findViewById<TextView>(R.id.tvTitle3)
        val tvValue1 = view.findViewById<TextView>(R.id.tvValue1)
        val tvValue2 = view.findViewById<TextView>(R.id.tvValue2)
        val tvValue3 = view.findViewById<TextView>(R.id.tvValue3)
        val circleLable1 = view.findViewById<LinearLayout>(R.id.circleLable1)
        val circleLable2 = view.findViewById<LinearLayout>(R.id.circleLable2)
        val circleLable3 = view.findViewById<LinearLayout>(R.id.circleLable3)
        val linearLineData3 = view.findViewById<LinearLayout>(R.id.linearLineData3)
        val linearSeparator3 = view.findViewById<LinearLayout>(R.id.linearSeparator3)
        val linearBottomData = view.findViewById<LinearLayout>(R.id.linearBottomData)

        // The bottom panel is fixed at 110dp, converted to pixels for the screen density; at
        // density 2.0 that is 220 px.
        val layoutParams = linearBottomData.layoutParams
        layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            110f, context.resources.displayMetrics).toInt()
        linearBottomData.layoutParams = layoutParams

        circleLable1.setBackgroundResource(R.drawable.circle_primary_modes)
        circleLable2.setBackgroundResource(R.drawable.circle_blue)
        circleLable3.setBackgroundResource(R.drawable.circle_red)

        // Both pages fill three series, so the third card row and its separator are always shown.
        linearLineData3.visibility = View.VISIBLE
        linearSeparator3.visibility = View.VISIBLE


        // If any field is null, fails to parse, or no row matches so last() throws, the exception
        // is logged here. The page is still added, with titles and chart left as far as they got.
        try {
            setbardata(context,barChart,arrayList,tvTitle1,tvValue1,
                tvTitle2,tvValue2,tvTitle3,tvValue3,position)
        } catch (e: Exception) {
            Log.e("AdapterCashFlowPager", "Could not build cash-flow page $position", e)
        }

        container.addView(view)
        return view
    }

    /**
     * POSITION_NONE makes ViewPager destroy and re-create every page after notifyDataSetChanged,
     * so changed data is redrawn.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    /**
     * The count is fixed at 2. setbardata treats position 0 as the latest-year view and any other
     * position as the annual view.
     */
    override fun getCount(): Int {
        return 2
    }

    /**
     * Removes the view that instantiateItem returned as the key for this position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun onItemClicked(view: View, position: Int) {

    }

    /**
     * Each year, period, quarter and amount field is force-unwrapped and parsed. A null field, a
     * value that will not parse, or an empty selection (last() throws NoSuchElementException) ends
     * the method early, and the exception propagates to the catch in instantiateItem.
     */
    private fun setbardata(
        context: Context, barChart: CombinedChart, arrayList: ArrayList<CashFlow>,
        tvTitle1: TextView, tvValue1: TextView, tvTitle2: TextView, tvValue2: TextView,
        tvTitle3: TextView, tvValue3: TextView, position: Int
    ) {


        var newList1 :ArrayList<CashFlow> = ArrayList()
        var newList2 :ArrayList<CashFlow> = ArrayList()
        // Only rows whose year equals the highest year are kept; if rows carry years 1, 2 and 2,
        // only the two rows with year 2 stay.
        if(position == 0){
            val years = arrayList.map { it.cALENDERYEAR!!.toInt()}
            // On an empty list lastYear is null, so no row matches and the first last() call below
            // throws.
            val lastYear = years.sorted().maxOrNull()

            val newList3 = arrayList.filter { it.cALENDERYEAR!!.toInt() == lastYear }
            for (i in newList3) {
                newList2.add(i)
            }
            // Sorting by period ascending puts the bars in period order and makes last() the row
            // with the highest period. An annual row (period 5) of that year is included here and
            // sorts last.
            newList2 = ArrayList(newList2.sortedBy { it.cALENDERPERIOD!!.toInt() })


            // All three cards read the same last row and show "Q<quarter> <label>". Investing
            // takes cFCFI, operating takes cFCFO and financing takes cFCFF, formatted with
            // AppHelper.decimalFormate.
            val calquarterrequested = newList2.last().cALQUARTERREQUESTED!!
            tvTitle1.text = "Q"+calquarterrequested +" " +context.getString(R.string.investing)
            val cfcfi = newList2.last().cFCFI!!
            tvValue1.text = AppHelper.decimalFormate(cfcfi.toDouble())

            val calquarterrequested1 = newList2.last().cALQUARTERREQUESTED!!
            tvTitle2.text = "Q"+calquarterrequested1 +" " +context.getString(R.string.operating)
            val cfcfo = newList2.last().cFCFO!!
            tvValue2.text = AppHelper.decimalFormate(cfcfo.toDouble())

            val calquarterrequested2 = newList2.last().cALQUARTERREQUESTED!!
            tvTitle3.text = "Q"+calquarterrequested2 +" " +context.getString(R.string.financing)
            val cfcff = newList2.last().cFCFF!!
            tvValue3.text = AppHelper.decimalFormate(cfcff.toDouble())

        }
        else{
            //only annual
            val annual = arrayList.filter{it.cALENDERPERIOD!!.toInt() == 5}
            // Duplicate years are kept, one entry per annual row.
            val years = annual.map { it.cALENDERYEAR!!.toInt() }

            // The years are sorted newest first and the first three are taken. For years 3, 5, 4,
            // 5 this gives 5, 5, 4. A repeated year uses more than one of the three slots.
            val sortedYears = years.sortedDescending()
            val lastThreeYears :List<Int>
            if(sortedYears.size >= 3){
                lastThreeYears = listOf(sortedYears[0], sortedYears[1], sortedYears[2])
            }
            else{
                lastThreeYears = sortedYears
            }

            // Reversing gives the oldest year first, so it is drawn on the left and last() is the
            // newest. For 5, 5, 4 the order is 4, 5, 5. Every annual row of year 5 is then added
            // once for each time year 5 appears.
            val toList = lastThreeYears.reversed()
            for(i in toList.indices){
                val newList3 = arrayList.filter { it.cALENDERYEAR!!.toInt() == toList[i] && it.cALENDERPERIOD!!.toInt() == 5}
                val sortedBy = newList3.sortedBy { it.cALENDERPERIOD!!.toInt() }
                newList1.addAll(ArrayList(sortedBy))
            }

            // The annual titles use the year instead of a quarter, and the values go through
            // AppHelper.formatNumber with the "#,###.00" pattern instead of decimalFormate.
            val calenderyear = newList1.last().cALENDERYEAR!!
            tvTitle1.text = calenderyear +" " +context.getString(R.string.investing)
            val cfcfi = newList1.last().cFCFI!!
            tvValue1.text = AppHelper.formatNumber(cfcfi.toDouble(),"#,###.00")

            val calenderyear1 = newList1.last().cALENDERYEAR!!
            tvTitle2.text = calenderyear1 +" " +context.getString(R.string.operating)
            val cfcfo = newList1.last().cFCFO!!
            tvValue2.text = AppHelper.formatNumber(cfcfo.toDouble(),"#,###.00")

            val calenderyear2 = newList1.last().cALENDERYEAR!!
            tvTitle3.text = calenderyear2 +" " +context.getString(R.string.financing)
            val cfcff = newList1.last().cFCFF!!
            tvValue3.text = AppHelper.formatNumber(cfcff.toDouble(),"#,###.00")

        }


        // minimumSales receives cFCFI, minimumInventory receives cFCFO and averageSales receives
        // cFCFF. Each entry's x is the row's index in the selected list.
        val minimumSales = ArrayList<BarEntry>()
        val minimumInventory = ArrayList<BarEntry>()
        val averageSales = ArrayList<BarEntry>()
        val data2 = ArrayList<Any>()

        // Clears any child views of the chart before it is rebuilt for this page.
        barChart.removeAllViews()
        val labels: MutableList<String> = ArrayList()

        if(position == 0){
            for (i in newList2.indices) {
                val x = i.toFloat()
                val y1 = newList2[i].cFCFI!!.toFloat()
                minimumSales.add(BarEntry(x, y1))

                val y2 = newList2[i].cFCFO!!.toFloat()
                minimumInventory.add(BarEntry(x, y2))

                val y3 = newList2[i].cFCFF!!.toFloat()
                averageSales.add(BarEntry(x, y3))

                // A quarterly axis label reads "Q<quarter>-<year>". The annual branch below uses
                // the bare year string.
                val rhsLabels = "Q" + newList2[i].cALQUARTERREQUESTED!! +
                        "-" + newList2[i].cALENDERYEAR!!
                labels.add(rhsLabels)
            }
        }
        else{
            for (i in newList1.indices) {
                val x = i.toFloat()
                val y1 = newList1[i].cFCFI!!.toFloat()
                minimumSales.add(BarEntry(x, y1))

                val y2 = newList1[i].cFCFO!!.toFloat()
                minimumInventory.add(BarEntry(x, y2))

                val y3 = newList1[i].cFCFF!!.toFloat()
                averageSales.add(BarEntry(x, y3))

                val rhsLabels = newList1[i].cALENDERYEAR!!
                labels.add(rhsLabels)
            }
        }


        // The order vl1, vl2, vl3 fixes the bar order inside each group: investing, operating,
        // financing. The label strings are never shown, because the legend is disabled further
        // down.
        val vl1 = BarDataSet(minimumSales, "Revenue")
        val vl2 = BarDataSet(minimumInventory, "Net Income")
        val vl3 = BarDataSet(averageSales, "Profit margin")
        // vl1 gets a primary colour, vl3 a red one and vl2 blue_trade. The _dm variants are used
        // when normalTheme is false. Below API level M the deprecated Resources.getColor is called
        // instead of ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyApplication.normalTheme) {
                vl1.color = ContextCompat.getColor(context, R.color.primary)
                vl3.color = ContextCompat.getColor(context, R.color.red_light)
            } else {
                vl1.color = ContextCompat.getColor(context, R.color.primary_dm)
                vl3.color = ContextCompat.getColor(context, R.color.red_light_dm)
            }
            vl2.color = ContextCompat.getColor(context, R.color.blue_trade)
        } else {
            @Suppress("DEPRECATION")
            if (MyApplication.normalTheme) {
                vl1.color = context.resources.getColor(R.color.primary)
                vl3.color = context.resources.getColor(R.color.red_light)
            } else {
                vl1.color = context.resources.getColor(R.color.primary_dm)
                vl3.color = context.resources.getColor(R.color.red_light_dm)
            }
            vl2.color = ContextCompat.getColor(context, R.color.blue_trade)
        }
        vl1.setDrawIcons(false)
        vl2.setDrawIcons(false)
        vl3.setDrawIcons(false)
        val dataSets: MutableList<BarDataSet> = ArrayList()

        dataSets.add(vl1)
        dataSets.add(vl2)
        dataSets.add(vl3)

        val data = BarData(dataSets)
        val size=if(position==0){
            newList2.size
        }else
        {
            newList1.size
        }
        // MPAndroidChart computes getGroupWidth as dataSetCount * (barWidth + barSpace) +
        // groupSpace. Here the group space passed in is 0.24, so each group is 3 * (0.20 + 0.05) +
        // 0.24 = 0.99 wide. With 4 rows, axisMaximum is 3.96, and groupBars below places the
        // groups from x = 0 using the same spacing.
        val groupSpace = 0.04f
        val barSpace = 0.05f
        val barWidth = 0.20f
        data.barWidth = barWidth
        barChart.xAxis.axisMinimum = 0f
        val groupCount: Float =
            data.getGroupWidth(groupSpace+barWidth,barSpace) * size
        barChart.xAxis.axisMaximum = 0f + groupCount

        // There is one label per group. Centred labels sit under each group, and
        // IndexAxisValueFormatter below maps the x value to an index in labels.
        barChart.xAxis.labelCount = labels.size
        barChart.axisRight.isEnabled = false
        barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        barChart.getXAxis().setAvoidFirstLastClipping(true)
        barChart.getXAxis().setCenterAxisLabels(true)
        data.groupBars(0f, groupSpace + barWidth, barSpace)
        barChart.notifyDataSetChanged()

        // The chart is a CombinedChart, so the bar data is wrapped in CombinedData; no other data
        // type is added.
        val combinedData = CombinedData()

        combinedData.setData(data)





        // LargeValueFormatter shortens large amounts with a magnitude suffix, both on the left
        // axis and on the bar value labels.
        val axisLeft: YAxis = barChart.axisLeft
        axisLeft.valueFormatter =
            LargeValueFormatter()

        data.setValueFormatter(LargeValueFormatter())


        // The axis, legend and value text all use the primary colour, or primary_dm when
        // normalTheme is false. The same API level split applies as for the bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyApplication.normalTheme) {
                barChart.xAxis.textColor = ContextCompat.getColor(context, R.color.primary)
                barChart.axisLeft.textColor = ContextCompat.getColor(context, R.color.primary)
                barChart.legend.textColor = ContextCompat.getColor(context, R.color.primary)
                vl1.valueTextColor = ContextCompat.getColor(context, R.color.primary)
                vl2.valueTextColor = ContextCompat.getColor(context, R.color.primary)
                vl3.valueTextColor = ContextCompat.getColor(context, R.color.primary)
            } else {
                barChart.xAxis.textColor = ContextCompat.getColor(context, R.color.primary_dm)
                barChart.axisLeft.textColor = ContextCompat.getColor(context, R.color.primary_dm)
                barChart.legend.textColor = ContextCompat.getColor(context, R.color.primary_dm)
                vl1.valueTextColor = ContextCompat.getColor(context, R.color.primary_dm)
                vl2.valueTextColor = ContextCompat.getColor(context, R.color.primary_dm)
                vl3.valueTextColor = ContextCompat.getColor(context, R.color.primary_dm)
            }
        } else {
            @Suppress("DEPRECATION")
            if (MyApplication.normalTheme) {
                barChart.xAxis.textColor = context.resources.getColor(R.color.primary)
                barChart.axisLeft.textColor = context.resources.getColor(R.color.primary)
                barChart.legend.textColor = context.resources.getColor(R.color.primary)
                vl1.valueTextColor = context.resources.getColor(R.color.primary)
                vl2.valueTextColor = context.resources.getColor(R.color.primary)
                vl3.valueTextColor = context.resources.getColor(R.color.primary)
            } else {
                barChart.xAxis.textColor = context.resources.getColor(R.color.primary_dm)
                barChart.axisLeft.textColor = context.resources.getColor(R.color.primary_dm)
                barChart.legend.textColor = context.resources.getColor(R.color.primary_dm)
                vl1.valueTextColor = context.resources.getColor(R.color.primary_dm)
                vl2.valueTextColor = context.resources.getColor(R.color.primary_dm)
                vl3.valueTextColor = context.resources.getColor(R.color.primary_dm)
            }
        }

        barChart.legend.isEnabled = false
        barChart.description.isEnabled = false




        val xAxis: XAxis = barChart.getXAxis()
        xAxis.valueFormatter = IndexAxisValueFormatter(labels)

        // The left axis is pinned at zero only when all three series are non-empty and have no
        // negative value. Otherwise it keeps auto-scaling, so negative cash flows are drawn below
        // zero.
        if (minimumSales.isNotEmpty() && minimumSales.none { it.y < 0 } &&
            minimumInventory.isNotEmpty() && minimumInventory.none { it.y < 0 } &&
            averageSales.isNotEmpty() && averageSales.none { it.y < 0 }) {
            barChart.axisLeft.axisMinimum = 0f
        }
        // The chart shows this text when it has no data to draw.
        barChart.setNoDataText("No data available")
        // Assigning the data and calling invalidate redraws the chart with the grouped bars and
        // the formatters set above.
        barChart.data = combinedData
        barChart.invalidate()

    }


}
