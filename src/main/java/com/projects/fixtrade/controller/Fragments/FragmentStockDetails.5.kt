package com.projects.fixtrade.controller.Fragments

import android.util.Log
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnscrolEndLisner
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.MarketDepth

/**
 * Fragment that parses the selected market's depth strings into two lists of rows, one by price
 * and one by order.
 */
class FragmentStockDetails : Fragment(), RVOnItemClickListener, RVOnscrolEndLisner,
    VPMarketChangeListener {

    private var arrayDepthByPrice = ArrayList<MarketDepth>()
    private var arrayDepthByOrder = ArrayList<MarketDepth>()
    private var arrayByPriceSplitted = ArrayList<String>()
    private var arrayByOrderSplitted = ArrayList<String>()

    private var sequence: Int = 0


    /**
     * Rebuilds both depth lists from MyApplication.selectedMarket. Any exception is caught, and
     * whatever rows were already added are kept and padded to ten.
     */
    private fun setMarketDepthArray() {
        try {
            // Only the by-price list is cleared here. The by-order list is cleared further down,
            // so a failure before that point leaves its previous rows in place.
            arrayDepthByPrice?.clear()
            // A non-null MBP replaces the stored string. When it is null, the string kept from the
            // last run is parsed again.
            if (MyApplication.selectedMarket.MBP != null) {
                MyApplication.selectedMarket.depthByPrice =
                    MyApplication.selectedMarket.MBP!!
            }
            if (MyApplication.selectedMarket.MBO != null) {
                MyApplication.selectedMarket.depthBuyOrder =
                    MyApplication.selectedMarket.MBO!!
            }
            // Drops these marker tokens and every "#" before splitting on '>', so they never
            // become fields. A null stored string makes the !! throw, which sends control to the
            // padding in the catch block.
            MyApplication.selectedMarket.depthByPrice =
                MyApplication.selectedMarket.depthByPrice!!.replace(">D10>", "")
                    .replace(">D11>", "")
                    .replace(">0001", "")
                    .replace(">0002", "")
                    .replace(">0003", "")
                    .replace(">0004", "")
                    .replace(">0005", "")
                    .replace(">0006", "")
                    .replace(">0007", "")
                    .replace(">0008", "")
                    .replace(">0009", "")
                    .replace("#", "")
            MyApplication.selectedMarket.depthBuyOrder =
                MyApplication.selectedMarket.depthBuyOrder!!.replace(">D10>", "")
                    .replace(">D11>", "")
                    .replace(">0001", "")
                    .replace(">0002", "")
                    .replace(">0003", "")
                    .replace(">0004", "")
                    .replace(">0005", "")
                    .replace(">0006", "")
                    .replace(">0007", "")
                    .replace(">0008", "")
                    .replace(">0009", "")
                    .replace("#", "")
            // An empty string keeps the split list from the previous run instead of replacing it.
            if (MyApplication.selectedMarket.depthByPrice!!.length > 0)
                arrayByPriceSplitted = MyApplication.selectedMarket.depthByPrice!!.toWords() as ArrayList<String>
            if (MyApplication.selectedMarket.depthBuyOrder!!.length > 0)
                arrayByOrderSplitted = MyApplication.selectedMarket.depthBuyOrder!!.toWords() as ArrayList<String>

            Log.wtf("ArrayPrice", Gson().toJson(arrayByPriceSplitted ))
            var newarray = ArrayList<String>()
            // An empty split list skips all parsing, and fillArrays then builds ten zero rows.
            if (arrayByPriceSplitted?.size!! > 0) {
                for (i in 0..arrayByPriceSplitted?.size!! - 1) {
                    if (!arrayByPriceSplitted?.get(i).isNullOrEmpty())
                        newarray.add(arrayByPriceSplitted?.get(i)!!)
                }
                // To run according to server
                if ("HCM" == "cbq")
                    arrayByPriceSplitted = newarray

                // Field 1 holds the bid count, each bid level takes three fields after it,
                // then the ask count follows with three fields per ask level
                val nbOfQueueByPriceBid = arrayByPriceSplitted?.get(1)!!.trim().toInt()

                // Bid level i reads fields 3i+2, 3i+3 and 3i+4, and an empty field becomes "0".
                // With a bid count of 2, the bids use fields 2 to 7, the ask count is field 8 and
                // the asks start at field 9.
                for (i in 0..(nbOfQueueByPriceBid - 1)) {
                    arrayDepthByPrice!!.add(
                        MarketDepth(
                            i,
                            if (arrayByPriceSplitted?.get(3 * i + 4)!!.isNotEmpty()) arrayByPriceSplitted?.get(
                                3 * i + 4
                            )!! else "0",
                            if (arrayByPriceSplitted?.get(3 * i + 2)!!.isNotEmpty()) arrayByPriceSplitted?.get(
                                3 * i + 2
                            )!! else "0",
                            if (arrayByPriceSplitted?.get(3 * i + 3)!!.isNotEmpty()) arrayByPriceSplitted?.get(
                                3 * i + 3
                            )!! else "0",
                            "0",
                            "0",
                            "0"
                        )
                    )
                }

                // The ask count comes directly after the bid block, at field 3 * bid count + 2. A
                // missing or non-numeric field throws into the catch.
                val nbOfQueueByPriceAsk =
                    arrayByPriceSplitted?.get(3 * nbOfQueueByPriceBid + 2)!!.trim().toInt()
                if (nbOfQueueByPriceAsk > nbOfQueueByPriceBid) {
                    // Adds zero rows so that every ask level has a row to write into, because the
                    // rows are indexed by level.
                    for (i in arrayDepthByPrice!!.size..(nbOfQueueByPriceAsk - 1)) {
                        arrayDepthByPrice!!.add(
                            MarketDepth(
                                i,
                                "0",
                                "0.0",
                                "0",
                                "0.0",
                                "0",
                                "0"
                            )
                        )
                    }
                }

                var maxLenPrice: Int =
                    if (nbOfQueueByPriceAsk > nbOfQueueByPriceBid) nbOfQueueByPriceAsk else nbOfQueueByPriceBid

                if (maxLenPrice >= 0) {
                    for (i in 0..(maxLenPrice - 1)) {
                        // Ask level i reads ask from 3n+3+3i, askNbr from 3n+4+3i and askQty from
                        // 3n+5+3i, where n is the bid count. Rows past the ask count get zeros.
                        if (i < nbOfQueueByPriceAsk) {
                            arrayDepthByPrice?.get(i)?.ask =
                                arrayByPriceSplitted?.get(3 * nbOfQueueByPriceBid + 3 + 3 * i)!!
                            arrayDepthByPrice?.get(i)?.askQty =
                                arrayByPriceSplitted?.get(3 * nbOfQueueByPriceBid + 5 + 3 * i)!!
                            arrayDepthByPrice?.get(i)?.askNbr =
                                arrayByPriceSplitted?.get(3 * nbOfQueueByPriceBid + 4 + 3 * i)!!
                        } else {
                            arrayDepthByPrice?.get(i)?.ask = "0"
                            arrayDepthByPrice?.get(i)?.askQty = "0"
                            arrayDepthByPrice?.get(i)?.askNbr = "0"
                        }
                    }
                }
                // The by-order book uses the same field layout as the by-price book.
                arrayDepthByOrder!!.clear()
                val nbOfQueueByOrderBid = arrayByOrderSplitted?.get(1)!!.trim().toInt()
                for (i in 0..(nbOfQueueByOrderBid - 1)) {
                    arrayDepthByOrder!!.add(
                        MarketDepth(
                            i,
                            if (arrayByOrderSplitted?.get(3 * i + 4)!!.isNotEmpty()) arrayByOrderSplitted?.get(
                                3 * i + 4
                            )!! else "0",
                            if (arrayByOrderSplitted?.get(3 * i + 2)!!.isNotEmpty()) arrayByOrderSplitted?.get(
                                3 * i + 2
                            )!! else "0",
                            if (arrayByOrderSplitted?.get(3 * i + 3)!!.isNotEmpty()) arrayByOrderSplitted?.get(
                                3 * i + 3
                            )!! else "0",
                            "0",
                            "0",
                            "0"
                        )
                    )
                }
                val nbOfQueueByOrderAsk =
                    arrayByOrderSplitted?.get(3 * nbOfQueueByOrderBid + 2)!!.trim().toInt()
                if (nbOfQueueByOrderAsk > nbOfQueueByOrderBid) {
                    for (i in arrayDepthByOrder!!.size..(nbOfQueueByOrderAsk - 1)) {
                        arrayDepthByOrder!!.add(
                            MarketDepth(
                                i,
                                "0",
                                "0.0",
                                "0",
                                "0.0",
                                "0",
                                "0"
                            )
                        )
                    }
                }

                var maxLenOrder: Int =
                    if (nbOfQueueByOrderAsk > nbOfQueueByOrderBid) nbOfQueueByOrderAsk else nbOfQueueByOrderBid

                // Unlike the price book, unused ask prices here are set to "0.0".
                for (j in 0..maxLenOrder - 1) {
                    if (j < nbOfQueueByOrderAsk) {
                        arrayDepthByOrder?.get(j)?.ask =
                            arrayByOrderSplitted?.get(3 * nbOfQueueByOrderBid + 3 + 3 * j)!!
                        arrayDepthByOrder?.get(j)?.askQty =
                            arrayByOrderSplitted?.get(3 * nbOfQueueByOrderBid + 5 + 3 * j)!!
                        arrayDepthByOrder?.get(j)?.askNbr =
                            arrayByOrderSplitted?.get(3 * nbOfQueueByOrderBid + 4 + 3 * j)!!
                    } else {
                        arrayDepthByOrder?.get(j)?.ask = "0.0"
                        arrayDepthByOrder?.get(j)?.askQty = "0"
                        arrayDepthByOrder?.get(j)?.askNbr = "0"
                    }
                }
            }


        } catch (e: Exception) {
            // Tops up whatever rows were parsed before the failure to exactly ten, indices 0 to 9.
            // Lists that already hold ten or more rows are left as they are.
            var mCounter = arrayDepthByPrice!!.size

            for (i in mCounter..9) {
                arrayDepthByPrice!!.add(
                    MarketDepth(
                        i,
                        "0",
                        "0.0",
                        "0",
                        "0.0",
                        "0",
                        "0"
                    )
                )
            }

            mCounter = arrayDepthByOrder!!.size

            for (i in mCounter..9) {
                arrayDepthByOrder!!.add(
                    MarketDepth(
                        i,
                        "0",
                        "0.0",
                        "0",
                        "0.0",
                        "0",
                        "0"
                    )
                )
            }
        }
        // Runs after both a successful parse and a failure.
        fillArrays()

    }

    /**
     * Empty tokens are kept, so "a>>b" gives ["a", "", "b"] and the field positions stay fixed.
     */
    fun String.toWords(): List<String> {
        return trim().splitToSequence('>').toList()
    }
    private fun fillArrays() {
        var count: Int

        // Adds rows only up to index 9, so any list with ten or more rows is unchanged.
        if (arrayDepthByPrice!!.size < 15) {

            count = arrayDepthByPrice!!.size

            for (i in count..9) {
                arrayDepthByPrice!!.add(
                    MarketDepth(
                        i,
                        "0",
                        "0.0",
                        "0",
                        "0.0",
                        "0",
                        "0"
                    )
                )
            }
        }

        if (arrayDepthByOrder!!.size < 15) {

            count = arrayDepthByOrder!!.size

            for (i in count..9) {
                arrayDepthByOrder!!.add(
                    MarketDepth(
                        i,
                        "0",
                        "0.0",
                        "0.0",
                        "0",
                        "0",
                        "0"
                    )
                )
            }
        }

    }


}
