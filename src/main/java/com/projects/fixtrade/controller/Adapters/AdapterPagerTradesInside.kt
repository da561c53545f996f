/*
 * Shows one ViewPager page per group of trades, each page holding a single-column RecyclerView of
 * that group's orders sorted newest first. When a page is built, instantiateItem first rewrites
 * every order's modifyDate into one common form through getFixedDatesArray, then sorts by it, and
 * only then attaches an AdapterOrderList. The adapter also acts as the row click listener. A click
 * writes the chosen order and edit flags into shared MyApplication state, fills
 * MyApplication.arrayConfirmationTrade through setConfirmationTrade, and only then starts
 * ActivityTradeConfirmation.
 */
package com.projects.fixtrade.controller.Adapters

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityTradeConfirmation
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.model.response.ResponseOrderList
import com.projects.fixtrade.model.response.TradesArray
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.sellBuyCode

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.Locale

import me.grantland.widget.AutofitHelper

/**
 * Each page is built on demand from the matching TradesArray entry, and its view is returned as
 * the page key.
 */
class AdapterPagerTradesInside(
    private val context: Context,
    arrayList: ArrayList<TradesArray>,
    private val type: Int
) : PagerAdapter(), RVOnItemClickListener {
    /**
     * One entry per page; each entry supplies the page's arrayTrades list and the type code passed
     * to AdapterOrderList.
     */
    private val arrayList: ArrayList<TradesArray>
    private val layoutInflater: LayoutInflater
    /**
     * Holds the adapter of the most recently instantiated page only, since every instantiateItem
     * call overwrites it.
     */
    private lateinit var adapterOrderList: AdapterOrderList
    /**
     * Copied from the constructor's type in init; nothing else here reads it.
     */
    var adType = 0
    /**
     * Records the position of the last page built. ViewPager also builds neighbouring offscreen
     * pages, so this is not always the page on screen.
     */
    var pagerPosition = 0
    override fun getCount(): Int {
        return arrayList.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // The view itself is the key returned by instantiateItem, so identity comparison is
        // enough.
        return view === o
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so the dates are reformatted and the list resorted each time.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        this.pagerPosition = position
        val itemView: View =
            this.layoutInflater.inflate(R.layout.item_pager_trades_inside, container, false)
        // Mirror the page for right-to-left layout
        if(MyApplication.languageCode.equals("ar")){
            itemView.setRotationY(180.00f);
        }
        val rvOrders: RecyclerView = itemView.findViewById(R.id.rvOrders)
        val tvSymbolTitle: TextView = itemView.findViewById(R.id.tvSymbolTitle)
        val tvOrderNbrTitle: TextView = itemView.findViewById(R.id.tvOrderNbrTitle)
        val tvDateTitle: TextView = itemView.findViewById(R.id.tvDateTitle)
        val tvTimeTitle: TextView = itemView.findViewById(R.id.tvTimeTitle)
        val tvPriceTitle: TextView = itemView.findViewById(R.id.tvPriceTitle)
        val tvAvgPriceTitle: TextView = itemView.findViewById(R.id.tvAvgPriceTitle)
        val tvActionTitle: TextView = itemView.findViewById(R.id.tvActionTitle)
        val tvnin: TextView = itemView.findViewById(R.id.tvnin)
        val tvExchangeTitle: TextView = itemView.findViewById(R.id.tvExchangeTitle)
        val tvStatusTitle: TextView = itemView.findViewById(R.id.tvStatusTitle)
        val tvCommissionTitle: TextView = itemView.findViewById(R.id.tvCommissionTitle)
        val tvOrderQtyTitle: TextView = itemView.findViewById(R.id.tvOrderQtyTitle)
        val tvFilledQty: TextView = itemView.findViewById(R.id.tvFilledQty)
        // Lets each column title shrink its text to fit its width.
        AutofitHelper.create(tvSymbolTitle)
        AutofitHelper.create(tvOrderNbrTitle)
        AutofitHelper.create(tvDateTitle)
        AutofitHelper.create(tvTimeTitle)
        AutofitHelper.create(tvPriceTitle)
        AutofitHelper.create(tvAvgPriceTitle)
        AutofitHelper.create(tvActionTitle)
        AutofitHelper.create(tvnin)
        AutofitHelper.create(tvExchangeTitle)
        AutofitHelper.create(tvStatusTitle)
        AutofitHelper.create(tvCommissionTitle)
        AutofitHelper.create(tvOrderQtyTitle)
        AutofitHelper.create(tvFilledQty)

        if ("HCM" == "cbq") {
            tvOrderNbrTitle.visibility = View.GONE
            tvTimeTitle.visibility = View.GONE
            tvAvgPriceTitle.visibility = View.GONE
            tvExchangeTitle.visibility = View.GONE
            tvCommissionTitle.visibility = View.GONE
        } else {
            // Exchange and commission columns are hidden on this path, while the other titles stay
            // visible.
            tvExchangeTitle.visibility = View.GONE
            tvCommissionTitle.visibility = View.GONE
        }
        try {
            // The returned list holds the same order objects, whose modifyDate has already been
            // rewritten in place. If sorting later fails, the original list still carries the
            // reformatted dates in its old order.
            val array: ArrayList<ResponseOrderList> = getFixedDatesArray(arrayList[position].arrayTrades, context)
            Collections.sort(
                array,
                object : Comparator<ResponseOrderList> {
                    // Each comparator keeps its own SimpleDateFormat instances, because that class
                    // is not thread-safe and parsing here runs on the thread that builds the page.
                    var f0: DateFormat
                    var f: DateFormat
                    var f2: DateFormat
                    var f3: DateFormat
                    var f4: DateFormat

                    init {
                        this.f0 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        this.f = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
                        this.f2 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
                        this.f3 = SimpleDateFormat("ddMMyyyy", Locale.US)
                        this.f4 = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
                    }

                    // Newest first; tries each known date format in turn
                    override fun compare(o1: ResponseOrderList?, o2: ResponseOrderList?): Int {
                        try {
                            var compareTo = 0
                            try {
                                compareTo = try {
                                    // f4 is tried first because getFixedDatesArray normally leaves
                                    // values in its 12-hour form. The other patterns only cover
                                    // values it could not rewrite.
                                    f4.parse(o2!!.modifyDate).compareTo(f4.parse(o1!!.modifyDate))
                                } catch (e0: Exception) {
                                    f0.parse(o2!!.modifyDate).compareTo(f0.parse(o1!!.modifyDate))
                                }
                            } catch (e: Exception) {
                                try {
                                    compareTo =
                                        f.parse(o2!!.modifyDate).compareTo(f.parse(o1!!.modifyDate))
                                } catch (e2: Exception) {
                                    try {
                                        compareTo =
                                            f2.parse(o2!!.modifyDate).compareTo(f2.parse(o1!!.modifyDate))
                                    } catch (e3: Exception) {
                                        // The last fallback is not wrapped. A ParseException here
                                        // goes to the outer catch. A NullPointerException from a
                                        // null modifyDate escapes compare, aborts the sort, and is
                                        // swallowed by the catch around the whole step.
                                        compareTo =
                                            f3.parse(o2!!.modifyDate).compareTo(f3.parse(o1!!.modifyDate))
                                    }
                                }
                            }
                            return compareTo
                        } catch (e4: ParseException) {
                            // Comparator.compare cannot throw a checked exception, so the parse
                            // failure is rethrown unchecked. The sort stops and the surrounding
                            // catch leaves the list in its previous order.
                            throw java.lang.IllegalArgumentException(e4)
                        }
                    }
                })
            // Replaces the contents in place rather than swapping the list, so the TradesArray
            // keeps the same list instance that the row adapter is given below.
            arrayList[position].arrayTrades.clear()
            arrayList[position].arrayTrades.addAll(array)
        } catch (e: Exception) {
        }
        try {
            // A null type on the page entry throws at the !! conversion. The catch then leaves the
            // RecyclerView with no adapter or layout manager.
            rvOrders.adapter = AdapterOrderList(
                arrayList[position].arrayTrades,
                this,
                arrayList[position].type!!.toInt(),
                2
            ).also {
                adapterOrderList = it
            }

            // A span count of 1 gives a plain vertical list.
            rvOrders.layoutManager = GridLayoutManager(context, 1)
        } catch (e: Exception) {
        }

         // An empty page wraps its content, so the list area collapses instead of reserving a
         // fixed height.
         if (arrayList[position].arrayTrades.size == 0) {
             val layoutParams = rvOrders.layoutParams
             layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
             rvOrders.layoutParams = layoutParams
         } else {
             if (MyApplication.orderTradeLimit) {
                 val layoutParams: ViewGroup.LayoutParams = rvOrders.layoutParams
                 // Converts dp to pixels for the current screen. For example, at a density of 2.0,
                 // 370dp becomes 740 pixels.
                 layoutParams.height = TypedValue.applyDimension(
                     TypedValue.COMPLEX_UNIT_DIP,
                     370.toFloat(),
                     context.resources.displayMetrics
                 ).toInt()
                 rvOrders.layoutParams = layoutParams
             } else {
                 val layoutParams: ViewGroup.LayoutParams = rvOrders.layoutParams
                 // Without the order trade limit the list gets the taller 480dp box.
                 layoutParams.height = TypedValue.applyDimension(
                     TypedValue.COMPLEX_UNIT_DIP,
                     480.toFloat(),
                     context.resources.displayMetrics
                 ).toInt()
                 rvOrders.layoutParams = layoutParams
             }
         }

        // The page must be added to the container here, since ViewPager expects instantiateItem to
        // attach the view it returns.
        container.addView(itemView)
        return itemView
    }

    // Rewrites each order's modifyDate as "dd-MM-yyyy hh:mm:ss a"
    private fun getFixedDatesArray(
        arrayList: ArrayList<ResponseOrderList>,
        context: Context
    ): ArrayList<ResponseOrderList> {
        // Declared outside the loop, so an item whose length matches no branch below reuses the
        // pattern picked for the previous item, or the empty string for the first one.
        var formatDate = ""
        val newArray = ArrayList<ResponseOrderList>()
        val len: Int = arrayList.size
        var i = 0
        while (i < len) {
            // The input pattern is chosen by length. 8 characters is a compact date, 14 is a
            // compact date and time, and over 14 is a separated date and time.
            if (arrayList[i].modifyDate!!.length == 8) {
                formatDate = "ddMMyyyy"
            } else if (arrayList[i].modifyDate!!.length == 14) {
                formatDate = "ddMMyyyyHHmmss"
            } else if (arrayList[i].modifyDate!!.length > 14) {
                // A dash within the first four characters means the value starts with the day,
                // such as dd-M. Four leading digits mean it starts with the year.
                if (arrayList[i].modifyDate!!.substring(0, 4).contains("-")) {
                    // A trailing letter is taken as the AM/PM marker, which selects the 12-hour
                    // pattern.
                    formatDate = if (arrayList[i].modifyDate!!.last().isLetter()) "dd-MM-yyyy hh:mm:ss a" else "dd-MM-yyyy HH:mm:ss"
                } else {
                    formatDate = "yyyy-MM-dd HH:mm:ss"
                }
            } else if (arrayList[i].modifyDate!!.length == 9) {
                // A 9-character value is taken as a separated date with a one-digit day. Prefixing
                // 0 brings it to the 10 characters of dd-MM-yyyy.
                arrayList[i].modifyDate = "0" + arrayList[i].modifyDate.toString()
                formatDate = "dd-MM-yyyy"
            } else if (arrayList[i].modifyDate!!.length == 10) {
                formatDate = "dd-MM-yyyy"
            }
            // Kept when time extraction throws, so such an item still ends with a time part.
            var newTime = "00:00:00"
            try {
                newTime = AppHelper.formatDate(
                    context,
                    arrayList[i].modifyDate!!,
                    formatDate,
                    "hh:mm:ss a"
                )!!
            } catch (e: Exception) {
            }
            try {
                // Rebuilds the value as date plus a space plus the 12-hour time, which is the
                // pattern f4 parses first in the comparator. If formatting throws, the item keeps
                // whatever modifyDate held before this step.
                arrayList[i].modifyDate = AppHelper.formatDate(
                    context,
                    arrayList[i].modifyDate!!,
                    formatDate,
                    "dd-MM-yyyy"
                )
                arrayList[i].modifyDate = arrayList[i].modifyDate.toString() + " " + newTime
            } catch (e2: Exception) {
            }
            newArray.add(arrayList[i])
            ++i
        }
        return newArray
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes exactly the view that instantiateItem added and returned as the key.
        container.removeView(obj as View)
    }

    override fun onItemClicked(view: View, position: Int) {
        try {
            // Nothing happens on a click when MyApplication.orderPager is 1.
            if (MyApplication.orderPager!= 1){

                MyApplication.isEditOrder = true
                MyApplication.isSubmitOrder = false
                // The row is looked up by its position within the first page's trades list.
                MyApplication.selectedOrder = arrayList[0].arrayTrades[position]
                // The shared confirmation rows must be filled before the intent is sent.
                setConfirmationTrade(context, arrayList[0].arrayTrades[position])
                val intent = Intent(context, ActivityTradeConfirmation::class.java)
                // From Android 12 (API 31) a PendingIntent must declare its mutability, which is
                // why FLAG_MUTABLE is added only on that branch. Older versions cancel any earlier
                // intent with request code 1 and create a new one.
                val pendingIntent: PendingIntent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getActivity(
                        context,
                        1,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    ) else PendingIntent.getActivity(
                        context,
                        1,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                try {
                    // Sending the PendingIntent starts ActivityTradeConfirmation right away. A
                    // cancelled intent is only logged.
                    pendingIntent.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
        }
    }

    /**
     * Rebuilds the shared confirmation list as ordered TradeData rows. Each row is an id, a label
     * and a value. Every field has its own try, so a null hit by !! or a failed conversion yields
     * a "-" row and never stops the rest of the list.
     */
    private fun setConfirmationTrade(context: Context, lisOrd: ResponseOrderList) {
        // Clearing first stops rows from an earlier selection from mixing with this one.
        MyApplication.arrayConfirmationTrade.clear()
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    1,
                    context.getString(R.string.order_no),
                    lisOrd.orderID!!
                )
            )
        } catch (e: java.lang.Exception) {
            // The fallback row carries id 24, while the normal row uses 1.
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    24,
                    context.getString(R.string.order_no),
                    "-"
                )
            )
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    1,
                    context.getString(R.string.symbol),
                    lisOrd.symbol!!
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    1,
                    context.getString(R.string.symbol),
                    "-"
                )
            )
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    2,
                    context.getString(R.string.buy_sell),
                    sellBuyCode(lisOrd.sellBuyFlag!!)
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    2,
                    context.getString(R.string.buy_sell),
                    "-"
                )
            )
        }
        try {
            // Kotlin's toString on a null price gives the text "null", so a missing price shows as
            // that text rather than the market label.
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    3,
                    context.getString(R.string.price),
                    lisOrd.price.toString()
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    3,
                    context.getString(R.string.price),
                    context.getString(R.string.mkt)
                )
            )
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    23,
                    context.getString(R.string.avg_exe_price),
                    lisOrd.avgExePrice.toString()
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    23,
                    context.getString(R.string.avg_exe_price),
                    "-"
                )
            )
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    4,
                    context.getString(R.string.quantity),
                    AppHelper.formatNumber(lisOrd.totalVolume.toString().toDouble(), "#,###")
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    4,
                    context.getString(R.string.quantity),
                    "-"
                )
            )
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    5,
                    context.getString(R.string.filled_qty),
                    AppHelper.formatNumber(lisOrd.execQty.toString().toDouble(), "#,###")
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    5,
                    context.getString(R.string.filled_qty),
                    "-"
                )
            )
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    6,
                    context.getString(R.string.remaining_qty),
                    AppHelper.formatNumber(lisOrd.remaining.toString().toDouble(), "#,###")
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    6,
                    context.getString(R.string.remaining_qty),
                    "-"
                )
            )
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    7,
                    context.getString(R.string.order_type),
                    AppHelper.getOrderTypeLookup(lisOrd.orderTypeCode.toString())
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    7,
                    context.getString(R.string.order_type),
                    "-"
                )
            )
        }
        try {
            // The validity code is mapped to display text through AppHelper.getGoodTill.
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    8,
                    context.getString(R.string.good_till),
                    AppHelper.getGoodTill(lisOrd.validityCode!!)
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    8,
                    context.getString(R.string.good_till),
                    "-"
                )
            )
        }
        try {
            // The validity date is read only as a 14-character ddMMyyyyHHmmss value.
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    9,
                    context.getString(R.string.good_till_date),
                    AppHelper.formatDate(
                        context,
                        lisOrd.validityDate.toString(),
                        "ddMMyyyyHHmmss",
                        "dd-MM-yyyy"
                    ).toString()
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    9,
                    context.getString(R.string.good_till_date),
                    "-"
                )
            )
        }

        // Stays 0.0 if either number cannot be converted, so the order value row then shows zero
        // and not "-". For example, a price of 2.5 with a volume of 1000 gives 2500.0, which is
        // formatted with two decimals.
        var formattedRejectValue = 0.0
        try {
            formattedRejectValue = lisOrd.price.toString().toDouble() *
                    lisOrd.totalVolume.toString().toDouble()
        } catch (e: java.lang.Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    10,
                    context.getString(R.string.order_value),
                    AppHelper.formatNumber(formattedRejectValue, "#,###.00")
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    10,
                    context.getString(R.string.order_value),
                    "-"
                )
            )
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    11,
                    context.getString(R.string.portfolio),
                    lisOrd.accountNameE!!
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    11,
                    context.getString(R.string.portfolio),
                    "-"
                )
            )
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    15,
                    context.getString(R.string.status),
                    AppHelper.getStatusLookup(lisOrd.statusCode!!)
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    15,
                    context.getString(R.string.status),
                    "-"
                )
            )
        }
        // The rejected row appears only for a non-null, non-empty reason. Otherwise it is left out
        // entirely rather than shown as "-".
        if (lisOrd.rejectReason != null) {
            if (lisOrd.rejectReason!!.length > 0) {
                try {
                    MyApplication.arrayConfirmationTrade.add(
                        TradeData(
                            16,
                            context.getString(R.string.rejected),
                            lisOrd.rejectReason!!
                        )
                    )
                } catch (e: java.lang.Exception) {
                    MyApplication.arrayConfirmationTrade.add(
                        TradeData(
                            16,
                            context.getString(R.string.rejected),
                            "-"
                        )
                    )
                }
            }
        }
        try {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    17,
                    context.getString(R.string.order_date),
                    AppHelper.formatDate(
                        context,
                        lisOrd.modifyDate!!.toString(),
                        if (lisOrd.modifyDate!!.length == 14) "ddMMyyyyHHmmss" else "dd-MM-yyyy hh:mm:ss a",
                        "dd-MM-yyyy hh:mm:ss a"
                    ).toString()
                )
            )
        } catch (e: java.lang.Exception) {
            MyApplication.arrayConfirmationTrade.add(
                TradeData(
                    17,
                    context.getString(R.string.order_date),
                    "-"
                )
            )
        }
        try {
            // Visible and minimum-fill quantities are optional rows. They are added only when
            // present, and a conversion failure adds nothing.
            if (lisOrd.visibleQty != null) {
                if (lisOrd.visibleQty.toString().length > 0) {
                    MyApplication.arrayConfirmationTrade.add(
                        TradeData(
                            19,
                            context.getString(R.string.visible_qty),
                            AppHelper.formatNumber(lisOrd.visibleQty.toString().toDouble(), "#,###")
                        )
                    )
                }
            }
        } catch (e: java.lang.Exception) {
        }
        try {
            if (lisOrd.minFillQty != null) {
                if (lisOrd.minFillQty.toString().length > 0) {
                    MyApplication.arrayConfirmationTrade.add(
                        TradeData(
                            20,
                            context.getString(R.string.min_fill),
                            AppHelper.formatNumber(lisOrd.minFillQty.toString().toDouble(), "#,###")
                        )
                    )
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Runs after the property initialisers. It stores the page list and takes the inflater from
     * the context's system service before any page can be instantiated.
     */
    init {
        this.arrayList = arrayList
        adType = type
        layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
