/*
 * Holds one market quote record that Gson reads from JSON. Each property is filled from the exact,
 * case-sensitive key in its @SerializedName, and keys missing from the payload leave it null.
 * Because there is a no-argument constructor, Gson builds the object normally and then sets fields
 * reflectively. Most values are String?, so numbers arrive as text that callers must parse.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseMarketSignalR {
    @SerializedName("AvgPrice")
    @Expose
    var avgPrice: String? = null

    @SerializedName("BidPrice")
    @Expose
    var bidPrice: String? = null

    @SerializedName("BidVolume")
    @Expose
    var bidVolume: String? = null

    @SerializedName("BuyCashFlowPerc")
    @Expose
    var buyCashFlowPerc: String? = null

    @SerializedName("ClosePrice")
    @Expose
    var closePrice: String? = null

    /**
     * Typed Any?, so with a default Gson a JSON object becomes a map, an array a list, a number a
     * Double and a string a String; callers must check the runtime type.
     */
    @SerializedName("DayRange")
    @Expose
    var dayRange: Any? = null

    @SerializedName("Exchange")
    @Expose
    var exchange: String? = null

    @SerializedName("Executed")
    @Expose
    var executed: String? = null

    @SerializedName("HighPrice")
    @Expose
    var highPrice: String? = null

    @SerializedName("Indicator")
    @Expose
    var indicator: String? = null

    @SerializedName("LastTradePrice")
    @Expose
    var lastTradePrice: String? = null

    @SerializedName("LastTradeVolume")
    @Expose
    var lastTradeVolume: String? = null

    @SerializedName("LastUpdateTime")
    @Expose
    var lastUpdateTime: String? = null

    @SerializedName("Losses")
    @Expose
    var losses: String? = null

    @SerializedName("LowPrice")
    @Expose
    var lowPrice: String? = null

    @SerializedName("MBO")
    @Expose
    var mBO: String? = null

    /**
     * The underscore is part of the key, so this property is separate from MBO, and a payload
     * spelling MBOF would leave it null.
     */
    @SerializedName("MBO_F")
    @Expose
    var mBOF: String? = null

    @SerializedName("MBP")
    @Expose
    var mBP: String? = null

    @SerializedName("MBP_F")
    @Expose
    var mBPF: String? = null

    @SerializedName("MarketType")
    @Expose
    var marketType: String? = null

    @SerializedName("MaxPrice")
    @Expose
    var maxPrice: String? = null

    @SerializedName("MinPrice")
    @Expose
    var minPrice: String? = null

    @SerializedName("NetChange")
    @Expose
    var netChange: String? = null

    @SerializedName("NetChangePerc")
    @Expose
    var netChangePerc: String? = null

    @SerializedName("OfferPrice")
    @Expose
    var offerPrice: String? = null

    @SerializedName("OfferVolume")
    @Expose
    var offerVolume: String? = null

    @SerializedName("OpenPrice")
    @Expose
    var openPrice: String? = null

    @SerializedName("PE")
    @Expose
    var pE: String? = null

    /**
     * Gson's string adapter reads a JSON number such as 2 as the text "2", so turning it into a
     * digit count is left to callers.
     */
    @SerializedName("Precision")
    @Expose
    var precision: String? = null

    @SerializedName("SNameAr")
    @Expose
    var sNameAr: Any? = null

    @SerializedName("SNameEn")
    @Expose
    var sNameEn: Any? = null

    @SerializedName("SectorCode")
    @Expose
    var sectorCode: String? = null

    @SerializedName("Symbol")
    @Expose
    var symbol: String? = null

    @SerializedName("SymbolCapital")
    @Expose
    var symbolCapital: String? = null

    @SerializedName("SymbolID")
    @Expose
    var symbolID: String? = null

    @SerializedName("SymbolNameA")
    @Expose
    var symbolNameA: String? = null

    @SerializedName("SymbolNameE")
    @Expose
    var symbolNameE: String? = null

    @SerializedName("TopPrice")
    @Expose
    var topPrice: Any? = null

    @SerializedName("TotalBidVolume")
    @Expose
    var totalBidVolume: String? = null

    @SerializedName("TotalOfferVolume")
    @Expose
    var totalOfferVolume: String? = null

    @SerializedName("TotalValue")
    @Expose
    var totalValue: String? = null

    @SerializedName("TotalVolume")
    @Expose
    var totalVolume: String? = null

    /**
     * These keys start lowercase, unlike the others; Gson matches names exactly, so a payload
     * sending WK52High leaves them null.
     */
    @SerializedName("wk52High")
    @Expose
    var wk52High: String? = null

    @SerializedName("wk52Low")
    @Expose
    var wk52Low: String? = null

    @SerializedName("wk52Range")
    @Expose
    var wk52Range: Any? = null
}
