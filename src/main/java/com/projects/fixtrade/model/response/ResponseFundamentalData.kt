/*
 * Groups several lists of fundamental-data records that Gson decodes from one JSON object, one
 * list per upper-case key. Each list starts as null and stays null when its key is absent, so
 * callers must null-check it before iterating.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ResponseFundamentalData {

    @SerializedName("BALANCE_SHEET")
    @Expose
    var bALANCESHEET: ArrayList<BalanceSheet>? = null

    @SerializedName("CA_BASED_TICKER_ID")
    @Expose
    var cABASEDTICKERID: ArrayList<CabasedTickerId>? = null

    @SerializedName("CASH_FLOW")
    @Expose
    var cASHFLOW: ArrayList<CashFlow>? = null

    @SerializedName("COMP_INFO")
    @Expose
    var cOMPINFO: ArrayList<CompInfo>? = null

    /**
     * Declared as List rather than ArrayList like its siblings, but Gson still fills it with an
     * ArrayList by default.
     */
    @SerializedName("EX_WATCH_LIST")
    @Expose
    var eXWATCHLIST: List<ExWatchList>? = null

    @SerializedName("GENERATE_PRICE")
    @Expose
    var gENERATEPRICE: ArrayList<GeneratePrice>? = null

    @SerializedName("INCOME_STATEMENT")
    @Expose
    var iNCOMESTATEMENT: ArrayList<IncomeStatement>? = null

    @SerializedName("RATIO")
    @Expose
    var rATIO: ArrayList<Ratio>? = null


}
