/*
 * Holds one market symbol's quote as Gson reads it from JSON, with each field under the key named
 * in its @SerializedName. The fields cover names, sector, prices, volumes, order book and range
 * figures. Numeric figures are kept as strings, so any arithmetic needs parsing first. A few
 * fields carry no annotations and hold extra per-item state: two name lists, an image number, two
 * flags and a list of ResponseIndexChart.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The only constructor takes an argument, so Gson builds instances without running any field
 * initializer. A key missing from the JSON then leaves its field null rather than "0" or "". The
 * defaults apply only to objects made through the constructor.
 */
class ResponseMarket {


    @SerializedName("SymbolID")
    @Expose
    var symbolID: String? = "0"
    @SerializedName("Symbol")
    @Expose
    var symbol: String? = ""
    @SerializedName("SymbolNameE")
    @Expose
    var symbolNameE: String? = ""
    @SerializedName("SymbolNameA")
    @Expose
    var symbolNameA: String? = ""
    @SerializedName("SymbolNameEnglish")
    @Expose
    var symbolNameEnglish: String? = ""
    @SerializedName("SymbolNameArabic")
    @Expose
    var symbolNameArabic: String? = ""
    @SerializedName("SectorCode")
    @Expose
    var sectorCode: String? = "0"
    @SerializedName("SectorE")
    @Expose
    var sectorE: String? = "0"
    @SerializedName("SectorA")
    @Expose
    var sectorA: String? = "0"
    @SerializedName("MarketType")
    @Expose
    var marketType: String? = "0"
    /**
     * Prices and volumes from here on are strings, so parse them before comparing or summing.
     * String order differs from numeric order: "10" sorts before "9".
     */
    @SerializedName("OpenPrice")
    @Expose
    var openPrice: String? = "0"
    @SerializedName("ClosePrice")
    @Expose
    var closePrice: String? = "0"
    @SerializedName("LastTradePrice")
    @Expose
    var lastTradePrice: String? = "0"
    @SerializedName("AvgPrice")
    @Expose
    var avgPrice: String? = "0"
    @SerializedName("HighPrice")
    @Expose
    var highPrice: String? = "0"
    @SerializedName("LowPrice")
    @Expose
    var lowPrice: String? = "0"
    @SerializedName("TopPrice")
    @Expose
    var topPrice: String? = "0"
    @SerializedName("MinPrice")
    @Expose
    var minPrice: String? = "0"
    @SerializedName("MaxPrice")
    @Expose
    var maxPrice: String? = "0"
    @SerializedName("BuyCashFlowPerc")
    @Expose
    var buyCashFlowPerc: String? = "0"
    @SerializedName("Executed")
    @Expose
    var executed: String? = "0"
    @SerializedName("LastTradeVolume")
    @Expose
    var lastTradeVolume: String? = "0"
    @SerializedName("TotalVolume")
    @Expose
    var totalVolume: String? = "0"
    @SerializedName("NetChange")
    @Expose
    var netChange: String? = "0"
    @SerializedName("NetChangePerc")
    @Expose
    var netChangePerc: String? = "0"
    @SerializedName("TotalValue")
    @Expose
    var totalValue: String? = "0"
    @SerializedName("DepthByPrice")
    @Expose
    var depthByPrice: String? = "0"
    @SerializedName("Precision")
    @Expose
    var precision: String? = "0"
    @SerializedName("DepthBuyOrder")
    @Expose
    var depthBuyOrder: String? = "0"
    @SerializedName("OfferVolume")
    @Expose
    var offerVolume: String? = "0"
    @SerializedName("OfferPrice")
    @Expose
    var offerPrice: String? = "0"
    @SerializedName("TotalOfferVolume")
    @Expose
    var totalOfferVolume: String? = "0"
    @SerializedName("BidVolume")
    @Expose
    var bidVolume: String? = "0"
    @SerializedName("BidPrice")
    @Expose
    var bidPrice: String? = "0"
    @SerializedName("TotalBidVolume")
    @Expose
    var totalBidVolume: String? = "0"
    @SerializedName("UpdateDateTime")
    @Expose
    var updateDateTime: String? = ""
    /**
     * Because the field is typed Any, Gson fills it with whatever the JSON holds: a Double for a
     * number, a String, a map for an object or a list for an array.
     */
    @SerializedName("AccumlossFlags")
    @Expose
    var accumlossFlags: Any? = null
    @SerializedName("ProfileID")
    @Expose
    var profileID: String? = "0"
    @SerializedName("DayRange")
    @Expose
    var dayRange: String? = null
    @SerializedName("wk52High")
    @Expose
    var wk52High: String? = "0"
    @SerializedName("wk52Low")
    @Expose
    var wk52Low: String? = "0"
    @SerializedName("wk52Range")
    @Expose
    var wk52Range: String? = "0"
    /**
     * These five fields and recid are also Any?, so callers must check the runtime type before
     * use.
     */
    @SerializedName("Support1")
    @Expose
    var support1: Any? = null
    @SerializedName("Support2")
    @Expose
    var support2: Any? = null
    @SerializedName("Resistance1")
    @Expose
    var resistance1: Any? = null
    @SerializedName("Resistance2")
    @Expose
    var resistance2: Any? = null
    @SerializedName("PivotPoint")
    @Expose
    var pivotPoint: Any? = null
    @SerializedName("recid")
    @Expose
    var recid: Any? = null
    @SerializedName("Exchange")
    @Expose
    var exchange: String? = null
    @SerializedName("Indicator")
    @Expose
    var indicator: String? = "0"
    var fullSymbolName: ArrayList<String>? = ArrayList()
    var fullSymbolNameA: ArrayList<String>? = ArrayList()
    @SerializedName("MBP")
    @Expose
    var mBP: String? = "0"
    @SerializedName("MBP_F")
    @Expose
    var mBPF: String? = "0"
    @SerializedName("MBO")
    @Expose
    var mBO: String? = "0"
    @SerializedName("MBO_F")
    @Expose
    var mBOF: String? = "0"
    @SerializedName("LastUpdateTime")
    @Expose
    var lastUpdateTime: String? = "0"
    @SerializedName("SymbolCapital")
    @Expose
    var symbolCapital: String? = ""
    @SerializedName("PE")
    @Expose
    var pE: String? = "0"
    @SerializedName("Losses")
    @Expose
    var losses: String? = "0"
    @SerializedName("Remaining")
    @Expose
    var remaing: String? = "0"
    @SerializedName("market_cap")
    @Expose
    var marketcap: String? = "0"
    @SerializedName("CUR_CODE")
    @Expose
    var CUR_CODE: String? = ""
    var localImage: Int? = 0

    var isOpen: Boolean = false
    var isUpdate: Boolean =false

    /**
     * On constructed objects this list starts empty, so ResponseIndexChart entries can be appended
     * without a null check.
     */
    var arrayChart: ArrayList<ResponseIndexChart>? = ArrayList()

    constructor(symbol: String?) {
        this.symbol = symbol
    }


}
