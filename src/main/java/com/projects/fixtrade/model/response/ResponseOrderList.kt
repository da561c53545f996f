/*
 * Holds one order record from an order-list response, which Gson fills in from JSON. Each property
 * is bound to a fixed JSON key through @SerializedName, so renaming a Kotlin property does not
 * change the key it reads. Every property carries @Expose, so all of them are still mapped if the
 * Gson instance is built to skip fields without that annotation.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson creates instances through the implicit no-argument constructor, so the initializers run
 * first and any key missing from the JSON leaves its property at the default shown.
 */
class ResponseOrderList {

    /**
     * String properties also accept JSON numbers and booleans, because Gson's string adapter reads
     * them as text: "AccountID": 1024 arrives as "1024".
     */
    @SerializedName("AccountID")
    @Expose
    var accountID: String =""

    @SerializedName("AccountNameA")
    @Expose
    var accountNameA: String=""

    @SerializedName("AccountNameE")
    @Expose
    var accountNameE: String=""

    /**
     * Prices, quantities and amounts such as this one stay as text, so arithmetic or numeric
     * sorting needs an explicit parse. For example, "12.50" and "12.5" compare as different
     * strings.
     */
    @SerializedName("AvgExePrice")
    @Expose
    var avgExePrice: String=""

    /**
     * Properties typed Any? take whatever JSON type arrives. A number becomes a Double (7 gives
     * 7.0), an object becomes a map and an array becomes a list. A missing key leaves null, so
     * callers must check the runtime type before use.
     */
    @SerializedName("BANK_ACCOUNT_NO")
    @Expose
    var bANKACCOUNTNO: Any? = null

    @SerializedName("B_GroupName")
    @Expose
    var bGroupName: Any? = null

    @SerializedName("B_OutOfMarketDate")
    @Expose
    var bOutOfMarketDate: Any? = null

    @SerializedName("B_OutOfMarketType")
    @Expose
    var bOutOfMarketType: Any? = null

    @SerializedName("BuyerMember")
    @Expose
    var buyerMember: Any? = null

    @SerializedName("ClientID")
    @Expose
    var clientID: String=""

    @SerializedName("CompanyShortNameA")
    @Expose
    var companyShortNameA: Any? = null

    @SerializedName("CompanyShortNameE")
    @Expose
    var companyShortNameE: Any? = null

    @SerializedName("cur_code")
    @Expose
    var curCode: Any? = null

    @SerializedName("EntryDate")
    @Expose
    var entryDate: String=""

    @SerializedName("Exchange")
    @Expose
    var exchange: String=""

    @SerializedName("ExecOrderComm")
    @Expose
    var execOrderComm: String=""

    @SerializedName("ExecQty")
    @Expose
    var execQty: String=""

    @SerializedName("IP_Address")
    @Expose
    var iPAddress: Any? = null

    @SerializedName("MaxPrice")
    @Expose
    var maxPrice: String=""

    @SerializedName("MinFillQty")
    @Expose
    var minFillQty: String=""

    @SerializedName("MinPrice")
    @Expose
    var minPrice: String=""

    @SerializedName("ModifyDate")
    @Expose
    var modifyDate: String=""

    /**
     * This key starts with a lowercase letter, unlike most keys here, and Gson matches names
     * exactly, so a payload sending "MsgCode" would leave this property null.
     */
    @SerializedName("msgCode")
    @Expose
    var msgCode: Any? = null

    @SerializedName("NIN")
    @Expose
    var nin: String=""

    @SerializedName("OrdComm")
    @Expose
    var ordComm: String=""

    @SerializedName("OrderID")
    @Expose
    var orderID: String=""

    @SerializedName("OrderValue")
    @Expose
    var orderValue: String=""

    @SerializedName("OrderTypeCode")
    @Expose
    var orderTypeCode: String=""

    @SerializedName("OriginCode")
    @Expose
    var originCode: String=""

    @SerializedName("Precision")
    @Expose
    var precision: String=""

    @SerializedName("Price")
    @Expose
    var price: String=""

    @SerializedName("ProcSentFlag")
    @Expose
    var procSentFlag: Any? = null

    @SerializedName("RejectReason")
    @Expose
    var rejectReason: String=""

