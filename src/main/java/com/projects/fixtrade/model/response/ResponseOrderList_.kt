/*
 * Describes one order record from an order list response, mapping each JSON key to a nullable
 * property so Gson can bind it. Values arrive as strings or loosely typed Any values and are left
 * unparsed, so callers convert prices, quantities and dates themselves. Properties declared in the
 * constructor and those in the body bind the same way, but only the body ones start out null when
 * the object is built by hand.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson can build this without running the constructor, since there is no no-argument constructor.
 * Every property is nullable, so a key missing from the JSON simply leaves null. Key matching is
 * case-sensitive, which is why "nIN" and "NIN", or "SmartOrderID" and "SMART_ORDER_ID", bind to
 * separate properties without Gson rejecting them as duplicate names.
 */
class ResponseOrderList_(
    @SerializedName("OrderID")
    @Expose
    var orderID: String?,
    @SerializedName("symbolCode")
    @Expose
    var symbolCode: String?,
    @SerializedName("Exchange")
    @Expose
    var exchange: String?,
    @SerializedName("bookCode")
    @Expose
    var bookCode: String?,
    @SerializedName("brokerID")
    @Expose
    var brokerID: String?,
    @SerializedName("AccountID")
    @Expose
    var accountID: String?,
    @SerializedName("Symbol")
    @Expose
    var symbol: String?,
    @SerializedName("Price")
    @Expose
    var price: String?,
    @SerializedName("ValidityCode")
    @Expose
    var validityCode: String?,
    @SerializedName("ValidityDate")
    @Expose
    var validityDate: String?,
    @SerializedName("TotalVolume")
    @Expose
    var totalVolume: String?,
    @SerializedName("Remaining")
    @Expose
    var remaining: String?,
    @SerializedName("sourceCode")
    @Expose
    var sourceCode: String?,
    @SerializedName("StatusCode")
    @Expose
    var statusCode: String?,
    @SerializedName("EntryDate")
    @Expose
    var entryDate: String?,
    @SerializedName("ModifyDate")
    @Expose
    var modifyDate: String?,
    @SerializedName("userID")
    @Expose
    var userID: String?,
    @SerializedName("origUserID")
    @Expose
    var origUserID: String?,
    @SerializedName("marketTypeCode")
    @Expose
    var marketTypeCode: String?,
    @SerializedName("source2Code")
    @Expose
    var source2Code: String?,
    @SerializedName("MinFillQty")
    @Expose
    var minFillQty: String?,
    @SerializedName("VisibleQty")
    @Expose
    var visibleQty: String?,
    @SerializedName("OrderTypeCode")
    @Expose
    var orderTypeCode: String?,
    @SerializedName("nIN")
    @Expose
    var nIN: String?,
    @SerializedName("procSentFlag")
    @Expose
    var procSentFlag: String?,
    @SerializedName("marketOrderID")
    @Expose
    var marketOrderID: String?,
    @SerializedName("OriginCode")
    @Expose
    var originCode: String?,
    @SerializedName("intOrderID")
    @Expose
    var intOrderID: String?,
    @SerializedName("tPPrice")
    @Expose
    var tPPrice: String?,
    @SerializedName("sLPrice")
    @Expose
    var sLPrice: String?,
    @SerializedName("TrxnID")
    @Expose
    var TrxnID: String?,
    @SerializedName("SellBuyFlag")
    @Expose
    var sellBuyFlag: String?,
    @SerializedName("msgCode")
    @Expose
    var msgCode: String?,
    @SerializedName("AccountNameA")
    @Expose
    var accountNameA: String?,
    @SerializedName("AccountNameE")
    @Expose
    var accountNameE: String?,
    @SerializedName("Remark")
    @Expose
    var remark: String?,
    @SerializedName("senderSubID")
    @Expose
    var senderSubID: String?,
    @SerializedName("buyerMember")
    @Expose
    var buyerMember: String?,
    @SerializedName("sellerMember")
    @Expose
    var sellerMember: String?,
    @SerializedName("AvgExePrice")
    @Expose
    var avgExePrice: String?,
    @SerializedName("isinCode")
    @Expose
    var isinCode: String?,
    @SerializedName("fIXOrderID")
    @Expose
    var fIXOrderID: String?,
    @SerializedName("ClientID")
    @Expose
    var clientID: String?,
    @SerializedName("RejectReason")
    @Expose
    var rejectReason: String?,
    @SerializedName("tRPrice")
    @Expose
    var tRPrice: String?,
    @SerializedName("maxTRPrice")
    @Expose
    var maxTRPrice: String?,
    @SerializedName("tRPriceIsPerc")
    @Expose
    var tRPriceIsPerc: String?,
    @SerializedName("bEPrice")
    @Expose
    var bEPrice: String?,
    @SerializedName("sPLOrderFlag")
    @Expose
    var sPLOrderFlag: String?,
    @SerializedName("approvalStatusCode")
    @Expose
    var approvalStatusCode: String?,
    @SerializedName("approvalTypeCode")
    @Expose
    var approvalTypeCode: String?,
    @SerializedName("StopLossPx")
    @Expose
    var stopLossPx: String?,
    @SerializedName("senderCompanyID")
    @Expose
    var senderCompanyID: String?,
    @SerializedName("localValue")
    @Expose
    var localValue: String?,
    @SerializedName("symbolLongName")
    @Expose
    var symbolLongName: String?,
    @SerializedName("lastUpdateTime")
    @Expose
    var lastUpdateTime: String?,
    @SerializedName("SmartOrderID")
    @Expose
    var smartOrderID: String?,
    @SerializedName("Sett_type")
    @Expose
    var settType: String?,
    @SerializedName("CustodianID")
    @Expose
    var custodianID: String?,
    @SerializedName("iPAddress")
    @Expose
    var iPAddress: String?
) {
    // Typed Any, so Gson picks the runtime type from the JSON. A string yields String, a number
    // yields Double (42 becomes 42.0), an object yields a map and an array yields a list.
    @SerializedName("BANK_ACCOUNT_NO")
    @Expose
    var bANKACCOUNTNO: Any? = null

    @SerializedName("CompanyShortNameA")
    @Expose
    var companyShortNameA: Any? = null

    @SerializedName("CompanyShortNameE")
    @Expose
    var companyShortNameE: Any? = null

    // As with the other Any properties, a cast here must handle each of those runtime types,
    // including null for a JSON null.
    @SerializedName("cur_code")
    @Expose
    var curCode: Any? = null

    // Gson stores a JSON number in a String property as its text, so 12.5 becomes "12.5" and must
    // be parsed before any arithmetic.
    @SerializedName("ExecOrderComm")
    @Expose
    var execOrderComm: String? = null

    @SerializedName("ExecQty")
    @Expose
    var execQty: String? = null

    // MaxPrice and MinPrice are kept as the text sent, so comparing them as strings puts "9" after
    // "10"; parse them before comparing.
    @SerializedName("MaxPrice")
    @Expose
    var maxPrice: String? = null

    @SerializedName("MinPrice")
    @Expose
    var minPrice: String? = null

    // This is separate from the constructor's nIN and is filled only when the JSON uses the
    // upper-case key. Either one may be null, depending on which spelling the response carries.
    @SerializedName("NIN")
    @Expose
    var nin: String? = null

    @SerializedName("OrdComm")
    @Expose
    var ordComm: String? = null

    @SerializedName("Precision")
    @Expose
    var precision: String? = null

    // This is distinct from smartOrderID and typed Any, so a numeric value under this key arrives
    // as a Double rather than a String.
    @SerializedName("SMART_ORDER_ID")
    @Expose
    var smartorderid: Any? = null
}
