/*
 * Gson model for one stock's quote and depth data. Each nullable String field maps to the
 * capitalized JSON key in its @SerializedName, and @Expose marks it for inclusion when Gson is set
 * to skip unexposed fields.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StockDetails (
    @SerializedName("DepthBuyOrder")
    @Expose
    var depthBuyOrder: String?,
    @SerializedName("DepthByPrice")
    @Expose
    var depthByPrice: String?,
    @SerializedName("Exchange")
    @Expose
    var exchange: String?,
    @SerializedName("LastTradePrice")
    @Expose
    var lastTradePrice: String?,
    @SerializedName("Symbol")
    @Expose
    var symbol: String?,
    @SerializedName("SymbolNameA")
    @Expose
    var symbolNameA: String?,
    @SerializedName("SymbolNameArabic")
    @Expose
    var symbolNameArabic: String?,
    @SerializedName("SymbolNameE")
    @Expose
    var symbolNameE: String?,
    @SerializedName("SymbolNameEnglish")
    @Expose
    var symbolNameEnglish: String?
)
