/*
 * Builds one pager page per SymbolArray entry from the market_depth_symol_ts layout and hands that
 * entry's arraySymbols to an AdapterSymbolTs, shown in a one-column grid. The first page shows the
 * full header and the other pages show the summary header. The first page's list is also re-sorted
 * in place by trade time before its inner adapter is built. Each page's recycler gets a fixed
 * height, chosen from the list size, MyApplication.symbolTradeLimit and the language code.
 */
package com.projects.fixtrade.controller.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnscrolEndLisner
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.SymbolArray
import com.projects.fixtrade.model.response.ResponseSymbol

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.Locale

import me.grantland.widget.AutofitHelper

class AdapterPagerSymbols(
    private val context: Context,
    private val arrayList: ArrayList<SymbolArray>,
    private val type: Int,
    private var loading: Boolean,
    private val itemEndScroll: RVOnscrolEndLisner
) : PagerAdapter(), RVOnItemClickListener {
    /**
     * Assigned in the init block from the context's layout inflater service, and used by
     * instantiateItem for every page.
     */
    private val layoutInflater: LayoutInflater
    /**
     * Copies the constructor's loading flag once. The loading parameter is not read again, so
     * callers change this public var instead.
     */
    var isLoading = loading
    var currentPosition = 0
    var adType = type

    override fun getCount(): Int {
        return arrayList.size
    }

    override fun isViewFromObject(@NonNull view: View, @NonNull `object`: Any): Boolean {
        // instantiateItem returns the inflated view as the page key, so identity comparison is
        // enough here.
        return view === `object`
    }

    @NonNull
    override fun instantiateItem(@NonNull container: ViewGroup, i: Int): Any {
        val view = layoutInflater.inflate(R.layout.market_depth_symol_ts, container, false)
        // For Arabic the whole page is rotated 180 degrees around its vertical axis, which mirrors
        // it horizontally.
        if (MyApplication.languageCode.equals("ar")) {
            view.rotationY = 180f
        }
        val linearFullSymbol = view.findViewById<LinearLayout>(R.id.linearFullSymbol)
        val linearSummarySymbol = view.findViewById<LinearLayout>(R.id.linearSummarySymbol)
        // Only position 0 uses the full header block; every later page uses the summary block, and
        // the two are never visible together.
        if (i == 0) {
            linearFullSymbol.visibility = View.VISIBLE
            linearSummarySymbol.visibility = View.GONE
        } else {
            linearFullSymbol.visibility = View.GONE
            linearSummarySymbol.visibility = View.VISIBLE
        }
        val tvPriceTitle = view.findViewById<TextView>(R.id.tvPriceTitle)
        val tvVolumeTitle = view.findViewById<TextView>(R.id.tvVolumeTitle)
        val tvTurnoverTitle = view.findViewById<TextView>(R.id.tvTurnoverTitle)
        val tvChgPerTitle = view.findViewById<TextView>(R.id.tvChgPerTitle)
        val tvSplitTitle = view.findViewById<TextView>(R.id.tvSplitTitle)
        val tvTimeTitle = view.findViewById<TextView>(R.id.tvTimeTitle)
        val tvPriceSummaryTitle = view.findViewById<TextView>(R.id.tvPriceSummaryTitle)
        val tvTotalQtyTitle = view.findViewById<TextView>(R.id.tvTotalQtyTitle)
        val tvNbrTradeTitle = view.findViewById<TextView>(R.id.tvNbrTradeTitle)
        val tvValueTitle = view.findViewById<TextView>(R.id.tvValueTitle)
        val tvCashFlowTitle = view.findViewById<TextView>(R.id.tvCashFlowTitle)
        // AutofitHelper shrinks each title's text size so long labels fit the width of their
        // column.
        AutofitHelper.create(tvPriceTitle)
        AutofitHelper.create(tvVolumeTitle)
        AutofitHelper.create(tvTurnoverTitle)
        AutofitHelper.create(tvChgPerTitle)
        AutofitHelper.create(tvSplitTitle)
        AutofitHelper.create(tvTimeTitle)
        AutofitHelper.create(tvPriceSummaryTitle)
        AutofitHelper.create(tvTotalQtyTitle)
        AutofitHelper.create(tvNbrTradeTitle)
        AutofitHelper.create(tvValueTitle)
        AutofitHelper.create(tvCashFlowTitle)
        val rvTimeSales = view.findViewById<RecyclerView>(R.id.rvTimeSales)
        if (i == 0) {
            // Order the first page's trades by trade time, newest first
            try {
                // The copy is sorted first and the original list is only cleared and refilled
                // afterwards. The list object stays the same one that AdapterSymbolTs receives
                // below, and a failed sort leaves it untouched.
                val newList = ArrayList<ResponseSymbol>()
                newList.addAll(arrayList[i].arraySymbols)
                Collections.sort(newList, object : Comparator<ResponseSymbol>{
                    @SuppressLint("SimpleDateFormat")
                    var f: DateFormat = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)

                    // Comparing o2 to o1 reverses the natural date order, so later ddMMyyyyHHmmss
                    // times come first.
                    override fun compare(o1: ResponseSymbol, o2: ResponseSymbol): Int {
                        return try {
                            f.parse(o2.tradeTime)
                                .compareTo(f.parse(o1.tradeTime))
                        } catch (e: ParseException) {
                            // A time that cannot be parsed aborts Collections.sort. The outer
                            // catch swallows the error, so the page keeps its original order.
                            throw IllegalArgumentException(e)
                        }
                    }
                });
                arrayList[i].arraySymbols.clear()
                arrayList[i].arraySymbols.addAll(newList)
            } catch (ignored: Exception) {
            }
        }
        try {
            // A null type (the !! check) or a non-numeric type throws here. The catch then leaves
            // rvTimeSales with no adapter or layout manager, but the page is still added.
            val adapterSymbolTs = AdapterSymbolTs(
                arrayList[i].arraySymbols,
                this,
                arrayList[i].type!!.toInt()
            )
            rvTimeSales.adapter = adapterSymbolTs
            rvTimeSales.layoutManager = GridLayoutManager(context, 1)
            rvTimeSales.isNestedScrollingEnabled = true
        } catch (ignored: Exception) {
        }
        // The height in dp is 30 for an empty list, 295 (English) or 310 (other languages) under
        // the trade limit, and 395 otherwise. applyDimension converts it to pixels, e.g. 395dp at
        // density 2.0 gives 790px.
        if (arrayList[i].arraySymbols.size == 0) {
            // The params object comes from the inflated XML. Assigning it back below makes the
            // view apply the new height on the next layout.
            var params = rvTimeSales.layoutParams
            params.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                30f,
                context.resources.displayMetrics
            ).toInt()
            rvTimeSales.layoutParams = params
        } else if (MyApplication.symbolTradeLimit) {
            var params = rvTimeSales.layoutParams
            if (MyApplication.languageCode.equals("en")) params.height =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    295f,
                    context.resources.displayMetrics
                ).toInt() else params.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                310f,
                context.resources.displayMetrics
            ).toInt()
            rvTimeSales.layoutParams = params
        } else {
            var params = rvTimeSales.layoutParams
            params.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                395f,
                context.resources.displayMetrics
            ).toInt()
            rvTimeSales.layoutParams = params
        }
        // The pager requires instantiateItem to attach the page to the container itself; the same
        // view is returned as the key checked in isViewFromObject.
        container.addView(view)
        return view
    }

    private fun setPaging(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!recyclerView.canScrollVertically(130)) { // positive direction checks downward scrolling
                    if (!isLoading) {
                        if (!MyApplication.symbolTradeLimit) itemEndScroll.onItemScrollEnd(
                            recyclerView,
                            0
                        )
                    }
                }
            }
        })
    }

    override fun destroyItem(@NonNull container: ViewGroup, position: Int, @NonNull `object`: Any) {
        // The object is the view that instantiateItem returned, so the cast always matches pages
        // made by this adapter.
        container.removeView(`object` as View)
    }

    private fun setArrayPriceColor() {
    }

    override fun onItemClicked(view: View, position: Int) {}
    override fun getItemPosition(`object`: Any): Int {
        // With POSITION_NONE, every notifyDataSetChanged destroys and re-creates all pages. That
        // re-runs the sort and height logic on the current data.
        return POSITION_NONE
    }

    init {
        // The inflater is assigned here rather than at its declaration; it must be set before the
        // pager asks for any page.
        this.layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
