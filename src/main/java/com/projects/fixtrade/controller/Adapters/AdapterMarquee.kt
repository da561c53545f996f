/*
 * Binds a list of market quotes into ticker rows, each showing a symbol, its logo, last price, net
 * change and percent change, plus a small filled sparkline of recent closes. onCreateViewHolder
 * inflates the row, and the ViewHolder looks up its views once and sends taps on the row and its
 * text fields to the shared click listener with the row's layout position. onBindViewHolder fills
 * each field in its own try block, so a missing or malformed value affects only that field, and it
 * calls setLineChartData to build the chart. The sign of netChangePerc picks the up, down or flat
 * colors for both the text and the chart.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.graphics.DashPathEffect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.utils.AppHelper

import java.util.Locale

/**
 * Fixed to HCM, so every check against it below takes the HCM path: the chart is built, the logo
 * is looked up, and both views are made visible.
 */
private const val APP_NAME = "HCM"

/**
 * arrayItems is held by reference and read by position on every bind, so after it changes the
 * caller must notify the adapter before rows reflect the change.
 */
class AdapterMarquee(val arrayItems: ArrayList<ResponseMarket>, private val itemClickListener: RVOnItemClickListener,from:Int) :
    RecyclerView.Adapter<AdapterMarquee.ViewHolder>() {

    var type:Int=from
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(com.projects.fixtrade.R.layout.item_ticker_new, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null value hits a !! and throws, and each catch decides what its field shows: the chart is
     * cleared, and change and price are set to empty text. Symbol, logo and percent are left as
     * they were, so a recycled row keeps whatever it showed for its previous item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            if(APP_NAME!="cbq"){
                setLineChartData(
                    holder.itemView.getContext(),
                    holder.lineChart,
                    position,
                    arrayItems.get(position).netChangePerc!!
                )
            }
        }catch (e:Exception){ holder.lineChart.clear() }

        try{
            holder.tvSymbol.setText(arrayItems.get(position).symbol)
        }catch (e:Exception){}

        try{
            if(APP_NAME.equals("HCM")){
                // Looks up a drawable named after the lowercased symbol, so symbol ABC resolves
                // R.drawable.abc. getIdentifier returns 0 when no such drawable exists, and that
                // id is passed on as is.
                val resourceId = holder.itemView.getContext().getResources().getIdentifier(
                    arrayItems.get(
                        position
                    ).symbol!!.lowercase(Locale.ROOT), "drawable",
                    holder.itemView.getContext().getPackageName()
                )
                holder.ivSymbolLogo.setImageResource(resourceId)
            }
        }catch (e:Exception){}


        try {
            holder.tvChange.setText(
                AppHelper.formatNumber(
                    arrayItems.get(
                        position
                    ).netChange!!.toDouble(),
                    "#,###.00"
                )
            )
        }catch (e:Exception){ holder.tvChange.setText("") }

        try {
            // The percent sign is appended after formatting, so 2.5 is shown with a trailing %.
            holder.tvChangePercent.setText(
                AppHelper.formatNumber(
                    arrayItems.get(
                        position
                    ).netChangePerc!!.toDouble(),
                    "#,###.00"
                ) + "%"
            )
        }catch (e:Exception){}

        try{
            holder.tvSymbolValue.setText(
                AppHelper.formatNumber(
                    arrayItems.get(
                        position
                    ).lastTradePrice!!.toDouble(),
                    "#,###.00"
                )
            )
        }catch (e:Exception){ holder.tvSymbolValue.setText("") }

        try{
            // Chooses by the sign of netChangePerc: above zero uses line_chart_1, below zero uses
            // line_chart_2, and exactly zero uses dark_yellow. For example, -0.35 takes the middle
            // branch. setLineChartData uses the same line colors for up and down, but line_chart_3
            // for flat.
            if (arrayItems.get(position).netChangePerc!!.toDouble() > 0.0) {
                AppHelper.setTextColor(holder.itemView.getContext(), holder.tvChange, R.color.line_chart_1)
                AppHelper.setTextColor(
                    holder.itemView.getContext(),
                    holder.tvChangePercent,
                    R.color.line_chart_1
                )
            } else if (arrayItems.get(position).netChangePerc!!.toDouble() < 0.0) {
                AppHelper.setTextColor(holder.itemView.getContext(), holder.tvChange, R.color.line_chart_2)
                AppHelper.setTextColor(
                    holder.itemView.getContext(),
                    holder.tvChangePercent,
                    R.color.line_chart_2
                )

            }else{
                AppHelper.setTextColor(holder.itemView.getContext(), holder.tvChange, R.color.dark_yellow)
                AppHelper.setTextColor(
                    holder.itemView.getContext(),
                    holder.tvChangePercent,
                    R.color.dark_yellow
                )

            }
        }catch (e:Exception){}
    }

    override fun getItemCount(): Int {
        return arrayItems.size
    }

    /**
     * It is inner so that onClick can reach the adapter's itemClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        lateinit var lineChart: LineChart

        lateinit var tvSymbol: TextView
        lateinit var tvChange: TextView
        lateinit var tvSymbolValue: TextView
        lateinit var tvChangePercent: TextView
        lateinit var ivSymbolLogo: ImageView

        lateinit var mainTicker: LinearLayout




        /**
         * Views are found once per holder and reused on every rebind, so onBindViewHolder only
         * sets content.
         */
        init {

            lineChart = itemView.findViewById(R.id.lineChart)

            tvSymbol = itemView.findViewById(R.id.tvSymbol)
            tvChange = itemView.findViewById(R.id.tvChange)
            tvSymbolValue = itemView.findViewById(R.id.tvSymbolValue)
            tvChangePercent = itemView.findViewById(R.id.tvChangePercent)
            ivSymbolLogo = itemView.findViewById(R.id.ivSymbolLogo)
            mainTicker = itemView.findViewById(R.id.mainTicker)


            if(APP_NAME.equals("HCM")){
                lineChart.visibility=View.VISIBLE
                ivSymbolLogo.visibility=View.VISIBLE
            }

            // The row, the ticker container and each text field share one onClick. A tap anywhere
            // reports the same position, and the view passed along tells the listener which one
            // was hit.
            itemView.setOnClickListener(this)
            tvSymbol.setOnClickListener(this)
            tvChange.setOnClickListener(this)
            tvChangePercent.setOnClickListener(this)
            tvSymbolValue.setOnClickListener(this)

            mainTicker.setOnClickListener(this)

            AppHelper.autofitText(tvSymbol,tvChange,tvSymbolValue,tvChangePercent)
        }

        override fun onClick(v: View) {
            // layoutPosition is the position in the current layout, which can differ from the
            // adapter position while updates are pending.
            itemClickListener.onItemClicked(v, layoutPosition)
        }
    }


    /**
     * Runs on every bind and rebuilds the data set and chart settings from scratch, so nothing
     * from a previous item's chart carries over to the recycled view.
     */
    fun setLineChartData(context: Context, lineChart: LineChart, position: Int, netChange: String) {

        val entries: MutableList<Entry> = ArrayList()
        // x is the index and y the close, so closes 10, 12 and 11 become the points (0,10), (1,12)
        // and (2,11). A null arrayChart or close throws, and onBindViewHolder then clears the
        // chart.
        if (arrayItems.get(position).arrayChart!!.size > 0) {
            for (i in 0 until arrayItems.get(position).arrayChart!!.size) {
                entries.add(
                    Entry(
                        i.toFloat(), arrayItems.get(position)
                            .arrayChart!!.get(i).close!!.toFloat()
                    )
                )
            }
        } else {
            // The range 0..100 is inclusive, giving 101 points all at y=1: a flat placeholder line
            // when there is no history.
            for (i in 0..100) {
                entries.add(Entry(i.toFloat(), 1f))
            }
        }

        val set = LineDataSet(entries, "")
        set.setDrawIcons(false)
        set.setDrawValues(false)
        set.setDrawCircles(false)
        set.setLineWidth(1f)
        set.setCircleRadius(0f)
        set.setDrawCircleHole(false)
        set.setFormLineWidth(1f)
        set.setFormLineDashEffect(DashPathEffect(floatArrayOf(10f, 5f), 0f))
        set.setFormSize(15f)
        set.setValueTextSize(9f)
        set.setDrawFilled(true)
            // The fill is drawn down to the left axis minimum, so the area under the line is
            // shaded to the bottom of the plotted range.
            set.setFillFormatter(IFillFormatter { _, _ ->
                lineChart.axisLeft.axisMinimum
            })
        set.setDrawHighlightIndicators(false)

        // Uses the same sign test as the text colors: bg_chart_1 fill with a line_chart_1 line
        // above zero, bg_chart_2 with line_chart_2 below zero, and text_color with line_chart_3 at
        // zero. Context.getColor exists only from API 23 (M), so older versions go through
        // Resources.getColor.
        if (arrayItems.get(position).netChangePerc!!.toDouble() > 0.0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                set.fillColor = context.getColor(R.color.bg_chart_1)
                set.color = context.getColor(R.color.line_chart_1)
            } else {
                set.fillColor = context.getResources().getColor(R.color.bg_chart_1)
                set.color = context.getResources().getColor(R.color.line_chart_1)
            }
        } else if (arrayItems.get(position).netChangePerc!!.toDouble() < 0.0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                set.fillColor = context.getColor(R.color.bg_chart_2)
                set.color = context.getColor(R.color.line_chart_2)
            } else {
                set.fillColor = context.getResources().getColor(R.color.bg_chart_2)
                set.color = context.getResources().getColor(R.color.line_chart_2)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                set.fillColor = context.getColor(com.projects.fixtrade.R.color.text_color)
                set.color = context.getColor(R.color.line_chart_3)
            } else {
                set.fillColor = context.getResources().getColor(R.color.text_color)
                set.color = context.getResources().getColor(R.color.line_chart_3)
            }
        }

        lineChart.description.isEnabled = false
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A cubic Bezier curve smooths the line between points rather than joining them with
        // straight segments.
        set.mode = LineDataSet.Mode.CUBIC_BEZIER
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set) // add the data sets
        val data = LineData(dataSets)

        // define some visual parameters
        lineChart.setScaleEnabled(false)
        lineChart.setHardwareAccelerationEnabled(false)
        // Legend, description, axes, labels, grid and borders are all turned off, leaving only the
        // line and its fill.
        lineChart.legend.isEnabled = false
        lineChart.axisLeft.setDrawLabels(false)
        lineChart.axisRight.setDrawLabels(false)
        lineChart.xAxis.setDrawLabels(false)
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.axisRight.setDrawGridLines(false)
        lineChart.xAxis.setEnabled(false)
        lineChart.axisLeft.setEnabled(false)
        lineChart.axisRight.setEnabled(false)
        lineChart.setDrawBorders(false)
        lineChart.setDrawGridBackground(false)
        lineChart.legend.isEnabled = false
        lineChart.description.isEnabled = false
        // Touch stays enabled while drag, scale and pinch zoom are off, so the chart cannot be
        // moved or zoomed.
        lineChart.setTouchEnabled(true)
        lineChart.setDragEnabled(false)
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)
        // Recomputes the y range from the visible points, so even a small price move spans the
        // chart's height.
        lineChart.setAutoScaleMinMaxEnabled(true)
        lineChart.legend.isEnabled = false
        lineChart.setViewPortOffsets(4f, 10f, 10f, 4f)
        // An empty no-data text keeps a row whose chart was cleared from showing the library's
        // default message.
        lineChart.setNoDataText("")
        lineChart.data = data
        // Forces a redraw with the new data, since the recycled view may still show the previous
        // item's chart.
        lineChart.invalidate()
        lineChart.setNoDataText("")
    }

}
