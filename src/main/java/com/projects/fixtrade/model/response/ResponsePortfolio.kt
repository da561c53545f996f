/*
 * Holds one portfolio position as Gson reads it from JSON, with each @SerializedName string
 * matching a server key exactly while the Kotlin property names stay free to change. Gson builds
 * the object through the no-argument constructor and sets fields by reflection, so any key missing
 * from the payload keeps its null default and every value needs a null check. Amounts are Double?,
 * share counts Int?, and the custodian and short company fields are Any? so any JSON shape is
 * accepted.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponsePortfolio {
    @Expose
    @SerializedName("ClientID")
    var clientID: String? = null

    @Expose
    @SerializedName("Symbol")
    var symbol: String? = null

    @Expose
    @SerializedName("PsValue")
    var psValue: Double? = null

    @Expose
    @SerializedName("LocBookedPsValue")
    var locBookedPsValue: Double? = null

    @Expose
    @SerializedName("Rate")
    var rate: Double? = null

    @Expose
    @SerializedName("PCost")
    var pCost: Double? = null

    @Expose
    @SerializedName("EPrice")
    var ePrice: Double? = null

    @Expose
    @SerializedName("PProf")
    var pProf: Double? = null

    @Expose
    @SerializedName("Exchange")
    var exchange: String? = null

    @Expose
    @SerializedName("Precision")
    var precision: String? = null

    /**
     * Being Int?, a whole value such as 12 or 12.0 is accepted, but a fractional one such as 12.5
     * makes Gson throw during parsing rather than round.
     */
    @Expose
    @SerializedName("Qty")
    var qty: Int? = null

    @Expose
    @SerializedName("QTY_T0")
    var qtyT0: Int? = null

    @Expose
    @SerializedName("QTY_T1")
    var qtyT1: Int? = null

    @Expose
    @SerializedName("QTY_T2")
    var qtyT2: Int? = null

    @Expose
    @SerializedName("NValue")
    var nValue: Double? = null

    @Expose
    @SerializedName("LocNValue")
    var locNValue: Double? = null

    /**
     * The price date stays the raw JSON string; nothing here parses it into a date.
     */
    @Expose
    @SerializedName("PrPriceDate")
    var prPriceDate: String? = null

    @Expose
    @SerializedName("PrClosePrice")
    var prClosePrice: Double? = null

    @Expose
    @SerializedName("PPerc")
    var pPerc: Double? = null

    @Expose
    @SerializedName("CurrDiff")
    var currDiff: String? = null

    @Expose
    @SerializedName("Profit")
    var profit: Double? = null
    var color: Int? = 0

    @Expose
    @SerializedName("TypeA")
    var typeA: String? = null

    @Expose
    @SerializedName("TypeE")
    var typeE: String? = null

    @Expose
    @SerializedName("SectorA")
    var sectorA: String? = null

    @Expose
    @SerializedName("SectorE")
    var sectorE: String? = null

    /**
     * Typed Any?, so Gson stores whatever the JSON holds: a String, a Double for any number, a map
     * for an object, a list for an array, or null.
     */
    @Expose
    @SerializedName("CUSTODIAN_A")
    var custodiana: Any? = null

    @Expose
    @SerializedName("CUSTODIAN_E")
    var custodiane: Any? = null

    @Expose
    @SerializedName("COMPANY_SHORT_A")
    var companyshorta: Any? = null

    @Expose
    @SerializedName("COMPANY_SHORT_E")
    var companyshorte: Any? = null

    @Expose
    @SerializedName("CompanyNameA")
    var companyNameA: String? = null

    @Expose
    @SerializedName("CompanyNameE")
    var companyNameE: String? = null

    @Expose
    @SerializedName("CurCode")
    var curCode: String? = null

    @Expose
    @SerializedName("Total_Expected_Sell_Comm")
    var totalExpectedSellComm: Double? = null

    @Expose
    @SerializedName("Total_Realized_Profit_Loss")
    var totalRealizedProfitLoss: Double? = null

    @Expose
    @SerializedName("Total_Expected_Profit_Loss")
    var totalExpectedProfitLoss: Double? = null

    @Expose
    @SerializedName("Total_Net_Profit_Loss")
    var totalNetProfitLoss: Double? = null

    @Expose
    @SerializedName("CustodianId")
    var custodianId: Any? = null

    @Expose
    @SerializedName("QTY_SETTLED")
    var qtysettled: Int? = null

    @Expose
    @SerializedName("QTY_UNSETTLED")
    var qtyunsettled: Int? = null

}
