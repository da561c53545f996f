package com.projects.fixtrade.controller.Fragments

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityChartInside
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnscrolEndLisner
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.custom.WrapContentViewPager
import com.projects.fixtrade.utils.AppHelper
import java.util.Locale

class FragmentStockDetails : Fragment(), RVOnItemClickListener, RVOnscrolEndLisner,
    VPMarketChangeListener {

    /**
     * Must run only while the fragment has a view, since requireView() throws
     * IllegalStateException before the view is created or after it is destroyed. Any field of
     * selectedMarket that is null or fails to parse leaves its own label unchanged without
     * stopping the rest of the setup.
     */
    private fun init() {
        // Live updates are paused while the user is touching or scrolling and resumed on release
        val scrollView: ScrollView = requireView().findViewById(R.id.nsvParent)
        scrollView.setOnTouchListener { v: View?, event: MotionEvent? ->
            when (event?.action) {
                // Only ACTION_UP sets doUpdate back to true. Any other action, including cancel,
                // leaves the flag as it is.
                MotionEvent.ACTION_DOWN -> doUpdate = false
                MotionEvent.ACTION_MOVE -> doUpdate = false
                MotionEvent.ACTION_UP -> doUpdate = true
            }

            // Passing the event on to the view's own onTouchEvent keeps scrolling working. The
            // listener only records whether live updates may run.
            v?.onTouchEvent(event) ?: true
        }


        // The three pagers follow the same pause and resume rule as the scroll view, so touching
        // any of them stops updates.
        requireView().findViewById<WrapContentViewPager>(R.id.vpOrderBook)
            .setOnTouchListener(View.OnTouchListener { v, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> doUpdate = false
                    MotionEvent.ACTION_MOVE -> doUpdate = false
                    MotionEvent.ACTION_UP -> doUpdate = true
                }

                v?.onTouchEvent(event) ?: true
            })
        requireView().findViewById<WrapContentViewPager>(R.id.vpSymbols)
            .setOnTouchListener(View.OnTouchListener { v, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> doUpdate = false
                    MotionEvent.ACTION_MOVE -> doUpdate = false
                    MotionEvent.ACTION_UP -> doUpdate = true
                }

                v?.onTouchEvent(event) ?: true
            })
        requireView().findViewById<WrapContentViewPager>(R.id.vpOrdersTrades)
            .setOnTouchListener(View.OnTouchListener { v, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> doUpdate = false
                    MotionEvent.ACTION_MOVE -> doUpdate = false
                    MotionEvent.ACTION_UP -> doUpdate = true
                }

                v?.onTouchEvent(event) ?: true
            })


        AppHelper.isGetUserPermissionsByGroupID(requireActivity(), "100",
            MyApplication.arrayGetUserPermissionsByGroupID)
        requireView().findViewById<LinearLayout>(R.id.STOCKDETAILS).visibility = VISIBLE
        // A true result from the check hides the section. Market depth is hidden only when both
        // "3" and "2" return true.
        requireView().findViewById<LinearLayout>(R.id.MARKETDEPTH).visibility =
            if (AppHelper.isGetUserPermissionsByGroupID(requireActivity(),"3",
                MyApplication.arrayGetUserPermissionsByGroupID) && AppHelper.isGetUserPermissionsByGroupID(requireActivity(),"2",
                MyApplication.arrayGetUserPermissionsByGroupID)) GONE else VISIBLE


        // A true result for "12" hides Buy, and a true result for "11" hides Sell.
        requireView().findViewById<Button>(R.id.btBuy).visibility =
            if (AppHelper.isGetUserPermissionsByGroupID(requireActivity(),"12",
                MyApplication.arrayGetUserPermissionsByGroupID)) GONE else VISIBLE
        requireView().findViewById<Button>(R.id.btSell).visibility =
            if (AppHelper.isGetUserPermissionsByGroupID(requireActivity(),"11",
                MyApplication.arrayGetUserPermissionsByGroupID)) GONE else VISIBLE
        // If the host is not an ActivityHome, the cast throws and the call is skipped.
        try {
            (requireActivity() as ActivityHome).showback()
        } catch (e: java.lang.Exception) {
        }
        firstTime = true
        try {
            registerSignalRreceiver()
        } catch (e: java.lang.Exception) {
        }


        // The arrow points to the next action: arrow_down while collapsed and arrow_up while
        // expanded.
        requireView().findViewById<Button>(R.id.ivArrowStockData).setOnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.linearExpandedStockData).visibility == VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.linearExpandedStockData).visibility = GONE
                requireView().findViewById<Button>(R.id.ivArrowStockData).setBackgroundResource(R.drawable.arrow_down)
            } else {
                requireView().findViewById<Button>(R.id.ivArrowStockData).setBackgroundResource(R.drawable.arrow_up)
                requireView().findViewById<LinearLayout>(R.id.linearExpandedStockData).visibility = VISIBLE
            }
        }


        // The link template holds the literal tokens "ExchangeId", "SymbolId", "IndicyId" and
        // "ThemeId", and each is replaced in turn. "MSX%20Index" is already URL-encoded, with %20
        // standing for a space.
        requireView().findViewById<ImageButton>(R.id.btExpandChart).setOnClickListener {
            val browserIntent = Intent(
                requireActivity(), ActivityChartInside::class.java
            ).putExtra(
                "url", MyApplication.chart_stock_details_inside_link.replace(
                    "ExchangeId", "MSM"
                ).replace(
                    "SymbolId", MyApplication.selectedSymbol
                ).replace(
                    "IndicyId", "MSX%20Index"
                ).replace(
                    "ThemeId", if (MyApplication.normalTheme) "Day" else "Night"
                )
            )
            var pendingIntent: PendingIntent
            // From Android 12 (S), a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE, or
            // creation throws. With a fixed request code of 1, FLAG_UPDATE_CURRENT puts the latest
            // url extra into the existing matching intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(
                    requireActivity(), 1, browserIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                // On older versions, FLAG_CANCEL_CURRENT drops any earlier pending intent with
                // request code 1 before creating the new one.
                pendingIntent = PendingIntent.getActivity(
                    requireActivity(), 1, browserIntent, PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            try {
                // send() throws CanceledException if the intent was cancelled in the meantime.
                // Here that is only logged.
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }
        }
        try {
            // A null symbolNameE throws on !! and falls into the catch. Both null and empty names
            // show the raw selectedSymbol. Any language other than "en" gets the Arabic field.
            if (MyApplication.selectedMarket.symbolNameE!!.length > 0) {
                if (MyApplication.languageCode == "en") requireView().findViewById<CustomTextViewBold>(
                    R.id.tvSymbolValue
                ).setText(MyApplication.selectedMarket.symbolNameE)
                else requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue)
                    .setText(MyApplication.selectedMarket.symbolNameA)
            } else {
                requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue)
                    .setText(MyApplication.selectedSymbol)
            }
        } catch (e: java.lang.Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue)
                .setText(MyApplication.selectedSymbol)
        }
        try {
            // Whether a name exists is judged by symbolNameE, even though the text shown comes
            // from symbolNameEnglish or symbolNameArabic.
            if (MyApplication.selectedMarket.symbolNameE!!.length > 0) {
                if (MyApplication.languageCode == "en") requireView().findViewById<CustomTextViewBold>(
                    R.id.tvStockName
                ).setText(MyApplication.selectedMarket.symbolNameEnglish)
                else requireView().findViewById<CustomTextViewBold>(R.id.tvStockName)
                    .setText(MyApplication.selectedMarket.symbolNameArabic)
            } else {
                requireView().findViewById<CustomTextViewBold>(R.id.tvStockName)
                    .setText(MyApplication.selectedSymbolName)
            }
        } catch (e: java.lang.Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvStockName)
                .setText(MyApplication.selectedSymbolName)
        }
        try {
            if (MyApplication.selectedMarket.lastTradePrice != null) {
                requireView().findViewById<CustomTextViewBold>(R.id.tvLastPricelbl)
                    .setText(getString(R.string.last_price) + " = ")
                // A null cur_CODE becomes the string "null" and takes the three-decimal branch.
                // USD uses four decimals with no grouping, so 1.5 shows as "1.5000". Other
                // currencies show 1234.5 as "1,234.500".
                if (MyApplication.selectedMarket.cur_CODE.toString().lowercase(Locale.ROOT).equals("usd")) requireView().findViewById<CustomTextViewBold>(
                    R.id.tvLastPrice
                ).setText(
                    String.format(
                        "%.4f", MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                    )
                )
                else requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.lastTradePrice!!.toDouble(), "#,##0.000"
                    )
                )
            }
        } catch (e: java.lang.Exception) {
        }
        try {
            // This is gated on lastTradePrice, but a null netChange still throws on !! and leaves
            // tvChg1 unchanged.
            if (MyApplication.selectedMarket.lastTradePrice != null) requireView().findViewById<CustomTextViewBold>(
                R.id.tvChg1
            ).setText(
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.netChange!!.toDouble(), "#,##0.000"
                )
            )
        } catch (e: java.lang.Exception) {
        }
        try {
            if (MyApplication.selectedMarket.lastTradePrice != null) requireView().findViewById<CustomTextViewBold>(
                R.id.tvChgPerc1
            ).setText(
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.netChangePerc!!.toDouble(), "#,##0.000"
                ) + "%"
            )
        } catch (e: java.lang.Exception) {
        }
        try {
            // The sign of netChangePerc colours all three values: above 0 gives line_chart_1,
            // below 0 gives line_chart_2, and exactly 0 gives black. If it is null, none of the
            // colours change.
            if (MyApplication.selectedMarket.netChangePerc!!.toDouble() > 0) {
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChgPerc1
                    ), R.color.line_chart_1
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChg1
                    ), R.color.line_chart_1
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvLastPrice
                    ), R.color.line_chart_1
                )
            } else if (MyApplication.selectedMarket.netChangePerc!!.toDouble() < 0) {
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChgPerc1
                    ), R.color.line_chart_2
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChg1
                    ), R.color.line_chart_2
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvLastPrice
                    ), R.color.line_chart_2
                )
            } else {
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChgPerc1
                    ), R.color.black
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvChg1
                    ), R.color.black
                )
                AppHelper.setTextColor(
                    requireContext(), requireView().findViewById<CustomTextViewBold>(
                        R.id.tvLastPrice
                    ), R.color.black
                )
            }
        } catch (e: java.lang.Exception) {
        }
        requireView().findViewById<Button>(R.id.btBuy).setOnClickListener {
            // When isCheckIfL1Available is false, the order screen opens only if symbolorginfo
            // reports statusCode 200 and MarketstatusId 1. When it is true, the status comes from
            // DataClass instead, and any value other than 1 shows its description as the error.
            if (!AppHelper.isCheckIfL1Available(requireActivity())) {
                if (symbolorginfo.statusCode == 200 && symbolorginfo.MarketstatusId == 1) {
                    AppHelper.setFragment(
                        requireActivity(),
                        FragmentCreateOrder().newInstance(Order.Side.Buy),
                        "FragmentCreateOrder",
                        false
                    )!!
                } else {
                    CustomAlert(requireActivity()).setAlert(
                        getString(R.string.texterror),
                        getString(R.string.convert_account_to_back_office)
                    )
                    CustomAlert(requireActivity()).setView()
                }
            } else {
                if (DataClass.getInstance().getReadyMarketStatue() == 1) {
                    AppHelper.setFragment(
                        requireActivity(),
                        FragmentCreateOrder().newInstance(Order.Side.Buy),
                        "FragmentCreateOrder",
                        false
                    )!!
                } else {
                    CustomAlert(requireActivity()).setAlert(
                        getString(R.string.texterror), DataClass.getInstance().getReadyMarketStatueDesc()
                    )
                    CustomAlert(requireActivity()).setView()
                }
            }
        }
        // This mirrors the Buy handler with Order.Side.Sell, so any change to the gating rules
        // must be made in both.
        requireView().findViewById<Button>(R.id.btSell).setOnClickListener {
            if (!AppHelper.isCheckIfL1Available(requireActivity())) {
                if (symbolorginfo.statusCode == 200 && symbolorginfo.MarketstatusId == 1) {
                    AppHelper.setFragment(
                        requireActivity(),
                        FragmentCreateOrder().newInstance(Order.Side.Sell),
                        "FragmentCreateOrder",
                        false
                    )!!
                } else {
                    CustomAlert(requireActivity()).setAlert(
                        getString(R.string.texterror),
                        getString(R.string.convert_account_to_back_office)
                    )
                    CustomAlert(requireActivity()).setView()
                }
            } else {
                if (DataClass.getInstance().getReadyMarketStatue() == 1) {
                    AppHelper.setFragment(
                        requireActivity(),
                        FragmentCreateOrder().newInstance(Order.Side.Sell),
                        "FragmentCreateOrder",
                        false
                    )!!
                } else {
                    CustomAlert(requireActivity()).setAlert(
                        getString(R.string.texterror), DataClass.getInstance().getReadyMarketStatueDesc()
                    )
                    CustomAlert(requireActivity()).setView()
                }
            }
        }
        requireView().findViewById<CustomTextViewMedium>(R.id.tvSymbolTitleHeader)
            .setText(getString(R.string.full_symbols))
        checkIfUsExchange()
    }
    /**
     * Set to true on every init() call.
     */
    private var firstTime = false
    /**
     * Cleared on touch down or move over the scroll view or any of the three pagers, and set again
     * on touch up.
     */
    private var doUpdate = true



}
