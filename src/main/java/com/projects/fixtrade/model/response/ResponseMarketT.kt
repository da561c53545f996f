/*
 * Holds one trade record that Gson parses from the JSON keys named in each @SerializedName, with
 * prices, volumes and times kept as text. There is no no-argument constructor, so Gson creates
 * instances without running this one, and any absent key leaves its property null.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * SymbolA and SymbolE are Any?, so their runtime type follows whatever JSON value is sent.
 */
class ResponseMarketT(
    @SerializedName("Sequence")
    @Expose
    var sequence: String?,
    @SerializedName("Symbol")
    @Expose
    var symbol: String?,
    @SerializedName("SymbolA")
    @Expose
    var symbolA: Any?,
    @SerializedName("SymbolE")
    @Expose
    var symbolE: Any?,
    @SerializedName("Exchange")
    @Expose
    var exchange: String?,
    @SerializedName("MarketType")
    @Expose
    var marketType: String?,
    @SerializedName("Price")
    @Expose
    var price: String?,
    @SerializedName("Volume")
    @Expose
    var volume: String?,
    @SerializedName("TradeTime")
    @Expose
    var tradeTime: String?,
    @SerializedName("SellBuyFlag")
    @Expose
    var sellBuyFlag: String?,
    @SerializedName("NetChange")
    @Expose
    var netChange: String?,
    @SerializedName("NetChgPerc")
    @Expose
    var netChgPerc: String?,
    @SerializedName("Precision")
    @Expose
    var precision: String?,
    @SerializedName("LastUpdateTime")
    @Expose
    var lastUpdateTime: String?
)
