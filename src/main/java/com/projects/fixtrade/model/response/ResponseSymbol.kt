/*
 * Carries one symbol quote from JSON via Gson. Prices, net change, change percentage, volume and
 * precision are kept as Strings for the caller to parse.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseSymbol {

    @SerializedName("Exchange")
    @Expose
    var exchange: String? = null

    @SerializedName("Symbol")
    @Expose
    var symbol: String? = null

    @SerializedName("Value")
    @Expose
    var  Value: String? = null

    @SerializedName("MarketType")
    @Expose
    var marketType: String? = null

    @SerializedName("Price")
    @Expose
    var price: String? = null

    @SerializedName("LastUpdateTime")
    @Expose
    var lastUpdateTime: String? = null

    @SerializedName("NetChgPerc")
    @Expose
    var netChgPerc: String? = null

    @SerializedName("NetChange")
    @Expose
    var netChange: String? = null

    @SerializedName("Precision")
    @Expose
    var precision: String? = null

    @SerializedName("Volume")
    @Expose
    var volume: String? = null

    @SerializedName("TradeTime")
    @Expose
    var tradeTime: String? = null

    @SerializedName("SellBuyFlag")
    @Expose
    var sellBuyFlag: String? = null

    @SerializedName("SymbolE")
    @Expose
    var symbolE: String? = null

    @SerializedName("SymbolA")
    @Expose
    var symbolA: String? = null

    @SerializedName("Sequence")
    @Expose
    var sequence: String? = null

    @SerializedName("TrdNo")
    @Expose
    var TrdNo: String? = null

    var changeCompareType : Int? = 1

}
