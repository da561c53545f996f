/*
 * Holds one order's details as Gson reads them from JSON, with every property nullable and
 * starting as null, so a key missing from the payload leaves that property null instead of
 * failing. Each property is bound to a JSON key by @SerializedName, so the Kotlin name can be
 * renamed freely, but a changed key string silently leaves the value null. There are no methods;
 * callers read and convert the values themselves.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only the implicit no-argument constructor exists, so Gson creates instances through it and the
 * null initializers below stay for any key the JSON lacks.
 */
class ResponseOrderDetailsSignal{
    @Expose
    @SerializedName("AccountID")
    var accountID: String? = null

    @Expose
    @SerializedName("AccountNameA")
    var accountNameA: String? = null

    @Expose
    @SerializedName("AccountNameE")
    var accountNameE: String? = null

    @Expose
    @SerializedName("ApprovalStatusCode")
    var approvalStatusCode: String? = null

    @Expose
    @SerializedName("ApprovalTypeCode")
    var approvalTypeCode: String? = null

    /**
     * Prices and quantities are kept as text, and Gson also turns a JSON number into text here, so
     * 12.5 arrives as "12.5"; arithmetic needs parsing that handles null or non-numeric text.
     */
    @Expose
    @SerializedName("AvgExePrice")
    var avgExePrice: String? = null

    /**
     * For Any? properties Gson chooses the type from the JSON value: a number becomes a Double, so
     * 1001 reads back as 1001.0, while text becomes a String, an object a map and an array a list.
     */
    @Expose
    @SerializedName("BANK_ACCOUNT_NO")
    var bANKACCOUNTNO: Any? = null

    @Expose
    @SerializedName("BE_Price")
    var bEPrice: String? = null

    @Expose
    @SerializedName("B_GroupName")
    var bGroupName: Any? = null

    @Expose
    @SerializedName("B_OutOfMarketDate")
    var bOutOfMarketDate: Any? = null

    @Expose
    @SerializedName("B_OutOfMarketType")
    var bOutOfMarketType: Any? = null

    @Expose
    @SerializedName("BookCode")
    var bookCode: String? = null

    @Expose
    @SerializedName("BrokerID")
    var brokerID: Any? = null

    @Expose
    @SerializedName("BuyerMember")
    var buyerMember: Any? = null

    @Expose
    @SerializedName("ClientID")
    var clientID: String? = null

    @Expose
    @SerializedName("CompanyShortNameA")
    var companyShortNameA: Any? = null

    @Expose
    @SerializedName("CompanyShortNameE")
    var companyShortNameE: Any? = null

    /**
     * Gson matches key strings exactly and case-sensitively, so this lower-case, underscored key
     * must equal the payload's spelling.
     */
    @Expose
    @SerializedName("cur_code")
    var curCode: Any? = null

    @Expose
    @SerializedName("CustodianID")
    var custodianID: String? = null

    @Expose
    @SerializedName("EntryDate")
    var entryDate: String? = null

    @Expose
    @SerializedName("Exchange")
    var exchange: String? = null

    @Expose
    @SerializedName("ExecOrderComm")
    var execOrderComm: Any? = null

    @Expose
    @SerializedName("FIXOrderID")
    var fIXOrderID: String? = null

    @Expose
    @SerializedName("IP_Address")
    var iPAddress: Any? = null

    @Expose
    @SerializedName("IntOrderID")
    var intOrderID: String? = null

    @Expose
    @SerializedName("IsinCode")
    var isinCode: String? = null

    /**
     * Dates and times are kept as raw strings with no parsing, so their format is whatever the
     * payload sends.
     */
    @Expose
    @SerializedName("LastUpdateTime")
    var lastUpdateTime: String? = null

    @Expose
    @SerializedName("LocalValue")
    var localValue: String? = null

    @Expose
    @SerializedName("MarketOrderID")
    var marketOrderID: String? = null

