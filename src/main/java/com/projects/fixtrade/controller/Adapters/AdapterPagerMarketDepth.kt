/*
 * Builds one pager page per order book, each holding a nested list of depth levels plus summed bid
 * and ask totals. instantiateItem inflates a fresh page on every call, fills it, attaches it to
 * the container and returns the view itself as the page key, which isViewFromObject matches by
 * identity and destroyItem removes. Because getItemPosition always answers POSITION_NONE, a
 * data-set change makes the pager rebuild every page rather than reuse old ones. The adapter also
 * serves as the row click listener for the nested lists, with an empty handler.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.OrderBook
import com.projects.fixtrade.utils.AppHelper

import java.util.ArrayList

class AdapterPagerMarketDepth(
    private val context: Context, private val arrayList: ArrayList<OrderBook>, private val type: Int
) : PagerAdapter(), RVOnItemClickListener {
    private val layoutInflater: LayoutInflater
    var adType = 0

    override fun getCount(): Int {
        return arrayList.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.item_pager_by_price, container, false)

        // Mirror the page for Arabic
        if (MyApplication.languageCode == "ar") {
            view.rotationY = 180f
        }

        val linearDepthTotals = view.findViewById<LinearLayout>(R.id.linearDepthTotals)

        val tvBidNbrTitle = view.findViewById<TextView>(R.id.tvBidNbrTitle)
        val tvAskNbrTitle = view.findViewById<TextView>(R.id.tvAskNbrTitle)
        val tvBidTitle = view.findViewById<TextView>(R.id.tvBidTitle)
        val tvAskTitle = view.findViewById<TextView>(R.id.tvAskTitle)
        val tvAskQty = view.findViewById<TextView>(com.id_HCMOman.R.id.tvAskQty)

        AppHelper.autofitText(tvBidNbrTitle, tvAskNbrTitle, tvBidTitle, tvAskTitle, tvAskQty)

        val tvTotalBidNbr = view.findViewById<TextView>(R.id.tvTotalBidNbr)
        val tvTotalBidQty = view.findViewById<TextView>(R.id.tvTotalBidQty)
        val tvTotalAskQty = view.findViewById<TextView>(R.id.tvTotalAskQty)
        val tvTotalAskNbr = view.findViewById<TextView>(R.id.tvTotalAskNbr)

        try {
            // A null, blank or unparsable quantity counts as 0, so a one-sided level still lists.
            val bidDepth = arrayList[position].arrayMarketDepth.maxByOrNull { it.bidQty?.trim()?.toIntOrNull() ?: 0 }
            val askDepth = arrayList[position].arrayMarketDepth.maxByOrNull { it.askQty?.trim()?.toIntOrNull() ?: 0 }
            val rvMarketDepthByPrice = view.findViewById<RecyclerView>(R.id.rvMarketDepthByPrice)
            try {
                // Passes the page type parsed as an integer and the largest bid and ask quantities
                // found above. maxByOrNull returns null on an empty depth list, so bidDepth!! then
                // throws and the inner catch skips setting the adapter while the sizing below
                // still runs; a null or non-numeric type throws the same way. With bid quantities
                // "100", " 250 " and "", the second row wins and 250 is passed.
                rvMarketDepthByPrice.adapter = AdapterDepthByPrice(arrayList[position].arrayMarketDepth, this, arrayList[position].type!!.toInt(), bidDepth!!.bidQty?.trim()?.toIntOrNull() ?: 0, askDepth!!.askQty?.trim()?.toIntOrNull() ?: 0)
                rvMarketDepthByPrice.layoutManager = GridLayoutManager(context, 1)
                rvMarketDepthByPrice.isNestedScrollingEnabled = true
            } catch (ignored: Exception) {
            }
            // An empty book and the limited-depth mode both let the list wrap its content;
            // otherwise the list is fixed at 300 dp, converted to pixels with the screen density,
            // e.g. 600 px at density 2.0.
            if (arrayList[position].arrayMarketDepth.size == 0) {
                val layoutParams = rvMarketDepthByPrice.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                rvMarketDepthByPrice.layoutParams = layoutParams
            } else {
                if (MyApplication.marketDepthLimit) {
                    val layoutParams = rvMarketDepthByPrice.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    rvMarketDepthByPrice.layoutParams = layoutParams
                } else {
                    val layoutParams = rvMarketDepthByPrice.layoutParams
                    val pixel = 300
                    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel.toFloat(), context.resources.displayMetrics)
                    layoutParams.height = px.toInt()
                    rvMarketDepthByPrice.layoutParams = layoutParams
                }
            }
        } catch (ignored: Exception) {
        }


        // Only type "1" shows the order-count titles and totals; any other value, including null,
        // hides them.
        if (arrayList[position].type == "1") {
            tvBidNbrTitle.visibility = View.VISIBLE
            tvAskNbrTitle.visibility = View.VISIBLE
            tvTotalBidNbr.visibility = View.VISIBLE
            tvTotalAskNbr.visibility = View.VISIBLE
        } else {
            tvBidNbrTitle.visibility = View.GONE
            tvAskNbrTitle.visibility = View.GONE
            tvTotalBidNbr.visibility = View.GONE
            tvTotalAskNbr.visibility = View.GONE
        }


        var totalBidQty = 0
        var totalAskQty = 0
        var totalBidNbr = 0
        var totalAskNbr = 0

        try {

            // Stops summing at the first row that fails to parse
            for (i in 0 until arrayList[position].arrayMarketDepth.size) {
                // A null field throws through !! and ends the loop just like a parse error. Fields
                // are added in the order bid count, bid quantity, ask count, ask quantity, so the
                // earlier fields of the failing row stay counted; bid quantities "10", "x", "5"
                // give a bid total of 10.
                try {
                    if (arrayList[position].arrayMarketDepth[i].bidNbr!!.trim().isNotEmpty()) {
                        totalBidNbr += arrayList[position].arrayMarketDepth[i].bidNbr!!.trim().toInt()
                    }
                    if (arrayList[position].arrayMarketDepth[i].bidQty!!.trim().isNotEmpty()) {
                        totalBidQty += arrayList[position].arrayMarketDepth[i].bidQty!!.trim().toInt()
                    }
                    if (arrayList[position].arrayMarketDepth[i].askNbr!!.trim().isNotEmpty()) {
                        totalAskNbr += arrayList[position].arrayMarketDepth[i].askNbr!!.trim().toInt()
                    }
                    if (arrayList[position].arrayMarketDepth[i].askQty!!.trim().isNotEmpty()) {
                        totalAskQty += arrayList[position].arrayMarketDepth[i].askQty!!.trim().toInt()
                    }
                } catch (ignored: Exception) {
                    break
                }
            }

        } catch (ignored: Exception) {
        }
        try {
            tvTotalAskNbr.text = totalAskNbr.toString()
        } catch (ex: Exception) {
        }
        try {
            // Quantities go through decimalFormate, while the order counts are shown as plain
            // integers.
            tvTotalAskQty.text = AppHelper.decimalFormate(totalAskQty.toDouble())
        } catch (ex: Exception) {
        }

        try {
            tvTotalBidNbr.text = totalBidNbr.toString()
        } catch (ex: Exception) {
        }


        try {
            tvTotalBidQty.text = AppHelper.decimalFormate(totalBidQty.toDouble())
        } catch (ex: Exception) {
        }


        // The page must be added to the container before it is returned, since the pager matches
        // pages to keys with the identity check in isViewFromObject.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Left empty; the adapter implements the listener only so it can pass itself to each nested
     * list.
     */
    override fun onItemClicked(view: View, position: Int) {
    }


    /**
     * Runs after the adType initializer, so adType ends up as the constructor's type;
     * layoutInflater is only assigned here, and instantiateItem relies on it.
     */
    init {
        adType = type
        this.layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
