/*
 * Switches the home screen to the exchange at the selected ViewPager page index. When built with
 * auto true, it does nothing. Otherwise it waits 100 ms and sets the global exchange id. It then
 * clears and refills the home and MyApplication market lists, requests portfolio and market
 * statistics, resends live data and reloads the chart page from a URL template. Most steps sit in
 * try blocks that swallow exceptions, so a failure in a guarded step does not stop the steps after
 * it.
 */
package com.projects.fixtrade.controller.Fragments

import android.os.Handler

import androidx.viewpager.widget.ViewPager

import com.github.mikephil.charting.charts.LineChart
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.MyApplication

class PageChangeListener(private val auto: Boolean,private val home: FragmentHome) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        if(!auto)
        {
            // Handler() uses the looper of the thread calling onPageSelected, so the block runs
            // there 100 ms later with the position captured at selection time.
            Handler().postDelayed({
                home.lastPosition = position
                // position must index arrayExchangeSummary and its exchangeID must be non-null, or
                // !! throws. It is set first because the statistics request and the chart URL
                // below read exchangeId.
                MyApplication.exchangeId = MyApplication.arrayExchangeSummary[position].exchangeID!!

                try
                {
                    // requireView throws if the fragment has no view, and the catch then lets the
                    // rest of the refresh go on.
                    home.requireView().findViewById<LineChart>(R.id.lineChart).invalidate()
                    home.requireView().findViewById<LineChart>(R.id.lineChart).clear()
                }catch (e:Exception)
                {}
                home.getIndexChart()
                
                home.resetRetreived()
                home.isAutoReload = false
                // The previous exchange's lists are emptied before setDataFix and
                // setDataBottomFromCash run.
                home.arrayDataBottom.clear()
                MyApplication.arrayGainers.clear()
                MyApplication.arrayLoosers.clear()
                MyApplication.arrayVolume.clear()
                MyApplication.arrayTrades.clear()
                
                home.setDataFix()
                home.setDataBottomFromCash()
                try
                {
                    MyApplication.arrayLastDataBottom.clear()
                }catch (e:Exception)
                {}

                try
                {
                    home.adapterDataBottom.notifyDataSetChanged()
                }catch (e:Exception)
                {}

                //refresh portfolio
                try {
                    // Needs a non-null mService, webCode and brokerID. Otherwise !! throws and the
                    // catch skips the request.
                    MyApplication.mService!!.GetPortfolio(
                        "-1",
                        "-1",
                        MyApplication.userLoginInfo.webCode!!,
                        "-1",
                        MyApplication.userLoginInfo.brokerID!!,
                        "F"
                    )
                }catch (e:Exception)
                {}

                //request market statistics for the selected exchange
                try {
                    MyApplication.mService!!.getMarketStatistics(MyApplication.exchangeId)
                }catch (e:Exception)
                {}

                //resend live data
                home.sendLiveData()

                try {
                    // For example, a template holding ExchangeId and ThemeId gets the selected
                    // exchange id plus Day when normalTheme is true, or Night otherwise.
                    var url = MyApplication.chart_home_link
                    // Placeholder matching is case-sensitive; the chart follows the selected exchange.
                    url = url.replace("ExchangeId", MyApplication.exchangeId, false)
                    url = url.replace("IndicyId", "MSX%20Index", false)
                    if(MyApplication.normalTheme)
                        url = url.replace("ThemeId","Day", false)
                    else
                        url = url.replace("ThemeId","Night", false)

                    home.loadUrl2(url)
                }catch (e:Exception)
                {}

            }, 100)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
