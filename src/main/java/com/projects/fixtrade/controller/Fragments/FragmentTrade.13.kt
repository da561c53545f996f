package com.projects.fixtrade.controller.Fragments

import android.app.DatePickerDialog
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.utils.AppHelper
import kotlinx.android.synthetic.main.fragment_trade.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Fragment for the trade screen: fills the market summary views and lets the user pick a
 * good-till-date (GTD) validity date.
 */
class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {

    var selectedValidityDateSent: String = ""

    private var isClick = false

    private var selectedGtdDate: String = ""
    private lateinit var gtdDateCalendar: Calendar
    private lateinit var gtdDateListener: DatePickerDialog.OnDateSetListener


    /**
     * Each market in arrayMarkets is written into the same views, so after the loop they show the
     * last entry; an empty list leaves them unchanged.
     */
    fun setDataTop() {
        for (i in MyApplication.arrayMarkets.indices) {
            try {
                tvBidQty.text = if (MyApplication.arrayMarkets[i].bidVolume?.isNotEmpty()!!) {
                    AppHelper.decimalFormate(MyApplication.arrayMarkets[i].bidVolume?.toDouble()!!)
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvBidQty.text = "-"
            }
            try {
                tvBid.text = if (MyApplication.arrayMarkets[i].bidPrice?.isNotEmpty()!!) {
                    AppHelper.formatNumber(MyApplication.arrayMarkets[i].bidPrice?.toDouble()!!, "#,##0.000")
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvBid.text = "-"
            }
            try {
                tvLastPrice.text = if (MyApplication.arrayMarkets[i].lastTradePrice?.isNotEmpty()!!) {
                    AppHelper.formatNumber(MyApplication.arrayMarkets[i].lastTradePrice?.toDouble()!!, "#,##0.000")
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvLastPrice.text = "-"
            }
            try {
                tvAsk.text = if (MyApplication.arrayMarkets[i].offerPrice?.isNotEmpty()!!) {
                    AppHelper.formatNumber(MyApplication.arrayMarkets[i].offerPrice?.toDouble()!!, "#,##0.000")
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvAsk.text = "-"
            }
            try {
                tvAskQty.text = if (MyApplication.arrayMarkets[i].offerVolume?.isNotEmpty()!!) {
                    AppHelper.decimalFormate(MyApplication.arrayMarkets[i].offerVolume?.toDouble()!!)
                } else {
                    "0"
                }
            } catch (e: Exception) {
                tvAskQty.text = "-"
            }

            isClick = true
            isClick = false


            try {
                tvOpen.text =
                        getString(R.string.open) + " = " + (if (MyApplication.arrayMarkets[i].openPrice != null) AppHelper.formatNumber(
                            MyApplication.selectedMarket.openPrice!!.toDouble(),
                            "#,##0.000"
                        ) else "-")
            } catch (e: Exception) {

            }
            try {
                tvClose.text =
                        getString(R.string.close) + " = " + if (MyApplication.arrayMarkets[i].closePrice != null) AppHelper.formatNumber(
                            MyApplication.selectedMarket.closePrice!!.toDouble(),
                            "#,##0.000"
                        ) else "-"
            } catch (e: Exception) {
            }
            try {
                tvLow.text =
                        getString(R.string.low) + " = " + if (MyApplication.arrayMarkets[i].lowPrice != null) AppHelper.formatNumber(
                            MyApplication.selectedMarket.lowPrice!!.toDouble(),
                            "#,##0.000"
                        ) else "-"
            } catch (e: Exception) {
            }
            try {
                tvHigh.text =
                        getString(R.string.high) + " = " + if (MyApplication.arrayMarkets[i].highPrice != null) AppHelper.formatNumber(
                            MyApplication.selectedMarket.highPrice!!.toDouble(),
                            "#,##0.000"
                        ) else "-"
            } catch (e: Exception) {
            }
            try {
                tvChg.text =
                        if (MyApplication.arrayMarkets[i].netChange != null) MyApplication.selectedMarket.netChange else "-"
            } catch (e: Exception) {
            }

            try {
                tvChgPerc.text =
                        if (MyApplication.arrayMarkets[i].netChangePerc != null) MyApplication.selectedMarket.netChangePerc else "-"
            } catch (e: Exception) {
            }

            try {
                tvTurnover.text = AppHelper.formatNumber(
                    MyApplication.arrayMarkets[i].totalValue?.toString()!!.toDouble(),
                    "#,###.00"
                )
            } catch (e: Exception) {
            }

            tvTurnOverTop.text =
                    getString(R.string.turnover) + " = " + try {AppHelper.decimalFormate(MyApplication.arrayMarkets[i].totalValue?.toString()?.toDouble()!!)} catch (e: Exception) {}
            tvVolumeTop.text =
                    getString(R.string.volume) + " = " + try {AppHelper.decimalFormate(MyApplication.arrayMarkets[i].totalVolume?.toString()?.toDouble()!!)} catch (e: Exception) {}


            AppHelper.autofitText(tvTurnOverTop, tvVolumeTop)

            // These weights are fixed and do not depend on market data.
            AppHelper.setWeight(pbTurnoverProgress, 20F)
            AppHelper.setWeight(pbTurnoverEmpty, 80F)


            try {
                tvVolumeValue.text = if (MyApplication.selectedMarket.totalVolume != null) AppHelper.decimalFormate(
                    MyApplication.arrayMarkets[i].totalVolume?.toString()?.toDouble()!!
                ) else "0"
            } catch (e: Exception) {
            }
            try {
                AppHelper.setWeight(pbVolumeProgress, 30F)
                AppHelper.setWeight(pbVolumeEmpty, 70F)
            } catch (e: Exception) {
            }

            try {
                tvTradeValue.text = if (MyApplication.selectedMarket.executed != null) AppHelper.decimalFormate(
                    MyApplication.arrayMarkets[i].executed?.toString()?.toDouble()!!
                ) else "0"
            } catch (e: Exception) {
            }
            try {
                AppHelper.setWeight(pbTradeProgress, 30F)
                AppHelper.setWeight(pbTradeEmpty, 70F)
            } catch (e: Exception) {
            }

            try {
                tv52Low.text = MyApplication.selectedMarket.wk52Low
            } catch (e: Exception) {
            }
            try {
                tv52High.text = MyApplication.selectedMarket.wk52High
            } catch (e: Exception) {
            }
            try {
                tvLowPrice.text = MyApplication.selectedMarket.lowPrice
            } catch (e: Exception) {
            }
            try {
                tvHighPrice.text = MyApplication.selectedMarket.highPrice
            } catch (e: Exception) {
            }
            try {
                // This is where the last price sits in the 52-week range, as a percentage. For
                // example, with low 10, high 20 and last 15, progress is 50 and the two bars are
                // weighted 50/50.
                val progress =
                        ((((((MyApplication.arrayMarkets[i].lastTradePrice?.toDouble()!! - MyApplication.arrayMarkets[i].wk52Low?.toDouble()!!) / (MyApplication.selectedMarket.wk52High?.toDouble()!! - MyApplication.selectedMarket.wk52Low?.toDouble()!!)) * 100)).toFloat()))
                AppHelper.setWeight(pb52Progress, progress)
                // The filled and empty weights always add up to 100, so the bar keeps its full
                // width.
                AppHelper.setWeight(pb52Empty, 100F - progress)
            } catch (e: Exception) {
            }
            try {
                // The same calculation over the day's range. For example, with low 4, high 6 and
                // last 5.5, progress is 75, so the bars are weighted 75/25.
                val progress =
                        ((((((MyApplication.arrayMarkets[i].lastTradePrice?.toDouble()!! - MyApplication.arrayMarkets[i].lowPrice?.toDouble()!!) / (MyApplication.selectedMarket.highPrice?.toDouble()!! - MyApplication.selectedMarket.lowPrice?.toDouble()!!)) * 100)).toFloat()))
                AppHelper.setWeight(pbDayProgress, progress)
                AppHelper.setWeight(pbDayEmpty, 100F - progress)
            } catch (e: Exception) {
            }
        }
    }

    private fun setGtdPicker() {

        // The calendar keeps the hours, minutes and seconds from when it was created, because the
        // listener only sets the date fields. Both formatted strings therefore carry that time of
        // day.
        gtdDateCalendar = Calendar.getInstance()

        gtdDateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            gtdDateCalendar.set(Calendar.YEAR, year)
            // DatePickerDialog gives a zero-based month, the same as Calendar.MONTH, so it is
            // passed through unchanged.
            gtdDateCalendar.set(Calendar.MONTH, monthOfYear)
            gtdDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            tvGTD.text =
                    AppHelper.getDateFormatProfile().format(gtdDateCalendar.time)


            // A compact form: day, month and four-digit year, then hours, minutes and seconds,
            // with no separators. Locale.US keeps the digits ASCII whatever the device locale is.
            selectedGtdDate = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(
                gtdDateCalendar.time
            )

            // The same moment in dash and colon form. This property is public, so other code can
            // read the chosen validity date.
            selectedValidityDateSent = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(
                gtdDateCalendar.time
            )

        }

        // The listener is only set up when setGtdPicker runs, so tapping the field does nothing
        // before that.
        tvGTD.setOnClickListener {
            onGtdClick(it)
        }
    }
}
