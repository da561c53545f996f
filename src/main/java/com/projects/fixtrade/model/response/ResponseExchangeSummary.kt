/*
 * Holds one exchange-wide market snapshot that Gson decodes from a JSON object whose keys must
 * match the SerializedName values exactly, case included. Every field is a nullable String that
 * starts as null, so a key missing from the payload leaves its field null. Numeric readings such
 * as prices, counts and percentages arrive as text, and callers must parse them before doing
 * arithmetic.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseExchangeSummary {

    /**
     * Expose only has an effect when the Gson instance is built to exclude fields that lack it.
     */
    @SerializedName("BuyCashFlowPerc")
    @Expose
    var buyCashFlowPerc: String? = null

    @SerializedName("CurrentValue")
    @Expose
    var currentValue: String? = null

    @SerializedName("DepthAvailable")
    @Expose
    var depthAvailable: String? = null

    @SerializedName("ExchangeID")
    @Expose
    var exchangeID: String? = null

    @SerializedName("ExchangeNameA")
    @Expose
    var exchangeNameA: String? = null

    @SerializedName("ExchangeNameE")
    @Expose
    var exchangeNameE: String? = null

    @SerializedName("ExchangeType")
    @Expose
    var exchangeType: String? = null

    @SerializedName("High")
    @Expose
    var high: String? = null

    @SerializedName("LastUpdateTime")
    @Expose
    var lastUpdateTime: String? = null

    @SerializedName("Low")
    @Expose
    var low: String? = null

    @SerializedName("NetChange")
    @Expose
    var netChange: String? = null

    @SerializedName("NetChangePerc")
    @Expose
    var netChangePerc: String? = null

    @SerializedName("StatusCode")
    @Expose
    var statusCode: String? = null

    @SerializedName("SymbolsDown")
    @Expose
    var symbolsDown: String? = null

    @SerializedName("SymbolsTraded")
    @Expose
    var symbolsTraded: String? = null

    /**
     * The key ends in upper-case UP, unlike SymbolsDown, so a payload spelling it SymbolsUp would
     * leave this field null.
     */
    @SerializedName("SymbolsUP")
    @Expose
    var symbolsUP: String? = null

    @SerializedName("SymbolsUnChange")
    @Expose
    var symbolsUnChange: String? = null

    @SerializedName("TotalExecuted")
    @Expose
    var totalExecuted: String? = null

    @SerializedName("TurnOver")
    @Expose
    var turnOver: String? = null

    @SerializedName("Volume")
    @Expose
    var volume: String? = null

}
