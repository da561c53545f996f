package com.projects.fixtrade.controller.Fragments

import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.utils.AppHelper
import java.util.Locale

/**
 * This fragment fills the trade screen from MyApplication.selectedMarket. It also acts as a
 * RecyclerView item-click listener and a market-change listener.
 */
class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {
    /**
     * setTopTradeData sets this to true while the bid, ask and selected-stock fields are written.
     * It clears it before the open price, so a normal return leaves it false.
     */
    private var isClick = false

    /*
     * Fills the top trade figures on screen: symbol, stock name, bid and ask,
     * last price, open, close, low, high, change, turnover, volume and the
     * progress bars that follow them.
     */
    private fun setTopTradeData() {
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue).text =
                MyApplication.selectedMarket.symbol
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvSymbolValue).text = "-"
        }
        try {
            // updateSymbol chooses between two pairs of name fields: symbolNameE/symbolNameA or
            // symbolNameEnglish/symbolNameArabic. Any language code other than "en" gets the
            // Arabic-side field.
            if (MyApplication.updateSymbol) {
                if (MyApplication.languageCode == "en") {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                        MyApplication.selectedMarket.symbolNameE
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                        MyApplication.selectedMarket.symbolNameA
                }

            } else {
                if (MyApplication.languageCode == "en") {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                        MyApplication.selectedMarket.symbolNameEnglish
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text =
                        MyApplication.selectedMarket.symbolNameArabic
                }
            }
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvStockName).text = "-"
        }
        // Set before the bid and ask fields; it stays true until after tvSelectedStock has been
        // written.
        isClick = true

        try {
            // An empty bidVolume shows "0". A null bidVolume or non-numeric text throws and shows
            // "-".
            requireView().findViewById<CustomTextViewBold>(R.id.tvBidQty).text =
                if (MyApplication.selectedMarket.bidVolume!!.length > 0) AppHelper.formatNumber(
                    MyApplication.selectedMarket.bidVolume!!.toDouble(), "#,###"
                ) else "0"
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvBidQty).text = "-"
        }
        try {
            // For USD, every price field takes its decimal places from lastTradePrice: 3 when it
            // is zero, 4 when it is below 1, otherwise 2. For example, a bid of 0.5 shows "0.5000"
            // when last is 0.8, and 12.3 shows "12.30" when last is 15. CUR_CODE.toString() turns
            // null into "null", so a missing currency takes the non-USD branch.
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                // An empty or null lastTradePrice fails here, before the bidPrice length check, so
                // the bid then shows "-" from the catch. The same happens to every USD field
                // below, because they all branch on lastTradePrice first.
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    // Locale.ENGLISH keeps '.' as the decimal separator and Latin digits, even
                    // when the app runs in Arabic.
                    requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text =
                        if (MyApplication.selectedMarket.bidPrice!!.length > 0) String.format(
                            Locale.ENGLISH, "%.3f", MyApplication.selectedMarket.bidPrice!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text =
                        if (MyApplication.selectedMarket.bidPrice!!.length > 0) String.format(
                            Locale.ENGLISH, "%.4f", MyApplication.selectedMarket.bidPrice!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text =
                        if (MyApplication.selectedMarket.bidPrice!!.length > 0) String.format(
                            Locale.ENGLISH, "%.2f", MyApplication.selectedMarket.bidPrice!!.toDouble()
                        ) else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text =
                    if (MyApplication.selectedMarket.bidPrice!!.length > 0) AppHelper.formatNumber(
                        MyApplication.selectedMarket.bidPrice!!.toDouble(), "#,##0.000"
                    ) else "0"
            }

            // A non-zero bid volume with a zero bid price overwrites the formatted bid with a
            // market label. This step must follow the formatting above. toInt() accepts only
            // whole-number strings, so "100.0" throws and the catch replaces the bid with "-".
            if (MyApplication.selectedMarket.bidVolume!!.toInt() != 0) {
                if (MyApplication.selectedMarket.bidPrice!!.toDouble() == 0.0) {
                    // Only "en" gets "MKT"; every other language code gets the second label. The
                    // stock name above follows the same rule.
                    if (MyApplication.languageCode == "en") {
                        requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text = "MKT"
                    } else {
                        requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text = "س.س"
                    }
                }
            }
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvBid).text = "-"
        }

        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                        if (MyApplication.selectedMarket.lastTradePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                        if (MyApplication.selectedMarket.lastTradePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                        if (MyApplication.selectedMarket.lastTradePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                        ) else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text =
                    if (MyApplication.selectedMarket.lastTradePrice!!.length > 0) AppHelper.formatNumber(
                        MyApplication.selectedMarket.lastTradePrice!!.toDouble(), "#,##0.000"
                    ) else "0"
            }
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvLastPrice).text = "-"
        }

        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text =
                        if (MyApplication.selectedMarket.offerPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.offerPrice!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text =
                        if (MyApplication.selectedMarket.offerPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.offerPrice!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text =
                        if (MyApplication.selectedMarket.offerPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.offerPrice!!.toDouble()
                        ) else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text =
                    if (MyApplication.selectedMarket.offerPrice!!.length > 0) AppHelper.formatNumber(
                        MyApplication.selectedMarket.offerPrice!!.toDouble(), "#,##0.000"
                    ) else "0"
            }
            // Same market-label rule as the bid, using offerVolume and offerPrice.
            if (MyApplication.selectedMarket.offerVolume!!.toInt() != 0) {

                if (MyApplication.selectedMarket.offerPrice!!.toDouble() == 0.0) {

                    if (MyApplication.languageCode == "en") {

                        requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text = "MKT"
                    } else {
                        requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text = "س.س"

                    }
                }
            }
        } catch (ex: Exception) {
            requireView().findViewById<CustomTextViewBold>(R.id.tvAsk).text = "-"
        }

        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvAskQty).text =
                if (MyApplication.selectedMarket.offerVolume!!.length > 0) AppHelper.formatNumber(
                    MyApplication.selectedMarket.offerVolume!!.toDouble(), "#,###"
                ) else "0"
        } catch (ex: Exception) {

            requireView().findViewById<CustomTextViewBold>(R.id.tvAskQty).text = "-"
        }
        isClick = true

        try {
            // tvSelectedStock is an EditText, so it is filled through setText rather than the text
            // property.
            requireView().findViewById<EditText>(R.id.tvSelectedStock).setText(MyApplication.selectedMarket.symbol)
        } catch (ex: Exception) {
            requireView().findViewById<EditText>(R.id.tvSelectedStock).setText("-")
        }

        // Cleared once tvSelectedStock is written; nothing later in this method sets it again.
        isClick = false
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvOpen).text =
                        getString(R.string.open) + " = " + (if (MyApplication.selectedMarket.openPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.openPrice!!.toDouble()
                        ) else "0")
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvOpen).text =
                        getString(R.string.open) + " = " + (if (MyApplication.selectedMarket.openPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.openPrice!!.toDouble()
                        ) else "0")
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvOpen).text =
                        getString(R.string.open) + " = " + (if (MyApplication.selectedMarket.openPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.openPrice!!.toDouble()
                        ) else "0")
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvOpen).text =
                    getString(R.string.open) + " = " + (if (MyApplication.selectedMarket.openPrice != null) AppHelper.formatNumber(
                        MyApplication.selectedMarket.openPrice!!.toDouble(), "#,##0.000"
                    ) else "-")
            }
        } catch (ex: Exception) {
        }
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvClose).text =
                        getString(R.string.close) + " = " + (if (MyApplication.selectedMarket.closePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.closePrice!!.toDouble()
                        ) else "0")
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvClose).text =
                        getString(R.string.close) + " = " + (if (MyApplication.selectedMarket.closePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.closePrice!!.toDouble()
                        ) else "0")
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvClose).text =
                        getString(R.string.close) + " = " + (if (MyApplication.selectedMarket.closePrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.closePrice!!.toDouble()
                        ) else "0")
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvClose).text =
                    getString(R.string.close) + " = " + (if (MyApplication.selectedMarket.closePrice != null) AppHelper.formatNumber(
                        MyApplication.selectedMarket.closePrice!!.toDouble(), "#,##0.000"
                    ) else "-")
            }
        } catch (ex: Exception) {
        }
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLow).text =
                        getString(R.string.low) + " = " + (if (MyApplication.selectedMarket.lowPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.lowPrice!!.toDouble()
                        ) else "0")
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLow).text =
                        getString(R.string.low) + " = " + (if (MyApplication.selectedMarket.lowPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.lowPrice!!.toDouble()
                        ) else "0")
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvLow).text =
                        getString(R.string.low) + " = " + (if (MyApplication.selectedMarket.lowPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.lowPrice!!.toDouble()
                        ) else "0")
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvLow).text =
                    getString(R.string.low) + " = " + (if (MyApplication.selectedMarket.lowPrice != null) AppHelper.formatNumber(
                        MyApplication.selectedMarket.lowPrice!!.toDouble(), "#,##0.000"
                    ) else "-")
            }
        } catch (ex: Exception) {

        }
        try {

            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvHigh).text =
                        getString(R.string.high) + " = " + (if (MyApplication.selectedMarket.highPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.highPrice!!.toDouble()
                        ) else "0")
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvHigh).text =
                        getString(R.string.high) + " = " + (if (MyApplication.selectedMarket.highPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.highPrice!!.toDouble()
                        ) else "0")
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvHigh).text =
                        getString(R.string.high) + " = " + (if (MyApplication.selectedMarket.highPrice!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.highPrice!!.toDouble()
                        ) else "0")
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvHigh).text =
                    getString(R.string.high) + " = " + (if (MyApplication.selectedMarket.highPrice != null) AppHelper.formatNumber(
                        MyApplication.selectedMarket.highPrice!!.toDouble(), "#,##0.000"
                    ) else "-")
            }
        } catch (ex: Exception) {

        }
        try {

            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                }

            } else {

                // For non-USD, tvChg shows the raw netChange string unformatted, while tvChg1
                // below formats the same value with "#,##0.000".
                requireView().findViewById<CustomTextViewBold>(R.id.tvChg).text =
                    if (MyApplication.selectedMarket.netChange != null) MyApplication.selectedMarket.netChange
                    else "-"
            }
        } catch (ex: Exception) {

        }
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    // The percentage always has two decimals, whatever the price band. The three
                    // USD branches differ only in which lastTradePrice check they pass.
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) else "0"
                }
            } else {

                // For non-USD, the raw netChangePerc string is shown without a "%" sign, unlike
                // tvChgper1.
                requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc).text =
                    if (MyApplication.selectedMarket.netChangePerc != null) MyApplication.selectedMarket.netChangePerc
                    else "-"
            }
        } catch (ex: Exception) {

        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvTurnover).text =
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.totalValue.toString().toDouble(), "#,##0.000"
                )
        } catch (ex: Exception) {

        }
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.3f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.4f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                        if (MyApplication.selectedMarket.netChange!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChange!!.toDouble()
                        ) else "0"
                }
            } else {

                requireView().findViewById<CustomTextViewBold>(R.id.tvChg1).text =
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.netChange!!.toDouble(), "#,##0.000"
                    )
            }
        } catch (es: Exception) {

        }

        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    // This copy of the percentage adds a "%" sign; tvChgPerc does not.
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) + "%" else "0"
                } else if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1) {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) + "%" else "0"
                } else {
                    requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1).text =
                        if (MyApplication.selectedMarket.netChangePerc!!.length > 0) String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            MyApplication.selectedMarket.netChangePerc!!.toDouble()
                        ) + "%" else "0"
                }
            } else {

                // For non-USD, the percentage uses three grouped decimals plus "%", not the two
                // decimals used for USD.
                requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1).text =
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.netChangePerc!!.toDouble(), "#,##0.000"
                    ) + "%"
            }
        } catch (es: Exception) {

        }
        // The label is joined to a try expression. The same totalValue also fills tvTurnover
        // above, but without the label.
        requireView().findViewById<CustomTextViewBold>(R.id.tvTurnOverTop).text =
            getString(R.string.turnover) + " = " + try {
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.totalValue.toString().toDouble(), "#,##0.000"
                )
            } catch (ex: java.lang.Exception) {
            }
        // The top volume uses the pattern "#,###.00", while tvVolumeValue below uses the
        // whole-number pattern "#,###" for the same totalVolume.
        requireView().findViewById<CustomTextViewBold>(R.id.tvVolumeTop).text =
            getString(R.string.volume) + " = " + try {
                AppHelper.formatNumber(
                    MyApplication.selectedMarket.totalVolume.toString().toDouble(), "#,###.00"
                )
            } catch (ex: java.lang.Exception) {
            }
        // This check is outside any try. A null or non-numeric netChangePerc throws out of
        // setTopTradeData, and the colouring, autofit, bar weights and 52-week fields below are
        // then not updated.
        if (MyApplication.selectedMarket.netChangePerc!!.toDouble() < 0) {
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc), R.color.red_light
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg), R.color.red_light
            )
            AppHelper.setTextColor(
                requireContext(),
                requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1),
                R.color.red_light
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg1), R.color.red_light
            )
        } else if (MyApplication.selectedMarket.netChangePerc!!.toDouble() > 0) {
            AppHelper.setTextColor(
                requireContext(),
                requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc),
                R.color.green_light
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg), R.color.green_light
            )
            AppHelper.setTextColor(
                requireContext(),
                requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1),
                R.color.green_light
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg1), R.color.green_light
            )
        } else {
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChgPerc), R.color.black
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg), R.color.black
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChgper1), R.color.black
            )
            AppHelper.setTextColor(
                requireContext(), requireView().findViewById<CustomTextViewBold>(R.id.tvChg1), R.color.black
            )
        }
        // Called only after both top labels hold their final text.
        AppHelper.autofitText(
            requireView().findViewById<CustomTextViewBold>(R.id.tvTurnOverTop),
            requireView().findViewById<CustomTextViewBold>(R.id.tvVolumeTop)
        )
        // These bar weights are fixed at 20/80 and do not depend on the turnover figure. The
        // volume and trade bars below are likewise fixed at 30/70.
        AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbTurnoverProgress), 20F)
        AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbTurnoverEmpty), 80F)
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvVolumeValue).text =
                if (MyApplication.selectedMarket.totalVolume != null) AppHelper.formatNumber(
                    MyApplication.selectedMarket.totalVolume.toString().toDouble(), "#,###"
                ) else "0"
        } catch (ex: java.lang.Exception) {
        }
        try {
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbVolumeProgress), 30.0f)
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbVolumeEmpty), 70.0f)
        } catch (ex: java.lang.Exception) {
        }

        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvTradeValue).text =
                if (MyApplication.selectedMarket.executed != null) AppHelper.formatNumber(
                    MyApplication.selectedMarket.executed.toString().toDouble(), "#,###"
                ) else "0"
        } catch (ex: java.lang.Exception) {
        }
        try {
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbTradeProgress), 30.0f)
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbTradeEmpty), 70.0f)
        } catch (ex: java.lang.Exception) {
        }
        try {
            // The 52-week and day low/high labels show the raw strings, unlike tvLow and tvHigh
            // above, which are prefixed and formatted.
            requireView().findViewById<CustomTextViewBold>(R.id.tv52Low).text =
                MyApplication.selectedMarket.wk52Low
        } catch (ex: Exception) {
        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tv52High).text =
                MyApplication.selectedMarket.wk52High
        } catch (ex: Exception) {
        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvLowPrice).text =
                MyApplication.selectedMarket.lowPrice
        } catch (ex: Exception) {
        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvHighPrice).text =
                MyApplication.selectedMarket.highPrice
        } catch (ex: Exception) {
        }
        try {
            // Places the last price inside the 52-week range as a percentage. For low 10, high 20
            // and last 15, the result is 50, so the bar weights are 50/50. When high equals low,
            // double division gives NaN or Infinity instead of throwing, so the catch is not
            // reached. A last price outside the range gives a value below 0 or above 100. For
            // example, last 22 gives 120 and the empty weight is -20.
            val percVal =
                (((MyApplication.selectedMarket.lastTradePrice!!.toDouble() - MyApplication.selectedMarket.wk52Low!!.toDouble()) / (MyApplication.selectedMarket.wk52High!!.toDouble() - MyApplication.selectedMarket.wk52Low!!.toDouble())) * 100).toFloat()
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pb52Progress), percVal)
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pb52Empty), 100 - percVal)
        } catch (ex: Exception) {
        }
        try {
            // Same placement as the 52-week bar, but within the day's lowPrice–highPrice range. It
            // has the same NaN, Infinity and out-of-range cases when high equals low or the last
            // price is outside the range.
            val percVal =
                (((MyApplication.selectedMarket.lastTradePrice!!.toDouble() - MyApplication.selectedMarket.lowPrice!!.toDouble()) / (MyApplication.selectedMarket.highPrice!!.toDouble() - MyApplication.selectedMarket.lowPrice!!.toDouble())) * 100).toFloat()
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbDayProgress), percVal)
            AppHelper.setWeight(requireView().findViewById<LinearLayout>(R.id.pbDayEmpty), 100 - percVal)
        } catch (ex: Exception) {
        }
    }

}
