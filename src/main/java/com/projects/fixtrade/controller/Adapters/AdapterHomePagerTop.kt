/*
 * Supplies the pages of a ViewPager that shows one exchange summary per page. Each page is
 * inflated and then filled field by field from MyApplication.arrayExchangeSummary, and each field
 * has its own guard, so a missing or malformed value leaves only that view at its layout default.
 * The expanded or collapsed state of the lower details section is kept in the shared
 * MyApplication.expanded flag, not per page, so tapping any page's top row changes it for every
 * page. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged then makes the pager
 * discard and rebuild every page, and that is how the new state reaches the screen.
 */
package com.projects.fixtrade.controller.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseExchangeSummary
import com.projects.fixtrade.utils.AppHelper

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

import me.grantland.widget.AutofitHelper

/**
 * arrayList only sets the page count, while page contents are read by position from
 * MyApplication.arrayExchangeSummary. That list must therefore hold at least getCount() entries,
 * or get(position) throws outside any guard.
 */
class AdapterHomePagerTop(
    private val context: Context,
    private val arrayList: ArrayList<ResponseExchangeSummary>,
    private val type: Int
) : PagerAdapter() {

    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var adType: Int = type

    override fun getCount(): Int {
        return arrayList.size
    }

    /**
     * The key returned by instantiateItem is the inflated page view itself, so a reference
     * identity check is enough to match a view to its key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj as View
    }

    /**
     * Builds one page. It inflates the layout, looks up every child view, applies the shared
     * expand state, and fills each label inside its own try block. It then attaches the page to
     * the container and returns the same view as the page key.
     */
    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = MyApplication.arrayExchangeSummary.get(position)
        val viewGroup: View = if ("HCM" == "cbq") {
            layoutInflater.inflate(R.layout.item_home_pager_gig, container, false)
        } else {
            layoutInflater.inflate(R.layout.item_home_pager, container, false)
        }

        // For Arabic the whole page is mirrored around its vertical axis, which reverses the
        // left-to-right order of its contents.
        if (MyApplication.languageCode == "ar") {
            viewGroup.rotationY = 180f
        }

        val linearMoreData = viewGroup.findViewById<LinearLayout>(R.id.linearMoreData)
        val linearTopData = viewGroup.findViewById<LinearLayout>(R.id.linearTopData)
        val ivArrowExpand = viewGroup.findViewById<ImageView>(R.id.ivArrowExpand)
        val tvExchangeId = viewGroup.findViewById<TextView>(R.id.tvExchangeId)
        val tvExchangeType = viewGroup.findViewById<TextView>(R.id.tvExchangeType)
        val tvDate = viewGroup.findViewById<TextView>(R.id.tvDate)
        val tvHour = viewGroup.findViewById<TextView>(R.id.tvHour)
        val tvCurrentValue = viewGroup.findViewById<TextView>(R.id.tvCurrentValue)
        val tvNetChange = viewGroup.findViewById<TextView>(R.id.tvNetChange)
        val tvNetChangePerc = viewGroup.findViewById<TextView>(R.id.tvNetChangePerc)
        val tvTurnover = viewGroup.findViewById<TextView>(com.id_HCMOman.R.id.tvTurnover)
        val pbTurnoverProgress = viewGroup.findViewById<LinearLayout>(com.id_HCMOman.R.id.pbTurnoverProgress)
        val pbTurnoverEmpty = viewGroup.findViewById<LinearLayout>(com.id_HCMOman.R.id.pbTurnoverEmpty)
        val tvTurnoverPercentage = viewGroup.findViewById<TextView>(R.id.tvTurnoverPercentage)
        val tvVolume = viewGroup.findViewById<TextView>(R.id.tvVolume)
        val pbVolumeProgress = viewGroup.findViewById<LinearLayout>(com.id_HCMOman.R.id.pbVolumeProgress)
        val pbVolumeEmpty = viewGroup.findViewById<LinearLayout>(com.id_HCMOman.R.id.pbVolumeEmpty)
        val tvVolumePercentage = viewGroup.findViewById<TextView>(R.id.tvVolumePercentage)
        val tvTrade = viewGroup.findViewById<TextView>(R.id.tvTrade)
        val pbTradeProgress = viewGroup.findViewById<LinearLayout>(com.id_HCMOman.R.id.pbTradeProgress)
        val pbTradeEmpty = viewGroup.findViewById<LinearLayout>(com.id_HCMOman.R.id.pbTradeEmpty)
        val tvTradePercentage = viewGroup.findViewById<TextView>(R.id.tvTradePercentage)
        val tvSymbolTraded = viewGroup.findViewById<TextView>(R.id.tvSymbolTraded)
        val tvSymbolTradedeTitle = viewGroup.findViewById<TextView>(R.id.tvSymbolTradedeTitle)
        val tvSymbolUp = viewGroup.findViewById<TextView>(R.id.tvSymbolUp)
        val pbSymbolUp = viewGroup.findViewById<ProgressBar>(R.id.pbSymbolUp)
        val tvSymbolUnchanged = viewGroup.findViewById<TextView>(R.id.tvSymbolUnchanged)
        val pbSymbolUnchanged = viewGroup.findViewById<ProgressBar>(R.id.pbSymbolUnchanged)
        val tvSymbolDown = viewGroup.findViewById<TextView>(R.id.tvSymbolDown)
        val pbSymbolDown = viewGroup.findViewById<ProgressBar>(R.id.pbSymbolDown)
        val viewDateTime = viewGroup.findViewById<View>(R.id.viewDateTime)

        // The arrow and the details section follow the shared flag. An arrow turned 180 degrees
        // goes with the visible section, and 0 degrees goes with the hidden one.
        if (MyApplication.expanded) {
            ivArrowExpand.rotation = 180f
            linearMoreData.visibility = View.VISIBLE
        } else {
            ivArrowExpand.rotation = 0f
            linearMoreData.visibility = View.GONE
        }

        if ("HCM" == "cbq") {
            linearMoreData.visibility = View.GONE
            ivArrowExpand.visibility = View.GONE
        }

        // Flipping the global flag and calling notifyDataSetChanged rebuilds every page. Without
        // POSITION_NONE in getItemPosition, the pages already built would keep their old expand
        // state.
        linearTopData.setOnClickListener {
            if ("HCM" != "cbq") {
                MyApplication.expanded = !MyApplication.expanded
                this.notifyDataSetChanged()
            }
        }

        //Exchange ID
        try {
            // The exchange ID is compared case-insensitively, so "QE" or "qe" shows "QSE", "ADSM"
            // shows "ADX", and any other ID is shown as it is. A null ID throws here, and the
            // label keeps its layout text.
            if (item.exchangeID!!.lowercase(Locale.getDefault()) == "qe") {
                tvExchangeId.text = "QSE"
            } else if (item.exchangeID!!.lowercase(Locale.getDefault()) == "adsm") {
                tvExchangeId.text = "ADX"
            } else {
                tvExchangeId.text = item.exchangeID
            }
        } catch (e: Exception) {
        }

        //Exchange Type
        try {
            // A null statusCode throws and leaves the status label at its layout default. The
            // closed and suspended check further down then compares against that default text.
            tvExchangeType.text = AppHelper.getMarketStatusName(context, item.statusCode!!)
        } catch (e: Exception) {

        }

        //SetColor Exchange Type
        try {
            AppHelper.setTextColor(
                context,
                tvExchangeType,
                AppHelper.getMarketStatusColor(item.statusCode!!)
            )
        } catch (e: Exception) {
        }

        //Date and Time: only parsed from the item when the server date/time is unavailable
        try {
            MyApplication.serverDate
            MyApplication.serverTime
        } catch (e: Exception) {
            try {
                val dateFormat = item.lastUpdateTime!!.substring(0, item.lastUpdateTime!!.indexOf(".", 0, false))
                if ("HCM" == "cic" && "HCM" == "intl") {
                    AppHelper.formatDate(context, dateFormat, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")!!
                } else {
                    AppHelper.formatDate(context, dateFormat, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")!!
                }
                AppHelper.formatDate(context, dateFormat, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a")!!
            } catch (e1: Exception) {
            }
        }

        // The date and time are hidden only when the status label exactly matches the localized
        // "closed" or "Suspend" string, so this depends on getMarketStatusName having set the text
        // above.
        if (tvExchangeType.text == context.getString(R.string.closed) || tvExchangeType.text == context.getString(R.string.Suspend)) {
            tvDate.visibility = View.INVISIBLE
            tvHour.visibility = View.INVISIBLE
            // findViewById returns null when the inflated layout has no view with this ID, so the
            // separator is only hidden if it exists.
            if (viewDateTime != null) {
                viewDateTime.visibility = View.INVISIBLE
            }
        }

        // The date and hour labels are set to the current wall-clock time in Asia/Muscat when the
        // page is built, not to a time taken from the item. For example, 14:05:09 there is shown
        // as 02:05:09 with the AM/PM marker of the default locale.
        try {
            val zonedDateTime = ZonedDateTime.now(ZoneId.of("Asia/Muscat"))
            val dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
            val timeFormatter = DateTimeFormatter.ofPattern("hh:mm:ss a")
            val date = zonedDateTime.format(dateFormatter)
            val time = zonedDateTime.format(timeFormatter)
            tvDate.text = date
            tvHour.text = time
        } catch (e: Exception) {
        }

        //showAmount
        try {
            // A null or non-numeric currentValue throws during conversion, and the label keeps its
            // layout text.
            tvCurrentValue.text = AppHelper.decimalFormate(item.currentValue!!.toDouble())
        } catch (e: Exception) {
        }

        //NetChange Amount
        try {
            // The net change is formatted with three decimals, using the same pattern as the
            // percentage below.
            tvNetChange.text = AppHelper.formatNumber(item.netChange!!.toDouble(), "#,##0.000")
        } catch (e: Exception) {
        }
        //NetChange Percentage
        try {
            // The percent sign is appended after formatting, so the number itself is formatted
            // without it.
            tvNetChangePerc.text = AppHelper.formatNumber(item.netChangePerc!!.toDouble(), "#,##0.000") + "%"
        } catch (e: Exception) {
        }


        //Set Up Down Color
        if ((item.netChangePerc?.toDoubleOrNull() ?: 0.0) > 0) {
            // The colour is chosen from netChangePerc alone, so both the amount and the percentage
            // share one colour. A value that is missing or not numeric counts as 0.0 and falls to
            // the neutral branch.
            AppHelper.setTextColor(context, tvNetChange, R.color.green_light)
            AppHelper.setTextColor(context, tvNetChangePerc, R.color.green_light)
        } else if ((item.netChangePerc?.toDoubleOrNull() ?: 0.0) < 0) {
            // For example, "-0.25" parses to -0.25, which is below zero, so both labels turn red.
            AppHelper.setTextColor(context, tvNetChange, R.color.red_light)
            AppHelper.setTextColor(context, tvNetChangePerc, R.color.red_light)
        } else {
            // A zero or unparsable change uses the primary colour, with the dark-mode variant when
            // normalTheme is off.
            if (MyApplication.normalTheme) {
                AppHelper.setTextColor(context, tvNetChange, R.color.primary)
                AppHelper.setTextColor(context, tvNetChangePerc, R.color.primary)
            } else {
                AppHelper.setTextColor(context, tvNetChange, R.color.primary_dm)
                AppHelper.setTextColor(context, tvNetChangePerc, R.color.primary_dm)
            }
        }


        //TurnOver Value
        try {
            // Turnover, volume and trade count are each formatted through decimalFormate, and each
            // converts from a string that may be null.
            tvTurnover.text = AppHelper.decimalFormate(item.turnOver!!.toDouble())
        } catch (e: Exception) {
        }

        try {
            AppHelper.setWeight(pbTurnoverProgress, 20f)
            AppHelper.setWeight(pbTurnoverEmpty, 80f)
        } catch (e: Exception) {
        }
        try {
            tvTurnoverPercentage.text = "20%"
        } catch (e: Exception) {
        }


        //Volume Value
        try {
            tvVolume.text = AppHelper.decimalFormate(item.volume!!.toDouble())
        } catch (e: Exception) {
        }

        try {
            AppHelper.setWeight(pbVolumeProgress, 30f)
            AppHelper.setWeight(pbVolumeEmpty, 70f)
        } catch (e: Exception) {
        }
        try {
            tvVolumePercentage.text = "30%"
        } catch (e: Exception) {
        }


        //Trade Value
        try {
            tvTrade.text = AppHelper.decimalFormate(item.totalExecuted!!.toDouble())
        } catch (e: Exception) {
        }

        try {
            AppHelper.setWeight(pbTradeProgress, 40f)
            AppHelper.setWeight(pbTradeEmpty, 60f)
        } catch (e: Exception) {
        }
        try {
            tvTradePercentage.text = "40%"
        } catch (e: Exception) {
        }


        //Symbols Traded, Decline, Advance, Unchange
        try {
            // The symbol counts are assigned as the raw strings from the item, without any number
            // formatting.
            tvSymbolTraded.text = item.symbolsTraded
        } catch (e: Exception) {
        }
        try {
            tvSymbolUp.text = item.symbolsUP
        } catch (e: Exception) {
        }
        try {
            // The progress bar needs an integer. "12" gives 12, but "12.0" or a null value throws,
            // and the bar keeps its previous progress.
            pbSymbolUp.progress = item.symbolsUP!!.toInt()
        } catch (e: Exception) {
        }

        try {
            tvSymbolUnchanged.text = item.symbolsUnChange
        } catch (e: Exception) {
        }
        try {
            pbSymbolUnchanged.progress = item.symbolsUnChange!!.toInt()
        } catch (e: Exception) {
        }
        try {
            tvSymbolDown.text = item.symbolsDown
        } catch (e: Exception) {
        }
        try {
            pbSymbolDown.progress = item.symbolsDown!!.toInt()
        } catch (e: Exception) {
        }


        try {
            // Autofit sizing is attached to the two titles most likely to hold long localized
            // text.
            AutofitHelper.create(tvExchangeType)
        } catch (e: Exception) {
        }
        try {
            AutofitHelper.create(tvSymbolTradedeTitle)
        } catch (e: Exception) {
        }

        // PagerAdapter requires the page to be added to the container before it is returned, or
        // the pager would have a key with no view on screen.
        container.addView(viewGroup)
        return viewGroup
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key is the page view, so removing it from the container destroys the page.
        container.removeView(obj as View?)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE marks every page as stale on each notifyDataSetChanged. The
        // pager then calls destroyItem and instantiateItem again for each page, which rereads
        // MyApplication.expanded and the summary list.
        return POSITION_NONE
    }
}
