package com.projects.fixtrade.controller.Fragments

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.response.ResponseTops
import com.projects.fixtrade.utils.AppHelper

class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {
    /**
     * Must be assigned before setExpandedData runs.
     */
    private lateinit var selectedStockTop: ResponseTops

    // Fills the expanded trade data views (open, close, low, high, change, turnover, volume,
    // trade value and the 52-week and day progress bars) from the selected stock.
    private fun setExpandedData() {
        // Each field has its own try so that one missing or unparsable value leaves only its own
        // view unchanged and the rest still fill.
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvOpen).text=getString(R.string.open)+" = "+if (selectedStockTop.openPrice!=null)
                AppHelper.formatNumber(selectedStockTop.openPrice!!.toDouble(),"#,##0.000")
            else  "-"
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvClose).text=getString(R.string.close)+" = "+if (selectedStockTop.closePrice!=null)
                AppHelper.formatNumber(selectedStockTop.closePrice!!.toDouble(),"#,##0.000")
            else "-"

        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvLow).text=getString(R.string.low)+" = "+if (selectedStockTop.lowPrice!=null)
                AppHelper.formatNumber(selectedStockTop.lowPrice!!.toDouble(),"#,##0.000")
            else "-"
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvHigh).text=getString(R.string.high)+" = "+if (selectedStockTop.highPrice!=null)
                AppHelper.formatNumber(selectedStockTop.highPrice!!.toDouble(),"#,##0.000")
            else "-"
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvChg).text =if (selectedStockTop.netChange!=null)
                AppHelper.formatNumber(selectedStockTop.netChange!!.toDouble(),"#,##0.000")
            else  "-"
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvChgPerc).text= if (selectedStockTop.netChangePerc!=null)
                AppHelper.formatNumber(selectedStockTop.netChangePerc!!.toDouble(),"#,##0.000")
            else  "-"
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvTurnover).text= AppHelper.formatNumber(selectedStockTop.totalValue.toString().toDouble(),"#,##0.000")
        }catch (e:Exception){}
        view!!.findViewById<CustomTextViewBold>(R.id.tvTurnOverTop).text = getString(R.string.turnover)+" = "+ try {
            AppHelper.formatNumber(selectedStockTop.totalValue.toString().toDouble(),"#,###.00")
        }catch (e:java.lang.Exception){ "-" }
        view!!.findViewById<CustomTextViewBold>(R.id.tvVolumeTop).text = getString(R.string.volume)+" = "+ try {
            AppHelper.formatNumber(selectedStockTop.totalVolume.toString().toDouble() , "#,###.00")
        }catch (e:java.lang.Exception){ "-" }

        // Runs after both labels have their final text, since the fitting works on the text
        // already set.
        AppHelper.autofitText(view!!.findViewById<CustomTextViewBold>(R.id.tvTurnOverTop),view!!.findViewById<CustomTextViewBold>(R.id.tvVolumeTop))


        // These weights are a fixed 20/80 split and do not come from the stock data.
        AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbTurnoverProgress),20f)
        AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbTurnoverEmpty),80f)


        try {
            // A null volume shows "0" here, not the "-" used for prices.
            view!!.findViewById<CustomTextViewBold>(R.id.tvVolumeValue).text = if (selectedStockTop.totalVolume!=null)
                AppHelper.formatNumber(selectedStockTop.totalVolume.toString().toDouble(),"#,###")
            else "0"
        }catch (e:Exception){}
        try {
            // Fixed 30/70 split, not derived from the volume.
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbVolumeProgress),30f)
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbVolumeEmpty),70f)
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvTradeValue).text = if (selectedStockTop.executed!=null)
                AppHelper.formatNumber(selectedStockTop.executed.toString().toDouble(),"#,###")
            else "0"
        }catch (e:Exception){}
        try {
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbTradeProgress),30f)
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbTradeEmpty),70f)
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tv52Low).text = selectedStockTop.wk52Low
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tv52High).text = selectedStockTop.wk52High
        }catch (e:Exception){}
        try {
            view!!.findViewById<CustomTextViewBold>(R.id.tvLowPrice).text = selectedStockTop.lowPrice
        }catch (e:Exception){}
        try {
           view!!.findViewById<CustomTextViewBold>(R.id.tvHighPrice).text = selectedStockTop.highPrice
        }catch (e:Exception){}

        try {
            // Position of the last trade inside the 52-week range, as a percent. For example, low
            // 10, high 20 and last 15 give 50, so the bar and its empty part each get weight 50. A
            // null or unparsable field throws, and the bars keep their previous weights.
            val percent = ((selectedStockTop.lastTradePrice!!.toDouble()-selectedStockTop.wk52Low!!.toDouble())/(selectedStockTop.wk52High!!.toDouble()-selectedStockTop.wk52Low!!.toDouble())*100).toFloat()
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pb52Progress), percent)
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pb52Empty), 100f - percent)
        }catch (e:java.lang.Exception){
        }

        try {
            // Same formula against the day's low and high. For example, low 4, high 6 and last 5.5
            // give 75 filled and 25 empty.
            val percent = ((selectedStockTop.lastTradePrice!!.toDouble()-selectedStockTop.lowPrice!!.toDouble())/(selectedStockTop.highPrice!!.toDouble()-selectedStockTop.lowPrice!!.toDouble())*100).toFloat()
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbDayProgress), percent)
            AppHelper.setWeight(view!!.findViewById<LinearLayout>(R.id.pbDayEmpty), 100f - percent)
        }catch (e:java.lang.Exception){
        }
    }
}
