/*
 * Carries one transaction-summary record decoded by Gson, mixing text fields with boxed numeric
 * ones. Quantities, prices, totals and profit are nullable Double, so an absent key gives null
 * rather than zero. A value Gson cannot read as a number makes the whole parse fail, not just that
 * field.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseGetTransactionSummary{

    @SerializedName("A_DESC")
    @Expose
    var aDESC: String? = null

    @SerializedName("AV_COST")
    @Expose
    var aVCOST: Double? = null

    @SerializedName("BAL")
    @Expose
    var bAL: Double? = null

    @SerializedName("B_QTY")
    @Expose
    var bQTY: Double? = null

    /**
     * Keys here mix cases, as with B_total against S_TOTAL, and Gson matches them exactly, so each
     * spelling must follow the payload.
     */
    @SerializedName("B_total")
    @Expose
    var bTotal: Double? = null

    /**
     * Long holds client ids beyond the Int range, whereas COMP_ID below is Int, so a company id
     * above 2147483647 would fail to parse.
     */
    @SerializedName("CLIENT_ID")
    @Expose
    var cLIENTID: Long? = null

    @SerializedName("COMP_ID")
    @Expose
    var cOMPID: Int? = null

    @SerializedName("CUR_NAME")
    @Expose
    var cURNAME: String? = null

    @SerializedName("D_RESULT")
    @Expose
    var dRESULT: Double? = null

    @SerializedName("Doc_code")
    @Expose
    var docCode: String? = null

    @SerializedName("E_CUR_NAME")
    @Expose
    var eCURNAME: String? = null

    @SerializedName("E_DESC")
    @Expose
    var eDESC: String? = null

    @SerializedName("E_INV_REMARKS")
    @Expose
    var eINVREMARKS: String? = null

    @SerializedName("EXCHANGE")
    @Expose
    var eXCHANGE: String? = null

    @SerializedName("INV_NO")
    @Expose
    var iNVNO: String? = null

    @SerializedName("INV_REMARKS")
    @Expose
    var iNVREMARKS: String? = null

    @SerializedName("PRICE")
    @Expose
    var pRICE: Double? = null

    @SerializedName("PROFIT")
    @Expose
    var pROFIT: Double? = null

    /**
     * Precision stays a String while the amounts around it are Double, so any numeric use of it
     * needs an explicit conversion.
     */
    @SerializedName("Precision")
    @Expose
    var precision: String? = null

    @SerializedName("SCA_LONG_NAME")
    @Expose
    var sCALONGNAME: String? = null

    @SerializedName("SCE_LONG_NAME")
    @Expose
    var sCELONGNAME: String? = null

    @SerializedName("SELL_COST")
    @Expose
    var sELLCOST: Double? = null

    @SerializedName("S_QTY")
    @Expose
    var sQTY: Double? = null

    @SerializedName("S_TOTAL")
    @Expose
    var sTOTAL: Double? = null

    @SerializedName("ShareCurrency")
    @Expose
    var shareCurrency: String? = null

    @SerializedName("TOTAL")
    @Expose
    var tOTAL: Double? = null

    @SerializedName("TR_DATE")
    @Expose
    var tRDATE: String? = null

    @SerializedName("Ticker_ID")
    @Expose
    var tickerID: String? = null

}
