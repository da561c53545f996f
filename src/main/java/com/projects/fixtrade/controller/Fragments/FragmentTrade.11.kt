package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterStockSearch
import com.projects.fixtrade.controller.Adapters.AdapterTradesData
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.TradeData
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import com.projects.fixtrade.model.response.ResponseRiskManagement
import com.projects.fixtrade.utils.AppHelper

class FragmentTrade : Fragment(), RVOnItemClickListener, VPMarketChangeListener {


    private var buyPower : Double = 0.0

    private lateinit var adapterStockSearch: AdapterStockSearch

    var selectedValidityDateSent: String = ""
    var selectedValidityDateCode: String = ""

    private var arrayTrades = ArrayList<TradeData>()

    private lateinit var adapterTradesData: AdapterTradesData

    private var arrayFilteredCompanies = ArrayList<ResponseCompaniesLookup>()

    private var offlineOrderDate = ""

    private fun filterCompanies(query: String) {

        // The filter runs only once companies are loaded. An empty query restores the full list.
        // With no companies, the list keeps its old contents.
        if (MyApplication.arrayCompanies.size > 0 && query.isNotEmpty()) {

            arrayFilteredCompanies.clear()

            for (i in 0 until MyApplication.arrayCompanies.size) {

                // This is a case-insensitive substring match over six fields. All six must be
                // non-null, or the loop throws.
                if (MyApplication.arrayCompanies[i].symbol!!.lowercase().contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].symbolCompanyA!!.lowercase()
                        .contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].symbolCompanyE!!.lowercase()
                        .contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].companyA!!.lowercase()
                        .contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].companyE!!.lowercase()
                        .contains(query.lowercase())
                    || MyApplication.arrayCompanies[i].symbolCompanyDesc!!.lowercase()
                        .contains(query.lowercase())
                ) {
                    arrayFilteredCompanies.add(MyApplication.arrayCompanies[i])
                }
            }
            adapterStockSearch.notifyDataSetChanged()

        } else if (MyApplication.arrayCompanies.size > 0 && query.isEmpty()) {

            arrayFilteredCompanies.clear()
            arrayFilteredCompanies.addAll(MyApplication.arrayCompanies)
            adapterStockSearch.notifyDataSetChanged()
        }

        // The search panel is hidden whenever nothing matches.
        if (arrayFilteredCompanies.size == 0) requireView().findViewById<LinearLayout>(R.id.linearSearchStock).visibility =
            View.GONE else requireView().findViewById<LinearLayout>(
            R.id.linearSearchStock
        ).visibility = View.VISIBLE
    }


    private fun setSearch() {
        // The adapter holds this same list, so filterCompanies must clear and refill it in place
        // rather than assign a new list.
        adapterStockSearch = AdapterStockSearch(arrayFilteredCompanies, this, 1).also {
            requireView().findViewById<RecyclerView>(R.id.rvStockSearch).adapter = it
        }
        requireView().findViewById<RecyclerView>(R.id.rvStockSearch).layoutManager =
            GridLayoutManager(requireActivity(), 1)
    }

    private fun setRiskManagement(it: ResponseRiskManagement) {
        resetTradesData()

        // This sits outside any try, so a missing offline order date throws here.
        offlineOrderDate = it.offLineOrderDate!!

        try {
            MyApplication.approvalTypeCode= it.msValidation.toString()
            println("ApprovalTypeCode_Risk"+MyApplication.approvalTypeCode)
        } catch (e: Exception) { }

        try {
            // For validity codes 0002 to 0005 the previously chosen date stays; any other code
            // takes the offline order date instead.
            if (selectedValidityDateCode == "0002" || selectedValidityDateCode == "0003" || selectedValidityDateCode == "0004" || selectedValidityDateCode == "0005")
            {

            }
            else {
                // Reorders the offline order date from the compact ddMMyyyyHHmmss form into the
                // dd-MM-yyyy HH:mm:ss form. Any parse failure leaves the previous value.
                selectedValidityDateSent = AppHelper.formatDate(requireActivity(),it.offLineOrderDate!!,"ddMMyyyyHHmmss","dd-MM-yyyy HH:mm:ss")!!
            }
        } catch (e: Exception) { }

        try {
            // Slot i holds the row with id i+1. Each row has its own try, so a null or unparsable
            // field keeps only that row unchanged. A blank value shows "0".
            arrayTrades.set(
                0, TradeData(
                    1, getString(R.string.buy_power), if (it.buyPower!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.buyPower!!.toDouble()
                    ) else "0"
                )
            )


        } catch (e: Exception) {
        }

        try {
            arrayTrades.set(
                1, TradeData(
                    2, getString(R.string.quantity), if (it.shares!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.shares!!.toDouble()
                    ) else "0"
                )
            )
        } catch (e: Exception) {
        }

        try {
            arrayTrades.set(
                2, TradeData(
                    3, getString(R.string.cash), if (it.cash!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.cash!!.toDouble()
                    ) else "0"
                )
            )

        } catch (e: Exception) {
        }

        try {

            arrayTrades.set(
                3, TradeData(
                    4, getString(R.string.sell_order), if (it.sellOrders!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.sellOrders!!.toDouble()
                    ) else "0"
                )
            )

        } catch (e: Exception) {
        }

        try {
            arrayTrades.set(
                4, TradeData(
                    5, getString(R.string.buy_orders), if (it.buyOrders!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.buyOrders!!.toDouble()
                    ) else "0"
                )
            )




        } catch (e: Exception) {
        }

        // Min and max come from the selected market only while a stock is entered. Otherwise the
        // rows are reset instead.
        if (requireView().findViewById<EditText>(R.id.tvSelectedStock).text.isEmpty()) {
            resetTradesData()
        } else {
            try {
                arrayTrades.set(
                    6, TradeData(
                        7, getString(R.string.min), if (MyApplication.selectedMarket.minPrice!!.isNotEmpty()) AppHelper.formatNumber(
                            MyApplication.selectedMarket.minPrice!!.toDouble(), "#,##0.0000"
                        ) else "0.0"
                    )
                )
            } catch (e: Exception) {
                // On failure a "-" row is appended to the end of the list rather than placed at
                // slot 6.
                arrayTrades.add(TradeData(7, getString(R.string.min), "-"))
            }

            try {
                arrayTrades.set(
                    7, TradeData(
                        8, getString(R.string.max), if (MyApplication.selectedMarket.maxPrice!!.isNotEmpty()) AppHelper.formatNumber(
                            MyApplication.selectedMarket.maxPrice!!.toDouble(), "#,##0.0000"
                        ) else "0.0"
                    )
                )
            } catch (e: Exception) {
                arrayTrades.add(TradeData(8, getString(R.string.max), "-"))
            }
        }

        // Low and high are not grouped or padded, so "12.50" shows as "12.5".
        try {
            arrayTrades.set(
                8, TradeData(
                    9, getString(R.string.low), MyApplication.selectedMarket.lowPrice!!.toDouble().toString()
                )
            )
        } catch (e: Exception) {
            arrayTrades.add(TradeData(9, getString(R.string.low), "-"))
        }

        try {

            arrayTrades.set(
                9, TradeData(
                    10, getString(R.string.high), MyApplication.selectedMarket.highPrice!!.toDouble().toString()

                )
            )

        } catch (e: Exception) {
            arrayTrades.add(TradeData(10, getString(R.string.high), "-"))
        }

        try {
            arrayTrades.set(
                10, TradeData(
                    11, getString(R.string.order_value), if (it.orderValue!!.isNotEmpty()) AppHelper.decimalFormate(
                        it.orderValue!!.toDouble()

                    ) else "0.0"
                )
            )


        } catch (e: Exception) {
        }

        try {
            // The field uses three fixed decimals, for example 1234.5 gives "1,234.500", unlike
            // the order value row above.
            requireView().findViewById<CustomTextViewMedium>(R.id.etOrderValue).text =
                AppHelper.formatNumber(
                    it.orderValue!!.toDouble(),
                    "#,##0.000"
                )
        } catch (e: Exception) {
        }

        // A single refresh after all slots are written.
        adapterTradesData.notifyDataSetChanged()

    }

}
