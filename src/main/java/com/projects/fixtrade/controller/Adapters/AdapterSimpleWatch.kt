package com.projects.fixtrade.controller.Adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnZoomListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.utils.AppHelper

import java.util.Locale

/**
 * This adapter binds ResponseMarket items to the compact item_simple_watch rows: symbol and name,
 * last price, change and change percent. Like AdapterWatchList, each row is a swipeable layout
 * whose bottom views delete the symbol (bottom_start) or trade it (bottom_end, which also holds
 * symbol_alert). It reads arrayItems directly, so any change to that list needs a matching notify
 * call for the rows to update.
 */
class AdapterSimpleWatch(
    val arrayItems: ArrayList<ResponseMarket>,
    private val activity: Activity,
    private val itemClickListener: RVOnItemClickListener,
    from: Int,
    private val zoomListener: RVOnZoomListener
) : RecyclerView.Adapter<AdapterSimpleWatch.ViewHolder>() {
    var type: Int = from

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_simple_watch,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrayItems[position]

        // As in AdapterWatchList, each empty catch leaves a view's text as it was; a price, change
        // or percent that cannot be read clears its view instead.
        try {
            holder.tvSymbolValue.text = item.symbol
        } catch (e: Exception) {
        }

        try {
            if (MyApplication.languageCode == "en") {
                holder.tvStockName.text = item.symbolNameE
            } else {
                holder.tvStockName.text = item.symbolNameA
            }
        } catch (e: Exception) {
        }

        try {
            holder.tvLastPrice.text = formatPrice(item, item.lastTradePrice!!.toDouble())
        } catch (e: Exception) {
            holder.tvLastPrice.text = ""
        }

        try {
            holder.tvChg.text = formatPrice(item, item.netChange!!.toDouble())
        } catch (e: Exception) {
            holder.tvChg.text = ""
        }

        try {
            if (item.CUR_CODE.toString().lowercase() == "usd") {
                holder.tvChgPerc.text =
                    String.format(Locale.ENGLISH, "%.2f", item.netChangePerc!!.toDouble()) + "%"
            } else {
                holder.tvChgPerc.text =
                    AppHelper.formatNumber(item.netChangePerc!!.toDouble(), "#,##0.000") + "%"
            }
        } catch (e: Exception) {
            holder.tvChgPerc.text = ""
        }

        // The colour follows the sign of netChangePerc, as in AdapterWatchList: line_chart_1 above
        // 0, line_chart_2 below 0, black otherwise (also for a missing value).
        val netChangePerc = item.netChangePerc?.toDoubleOrNull() ?: 0.0
        val color = if (netChangePerc > 0) {
            R.color.line_chart_1
        } else if (netChangePerc < 0) {
            R.color.line_chart_2
        } else {
            R.color.black
        }
        AppHelper.setTextColor(holder.itemView.context, holder.tvLastPrice, color)
        AppHelper.setTextColor(holder.itemView.context, holder.tvChg, color)
        AppHelper.setTextColor(holder.itemView.context, holder.tvChgPerc, color)
    }

    /**
     * The price rule of AdapterWatchList: for USD the number of decimals is chosen by
     * lastTradePrice (0 gives 3, below 1 gives 4, otherwise 2); other currencies use "#,##0.000".
     */
    private fun formatPrice(item: ResponseMarket, value: Double): String {
        return if (item.CUR_CODE.toString().lowercase() == "usd") {
            val lastTradePrice = item.lastTradePrice!!.toDouble()
            if (lastTradePrice == 0.0) {
                String.format(Locale.ENGLISH, "%.3f", value)
            } else if (lastTradePrice < 1) {
                String.format(Locale.ENGLISH, "%.4f", value)
            } else {
                String.format(Locale.ENGLISH, "%.2f", value)
            }
        } else {
            AppHelper.formatNumber(value, "#,##0.000")
        }
    }

    override fun getItemCount(): Int {
        return arrayItems.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        lateinit var swipeLayout: SwipeLayout
        lateinit var linearSurface: LinearLayout
        lateinit var bottom_start: LinearLayout
        lateinit var bottom_end: LinearLayout
        lateinit var symbol_alert: ImageView
        lateinit var tvSymbolValue: TextView
        lateinit var tvStockName: TextView
        lateinit var tvLastPrice: TextView
        lateinit var tvChg: TextView
        lateinit var tvChgPerc: TextView

        init {
            swipeLayout = itemView.findViewById(R.id.swipeLayout)
            linearSurface = itemView.findViewById(R.id.linearSurface)
            bottom_start = itemView.findViewById(R.id.bottom_start)
            bottom_end = itemView.findViewById(R.id.bottom_end)
            symbol_alert = itemView.findViewById(R.id.symbol_alert)
            tvSymbolValue = itemView.findViewById(R.id.tvSymbolValue)
            tvStockName = itemView.findViewById(R.id.tvStockName)
            tvLastPrice = itemView.findViewById(R.id.tvLastPrice)
            tvChg = itemView.findViewById(R.id.tvChg)
            tvChgPerc = itemView.findViewById(R.id.tvChgPerc)
            AppHelper.autofitText(tvLastPrice, tvChg, tvChgPerc)

            // Same drags as AdapterWatchList: Left reveals bottom_end, Right reveals bottom_start,
            // and Left is dropped when both permission groups "12" and "11" pass the check.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, bottom_end)
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, bottom_start)
            if (AppHelper.isGetUserPermissionsByGroupID(
                    itemView.context,
                    "12",
                    MyApplication.arrayGetUserPermissionsByGroupID
                ) && AppHelper.isGetUserPermissionsByGroupID(
                    itemView.context,
                    "11",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) {
                swipeLayout.addDrag(SwipeLayout.DragEdge.Left, null)
            }

            linearSurface.setOnClickListener(this)
            bottom_start.setOnClickListener(this)
            bottom_end.setOnClickListener(this)
            symbol_alert.setOnClickListener(this)
        }

        /**
         * A tap on the surface is passed on only while the swipe is closed; taps on the revealed
         * views always are. The listener tells them apart by the view's id.
         */
        override fun onClick(v: View) {
            if (swipeLayout.openStatus == SwipeLayout.Status.Close ||
                v.id == R.id.bottom_start || v.id == R.id.bottom_end || v.id == R.id.symbol_alert
            ) {
                itemClickListener.onItemClicked(v, layoutPosition)
            }
        }
    }
}
