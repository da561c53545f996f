/*
 * Builds the two pages of a ViewPager for one stock: page 0 shows market data for the entry held
 * in MyApplication.selectedMarket, plus P/E and market cap from the passed GeneratePrice, and page
 * 1 shows company details from the passed CompInfo. Each page is inflated fresh in
 * instantiateItem, added to the container and returned as its own key, which isViewFromObject
 * compares by identity and destroyItem removes. Since getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds both pages, so they re-read the shared MyApplication state. Each
 * field is filled inside its own try/catch, so a null or non-numeric value affects only that view
 * and the rest of the page still fills.
 */
package com.projects.fixtrade.controller.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.CompInfo
import com.projects.fixtrade.model.response.GeneratePrice
import com.projects.fixtrade.utils.AppHelper

/**
 * Implements RVOnItemClickListener so that it can pass itself as the click listener to the
 * stock-data grid on page 0.
 */
class AdapterFundamentalTopPager(
    private val context: Context,
    private val companyInfo: CompInfo,
    private val generatedPrice: GeneratePrice,

) : PagerAdapter(), RVOnItemClickListener {


    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    var currentPosition = 0


    override fun isViewFromObject(view: View, o: Any): Boolean {
        // This identity check matches because instantiateItem returns the inflated view itself as
        // the page key.
        return view === o as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val layout: View
        // Position 0 is the market-data page, and every other position is the company page, which
        // with getCount of 2 means only position 1.
        if (position == 0) {
            layout = layoutInflater.inflate(R.layout.stock_data_info, container, false)
            val ivArrowStockData = layout.findViewById<Button>(com.id_HCMOman.R.id.ivArrowStockData)
            val btBuy = layout.findViewById<Button>(com.id_HCMOman.R.id.btBuy)
            val btSell = layout.findViewById<Button>(com.id_HCMOman.R.id.btSell)
            val linearExpandedStockData =
                layout.findViewById<LinearLayout>(com.id_HCMOman.R.id.linearExpandedStockData)
            val linearBuySell = layout.findViewById<LinearLayout>(R.id.linearBuySell)
            val linearFundamentalInfo = layout.findViewById<LinearLayout>(R.id.linearFundamentalInfo)
            val tvMArketCap = layout.findViewById<TextView>(R.id.tvMArketCap)
            val tvPeRatio = layout.findViewById<TextView>(R.id.tvPeRatio)
            val tvStockName = layout.findViewById<TextView>(com.id_HCMOman.R.id.tvStockName)

            // Sets up the stock_data_info layout for this screen: the fundamentals row and the
            // expanded data are shown, and the buy/sell row, the buttons and the arrow are hidden.
            linearFundamentalInfo.visibility = View.VISIBLE
            linearBuySell.visibility = View.GONE
            ivArrowStockData.visibility = View.GONE
            btBuy.visibility = View.GONE
            btSell.visibility = View.GONE
            linearExpandedStockData.visibility = View.VISIBLE



            val tvSymbolValue = layout.findViewById<TextView>(com.id_HCMOman.R.id.tvSymbolValue)
            val tv52Low = layout.findViewById<TextView>(com.id_HCMOman.R.id.tv52Low)
            val tv52High = layout.findViewById<TextView>(com.id_HCMOman.R.id.tv52High)
            val tvLowPrice = layout.findViewById<TextView>(com.id_HCMOman.R.id.tvLowPrice)
            val tvHighPrice = layout.findViewById<TextView>(com.id_HCMOman.R.id.tvHighPrice)
            val tvTrades = layout.findViewById<TextView>(com.id_HCMOman.R.id.tvTrades)
            val tvLastPrice = layout.findViewById<TextView>(com.id_HCMOman.R.id.tvLastPrice)
            val pb52Progress = layout.findViewById<LinearLayout>(com.id_HCMOman.R.id.pb52Progress)
            val pb52Empty = layout.findViewById<LinearLayout>(com.id_HCMOman.R.id.pb52Empty)
            val pbDayProgress = layout.findViewById<LinearLayout>(com.id_HCMOman.R.id.pbDayProgress)
            val pbDayEmpty = layout.findViewById<LinearLayout>(com.id_HCMOman.R.id.pbDayEmpty)


            val rvStockData = layout.findViewById<RecyclerView>(com.id_HCMOman.R.id.rvStockData)
            // The grid shows MyApplication.arrayStockData in four columns, with this adapter
            // passed as the click listener.
            val adapter = AdapterStockDetailsData(MyApplication.arrayStockData, this, 1)
            rvStockData.adapter = adapter
            rvStockData.layoutManager = GridLayoutManager(context, 4)
            var layoutParams = rvStockData.layoutParams

            // The grid height is fixed in dp and converted to pixels for the screen density: 245dp
            // for English and 260dp for any other language code. At a density of 2.0, for example,
            // 245dp becomes 490 px.
            if (MyApplication.languageCode == "en") {
                layoutParams.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    245f,
                    context.resources.displayMetrics
                ).toInt()
            } else {

                layoutParams.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    260f,
                    context.resources.displayMetrics
                ).toInt()
            }
            // The params are assigned back so that the view takes the new height.
            rvStockData.layoutParams = layoutParams

            try {
                tv52Low.text = MyApplication.selectedMarket.wk52Low
            } catch (e: java.lang.Exception) {
            }
            try {
                tv52High.text = MyApplication.selectedMarket.wk52High
            } catch (e: java.lang.Exception) {
            }
            try {
                tvLowPrice.text = MyApplication.selectedMarket.lowPrice
            } catch (e: java.lang.Exception) {
            }
            try {
                tvHighPrice.text = MyApplication.selectedMarket.highPrice
            } catch (e: java.lang.Exception) {
            }
            try {
                // If executed is null, the label is still shown, followed by an empty value.
                tvTrades.text = context.getString(R.string.trades) + " = " +
                        (MyApplication.selectedMarket.executed
                            ?: "")
            } catch (e: java.lang.Exception) {
            }
            try {
                // A null or unparsable lastTradePrice throws here and leaves the layout's default
                // text. Otherwise the pattern groups thousands and keeps two decimals, so 1234.5
                // shows as "1,234.50".
                tvLastPrice.text = context.getString(R.string.last_price) + " = " + AppHelper.formatNumber(
                    MyApplication.selectedMarket.lastTradePrice!!.toDouble(),
                    "#,###.00"
                )
            } catch (e: java.lang.Exception) {
            }
            try {
                tvPeRatio.text = context.getString(R.string.p_e_ration) + " = " +
                        AppHelper.decimalFormate(generatedPrice.pER!!.toDouble())
            } catch (e: java.lang.Exception) {
                // A null or unparsable pER shows "-" instead of leaving the view blank.
                tvPeRatio.text = context.getString(R.string.p_e_ration) + " = " +
                        "-"
            }
            try {
                tvMArketCap.text = context.getString(R.string.market_cap) + " = " +
                        AppHelper.decimalFormate(generatedPrice.mCAP!!.toDouble())
            } catch (e: java.lang.Exception) {
                // Market cap falls back to "-" in the same way as P/E.
                tvMArketCap.text = context.getString(R.string.market_cap) + " = " +
                        "-"
            }


            // Last price as a percentage of the 52-week range
            try {
                // Worked example: with low 10, high 20 and last 15, x = (15 - 10) / (20 - 10) *
                // 100 = 50. The filled and empty parts then get weights of 50 and 50, and the two
                // weights always sum to 100.
                val x = ((MyApplication.selectedMarket.lastTradePrice!!.toDouble() -
                        MyApplication.selectedMarket.wk52Low!!.toDouble()) /
                        (MyApplication.selectedMarket.wk52High!!.toDouble() -
                                MyApplication.selectedMarket.wk52Low!!.toDouble()) * 100).toFloat()
                AppHelper.setWeight(pb52Progress, x)
                AppHelper.setWeight(pb52Empty, (100 - x))
            } catch (e: java.lang.Exception) {
            }

            // Last price as a percentage of the day's range
            try {
                val x = ((MyApplication.selectedMarket.lastTradePrice!!.toDouble() -
                        MyApplication.selectedMarket.lowPrice!!.toDouble()) /
                        (MyApplication.selectedMarket.highPrice!!.toDouble() -
                                MyApplication.selectedMarket.lowPrice!!.toDouble()) * 100).toFloat()
                // When the day's high equals its low, the Double division gives NaN or infinity
                // instead of throwing, so this check leaves the day bar as it is.
                if (x.isFinite()) {
                    AppHelper.setWeight(pbDayProgress, x)
                    AppHelper.setWeight(pbDayEmpty, (100 - x))
                }
            } catch (e: java.lang.Exception) {
            }


            try {
                tvSymbolValue.text = MyApplication.selectedMarket.symbol
            } catch (e: java.lang.Exception) {
            }


            try {
                tvSymbolValue.text = MyApplication.selectedMarket.symbol
            } catch (e: java.lang.Exception) {
            }

            try {
                // The stock name follows the language: symbolNameE for "en" and symbolNameA for
                // any other code.
                if (MyApplication.languageCode == "en") {
                    tvStockName.text = MyApplication.selectedMarket.symbolNameE

                } else {
                    tvStockName.text = MyApplication.selectedMarket.symbolNameA


                }
            } catch (e: java.lang.Exception) {
            }


        } else {
            // The company page takes its text from the companyInfo passed to the constructor, not
            // from MyApplication.
            layout = layoutInflater.inflate(R.layout.fundamental_company_info, container, false)
            val tvCompanyNameAbout = layout.findViewById<TextView>(R.id.tvCompanyNameAbout)
            val tvCompanyInfo = layout.findViewById<TextView>(R.id.tvCompanyInfo)
            val tvAddress = layout.findViewById<TextView>(R.id.tvAddress)
            val tvPhoneNumber = layout.findViewById<TextView>(com.id_HCMOman.R.id.tvPhoneNumber)
            val tvWebsite = layout.findViewById<TextView>(R.id.tvWebsite)

            AppHelper.autofitText(tvCompanyNameAbout,tvPhoneNumber)

            try {
                // In English a space separates the "about" string from the company name. For other
                // languages the Arabic name is appended directly.
                if (MyApplication.languageCode == "en") {
                    tvCompanyNameAbout.text = context.getString(R.string.about) +
                            " " +
                            companyInfo.cOMPNAME
                } else {
                    tvCompanyNameAbout.text = context.getString(R.string.about) +
                            companyInfo.cOMPNAMEAR
                }
            } catch (e: Exception) {
            }

            try {
                if (MyApplication.languageCode == "en") {
                    tvCompanyInfo.text = companyInfo.mAINACTIVITY
                } else {
                    tvCompanyInfo.text = companyInfo.mAINACTIVITYAR
                }
            } catch (e: Exception) {
            }

            try {
                if (MyApplication.languageCode == "en") {
                    // Like the name and the activity, the address uses the Arabic field for any
                    // language code other than "en".
                    tvAddress.text = companyInfo.aDDR1
                } else {
                    tvAddress.text = companyInfo.aDDR1AR
                }
            } catch (e: Exception) {
            }

            try {
                tvPhoneNumber.text = companyInfo.pHN
            } catch (e: Exception) {
            }

            try {
                tvWebsite.text = companyInfo.wEB
            } catch (e: Exception) {
            }
        }

        // The page must be added to the container before it is returned. The same view then serves
        // as the key that destroyItem receives.
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because every key returned by instantiateItem is the page view.
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // The page count is fixed at two, whatever the data.
        return 2
    }

    private fun setArrayPriceColor() {
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes the pager destroy and re-create every page on
        // notifyDataSetChanged, so the fields are read again.
        return POSITION_NONE
    }

    override fun onItemClicked(view: View, position: Int) {

    }
}