    @Expose
    @SerializedName("MarketTypeCode")
    var marketTypeCode: String? = null

    @Expose
    @SerializedName("MaxPrice")
    var maxPrice: String? = null

    @Expose
    @SerializedName("Max_TR_price")
    var maxTRPrice: String? = null

    @Expose
    @SerializedName("MinFillQty")
    var minFillQty: String? = null

    @Expose
    @SerializedName("MinPrice")
    var minPrice: String? = null

    @Expose
    @SerializedName("ModifyDate")
    var modifyDate: String? = null

    /**
     * This key starts lower-case unlike most others; a payload sending "MsgCode" would not match
     * it.
     */
    @Expose
    @SerializedName("msgCode")
    var msgCode: Any? = null

    @Expose
    @SerializedName("NIN")
    var nIN: String? = null

    @Expose
    @SerializedName("OrdComm")
    var ordComm: Any? = null

    @Expose
    @SerializedName("OrderID")
    var orderID: String? = null

    @Expose
    @SerializedName("OrderTypeCode")
    var orderTypeCode: String? = null

    @Expose
    @SerializedName("OrigUserID")
    var origUserID: String? = null

    @Expose
    @SerializedName("OriginCode")
    var originCode: String? = null

    @Expose
    @SerializedName("Precision")
    var precision: String? = null

    @Expose
    @SerializedName("Price")
    var price: String? = null

    @Expose
    @SerializedName("ProcSentFlag")
    var procSentFlag: Any? = null

    @Expose
    @SerializedName("RejectReason")
    var rejectReason: String? = null

    @Expose
    @SerializedName("Remaining")
    var remaining: String? = null

    @Expose
    @SerializedName("Remark")
    var remark: String? = null

    @Expose
    @SerializedName("SL_price")
    var sLPrice: String? = null

    @Expose
    @SerializedName("SPL_Order_flag")
    var sPLOrderFlag: String? = null

    @Expose
    @SerializedName("SellBuyFlag")
    var sellBuyFlag: String? = null

    @Expose
    @SerializedName("SellerMember")
    var sellerMember: Any? = null

    @Expose
    @SerializedName("SenderCompanyID")
    var senderCompanyID: String? = null

    @Expose
    @SerializedName("SenderSubID")
    var senderSubID: Any? = null

    @Expose
    @SerializedName("Sett_Type")
    var settType: String? = null

    @Expose
    @SerializedName("SmartOrderID")
    var smartOrderID: String? = null

    @Expose
    @SerializedName("Source2Code")
    var source2Code: Any? = null

    @Expose
    @SerializedName("SourceCode")
    var sourceCode: String? = null

    @Expose
    @SerializedName("StatusCode")
    var statusCode: String? = null

    @Expose
    @SerializedName("StopLossPx")
    var stopLossPx: String? = null

    @Expose
    @SerializedName("Symbol")
    var symbol: String? = null

    @Expose
    @SerializedName("SymbolCode")
    var symbolCode: String? = null

    @Expose
    @SerializedName("SymbolLongName")
    var symbolLongName: String? = null

    @Expose
    @SerializedName("TP_price")
    var tPPrice: String? = null

    @Expose
    @SerializedName("TR_price")
    var tRPrice: String? = null

    @Expose
    @SerializedName("TR_Price_is_perc")
    var tRPriceIsPerc: String? = null

    @Expose
    @SerializedName("TotalVolume")
    var totalVolume: String? = null

    @Expose
    @SerializedName("TrxnID")
    var trxnID: String? = null

    @Expose
    @SerializedName("UserID")
    var userID: String? = null

    @Expose
    @SerializedName("ValidityCode")
    var validityCode: String? = null

    @Expose
    @SerializedName("ValidityDate")
    var validityDate: String? = null

    /**
     * The class defines no equals, hashCode or toString, so two instances holding the same values
     * compare unequal and print only their identity.
     */
    @Expose
    @SerializedName("VisibleQty")
    var visibleQty: String? = null

}
