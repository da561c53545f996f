/*
 * Binds ResponseMarket items to expandable, swipeable watch-list rows in a RecyclerView.
 * onCreateViewHolder inflates one row layout, the ViewHolder finds its views and sets up swipe
 * edges and click handling once, and onBindViewHolder fills every text, bar weight and color from
 * the item at a position each time a row is bound. USD prices go through String.format, with the
 * number of decimals chosen from the last trade price, while other currencies go through
 * AppHelper.formatNumber. Clicks reach the RVOnItemClickListener with the tapped view and the
 * row's layout position. The item list is shared with the caller, and binding can write back into
 * it.
 */
package com.projects.fixtrade.controller.Adapters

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
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseMarket
import com.projects.fixtrade.utils.AppHelper

import java.util.Locale

/**
 * The adapter holds the caller's list itself, not a copy, so a caller that changes arrayItems must
 * notify the adapter. The adapter has a single view type, and every row uses item_stock_watchlist.
 */
class AdapterWatchList(
    val arrayItems: ArrayList<ResponseMarket>,
    private val itemClickListener: RVOnItemClickListener,
    from: Int
) : RecyclerView.Adapter<AdapterWatchList.ViewHolder>() {
    var type: Int = from

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself. The
     * ViewHolder constructor then does all view lookups and swipe setup, so binding only writes
     * values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_stock_watchlist,
                parent,
                false
            )
        )
    }

    /**
     * Each field is written in its own try so that one bad value cannot stop the others from being
     * set. Steps that show a fixed label or a color run after the formatted text and outside those
     * tries.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both branches set the arrow and the expanded panel, because a recycled holder may still
        // show the state of another item. An open item shows the arrow at 0 degrees and the panel
        // visible, and a closed one shows 180 degrees and the panel gone.
        if (arrayItems[position].isOpen) {
            holder.ivArrow.rotation = 0f
            holder.lineaeExpandedData.visibility = View.VISIBLE
        } else {
            holder.ivArrow.rotation = 180f
            holder.lineaeExpandedData.visibility = View.GONE

        }

        // Each empty catch leaves a view's text as it was, so a null or unparsable field shows
        // whatever the recycled holder displayed before. The price cells that read the last price
        // clear their text in the catch instead.
        try {
            holder.tvSymbolValue.text = arrayItems[position].symbol
        } catch (e: Exception) {

        }

        try {
            if (arrayItems[position].isUpdate) {
                // Only the code "en" picks the English name. Any other language code, and also a
                // null one, shows symbolNameA.
                if (MyApplication.languageCode == "en") {
                    holder.tvStockName.text = arrayItems[position].symbolNameE
                } else {
                    holder.tvStockName.text = arrayItems[position].symbolNameA
                }
            } else {
                if (MyApplication.languageCode == "en") {
                    holder.tvStockName.text = arrayItems[position].symbolNameE
                } else {
                    holder.tvStockName.text = arrayItems[position].symbolNameA
                }
            }

        } catch (e: Exception) {
        }

        // bidVolume is parsed with toInt, so a value such as "500.5" or "1e3" throws, and the
        // quantity keeps its old text. The pattern "#,###" is passed to AppHelper.formatNumberInt.
        try {
            holder.tvBidQty.text = AppHelper.formatNumberInt(
                arrayItems[position].bidVolume!!.toInt(),
                "#,###"
            )
        } catch (e: Exception) {
        }

        // For USD, the decimal count for the bid comes from lastTradePrice, not from bidPrice. A
        // last price of 0 gives three decimals, a last price below 1 gives four, and anything else
        // gives two. With last "12.3" and bid "12.3", the cell shows "12.30". With last "0.75" and
        // bid "0.7412", it shows "0.7412".
        try {
            // CUR_CODE is compared after toString and lowercase, so "USD" and "usd" both match. A
            // null code becomes the text "null" and takes the non-USD branch.
            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {

                if (arrayItems[position].lastTradePrice!!.toDouble() == 0.0) {
                    // Locale.ENGLISH keeps the decimal separator a dot and the digits Western
                    // whatever the device locale is. The same holds for every String.format call
                    // below.
                    holder.tvBid.text = String.format(
                        Locale.ENGLISH,
                        "%.3f",
                        arrayItems[position].bidPrice!!.toDouble()
                    )
                } else if (arrayItems[position].lastTradePrice!!.toDouble() < 1) {
                    holder.tvBid.text = String.format(
                        Locale.ENGLISH,
                        "%.4f",
                        arrayItems[position].bidPrice!!.toDouble()
                    )
                } else {
                    holder.tvBid.text = String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        arrayItems[position].bidPrice!!.toDouble()
                    )
                }

            } else {
                // Outside USD, lastTradePrice is not read here, so a null last price does not
                // clear the bid. Only a null or unparsable bidPrice does.
                holder.tvBid.text =
                    AppHelper.formatNumber(
                        arrayItems[position].bidPrice!!.toDouble(),
                        "#,##0.000"
                    )
            }

        } catch (e: Exception) {
            // In the USD branch, a null or unparsable lastTradePrice also lands here and blanks
            // the bid, even when bidPrice is valid.
            holder.tvBid.text = ""

        }
        // This runs after the bid price text is set and outside its try, so it replaces that text.
        // With bidVolume "500" and bidPrice "0", the cell shows "MKT" in English and the Arabic
        // label otherwise. A null or unparsable bidVolume or bidPrice leaves the text as set above.
        if ((arrayItems[position].bidVolume?.toDoubleOrNull() ?: 0.0) != 0.0 &&
            arrayItems[position].bidPrice?.toDoubleOrNull() == 0.0
        ) {
            if (MyApplication.languageCode == "en")
                holder.tvBid.text = "MKT"
            else
                holder.tvBid.text = "س.س"

        }

        // The last price uses the same rule for decimals as the bid: zero gives three, below 1
        // gives four, otherwise two, and non-USD uses "#,##0.000". With USD last "0", the cell
        // shows "0.000".
        try {
            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {

                if (arrayItems[position].lastTradePrice!!.toDouble() == 0.0) {
                    holder.tvLastPrice.text = String.format(
                        Locale.ENGLISH,
                        "%.3f",
                        arrayItems[position].lastTradePrice!!.toDouble()
                    )
                } else if (arrayItems[position].lastTradePrice!!.toDouble() < 1) {
                    holder.tvLastPrice.text = String.format(
                        Locale.ENGLISH,
                        "%.4f",
                        arrayItems[position].lastTradePrice!!.toDouble()
                    )
                } else {
                    holder.tvLastPrice.text = String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        arrayItems[position].lastTradePrice!!.toDouble()
                    )
                }

            } else {
                holder.tvLastPrice.text =
                    AppHelper.formatNumber(
                        arrayItems[position].lastTradePrice!!.toDouble(),
                        "#,##0.000"
                    )
            }
        } catch (e: Exception) {
            holder.tvLastPrice.text = ""

        }

        // The ask follows the bid's rule, taking its decimal count from lastTradePrice and its
        // value from offerPrice. A failure clears the cell.
        try {
            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {

                if (arrayItems[position].lastTradePrice!!.toDouble() == 0.0) {
                    holder.tvAsk.text = String.format(
                        Locale.ENGLISH,
                        "%.3f",
                        arrayItems[position].offerPrice!!.toDouble()
                    )
                } else if (arrayItems[position].lastTradePrice!!.toDouble() < 1) {
                    holder.tvAsk.text = String.format(
                        Locale.ENGLISH,
                        "%.4f",
                        arrayItems[position].offerPrice!!.toDouble()
                    )
                } else {
                    holder.tvAsk.text = String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        arrayItems[position].offerPrice!!.toDouble()
                    )
                }


            } else {
                holder.tvAsk.text =
                    AppHelper.formatNumber(
                        arrayItems[position].offerPrice!!.toDouble(),
                        "#,##0.000"
                    )
            }

        } catch (e: Exception) {
            holder.tvAsk.text = ""

        }

        try {
            holder.tvAskQty.text = AppHelper.formatNumberInt(
                arrayItems[position].offerVolume!!.toInt(),
                "#,###"
            )
        } catch (e: Exception) {
        }

        // This mirrors the bid's market check for the ask side. It runs after the ask text and the
        // ask quantity are set, so a nonzero offerVolume with an offerPrice of exactly 0 replaces
        // the price with the market label.
        if ((arrayItems[position].offerVolume?.toDoubleOrNull() ?: 0.0) != 0.0 &&
            arrayItems[position].offerPrice?.toDoubleOrNull() == 0.0
        ) {
            if (MyApplication.languageCode == "en")
                holder.tvAsk.text = "MKT"
            else
                holder.tvAsk.text = "س.س"
        }




        // The branches here run in reverse order: non-USD is tested first, then the USD cases by
        // last price. Every result is the localized open label, " = ", and then the value. For
        // example, USD last "5" and open "4.9" give the label followed by " = 4.90".
        try {
            if (arrayItems[position].CUR_CODE.toString().lowercase() != "usd") {
                holder.tvOpen.text =
                    holder.itemView.context.getString(R.string.open) + " = " + AppHelper.formatNumber(
                        arrayItems[position].openPrice!!.toDouble(),
                        "#,##0.000"
                    )
            } else if (arrayItems[position].lastTradePrice!!.toDouble() == 0.0)
                holder.tvOpen.text =
                    holder.itemView.context.getString(R.string.open) + " = " + String.format(
                        Locale.ENGLISH,
                        "%.3f",
                        arrayItems[position].openPrice!!.toDouble()
                    )
            else if (arrayItems[position].lastTradePrice!!.toDouble() < 1) {

                holder.tvOpen.text =
                    holder.itemView.context.getString(R.string.open) + " = " + String.format(
                        Locale.ENGLISH,
                        "%.4f",
                        arrayItems[position].openPrice!!.toDouble()
                    )
            } else {

                holder.tvOpen.text =
                    holder.itemView.context.getString(R.string.open) + " = " + String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        arrayItems[position].openPrice!!.toDouble()
                    )
            }

        } catch (e: Exception) {
            holder.tvOpen.text = ""
        }

        // Close, low and high each build the label text the same way as open. They all take the
        // decimal count from lastTradePrice and the value from their own price field, and they
        // clear the text on any failure.
        try {
            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {


                if (arrayItems[position].lastTradePrice!!.toDouble() == 0.0)
                    holder.tvClose.text =
                        holder.itemView.context.getString(R.string.close) + " = " + String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            arrayItems[position].closePrice!!.toDouble()
                        )
                else if (arrayItems[position].lastTradePrice!!.toDouble() < 1) {
                    holder.tvClose.text =
                        holder.itemView.context.getString(R.string.close) + " = " + String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            arrayItems[position].closePrice!!.toDouble()
                        )
                } else {

                    holder.tvClose.text =
                        holder.itemView.context.getString(R.string.close) + " = " + String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            arrayItems[position].closePrice!!.toDouble()
                        )
                }

            } else
                holder.tvClose.text = holder.itemView.context.getString(R.string.close) + " = " +
                        AppHelper.formatNumber(
                            arrayItems[position].closePrice!!.toDouble(),
                            "#,##0.000"
                        )
        } catch (e: Exception) {
            holder.tvClose.text = ""

        }


        try {
            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {


                if (arrayItems[position].lastTradePrice!!.toDouble() == 0.0)
                    holder.tvLow.text =
                        holder.itemView.context.getString(R.string.low) + " = " + String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            arrayItems[position].lowPrice!!.toDouble()
                        )
                else if (arrayItems[position].lastTradePrice!!.toDouble() < 1) {
                    holder.tvLow.text =
                        holder.itemView.context.getString(R.string.low) + " = " + String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            arrayItems[position].lowPrice!!.toDouble()
                        )
                } else {

                    holder.tvLow.text =
                        holder.itemView.context.getString(R.string.low) + " = " + String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            arrayItems[position].lowPrice!!.toDouble()
                        )
                }
            } else {
                holder.tvLow.text = holder.itemView.context.getString(R.string.low) + " = " +
                        AppHelper.formatNumber(
                            arrayItems[position].lowPrice!!.toDouble(),
                            "#,##0.000"
                        )
            }
        } catch (e: Exception) {
            holder.tvLow.text = ""

        }

        try {
            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {


                if (arrayItems[position].lastTradePrice!!.toDouble() == 0.0)
                    holder.tvHigh.text =
                        holder.itemView.context.getString(R.string.high) + " = " + String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            arrayItems[position].highPrice!!.toDouble()
                        )
                else if (arrayItems[position].lastTradePrice!!.toDouble() < 1) {
                    holder.tvHigh.text =
                        holder.itemView.context.getString(R.string.high) + " = " + String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            arrayItems[position].highPrice!!.toDouble()
                        )
                } else {

                    holder.tvHigh.text =
                        holder.itemView.context.getString(R.string.high) + " = " + String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            arrayItems[position].highPrice!!.toDouble()
                        )
                }

            } else {
                holder.tvHigh.text = holder.itemView.context.getString(R.string.high) + " = " +
                        AppHelper.formatNumber(
                            arrayItems[position].highPrice!!.toDouble(),
                            "#,##0.000"
                        )
            }

        } catch (e: Exception) {
            holder.tvHigh.text = ""

        }

        // tvChg shows netChange with the same rule for decimals. With USD last "0.5" and netChange
        // "-0.0123", the text is "-0.0123". tvChg1 below repeats this value for the collapsed row.
        try {
            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {


                if (arrayItems[position].lastTradePrice!!.toDouble() == 0.0)
                    holder.tvChg.text = String.format(
                        Locale.ENGLISH,
                        "%.3f",
                        arrayItems[position].netChange!!.toDouble()
                    )
                else if (arrayItems[position].lastTradePrice!!.toDouble() < 1) {
                    holder.tvChg.text = String.format(
                        Locale.ENGLISH,
                        "%.4f",
                        arrayItems[position].netChange!!.toDouble()
                    )
                } else {

                    holder.tvChg.text = String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        arrayItems[position].netChange!!.toDouble()
                    )
                }


            } else
                holder.tvChg.text = AppHelper.formatNumber(
                    arrayItems[position].netChange!!.toDouble(),
                    "#,##0.000"
                )

        } catch (e: Exception) {
            holder.tvChg.text = ""
        }


        // The catch is empty, so a null or unparsable netChangePerc leaves the old percentage
        // text. The rest of the bind is unaffected.
        try {

            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {

                // For USD, the percentage is written with two decimals
                holder.tvChgPerc.text = String.format(
                    Locale.ENGLISH,
                    "%.2f",
                    arrayItems[position].netChangePerc!!.toDouble()
                )

            } else
                holder.tvChgPerc.text = AppHelper.formatNumber(
                    arrayItems[position].netChangePerc!!.toDouble(),
                    "#,##0.000"
                )


        } catch (e: Exception) {
        }


        try {

            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {


                if (arrayItems[position].lastTradePrice!!.toDouble() == 0.0)
                    holder.tvChg1.text = String.format(
                        Locale.ENGLISH,
                        "%.3f",
                        arrayItems[position].netChange!!.toDouble()
                    )
                else if (arrayItems[position].lastTradePrice!!.toDouble() < 1) {
                    holder.tvChg1.text = String.format(
                        Locale.ENGLISH,
                        "%.4f",
                        arrayItems[position].netChange!!.toDouble()
                    )
                } else {

                    holder.tvChg1.text = String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        arrayItems[position].netChange!!.toDouble()
                    )
                }


            } else
                holder.tvChg1.text = AppHelper.formatNumber(
                    arrayItems[position].netChange!!.toDouble(),
                    "#,##0.000"
                )

        } catch (e: Exception) {
            holder.tvChg1.text = ""
        }

        // For USD, both branches format two decimals and add "%": netChangePerc "-1.234" gives
        // "-1.23%". Non-USD adds "%" to the AppHelper.formatNumber result.
        try {

            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {


                if (arrayItems[position].netChangePerc!!.toDouble() < 1) {
                    holder.tvChgPerc1.text =
                        String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            arrayItems[position].netChangePerc!!.toDouble()
                        ) + "%"
                } else {

                    holder.tvChgPerc1.text =
                        String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            arrayItems[position].netChangePerc!!.toDouble()
                        ) + "%"
                }


            } else
                holder.tvChgPerc1.text = AppHelper.formatNumber(
                    arrayItems[position].netChangePerc!!.toDouble(),
                    "#,##0.000"
                ) + "%"
        } catch (e: Exception) {
        }

        // The detail turnover uses "#,###.00" and the volume uses "#,###". Both have empty
        // catches, so a bad value keeps the recycled text.
        try {
            holder.tvTurnover.text = AppHelper.formatNumber(
                arrayItems[position].totalValue!!.toDouble(),
                "#,###.00"
            )
        } catch (e: Exception) {
        }

        try {
            holder.tvVolumeValue.text = AppHelper.formatNumber(
                arrayItems[position].totalVolume!!.toDouble(),
                "#,###"
            )
        } catch (e: Exception) {
        }


        // The top label is the localized turnover label, " = ", and then totalValue formatted with
        // "#,###". The volume label below is built the same way from totalVolume.
        try {
            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd") {
                    holder.tvTurnOverTop.text =
                        holder.itemView.context.getString(R.string.turnover) + " = " + AppHelper.formatNumber(
                            arrayItems[position].totalValue!!.toDouble(),
                            "#,###"
                        )

            } else {
                holder.tvTurnOverTop.text =
                    holder.itemView.context.getString(R.string.turnover) + " = " + AppHelper.formatNumber(
                        arrayItems[position].totalValue!!.toDouble(),
                        "#,###"
                    )
            }
        } catch (e: Exception) {

        }


        try {
            if (arrayItems[position].CUR_CODE.toString().lowercase() == "usd")
                holder.tvVolumeTop.text =
                    holder.itemView.context.getString(R.string.volume) + " = " + AppHelper.formatNumber(
                        arrayItems[position].totalVolume!!.toDouble(),
                        "#,###"
                    )
            else
                holder.tvVolumeTop.text =
                    holder.itemView.context.getString(R.string.volume) + " = " + AppHelper.formatNumber(
                        arrayItems[position].totalVolume!!.toDouble(),
                        "#,###"
                    )

        } catch (e: Exception) {
        }

        // executed is shown exactly as received, with no number formatting.
        try {
            holder.tvTradeValue.text = arrayItems[position].executed
        } catch (e: Exception) {

        }


        // These turnover, volume and trade bar splits are fixed at 40/60, 30/70 and 20/80,
        // whatever the item holds. Each pair of weights adds up to 100, like the computed bars
        // further down.
        try {
            AppHelper.setWeight(holder.pbTurnoverProgress, 40f)
            AppHelper.setWeight(holder.pbTurnoverEmpty, 60f)
        } catch (e: Exception) {

        }

        try {
            AppHelper.setWeight(holder.pbVolumeProgress, 30f)
            AppHelper.setWeight(holder.pbVolumeEmpty, 70f)
        } catch (e: Exception) {

        }
        try {
            AppHelper.setWeight(holder.pbTradeProgress, 20f)
            AppHelper.setWeight(holder.pbTradeEmpty, 80f)
        } catch (e: Exception) {

        }
        // The 52-week and day low/high cells use "#,###.00" for every currency, unlike the
        // currency-based formatting above.
        try {
            holder.tv52Low.text = AppHelper.formatNumber(
                arrayItems[position].wk52Low!!.toDouble(),
                "#,###.00"
            )
        } catch (e: Exception) {
        }
        try {
            holder.tv52High.text = AppHelper.formatNumber(
                arrayItems[position].wk52High!!.toDouble(),
                "#,###.00"
            )
        } catch (e: Exception) {
        }
        try {
            holder.tvLowPrice.text = AppHelper.formatNumber(
                arrayItems[position].lowPrice!!.toDouble(),
                "#,###.00"
            )
        } catch (e: Exception) {
        }

        try {
            holder.tvHighPrice.text = AppHelper.formatNumber(
                arrayItems[position].highPrice!!.toDouble(),
                "#,###.00"
            )
        } catch (e: Exception) {

        }

        try {
            // This is the last price's position inside the 52-week range, as a percentage. With
            // wk52Low 10, wk52High 20 and lastTradePrice 15, the result is (15 - 10) / (20 - 10) *
            // 100 = 50, so the filled and empty parts get weights 50 and 50. A last price outside
            // the range is held at 0 or 100, and an empty range gives 0. The catch only handles a
            // null or unparsable field, because Double division by a zero range does not throw.
            val percentageF1 =
                ((arrayItems[position].lastTradePrice!!.toDouble() - arrayItems[position].wk52Low!!.toDouble()) / (arrayItems[position].wk52High!!.toDouble() - arrayItems[position].wk52Low!!.toDouble()) * 100).toFloat()
                    .let { if (it.isNaN()) 0f else it.coerceIn(0f, 100f) }
            // The filled and empty parts always add up to 100, so the bar keeps its full width for
            // any percentage.
            AppHelper.setWeight(holder.pb52Progress, percentageF1)
            AppHelper.setWeight(holder.pb52Empty, 100 - percentageF1)
        } catch (e: Exception) {
        }

        // The day bar works like the 52-week bar but uses the day's lowPrice and highPrice. With
        // low 10, high 20 and last 12, the result is (12 - 10) / (20 - 10) * 100 = 20, so the
        // weights are 20 and 80.
        try {
            val percentageF1 =
                ((arrayItems[position].lastTradePrice!!.toDouble() - arrayItems[position].lowPrice!!.toDouble()) / (arrayItems[position].highPrice!!.toDouble() - arrayItems[position].lowPrice!!.toDouble()) * 100).toFloat()
            AppHelper.setWeight(holder.pbDayProgress, percentageF1)
            AppHelper.setWeight(holder.pbDayEmpty, 100 - percentageF1)
        } catch (e: Exception) {
        }

        // The bid and ask cells and their quantities are set to black on every bind, whether they
        // hold a price or the market label.
        AppHelper.setTextColor(
            holder.itemView.context,
            holder.tvBidQty,
            R.color.black
        )
        AppHelper.setTextColor(
            holder.itemView.context,
            holder.tvBid,
            R.color.black
        )

        AppHelper.setTextColor(
            holder.itemView.context,
            holder.tvAskQty,
            R.color.black
        )
        AppHelper.setTextColor(
            holder.itemView.context,
            holder.tvAsk,
            R.color.black
        )

        // This writes "0" back into the shared list item when netChangePerc is null or empty, so
        // the item itself changes during binding. After this, the step below can parse it without
        // throwing for those two cases.
        if (arrayItems[position].netChangePerc.isNullOrEmpty()) {
            arrayItems[position].netChangePerc = "0"
        }

        if (arrayItems[position].netChangePerc!!.toDouble() > 0) {
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvLastPrice,
                R.color.line_chart_1
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvChgPerc1,
                R.color.line_chart_1
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvChg1,
                R.color.line_chart_1
            )
        } else if (arrayItems[position].netChangePerc!!.toDouble() < 0) {
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvLastPrice,
                R.color.line_chart_2
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvChgPerc1,
                R.color.line_chart_2
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvChg1,
                R.color.line_chart_2
            )
        } else {
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvLastPrice,
                R.color.black
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvChgPerc1,
                R.color.black
            )
            AppHelper.setTextColor(
                holder.itemView.context,
                holder.tvChg1,
                R.color.black
            )
        }

    }

    /**
     * The count is the list's current size, so items added to or removed from arrayItems appear
     * only after the caller notifies the adapter.
     */
    override fun getItemCount(): Int {
        return arrayItems.size
    }

    /**
     * The holder is inner so that onClick can reach the adapter's itemClickListener. It does its
     * own lookups, swipe setup and listener wiring once in init, and binding reuses them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        lateinit var swipeLayout: SwipeLayout
        lateinit var lineaeExpandedData: LinearLayout
        lateinit var linearArrow: LinearLayout
        lateinit var ivArrow: ImageView
        lateinit var ivCompanyLogo: ImageView
        lateinit var tvSymbolValue: TextView
        lateinit var tvStockName: TextView
        lateinit var tvBidQty: TextView
        lateinit var tvBid: TextView
        lateinit var tvLastPrice: TextView
        lateinit var tvAsk: TextView
        lateinit var tvAskQty: TextView
        lateinit var tvOpen: TextView
        lateinit var tvClose: TextView
        lateinit var tvLow: TextView
        lateinit var tvHigh: TextView
        lateinit var tvChg: TextView
        lateinit var tvChgPerc: TextView
        lateinit var tvChg1: TextView
        lateinit var tvChgPerc1: TextView
        lateinit var tvTurnover: TextView
        lateinit var tvTurnOverTop: TextView
        lateinit var tvVolumeTop: TextView
        lateinit var tvVolumeValue: TextView
        lateinit var tvTradeValue: TextView
        lateinit var pbTurnoverProgress: LinearLayout
        lateinit var pbTurnoverEmpty: LinearLayout
        lateinit var pbVolumeProgress: LinearLayout
        lateinit var pbVolumeEmpty: LinearLayout
        lateinit var pbTradeProgress: LinearLayout
        lateinit var pbTradeEmpty: LinearLayout
        lateinit var linearSurface: LinearLayout
        lateinit var bottom_start: LinearLayout
        lateinit var bottom_end: LinearLayout
        lateinit var tv52Low: TextView
        lateinit var tv52High: TextView
        lateinit var tvLowPrice: TextView
        lateinit var tvHighPrice: TextView
        lateinit var pb52Progress: LinearLayout
        lateinit var pb52Empty: LinearLayout
        lateinit var pbDayProgress: LinearLayout
        lateinit var pbDayEmpty: LinearLayout
        lateinit var cornerArabicDelete: LinearLayout
        lateinit var cornerEnglishDelete: LinearLayout
        lateinit var cornerEnglishTrade: LinearLayout
        lateinit var cornerArabicTrade: LinearLayout

        /**
         * Every lateinit view is assigned here before init ends, so onBindViewHolder can use them
         * without a check. A layout without one of these ids would make findViewById return null
         * and fail at that assignment.
         */
        init {

            swipeLayout = itemView.findViewById(R.id.swipeLayout)
            lineaeExpandedData = itemView.findViewById(R.id.lineaeExpandedData)
            linearArrow = itemView.findViewById(R.id.linearArrow)
            ivArrow = itemView.findViewById(R.id.ivArrow)
            ivCompanyLogo = itemView.findViewById(R.id.ivCompanyLogo)
            tvSymbolValue = itemView.findViewById(R.id.tvSymbolValue)
            tvStockName = itemView.findViewById(R.id.tvStockName)
            tvBidQty = itemView.findViewById(R.id.tvBidQty)
            tvBid = itemView.findViewById(R.id.tvBid)
            tvLastPrice = itemView.findViewById(R.id.tvLastPrice)
            tvAsk = itemView.findViewById(R.id.tvAsk)
            tvAskQty = itemView.findViewById(R.id.tvAskQty)
            tvOpen = itemView.findViewById(R.id.tvOpen)
            tvClose = itemView.findViewById(R.id.tvClose)
            tvLow = itemView.findViewById(R.id.tvLow)
            tvHigh = itemView.findViewById(R.id.tvHigh)
            tvChg = itemView.findViewById(R.id.tvChg)
            tvChgPerc = itemView.findViewById(R.id.tvChgPerc)
            tvChg1 = itemView.findViewById(R.id.tvChg1)
            tvChgPerc1 = itemView.findViewById(R.id.tvChgPerc1)
            tvTurnover = itemView.findViewById(R.id.tvTurnover)
            tvTurnOverTop = itemView.findViewById(R.id.tvTurnOverTop)
            tvVolumeTop = itemView.findViewById(R.id.tvVolumeTop)
            tvVolumeValue = itemView.findViewById(R.id.tvVolumeValue)
            tvTradeValue = itemView.findViewById(R.id.tvTradeValue)
            pbTurnoverProgress = itemView.findViewById(R.id.pbTurnoverProgress)
            pbTurnoverEmpty = itemView.findViewById(R.id.pbTurnoverEmpty)
            pbVolumeProgress = itemView.findViewById(R.id.pbVolumeProgress)
            pbVolumeEmpty = itemView.findViewById(R.id.pbVolumeEmpty)
            pbTradeProgress = itemView.findViewById(R.id.pbTradeProgress)
            pbTradeEmpty = itemView.findViewById(R.id.pbTradeEmpty)
            linearSurface = itemView.findViewById(R.id.linearSurface)
            bottom_start = itemView.findViewById(R.id.bottom_start)
            bottom_end = itemView.findViewById(R.id.bottom_end)
            tv52Low = itemView.findViewById(R.id.tv52Low)
            tv52High = itemView.findViewById(R.id.tv52High)
            tvLowPrice = itemView.findViewById(R.id.tvLowPrice)
            tvHighPrice = itemView.findViewById(R.id.tvHighPrice)
            pb52Progress = itemView.findViewById(R.id.pb52Progress)
            pb52Empty = itemView.findViewById(R.id.pb52Empty)
            pbDayProgress = itemView.findViewById(R.id.pbDayProgress)
            pbDayEmpty = itemView.findViewById(R.id.pbDayEmpty)
            cornerArabicDelete = itemView.findViewById(R.id.cornerArabicDelete)
            cornerEnglishDelete = itemView.findViewById(R.id.cornerEnglishDelete)
            cornerEnglishTrade = itemView.findViewById(R.id.cornerEnglishTrade)
            cornerArabicTrade = itemView.findViewById(R.id.cornerArabicTrade)
            // AppHelper.autofitText is applied once to the six detail cells whose text holds a
            // label plus a value or a change figure.
            AppHelper.autofitText(
                tvOpen,
                tvClose,
                tvLow,
                tvHigh,
                tvChg,
                tvChgPerc
            )
            // Swiping from the left shows bottom_end, and swiping from the right shows
            // bottom_start. After this, the permission checks below set the Left edge again.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.bottom_end))
            swipeLayout.addDrag(
                SwipeLayout.DragEdge.Right,
                swipeLayout.findViewById(R.id.bottom_start)
            )


            // Permission group ids "12" and "11" are checked against
            // MyApplication.arrayGetUserPermissionsByGroupID. Only when both pass does the Left
            // edge get null instead of bottom_end. In every other case it keeps bottom_end.
            if (AppHelper.isGetUserPermissionsByGroupID(
                    itemView.context,
                    "12",
                    MyApplication.arrayGetUserPermissionsByGroupID
                )
            ) {
                if (AppHelper.isGetUserPermissionsByGroupID(
                        itemView.context,
                        "11",
                        MyApplication.arrayGetUserPermissionsByGroupID
                    )
                ) {
                    swipeLayout.addDrag(SwipeLayout.DragEdge.Left, null)
                } else
                    swipeLayout.addDrag(
                        SwipeLayout.DragEdge.Left,
                        swipeLayout.findViewById(R.id.bottom_end)
                    )
            } else
                swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.bottom_end))

            // The same handler serves the row surface, both swipe panels and the arrow. The
            // listener gets the tapped view, so it must tell these apart by the view's id.
            linearSurface.setOnClickListener(this)
            bottom_start.setOnClickListener(this)
            bottom_end.setOnClickListener(this)
            linearArrow.setOnClickListener(this)

            // The language is read only here, when the holder is created, not on each bind. For
            // "ar", the Arabic delete and trade corners are shown and the English ones hidden.
            // Other codes keep the layout's default visibility.
            if (MyApplication.languageCode == "ar") {
                cornerArabicDelete.visibility = View.VISIBLE
                cornerEnglishDelete.visibility = View.GONE
                cornerEnglishTrade.visibility = View.GONE
                cornerArabicTrade.visibility = View.VISIBLE
            }
        }

        /**
         * Taps on the surface or the arrow are passed on only while the swipe layout is closed, so
         * tapping a half-open row does not trigger them. Taps on bottom_start or bottom_end are
         * always passed on.
         */
        override fun onClick(v: View) {
            if (swipeLayout.openStatus == SwipeLayout.Status.Close ||
                v.id == R.id.bottom_start || v.id == R.id.bottom_end
            ) {
                // layoutPosition is the position shown on screen right now. The listener uses it
                // to index arrayItems.
                itemClickListener.onItemClicked(v, layoutPosition)
            }
        }
    }
}
