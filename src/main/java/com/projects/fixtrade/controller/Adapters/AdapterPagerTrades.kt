/*
 * Supplies the pages of a ViewPager, one per TradesArray entry, each showing a one-column
 * RecyclerView of orders or a "no data" message. When a page is built, each item's modifyDate is
 * rewritten in place to a dd-MM-yyyy HH:mm:ss string, and the entry's list is re-sorted newest
 * first before an AdapterOrderList is attached. That list adapter calls back into onItemClicked,
 * with this adapter as its listener. A click sets several MyApplication globals, rebuilds the
 * shared MyApplication.arrayConfirmationTrade rows through setConfirmationTrade, and then starts
 * ActivityTradeConfirmation. Formatting and sorting change the caller's own lists and objects, so
 * later rebuilds see values that are already normalized.
 */
package com.projects.fixtrade.controller.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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
import java.util.Locale

/**
 * The adapter is the click listener of every order list it creates, so a row tap on any page
 * arrives at onItemClicked.
 */
class AdapterPagerTrades(private val context: Context, private val arrayList: ArrayList<TradesArray>, type :Int) : PagerAdapter(), RVOnItemClickListener {

    /**
     * Each instantiateItem call for a non-empty page replaces this field, so it holds the adapter
     * of the most recently built page with orders, not necessarily the visible one.
     */
    private var adapterOrderList: AdapterOrderList?=null
    private val layoutInflater: LayoutInflater
    /**
     * Holds the position of the last page instantiated; ViewPager also builds neighbouring pages
     * off screen, so this can differ from the page the user sees.
     */
    var pagerPosition = 0
    var adType =0
    init {
        this.layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        adType = type
    }
    /**
     * position indexes the trades of the first pager entry (arrayList[0]), whichever page the row
     * came from. Nothing happens when MyApplication.orderPager is 1. Any exception is swallowed,
     * such as a null orderID at the !! or a null status code inside setConfirmationTrade. The
     * confirmation screen is then not started, but the globals set before the failure keep their
     * new values.
     */
    override fun onItemClicked(view: View, position: Int) {

        try {
            if (MyApplication.orderPager != 1) {
                MyApplication.isEditOrder=true
                MyApplication.isSubmitOrder=false
                MyApplication.defaultNoSelection=true
                MyApplication.orderType=arrayList[0].arrayTrades[position].orderTypeCode.toString()
                // isBuy is true only for the exact flag "B"; any other value, null included,
                // counts as sell.
                MyApplication.isBuy = arrayList[0].arrayTrades[position].sellBuyFlag == "B"
                MyApplication.selectedOrder= arrayList[0].arrayTrades[position]
                MyApplication.orderID= arrayList[0].arrayTrades[position].orderID!!
                // The shared row list is fully rebuilt here, before the activity is started, so it
                // is complete when the new screen is created.
                setConfirmationTrade(context, arrayList[0].arrayTrades[position])
                MyApplication.tradeInsight = 1
                val applicationContext = context.applicationContext
                context.startActivity(Intent(applicationContext, ActivityTradeConfirmation::class.java))
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * One page per TradesArray entry.
     */
    override fun getCount(): Int {
        return arrayList.size
    }

    /**
     * instantiateItem returns the inflated page view itself as the key object, so an identity
     * check is enough to match a page to its view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Builds one page in a fixed order: inflate, mirror for Arabic, normalize and sort that
     * entry's trades, show the list or an empty message, then add the view to the container as the
     * PagerAdapter contract requires.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        pagerPosition = position
        val view = layoutInflater.inflate(R.layout.item_pager_trades, container, false)
        if (MyApplication.languageCode == "ar")
            // Rotating the page 180 degrees around the Y axis when the language code is "ar"
            // mirrors its content horizontally.
            view.rotationY = 180f
        val rvOrders: RecyclerView = view.findViewById(com.id_HCMOman.R.id.rvOrders)
        val tvNoData : TextView = view.findViewById(com.id_HCMOman.R.id.tvNoData)

        try {
            // fixedArray is a new list holding the same ResponseOrderList objects, whose
            // modifyDate fields getFixedDatesArray has already rewritten in place.
            val fixedArray = getFixedDatesArray(arrayList[position].arrayTrades, context)
            // newest first; each date is tried against several known formats
            Collections.sort<ResponseOrderList>(
                fixedArray,
                object : Comparator<ResponseOrderList> {
                    // The four formats are tried in order. f0 and f are non-lenient, so a string
                    // of another shape throws instead of being read loosely, and the next format
                    // gets its turn.
                    @SuppressLint("SimpleDateFormat")
                    var f0: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { isLenient = false }

                    @SuppressLint("SimpleDateFormat")
                    var f: DateFormat = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).apply { isLenient = false }

                    @SuppressLint("SimpleDateFormat")
                    var f2: DateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)

                    @SuppressLint("SimpleDateFormat")
                    var f3: DateFormat = SimpleDateFormat("ddMMyyyy", Locale.US)

                    // Parses o2 against o1, so later dates sort first. Trace for "25-03-2024
                    // 10:30:00": f0 reads 2024 as the day and rejects it, and f fails at the first
                    // dash. The value is then parsed by f2.
                    override fun compare(o1: ResponseOrderList, o2: ResponseOrderList): Int {

                        try {
                            var dateComp = 0
                            try {
                                dateComp = f0.parse(o2.modifyDate).compareTo(f0.parse(o1.modifyDate))
                            } catch (ex: Exception) {
                                try {
                                    dateComp = f.parse(o2.modifyDate).compareTo(f.parse(o1.modifyDate))
                                } catch (ignored: Exception) {
                                    try {
                                        dateComp = f2.parse(o2.modifyDate).compareTo(f2.parse(o1.modifyDate))
                                    } catch (ignored: Exception) {
                                        // If f3 also fails, its ParseException is rethrown as
                                        // IllegalArgumentException. That escapes Collections.sort
                                        // and is caught by instantiateItem's handler, so the list
                                        // keeps its old order, while the date rewrites already
                                        // made stay.
                                        dateComp = f3.parse(o2.modifyDate).compareTo(f3.parse(o1.modifyDate))
                                    }

                                }

                            }

                            return dateComp
                        } catch (e: ParseException) {
                            throw IllegalArgumentException(e)
                        }

                    }
                })
            // fixedArray is a separate list, so clearing the entry's own list first does not empty
            // it. Afterwards the entry holds the sorted items, and clicks read them from there.
            arrayList[position].arrayTrades.clear()
            arrayList[position].arrayTrades.addAll(fixedArray)

        } catch (ignored: Exception) {
        }

        try {
            // The empty check reads the entry's list after sorting; if sorting failed above, the
            // list is unchanged but still checked here.
            if (arrayList[position].arrayTrades.size > 0) {
                rvOrders.visibility = View.VISIBLE
                tvNoData.visibility = View.GONE
                val orderList=arrayList[position].arrayTrades
                // The entry's type string is passed as an Int, and this adapter is passed as the
                // click listener for the rows.
                adapterOrderList = AdapterOrderList(orderList,this, Integer.parseInt(arrayList[position].type!!),1)
                rvOrders.adapter = adapterOrderList
                rvOrders.layoutManager = GridLayoutManager(context, 1)
            } else {
                rvOrders.visibility = View.GONE
                tvNoData.visibility = View.VISIBLE
                // Page 0 shows the no-orders text; every other page shows the no-trades text.
                if (position == 0)
                    tvNoData.text = context.resources.getString(R.string.no_orders_yet)
                else
                    tvNoData.text = context.resources.getString(R.string.no_trades_yet)
            }
        } catch (ignored: Exception) {
        }

        container.addView(view)
        return view
    }


    /**
     * The source pattern is picked from modifyDate's length. 8 gives ddMMyyyy, and 14 gives
     * ddMMyyyyHHmmss. Over 14 with a dash in the first four characters gives dd-MM-yyyy HH:mm:ss;
     * without one it gives yyyy-MM-dd HH:mm:ss. Length 9 is padded to 10 with a leading "0", and
     * 10 gives dd-MM-yyyy. Any other length keeps the pattern chosen for the previous item.
     * Re-running is stable: "25-03-2024 10:30:00" is 19 long and "25-0" contains a dash, so it
     * maps to its own format.
     */
    private fun getFixedDatesArray(arrayList: ArrayList<ResponseOrderList>, context: Context): ArrayList<ResponseOrderList> {
        var arrayListR: ArrayList<ResponseOrderList> = ArrayList()
        var dateTimeArea = ""
        // A null modifyDate throws at the !! checks, outside the inner try. The exception leaves
        // this method, and instantiateItem then skips the sort, with earlier items already
        // rewritten.
        for (i in arrayList.indices) {
            //TRADE DATES
            when {
                (arrayList[i].modifyDate!!.length) == 8 -> dateTimeArea = "ddMMyyyy"
                (arrayList[i].modifyDate!!.length) == 14 -> dateTimeArea = "ddMMyyyyHHmmss"
                (arrayList[i].modifyDate!!.length) > 14 -> {
                    val substring = arrayList[i].modifyDate!!.substring(0, 4)
                    if (substring.contains("-"))
                        dateTimeArea = "dd-MM-yyyy HH:mm:ss"
                    else
                        dateTimeArea = "yyyy-MM-dd HH:mm:ss"
                }
                (arrayList[i].modifyDate!!.length) == 9 -> {
                    // The pad is stored back on the item itself; for example "5-03-2024" (9
                    // characters) becomes "05-03-2024".
                    arrayList[i].modifyDate = "0" + arrayList[i].modifyDate
                    dateTimeArea = "dd-MM-yyyy"
                }
                (arrayList[i].modifyDate!!.length) == 10 -> {
                    dateTimeArea = "dd-MM-yyyy"
                }
            }
            try {
                // The time is taken separately so that every rewritten value ends with a time: if
                // formatDate throws for the HH:mm:ss output, 00:00:00 is appended instead.
                var timeString = "00:00:00"
                try {
                    timeString = AppHelper.formatDate(context, arrayList[i].modifyDate!!, dateTimeArea, "HH:mm:ss")!!
                } catch (ignored: Exception) {
                }

                // Example: "25032024103000" is 14 long, so ddMMyyyyHHmmss is used, giving the date
                // "25-03-2024" and the time "10:30:00", stored as "25-03-2024 10:30:00". If this
                // call throws, the append below is skipped and modifyDate keeps its earlier value.
                arrayList[i].modifyDate = AppHelper.formatDate(context, arrayList[i].modifyDate!!, dateTimeArea, "dd-MM-yyyy")
                arrayList[i].modifyDate += " $timeString"

            } catch (ignored: Exception) {
            }


            // Every item is added, whether or not its date could be rewritten, so the result has
            // the same size and order as the input.
            arrayListR.add(arrayList[i])
        }

        return arrayListR
    }

    /**
     * Removes the same view that instantiateItem added and returned as the key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
    /**
     * POSITION_NONE makes ViewPager treat every existing page as gone on notifyDataSetChanged, so
     * all pages are destroyed and rebuilt, which re-runs the date rewrite and the sort.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Clears and refills the shared arrayConfirmationTrade with one TradeData per field, in a
     * fixed order: a row number, a label from string resources and a value text. Each field has
     * its own try, so a missing or malformed value gives a "-" row (or, for a few fields, no row)
     * without stopping the rest.
     */
    private fun setConfirmationTrade(context: Context, responseOrderList: ResponseOrderList) {
        MyApplication.arrayConfirmationTrade.clear()
        val modifyDateArea: String
        val validityDateArea: String

        // Here any length over 14 maps to dd-MM-yyyy HH:mm:ss without the dash check used in
        // getFixedDatesArray; that matches values instantiateItem has already rewritten. Lengths
        // no branch names, such as 11 to 13, fall back to yyyy-MM-dd HH:mm:ss.
        when {
            (responseOrderList.modifyDate!!.length) == 8 -> modifyDateArea = "ddMMyyyy"
            (responseOrderList.modifyDate!!.length) == 14 -> modifyDateArea = "ddMMyyyyHHmmss"
            (responseOrderList.modifyDate!!.length) > 14 -> modifyDateArea = "dd-MM-yyyy HH:mm:ss"
            (responseOrderList.modifyDate!!.length) == 9 -> {
                // The pad is written into the order object itself, the same object just stored in
                // MyApplication.selectedOrder.
                responseOrderList.modifyDate = "0" + responseOrderList.modifyDate
                modifyDateArea = "dd-MM-yyyy"
            }
            (responseOrderList.modifyDate!!.length) == 10 -> modifyDateArea = "dd-MM-yyyy"
            else -> modifyDateArea = "yyyy-MM-dd HH:mm:ss"
        }
        when {
            (responseOrderList.validityDate?.length ?: 0) == 8 -> validityDateArea = "ddMMyyyy"
            (responseOrderList.validityDate?.length ?: 0) == 14 -> validityDateArea = "ddMMyyyyHHmmss"
            (responseOrderList.validityDate?.length ?: 0) > 14 -> validityDateArea = "dd-MM-yyyy hh:mm:ss"
            (responseOrderList.validityDate?.length ?: 0) == 9 -> {
                // A null validityDate counts as length 0 and falls to ddMMyyyyHHmmss, while values
                // over 14 use the 12-hour hh pattern, unlike modifyDate. This pad is also stored
                // back on the order.
                responseOrderList.validityDate = "0" + responseOrderList.validityDate
                validityDateArea = "dd-MM-yyyy"
            }
            (responseOrderList.validityDate?.length ?: 0) == 10 -> validityDateArea = "dd-MM-yyyy"
            else -> validityDateArea = "ddMMyyyyHHmmss"
        }

        try {
            // Uses accountNameE when the language code is "en" and accountNameA otherwise; if the
            // chosen name is null, no row is added at all.
            MyApplication.arrayConfirmationTrade.add(TradeData(26, context.resources.getString(R.string.full_name),(if (MyApplication.languageCode.equals("en")) responseOrderList.accountNameE else responseOrderList.accountNameA)!!.toString()))
        } catch (ignored: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(1, context.resources.getString(R.string.order_no), responseOrderList.orderID!!))
        } catch (ignored: Exception) {
            // A null orderID falls back to a "-" row whose number is 24 rather than 1.
            MyApplication.arrayConfirmationTrade.add(TradeData(24, context.resources.getString(R.string.order_no), "-"))
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(1, context.resources.getString(R.string.symbol), responseOrderList.symbol!!))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(1, context.resources.getString(R.string.symbol), "-"))
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(2, context.resources.getString(R.string.buy_sell), sellBuyCode(responseOrderList.sellBuyFlag!!)))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(2, context.resources.getString(R.string.buy_sell), "-"))
        }

        try {
            if ((responseOrderList.price).toString().toDouble() == 0.0)
                MyApplication.arrayConfirmationTrade.add(TradeData(3, context.resources.getString(R.string.price), context.resources.getString(R.string.mkt)))
            else
                MyApplication.arrayConfirmationTrade.add(TradeData(3, context.resources.getString(R.string.price), (responseOrderList.price).toString()))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(3, context.resources.getString(R.string.price), context.resources.getString(R.string.mkt)))
        }

        try {
            // The format patterns set the display: three decimals for average price, grouped whole
            // numbers for the quantities below, and two decimals for order value.
            MyApplication.arrayConfirmationTrade.add(TradeData(23, context.resources.getString(R.string.avg_exe_price), AppHelper.formatNumber((responseOrderList.avgExePrice).toString().toDouble(), "#,##0.000")))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(23, context.resources.getString(R.string.avg_exe_price), "-"))
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(4, context.resources.getString(R.string.quantity), AppHelper.formatNumber((responseOrderList.totalVolume).toString().toDouble(), "#,###")))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(4, context.resources.getString(R.string.quantity), "-"))
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(5, context.resources.getString(R.string.filled_qty), AppHelper.formatNumber((responseOrderList.execQty).toString().toDouble(), "#,###")))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(5, context.resources.getString(R.string.filled_qty), "-"))
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(6, context.resources.getString(R.string.remaining_qty), AppHelper.formatNumber((responseOrderList.remaining).toString().toDouble(), "#,###")))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(6, context.resources.getString(R.string.remaining_qty), "-"))
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(7, context.resources.getString(R.string.order_type), AppHelper.getOrderTypeLookup((responseOrderList.orderTypeCode).toString())))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(7, context.resources.getString(R.string.order_type), "-"))
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(8, context.resources.getString(R.string.good_till), AppHelper.getGoodTill(responseOrderList.validityCode!!)))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(8, context.resources.getString(R.string.good_till), "-"))
        }

        try {
            // The output pattern dd-MM-yyyy drops any time carried in the validity date.
            MyApplication.arrayConfirmationTrade.add(TradeData(9, context.resources.getString(R.string.good_till_date),(AppHelper.formatDate(context, (responseOrderList.validityDate).toString(), validityDateArea,"dd-MM-yyyy")).toString()))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(9, context.resources.getString(R.string.good_till_date), "-"))
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(10, context.resources.getString(R.string.order_value), AppHelper.formatNumber((responseOrderList.localValue).toString().toDouble(), "#,###.00")))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(10, context.resources.getString(R.string.order_value), "-"))
        }

        try {
            // Chooses the account name the same way as the first row, but here a null name gives a
            // "-" row instead of no row.
            MyApplication.arrayConfirmationTrade.add(TradeData(11, context.resources.getString(R.string.portfolio), (if (MyApplication.languageCode == "en") responseOrderList.accountNameE else responseOrderList.accountNameA)!!))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(11, context.resources.getString(R.string.portfolio), "-"))
        }
        // The rejection row is added only when rejectReason is non-null and its text is non-empty.
        if(responseOrderList.rejectReason!=null)
        if(responseOrderList.rejectReason.toString().isNotEmpty())
            try {
                MyApplication.arrayConfirmationTrade.add(TradeData(16, context.resources.getString(R.string.rejected), responseOrderList.rejectReason!!))
            } catch (ignored: Exception) {
                MyApplication.arrayConfirmationTrade.add(TradeData(16, context.resources.getString(R.string.rejected), "-"))
            }




        if ("ACME" != "zenith") {
            try {
                // The output uses a 12-hour clock with an AM/PM marker; for example a stored
                // "25-03-2024 10:30:00" is read with dd-MM-yyyy HH:mm:ss and shown as "25-03-2024
                // 10:30:00 AM".
                MyApplication.arrayConfirmationTrade.add(TradeData(17, context.resources.getString(R.string.order_date), (AppHelper.formatDate(context, (responseOrderList.modifyDate!!).toString(), modifyDateArea, "dd-MM-yyyy hh:mm:ss a")).toString()))
            } catch (ignored: Exception) {
                MyApplication.arrayConfirmationTrade.add(TradeData(17, context.resources.getString(R.string.order_date), "-"))
            }
        } else {
            try {
                MyApplication.arrayConfirmationTrade.add(TradeData(17, context.resources.getString(R.string.order_date), (AppHelper.formatDate(context, (responseOrderList.modifyDate!!).toString(), modifyDateArea, "dd-MM-yyyy hh:mm:ss a")).toString()))
            } catch (ignored: Exception) {
                MyApplication.arrayConfirmationTrade.add(TradeData(17, context.resources.getString(R.string.order_date), "-"))
            }
        }

        try {
            if ((responseOrderList.visibleQty).toString().isNotEmpty())
                MyApplication.arrayConfirmationTrade.add(TradeData(19, context.resources.getString(R.string.visible_qty), AppHelper.formatNumber((responseOrderList.visibleQty).toString().toDouble(), "#,###")))
            else
                MyApplication.arrayConfirmationTrade.add(TradeData(19, context.resources.getString(R.string.visible_qty), "0"))
        } catch (ignored: Exception) {
        }

        try {
            // Same rule as visible quantity: an empty string shows "0", while a null or
            // non-numeric value adds no row.
            if ((responseOrderList.minFillQty).toString().isNotEmpty())
                MyApplication.arrayConfirmationTrade.add(TradeData(20, context.resources.getString(R.string.min_fill), AppHelper.formatNumber((responseOrderList.minFillQty).toString().toDouble(), "#,###")))
            else
                MyApplication.arrayConfirmationTrade.add(TradeData(20, context.resources.getString(R.string.min_fill), "0"))
        } catch (ignored: Exception) {
        }

        try {
            MyApplication.arrayConfirmationTrade.add(TradeData(15, context.resources.getString(R.string.status), AppHelper.getStatusLookup(responseOrderList.statusCode!!)))
        } catch (ignored: Exception) {
            MyApplication.arrayConfirmationTrade.add(TradeData(15, context.resources.getString(R.string.status), "-"))
        }

        // This runs outside any try, after all rows are built. A null statusCode throws here, and
        // onItemClicked's catch then skips starting the confirmation screen.
        MyApplication.statusCodeOrder = responseOrderList.statusCode!!

    }

}