    @SerializedName("Remaining")
    @Expose
    var remaining: String=""

    @SerializedName("Remark")
    @Expose
    var remark: String=""

    @SerializedName("SellBuyFlag")
    @Expose
    var sellBuyFlag: String=""

    @SerializedName("SellerMember")
    @Expose
    var sellerMember: Any? = null

    @SerializedName("SenderSubID")
    @Expose
    var senderSubID: Any? = null

    @SerializedName("StatusCode")
    @Expose
    var statusCode: String=""

    @SerializedName("StopLossPx")
    @Expose
    var stopLossPx: String=""

    @SerializedName("Symbol")
    @Expose
    var symbol: String=""

    @SerializedName("TotalVolume")
    @Expose
    var totalVolume: String=""

    @SerializedName("ValidityCode")
    @Expose
    var validityCode: String=""

    @SerializedName("ValidityDate")
    @Expose
    var validityDate: String=""

    @SerializedName("VisibleQty")
    @Expose
    var visibleQty: String=""

    /**
     * SMART_ORDER_ID and SmartOrderID below are separate keys because Gson matches names exactly.
     * Each one fills only its own property: this one with an untyped value, the next one with
     * text.
     */
    @SerializedName("SMART_ORDER_ID")
    @Expose
    var smartorderid: Any? = null

    @SerializedName("SmartOrderID")
    @Expose
    var smartOrderID: String=""

    @SerializedName("Sett_type")
    @Expose
    var settType: String=""

    @SerializedName("CustodianID")
    @Expose
    var custodianID: String=""

    /**
     * The capitalised property name does not affect binding, since the JSON key comes only from
     * the annotation.
     */
    @SerializedName("TrxnID")
    @Expose
    var TrxnID: String=""

    @SerializedName("Source2Code")
    @Expose
    var source2Code: Any? = null

    @SerializedName("SymbolCode")
    @Expose
    var symbolCode: String=""

    @SerializedName("BookCode")
    @Expose
    var bookCode: String=""

    @SerializedName("BrokerID")
    @Expose
    var brokerID: String=""

    @SerializedName("SourceCode")
    @Expose
    var sourceCode: String=""

    @SerializedName("UserID")
    @Expose
    var userID: String=""

    @SerializedName("OrigUserID")
    @Expose
    var origUserID: String=""

    @SerializedName("MarketTypeCode")
    @Expose
    var marketTypeCode: String=""

    @SerializedName("MarketOrderID")
    @Expose
    var marketOrderID: String=""

    @SerializedName("IntOrderID")
    @Expose
    var intOrderID: String=""

    @SerializedName("IsinCode")
    @Expose
    var isinCode: String=""

    @SerializedName("FIXOrderID")
    @Expose
    var fIXOrderID: String=""

    @SerializedName("TP_price")
    @Expose
    var tPPrice: String=""

    @SerializedName("SL_price")
    @Expose
    var sLPrice: String=""

    @SerializedName("TR_price")
    @Expose
    var tRPrice: String=""

    @SerializedName("Max_TR_price")
    @Expose
    var maxTRPrice: String=""

    /**
     * This flag is kept as raw text: a JSON true arrives as "true" while 1 arrives as "1". Any
     * check on it must therefore match the form the sender uses.
     */
    @SerializedName("TR_Price_is_perc")
    @Expose
    var tRPriceIsPerc: String=""

    @SerializedName("BE_Price")
    @Expose
    var bEPrice: String=""

    @SerializedName("SPL_Order_flag")
    @Expose
    var sPLOrderFlag: String=""

    @SerializedName("ApprovalStatusCode")
    @Expose
    var approvalStatusCode: String=""

    @SerializedName("ApprovalTypeCode")
    @Expose
    var approvalTypeCode: String=""

    @SerializedName("SenderCompanyID")
    @Expose
    var senderCompanyID: String=""

    @SerializedName("LocalValue")
    @Expose
    var localValue: String=""

    @SerializedName("SymbolLongName")
    @Expose
    var symbolLongName: String=""

    /**
     * This timestamp, like EntryDate, ModifyDate and ValidityDate, is kept as a raw string,
     * because no date parsing happens during deserialization.
     */
    @SerializedName("LastUpdateTime")
    @Expose
    var lastUpdateTime: String=""

}
