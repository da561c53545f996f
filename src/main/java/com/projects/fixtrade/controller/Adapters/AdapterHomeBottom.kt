/*
 * Binds a list of ResponseTops into RecyclerView cards, each showing a symbol, a formatted price
 * and change, and a small line chart. onCreateViewHolder inflates the card, and ViewHolder finds
 * its views and sends clicks and long clicks to the two listeners along with the row's layout
 * position. onBindViewHolder draws the chart through setLineChartData, then fills the texts and
 * picks colours and a background. Colours come from a slot equal to the position modulo 3, shared
 * by the text, the chart and the card background. Each bind also reads MyApplication.languageCode
 * and MyApplication.showRemoveTop.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.graphics.DashPathEffect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemLongClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

import me.grantland.widget.AutofitHelper

/**
 * Rows are read from arrayItems by position on every bind, so whoever changes this list must
 * notify the adapter before the next layout.
 */
class AdapterHomeBottom(
    val arrayItems: ArrayList<ResponseTops>,
    private val itemClickListener: RVOnItemClickListener,
    private val itemLongClickListener: RVOnItemLongClickListener,
    from: Int
) : RecyclerView.Adapter<AdapterHomeBottom.ViewHolder>() {
        var type = from;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the inflated card itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_tops_chart_new, parent, false)
        val vHprivacy = ViewHolder(v)
        return vHprivacy
    }

    /**
     * The chart comes first and catches its own errors, so a chart failure never stops the texts.
     * Each text field has its own try. A null or non-numeric value therefore skips only that
     * field, and a recycled view keeps the text it showed for an earlier row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context;

        val lineChart = holder.lineChart
        setLineChartData(
            context,
            lineChart,
            position,
            (arrayItems[position].netChange as String?) ?: ""
        )
        // Gravity is only ever set to START here. For other languages it stays as the layout or an
        // earlier bind left it.
        if (MyApplication.languageCode.equals("ar")) {
            holder.tvNetChangePerc.gravity = Gravity.START
            holder.tvNetChange.gravity = Gravity.START
        }


        try {
            // A row with symbolID "-1" that is not from cash shows only the no-data label, and its
            // texts are not updated. A null symbolID fails the equals check. A null isFromCash
            // makes !! throw, and the outer catch then hides the label without filling the texts.
            if (arrayItems.get(position).symbolID.equals("-1") && !arrayItems.get(position).isFromCash!!) {
                holder.tvNoData.visibility=View.VISIBLE
            } else{
                holder.tvNoData.visibility=View.GONE

                try {
                        holder.tvSymbol.text = arrayItems.get(position).symbol;
                        // AutofitHelper is applied to tvSymbol on every bind, while the other
                        // three auto-fit texts are set up once in ViewHolder.
                        AutofitHelper.create(holder.tvSymbol);
                } catch (e: Exception) {
                }

                try {
                    // A "%" sign is added after the formatted number. A null netChangePerc throws
                    // on !!, and the field keeps its old text.
                    holder.tvNetChangePerc.text =
                        AppHelper.formatNumber(
                            arrayItems.get(position).netChangePerc!!.toDouble(),
                            "#,##0.000"
                        ) + "%"
                } catch (e: Exception) {
                }

                try {
                    holder.tvLastTradePrice.text =
                        AppHelper.formatNumber(
                            arrayItems.get(position).lastTradePrice!!.toDouble(),
                            "#,###.00"
                        )
                } catch (e: Exception) {
                }

                try {
                    holder.tvNetChange.text =
                        AppHelper.formatNumber(
                            arrayItems.get(position).netChange!!.toDouble(),
                            "#,##0.000"
                        )
                } catch (e: Exception) {
                }

            }
        } catch (e: Exception) {
            holder.tvNoData.visibility=View.GONE
        }

        // The colour slot depends on position, not on the value. Positions 0, 3 and 6 are green,
        // and positions 1, 4 and 7 are red. Only positions 2, 5 and 8 follow the sign of
        // netChangePerc. For example, position 4 is red even when its change is positive.
        if((position%3)==0){
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvNetChange,
                R.color.green_light
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvNetChangePerc,
                R.color.green_light
            )
        }
        else if((position%3)==1){
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvNetChange,
                R.color.red_light
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvNetChangePerc,
                R.color.red_light
            )
        }
        else {
            try {
                // For example, a change of "-0.2" at position 5 gives red, and "0" gives
                // chart_blue. If the value is null or unparsable, the exception is swallowed and
                // both texts keep the colour from the view's earlier row.
                if (arrayItems[position].netChangePerc!!.toDouble() > 0) {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvNetChange,
                        R.color.green_light
                    )
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvNetChangePerc,
                        R.color.green_light
                    )
                } else if (arrayItems.get(position).netChangePerc!!.toDouble() < 0) {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvNetChange,
                        R.color.red_light
                    )
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvNetChangePerc,
                        R.color.red_light
                    )
                } else {
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvNetChange,
                        R.color.chart_blue
                    )
                    AppHelper.setTextColor(
                        holder.itemView.context,
                        holder.tvNetChangePerc,
                        R.color.chart_blue
                    )
                }
            } catch (e: Exception) {
            }
        }

        // A null isFromCash counts as not from cash here. Rows from cash
        // get a slot-coloured background and may show the remove button. All other rows are gray
        // and never show it.
        if(arrayItems.get(position).isFromCash == true){
            // This uses the same modulo-3 slot as the text and chart colours, so the card
            // background matches them.
            if((position%3)==0){              holder.itemView.setBackgroundResource(R.drawable.top_corner_green)    }
            else if((position%3)==1){              holder.itemView.setBackgroundResource(R.drawable.top_corner_red)    }
            else holder.itemView.setBackgroundResource(R.drawable.top_corner_blue)
            // The global flag is only read at bind time, so a change to it shows after the rows
            // are bound again.
            if(MyApplication.showRemoveTop){
                holder.btRemoveTop.visibility = View.VISIBLE
            }
            else holder.btRemoveTop.visibility = View.GONE
        }
        else{
            holder.btRemoveTop.visibility = View.GONE
            holder.itemView.setBackgroundResource(R.drawable.top_corner_gray)

        }

    }

    /**
     * Builds one smoothed, filled line from the row's close values, with x set to the index. It
     * hides every axis, label, grid, legend, description and touch gesture, so the chart is purely
     * decorative. Any exception falls through to the catch, which clears the chart.
     */
    fun setLineChartData(
        context: Context,

        lineChart: LineChart,
        position: Int,
        netChange: String
    ) {
        try {


            var yValues = java.util.ArrayList<Entry>()
            // At least two points are needed for a line. An empty or one-point series becomes a
            // flat line at y = 1 instead. A null arrayChart throws on !!, and the chart is
            // cleared. For example, closes 10, 12 and 11 give the entries (0,10), (1,12) and
            // (2,11).
            if (arrayItems.get(position).arrayChart!!.size > 1) {
                for (i in 0 until arrayItems.get(position).arrayChart!!.size) {
                    val value = arrayItems.get(position).arrayChart!!.get(i).close
                    // A null close throws, and the outer catch then skips the whole chart setup.
                    // The chart is then cleared of the data it had before.
                    val fValue = value!!.toFloat()
                    yValues.add(Entry(i.toFloat(), fValue))
                }
            } else {
                // not enough chart data: draw a flat line
                yValues.add(Entry(0.toFloat(), 1.toFloat()))
                yValues.add(Entry(1.toFloat(), 1.toFloat()))
            }

            val set1: LineDataSet

            set1 = LineDataSet(yValues, "")

            set1.setDrawIcons(false)
            set1.setDrawValues(false)
            set1.setDrawCircles(false)
            set1.lineWidth = 1f
            set1.circleRadius = 0f
            set1.setDrawCircleHole(false)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.valueTextSize = 9f
            set1.setDrawFilled(true)
            // fill down to the left axis minimum
            set1.fillFormatter = IFillFormatter { dataSet, dataProvider -> lineChart.getAxisLeft().axisMinimum }
            set1.setDrawHighlightIndicators(false)
            // The chart uses the same modulo-3 slot as the text colours. Each slot pairs a fill
            // colour with a line colour.
            if ((position % 3) == 0) {

                // Context.getColor exists from API 23 (M) onward. Older devices use the deprecated
                // Resources.getColor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    set1.fillColor = context.getColor(R.color.bg_chart_1)
                    set1.color = context.getColor(R.color.line_chart_1)

                } else {
                    set1.fillColor = context.getResources().getColor(R.color.bg_chart_1)
                    set1.color = context.getResources().getColor(R.color.line_chart_1)

                }
            } else if (position % 3 == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    set1.fillColor = context.getColor(R.color.bg_chart_2)
                    set1.color = context.getColor(R.color.line_chart_2)

                } else {
                    set1.fillColor = context.getResources().getColor(R.color.bg_chart_2)
                    set1.color = context.getResources().getColor(R.color.line_chart_2)
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    set1.fillColor = context.getColor(R.color.bg_chart_3)
                    set1.color = context.getColor(R.color.line_chart_3)

                } else {
                    set1.fillColor = context.getResources().getColor(R.color.bg_chart_3)
                    set1.color = context.getResources().getColor(R.color.line_chart_3)
                }
            }


            lineChart?.getDescription()?.setEnabled(false)
            lineChart?.getXAxis()?.setPosition(XAxis.XAxisPosition.BOTTOM)
            // Cubic Bezier mode draws smooth curves between the points instead of straight
            // segments.
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the data sets
            val data = LineData(dataSets)


            lineChart.setScaleEnabled(false)


            lineChart.setHardwareAccelerationEnabled(false)
            lineChart.getLegend().setEnabled(false)

            lineChart.getAxisLeft().setDrawLabels(false);
            lineChart.getAxisRight().setDrawLabels(false);
            lineChart.getXAxis().setDrawLabels(false);


            lineChart.getAxisLeft().setDrawGridLines(false);
            lineChart.getXAxis().setDrawGridLines(false);
            lineChart.getAxisRight().setDrawGridLines(false);

            lineChart.getXAxis().setEnabled(false);
            lineChart.getAxisLeft().setEnabled(false);
            lineChart.getAxisRight().setEnabled(false);

            lineChart.setDrawBorders(false);
            lineChart.setDrawGridBackground(false);

            lineChart.getLegend().setEnabled(false)
            lineChart.getDescription().setEnabled(false);
            lineChart.setTouchEnabled(false);
            lineChart.setDragEnabled(false);
            lineChart.setScaleEnabled(false);
            lineChart.setPinchZoom(false);
            // Auto-scaling recomputes the y range from the visible values on each draw. Since the
            // fill formatter returns the left axis minimum, the fill reaches the bottom of that
            // range.
            lineChart.setAutoScaleMinMaxEnabled(true);
            lineChart.getLegend().setEnabled(false);
            // The offsets are left 4, top 10, right 10 and bottom 4. They replace the library's
            // automatic padding, which is room the hidden axes and legend no longer need.
            lineChart?.setViewPortOffsets(4f, 10f, 10f, 4f)
            lineChart.setNoDataText("");
            // New data replaces the recycled chart's old data, and invalidate() then redraws it.
            lineChart.data = data

            lineChart.invalidate()
            lineChart.setNoDataText("");
        } catch (e: Exception) {
            // An empty no-data text leaves the cleared chart blank instead of showing the
            // library's placeholder message.
            lineChart.setNoDataText("")
            lineChart.clear()
        }
    }

    override fun getItemCount(): Int {
        return arrayItems.size
    }

    /**
     * The holder is an inner class so it can reach the adapter's click listeners.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var lineChart: LineChart
        var tvSymbol: TextView
        var tvNoData: TextView
        var btRemoveTop: TextView
        var tvNetChange: TextView
        var tvLastTradePrice: TextView
        var tvNetChangePerc: TextView

        init {
            lineChart = itemView.findViewById<LineChart>(R.id.lineChart)
            tvSymbol = itemView.findViewById<TextView>(R.id.tvSymbol)
            tvNoData = itemView.findViewById<TextView>(R.id.tvNoData)

            // The view is looked up as a Button and stored as a TextView, which works because
            // Button extends TextView.
            btRemoveTop = itemView.findViewById<Button>(R.id.btRemoveTop)

            tvNetChange = itemView.findViewById<TextView>(R.id.tvNetChange)
            tvLastTradePrice = itemView.findViewById<TextView>(R.id.tvLastTradePrice)
            tvNetChangePerc = itemView.findViewById<TextView>(R.id.tvNetChangePerc)
            AutofitHelper.create(tvNetChange);
            AutofitHelper.create(tvNetChangePerc);
            AutofitHelper.create(tvLastTradePrice);
            // The card and the remove button share one onClick. The listener gets the clicked
            // view, so it can tell the two apart.
            itemView.setOnClickListener(this)
            btRemoveTop.setOnClickListener(this)
            // Returning true consumes the long press, so the normal click listener is not also
            // triggered.
            itemView.setOnLongClickListener{
                itemLongClickListener.onItemLongClicked(itemView,layoutPosition)
                return@setOnLongClickListener true
            }

        }

        override fun onClick(v: View) {
            // layoutPosition is the position in the latest layout. It can differ from the adapter
            // position while list updates are still pending.
            itemClickListener.onItemClicked(v, layoutPosition)
        }

    }

    private fun isFound(tops: ResponseTops): Boolean {
        var isFound = false
        for (i in 0 until MyApplication.arrayLastDataBottom.size){
            if(tops.symbol== MyApplication.arrayLastDataBottom[i].symbol){
                isFound = true
                break
            }
        }
        return isFound
    }


}
