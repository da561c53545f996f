/*
 * Holds one market-data record for a symbol as Gson maps it from JSON keys such as SymbolID and
 * LastTradePrice, plus local fields (type, titles, chart points, flags) that have no
 * SerializedName. Because the no-argument constructor exists, Gson runs the property initializers,
 * so a key missing from the JSON leaves its field at "" rather than null. The other constructors
 * fill only a few fields and leave the rest at those same defaults.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseTops {
    constructor()
    /**
     * Sets only type and topTitle; every market field, changeTitle and arrayChart keep their
     * initial values, since property initializers run before a secondary constructor body.
     */
    constructor(type: Int?, topTitle: String) {
        this.type = type
        this.topTitle = topTitle
    }

    /**
     * Same as the two-argument form, but also sets changeTitle.
     */
    constructor(type: Int?, topTitle: String, changeTitle: String) {
        this.type = type
        this.topTitle = topTitle
        this.changeTitle = changeTitle
    }


    /**
     * Fills the identity fields and the chart list, while price and volume fields stay "".
     * arrayChart keeps the passed list itself, so later changes to that list show here.
     */
    constructor(
        symbolID: String,
        symbol: String,
        symbolNameA: String,
        symbolNameE: String,
        exchange: String,
        arrayChart: ArrayList<ResponseIndexChart>,
    ) {
        this.symbolID = symbolID
        this.symbol = symbol
        this.symbolNameA = symbolNameA
        this.symbolNameE = symbolNameE
        this.exchange = exchange
        this.arrayChart = arrayChart
    }

    /**
     * Only symbolID and arrayChart are set; the symbol names and exchange stay empty.
     */
    constructor(symbolID: String, arrayChart: ArrayList<ResponseIndexChart>) {
        this.symbolID = symbolID
        this.arrayChart = arrayChart
    }

    /**
     * Market fields are Strings, not numbers, so callers must parse them and handle "" when the
     * key was absent.
     */
    @SerializedName("SymbolID")
    @Expose
    var symbolID: String = ""

    @SerializedName("Symbol")
    @Expose
    var symbol: String = ""

    @SerializedName("SymbolNameA")
    @Expose
    var symbolNameA: String = ""

    @SerializedName("SymbolNameE")
    @Expose
    var symbolNameE: String = ""

    /**
     * Typed Any so Gson takes whatever JSON shape arrives: a string stays a String, a number
     * becomes a Double and an object becomes a map. Readers must check the type before use.
     */
    @SerializedName("SNameEn")
    @Expose
    var sNameEn: Any = ""

    @SerializedName("SNameAr")
    @Expose
    var sNameAr: Any = ""

    @SerializedName("Exchange")
    @Expose
    var exchange: String = ""

    @SerializedName("HighPrice")
    @Expose
    var highPrice: String = ""

    @SerializedName("LowPrice")
    @Expose
    var lowPrice: String = ""

    @SerializedName("OpenPrice")
    @Expose
    var openPrice: String = ""

    @SerializedName("ClosePrice")
    @Expose
    var closePrice: String = ""

    @SerializedName("BidVolume")
    @Expose
    var bidVolume: String = ""

    @SerializedName("BidPrice")
    @Expose
    var bidPrice: String = ""

    @SerializedName("OfferVolume")
    @Expose
    var offerVolume: String = ""

    @SerializedName("OfferPrice")
    @Expose
    var offerPrice: String = ""

    @SerializedName("LastTradePrice")
    @Expose
    var lastTradePrice: String = ""

    @SerializedName("Executed")
    @Expose
    var executed: String = ""

    @SerializedName("NetChange")
    @Expose
    var netChange: String = ""

    @SerializedName("NetChangePerc")
    @Expose
    var netChangePerc: String = ""

    @SerializedName("TotalVolume")
    @Expose
    var totalVolume: String = ""

    @SerializedName("TotalValue")
    @Expose
    var totalValue: String = ""

    @SerializedName("MaxPrice")
    @Expose
    var maxPrice: String = ""

    @SerializedName("MinPrice")
    @Expose
    var minPrice: String = ""

    @SerializedName("MBP")
    @Expose
    var mbp: String = ""

    @SerializedName("MBO")
    @Expose
    var mbo: String = ""

    @SerializedName("AvgPrice")
    @Expose
    var avgPrice: String = ""

    @SerializedName("SectorCode")
    @Expose
    var sectorCode: String = ""

    @SerializedName("wk52High")
    @Expose
    var wk52High: String = ""

    @SerializedName("wk52Low")
    @Expose
    var wk52Low: String = ""

    @SerializedName("BuyCashFlowPerc")
    @Expose
    var buyCashFlowPerc: String = ""

    @SerializedName("LastTradeVolume")
    @Expose
    var lastTradeVolume: String = ""

    @SerializedName("Indicator")
    @Expose
    var indicator: String = ""

    @SerializedName("MarketType")
    @Expose
    var marketType: String = ""

    @SerializedName("Precision")
    @Expose
    var precision: String = ""

    @SerializedName("wk52Range")
    @Expose
    var wk52Range: Any = ""

    @SerializedName("DayRange")
    @Expose
    var dayRange: Any = ""

    @SerializedName("LastUpdateTime")
    @Expose
    var lastUpdateTime: String = ""

    @SerializedName("TopPrice")
    @Expose
    var topPrice: Any = ""

    @SerializedName("TotalBidVolume")
    @Expose
    var totalBidVolume: String = ""

    @SerializedName("TotalOfferVolume")
    @Expose
    var totalOfferVolume: String = ""

    @SerializedName("SymbolCapital")
    @Expose
    var symbolCapital: String = ""

    @SerializedName("PE")
    @Expose
    var pe: String = ""

    @SerializedName("Losses")
    @Expose
    var Losses: String = ""

    @SerializedName("MBO_F")
    @Expose
    var MBO_F: String = ""

    @SerializedName("MBP_F")
    @Expose
    var MBP_F: String = ""

    var type: Int? = -1
    var topTitle: String = ""
    var changeTitle: String = ""
    var changed: Boolean? = false
    /**
     * Each instance gets its own empty list, so adding points never changes another record.
     */
    var arrayChart = ArrayList<ResponseIndexChart>()
    var isFromCash: Boolean? = false
}
