package com.projects.fixtrade.controller.Fragments

import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterStockDetailsData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnscrolEndLisner
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.model.StockData
import com.projects.fixtrade.utils.AppHelper
import java.util.ArrayList
import java.util.Locale

// Shows the details of the selected stock: builds the stock details list shown in the
// recycler view, binds the price figures to the header views, and updates the 52-week
// and day progress bars.
class FragmentStockDetails : Fragment(), RVOnItemClickListener,
    RVOnscrolEndLisner,
    VPMarketChangeListener {

    /**
     * Holds the rows in display order. The list is cleared and refilled on each
     * setStockDetailsData call and then copied into MyApplication.arrayStockData.
     */
    private var arrayStockDetailsData: ArrayList<StockData> = ArrayList()
    /**
     * Reading this before the first setStockDetailsData call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapterStockDetailsData: AdapterStockDetailsData
    private var sequence = 0
    /**
     * Kept as text. An empty value is shown as a quantity of 0 in the details grid.
     */
    private var totalBidQty = ""
    private var totalOfferQty = ""


    /**
     * Rebuilds every row from MyApplication.selectedMarket, then binds the header texts and both
     * range bars. Each row is added inside its own try. A null field (through !!), an unparsable
     * number, or getString on a detached fragment skips only that row, and the rows after it move
     * up one cell in the 4-column grid.
     */
    private fun setStockDetailsData() {
        // Cleared first so that calling this again replaces the rows instead of appending a second
        // set.
        arrayStockDetailsData.clear()

        // USD prices: 3 decimals when there is no last trade, 4 below 1.0, otherwise 2;
        // other currencies use the grouped number format.
        try {
            // lowercase() makes the currency match case-insensitive, so "USD" and "Usd" both take
            // the fixed-decimal branch. Any other code uses the grouped pattern.
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                // In USD the number of decimals for every price row comes from lastTradePrice, not
                // from the value shown. An exact 0.0 (parsed from "0", "0.00" and so on) gives 3
                // decimals. Below 1.0 gives 4, and 1.0 or more gives 2, so 0.5 shows as "0.5000"
                // and 12.3456 as "12.35".
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.last_price),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.last_price),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.last_price),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }

                }
            } else {
                // For non-USD currencies the last price always uses the "#,##0.000" pattern,
                // whatever its size.
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.last_price),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.lastTradePrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }


        // VWAP uses the same grouped pattern for every currency. The currency and the size of the
        // last price make no difference here.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.vwap),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.avgPrice!!.toDouble(),
                        "#,##0.000"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        // Previous close takes its decimals from lastTradePrice. A close of 1.2 with a last price
        // of 0.95 shows as "1.2000", and the same close with a last price of 3 shows as "1.20".
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.prev_close),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.closePrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {

                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.prev_close),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.closePrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.prev_close),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.closePrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.prev_close),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.closePrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }



        // Open price follows the same USD decimal rule, with the decimals decided by
        // lastTradePrice rather than openPrice.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.open),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.openPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.open),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.openPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.open),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.openPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }

                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.open),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.openPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }

        // Low follows the same USD decimal rule, with the decimals again decided by
        // lastTradePrice.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.low),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.lowPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.low),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.lowPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.low),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.lowPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }

                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.low),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.lowPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }

        // High follows the same USD decimal rule, with the decimals decided by lastTradePrice.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.high),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.highPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.high),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.highPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.high),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.highPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.high),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.highPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }


        // Turnover is formatted with the grouped pattern for every currency.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.turnover),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.totalValue!!.toDouble(),
                        "#,##0.000"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        // Volume uses "#,###", the pattern without a decimal part, for every currency.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.volume),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.totalVolume!!.toDouble(),
                        "#,###"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        // The 52-week rows use "#,###.00" for every currency. This is not the "#,##0.000" pattern
        // used by the non-USD price rows.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string._52_wk_low),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.wk52Low!!.toDouble(),
                        "#,###.00"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }


        try {

            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string._52_wk_high),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.wk52High!!.toDouble(),
                        "#,###.00"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        // In USD the change percent always gets two decimals and a trailing "%", so 1.234 shows as
        // "1.23%". Outside USD it uses "#,###.00" plus "%".
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.netChangePerc!!.toDouble() < 1.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.change_per),
                            String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                MyApplication.selectedMarket.netChangePerc!!.toDouble()
                            ) + "%",
                            false
                        )
                    )
                } else {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.change_per),
                            String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                MyApplication.selectedMarket.netChangePerc!!.toDouble()
                            ) + "%",
                            false
                        )
                    )
                }

            } else {
                // Only the non-USD change-percent and change rows pass true as the last StockData
                // argument. Every other row passes false.
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.change_per),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.netChangePerc!!.toDouble(),
                            "#,###.00"
                        ) + "%",
                        true
                    )
                )
            }
        } catch (e: Exception) {
        }

        // Net change follows the USD decimal rule decided by lastTradePrice. A change of 0.0123
        // with a last price of 0.8 shows as "0.0123".
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.change),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.netChange!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.change),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.netChange!!.toDouble()
                                ),
                                false
                            )
                        )

                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.change),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.netChange!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                // Non-USD net change passes true as the last argument, the same as the non-USD
                // change-percent row.
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.change),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.netChange!!.toDouble(),
                            "#,###.00"
                        ), true
                    )
                )
            }


        } catch (e: Exception) {
        }


        // Best bid follows the same USD decimal rule, with the decimals decided by lastTradePrice
        // rather than bidPrice.
        try {

            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.best_bid),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.bidPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.best_bid),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.bidPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.best_bid),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.bidPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.best_bid),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.bidPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }


        } catch (e: Exception) {
        }

        // Best offer follows the same USD decimal rule, with the decimals decided by
        // lastTradePrice rather than offerPrice.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.best_offer),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.offerPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.best_offer),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.offerPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.best_offer),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.offerPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.best_offer),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.offerPrice!!.toDouble(),
                            "#,##0.000"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }

        // Bid and offer volumes use "#,###" like the other quantity rows.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.bid_qty),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.bidVolume!!.toDouble(),
                        "#,###"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.offer_qty),
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.offerVolume!!.toDouble(),
                        "#,###"
                    ),
                    false
                )
            )

        } catch (e: Exception) {
        }

        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.total_bid_qty),
                    AppHelper.formatNumber(
                        if (totalBidQty.length > 0) totalBidQty.toDouble() else 0.0,
                        "#,###"
                    ), false
                )
            )

        } catch (e: Exception) {
        }

        // An empty totalOfferQty is shown as 0, in the same way as the total bid quantity.
        try {
            arrayStockDetailsData.add(
                StockData(
                    1,
                    getString(R.string.total_offet_qty),
                    AppHelper.formatNumber(
                        if (totalOfferQty.length > 0) totalOfferQty.toDouble() else 0.0,
                        "#,###"
                    ), false
                )
            )
        } catch (e: Exception) {
        }

        // Min follows the USD decimal rule. Outside USD it uses "#,###.00", not the three-decimal
        // pattern.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.min),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.minPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.min),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.minPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.min),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.minPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.min),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.minPrice!!.toDouble(),
                            "#,###.00"
                        ), false
                    )
                )
            }

        } catch (e: Exception) {
        }

        // Max follows the USD decimal rule. Outside USD it uses "#,###.00", in the same way as
        // min.
        try {
            if (MyApplication.selectedMarket.CUR_CODE.toString().lowercase() == "usd") {
                if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() == 0.0) {
                    arrayStockDetailsData.add(
                        StockData(
                            1,
                            getString(R.string.max),
                            String.format(
                                Locale.ENGLISH,
                                "%.3f",
                                MyApplication.selectedMarket.maxPrice!!.toDouble()
                            ),
                            false
                        )
                    )
                } else {
                    if (MyApplication.selectedMarket.lastTradePrice!!.toDouble() < 1.0) {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.max),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.4f",
                                    MyApplication.selectedMarket.maxPrice!!.toDouble()
                                ),
                                false
                            )
                        )

                    } else {
                        arrayStockDetailsData.add(
                            StockData(
                                1,
                                getString(R.string.max),
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    MyApplication.selectedMarket.maxPrice!!.toDouble()
                                ),
                                false
                            )
                        )
                    }
                }
            } else {
                arrayStockDetailsData.add(
                    StockData(
                        1,
                        getString(R.string.max),
                        AppHelper.formatNumber(
                            MyApplication.selectedMarket.maxPrice!!.toDouble(),
                            "#,###.00"
                        ), false
                    )
                )
            }
        } catch (e: Exception) {
        }





        // A new adapter is built over the freshly filled list on every call. This is the only
        // place where the lateinit field is assigned.
        adapterStockDetailsData = AdapterStockDetailsData(
            arrayStockDetailsData, this@FragmentStockDetails, 1
        )

        // requireView is outside any try here, so this method must only run while the fragment has
        // a view. Otherwise it throws IllegalStateException.
        requireView().findViewById<RecyclerView>(R.id.rvStockData).adapter =
            adapterStockDetailsData
        // The grid has 4 columns. The rows fill it in the order they were added above, so changing
        // the order of the blocks moves cells on screen.
        requireView().findViewById<RecyclerView>(R.id.rvStockData).layoutManager =
            GridLayoutManager(requireActivity() as Context, 4)

        // The header range labels are set apart from the list rows. A failure here leaves the
        // previous text in the view.
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tv52Low)
                .setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.wk52Low!!.toDouble(),
                        "#,###.00"
                    )
                )
        } catch (e: Exception) {
        }

        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tv52High)
                .setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.wk52High!!.toDouble(),
                        "#,###.00"
                    )
                )
        } catch (e: Exception) {
        }
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvLowPrice)
                .setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.lowPrice!!.toDouble(),
                        "#,###.00"
                    )
                )
        } catch (e: Exception) {
        }

        // The header high price uses "#,##0.000", while the header low price and the 52-week
        // labels use "#,###.00".
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvHighPrice)
                .setText(
                    AppHelper.formatNumber(
                        MyApplication.selectedMarket.highPrice!!.toDouble(),
                        "#,##0.000"
                    )
                )
        } catch (e: Exception) {
        }

        // The label always gets " = " added. The count is left blank when executed is null.
        try {
            requireView().findViewById<CustomTextViewBold>(R.id.tvTradeslbl)
                .setText(getString(R.string.trades) + " = ")
            requireView().findViewById<CustomTextViewBold>(R.id.tvTrades)
                .setText(if (MyApplication.selectedMarket.executed != null) AppHelper.formatNumber(
                    MyApplication.selectedMarket.executed!!.toDouble(),
                    "#,###"
                ) else "")

        } catch (e: Exception) {
        }

        try {

            // Where the last price sits inside the 52-week range, as a percentage. With last 15,
            // low 10 and high 20 this is (15 - 10) / (20 - 10) * 100 = 50. A null or unparsable
            // field throws, and the catch leaves both bars as they were.
            val percentage52Weeks = ((MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                    - MyApplication.selectedMarket.wk52Low!!.toDouble()) /
                    (MyApplication.selectedMarket.wk52High!!.toDouble() - MyApplication.selectedMarket.wk52Low!!.toDouble())
                    ) * 100

            // The filled and empty parts get weights that always add up to 100, so the filled part
            // covers the percentage's share of the bar. At 50 both parts get 50 and the bar is
            // half filled.
            AppHelper.setWeight(
                requireView().findViewById<LinearLayout>(R.id.pb52Progress),
                percentage52Weeks.toFloat()
            )
            AppHelper.setWeight(
                requireView().findViewById<LinearLayout>(R.id.pb52Empty),
                100f - percentage52Weeks.toFloat()
            )

        } catch (e: Exception) {
        }


        try {

            // Same calculation over the day's range. With last 5.5, low 5 and high 6 this is (5.5
            // - 5) / (6 - 5) * 100 = 50.
            val percentageDay = ((MyApplication.selectedMarket.lastTradePrice!!.toDouble()
                    - MyApplication.selectedMarket.lowPrice!!.toDouble()) /
                    (MyApplication.selectedMarket.highPrice!!.toDouble() - MyApplication.selectedMarket.lowPrice!!.toDouble())
                    ) * 100

            // The day bar is split the same way as the 52-week bar: the filled weight is
            // percentageDay and the empty weight is 100 minus it.
            AppHelper.setWeight(
                requireView().findViewById<LinearLayout>(R.id.pbDayProgress),
                percentageDay.toFloat()
            )
            AppHelper.setWeight(
                requireView().findViewById<LinearLayout>(R.id.pbDayEmpty),
                100f - percentageDay.toFloat()
            )

        } catch (e: Exception) {
        }


        // Copies this call's rows into the shared list and clears it first, so the list holds
        // exactly the latest set. The copy happens before reloadFundamental, so the reload sees
        // the current rows.
        try {
            MyApplication.arrayStockData.clear()
            MyApplication.arrayStockData.addAll(arrayStockDetailsData)
            // The activity is reloaded only when fragmentAvailable equals 25. The cast to
            // ActivityHome throws if the host is another activity, and the catch ends this step
            // quietly.
            if (AppHelper.fragmentAvailable != null && AppHelper.fragmentAvailable == 25) {
                (requireActivity() as ActivityHome).reloadFundamental()
            }
        } catch (e: Exception) {
        }


    }


}
