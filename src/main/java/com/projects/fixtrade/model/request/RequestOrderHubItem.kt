/*
 * Models one order record as a Gson-serialised request body with sixty nullable string fields.
 * Every value, including prices, quantities, dates and flags, travels as a JSON string, so any
 * numeric or date formatting is up to the caller. The constructor takes the sixty values
 * positionally, and its init block copies each one into the matching property. The properties stay
 * mutable, so they can be edited before serialisation. JSON keys come from @SerializedName and do
 * not follow one naming style, so the key, not the Kotlin name, decides what the receiving side
 * sees.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All sixty parameters share the type String?, so a positional call that swaps two neighbours, for
 * example price and validityCode, still compiles and sends each value under the other's key; named
 * arguments avoid this. The parameter order matches the property order below and the assignments
 * in init.
 */
class RequestOrderHubItem(
    orderID: String?,
    symbolCode: String?,
    exchange: String?,
    bookCode: String?,
    brokerID: String?,
    accountID: String?,
    symbol: String?,
    price: String?,
    validityCode: String?,
    validityDate: String?,
    totalVolume: String?,
    remaining: String?,
    sourceCode: String?,
    statusCode: String?,
    entryDate: String?,
    modifyDate: String?,
    userID: String?,
    origUserID: String?,
    marketTypeCode: String?,
    source2Code: String?,
    minFillQty: String?,
    visibleQty: String?,
    orderTypeCode: String?,
    nIN: String?,
    procSentFlag: String?,
    marketOrderID: String?,
    originCode: String?,
    intOrderID: String?,
    tPPrice: String?,
    sLPrice: String?,
    trxnID: String?,
    sellBuyFlag: String?,
    msgCode: String?,
    accountNameA: String?,
    accountNameE: String?,
    remark: String?,
    senderSubID: String?,
    buyerMember: String?,
    sellerMember: String?,
    avgExePrice: String?,
    isinCode: String?,
    fIXOrderID: String?,
    clientID: String?,
    rejectReason: String?,
    tRPrice: String?,
    maxTRPrice: String?,
    tRPriceIsPerc: String?,
    bEPrice: String?,
    sPLOrderFlag: String?,
    approvalStatusCode: String?,
    approvalTypeCode: String?,
    stopLossPx: String?,
    senderCompanyID: String?,
    localValue: String?,
    symbolLongName: String?,
    lastUpdateTime: String?,
    smartOrderID: String?,
    settType: String?,
    custodianID: String?,
    iPAddress: String?
)
{
    // Each property starts as null, but the init block overwrites every one, so a null here
    // survives only when the caller passed null; a default Gson instance then omits the key
    // entirely rather than writing "OrderID": null.
    @SerializedName("OrderID")
    @Expose
    var orderID: String? = null

    @SerializedName("SymbolCode")
    @Expose
    var symbolCode: String? = null

    @SerializedName("Exchange")
    @Expose
    var exchange: String? = null

    @SerializedName("BookCode")
    @Expose
    var bookCode: String? = null

    @SerializedName("BrokerID")
    @Expose
    var brokerID: String? = null

    @SerializedName("AccountID")
    @Expose
    var accountID: String? = null

    @SerializedName("Symbol")
    @Expose
    var symbol: String? = null

    // Price, TotalVolume and Remaining hold numbers as text; the class does no parsing or range
    // checks, so "10.50" and "abc" are both accepted and serialised unchanged.
    @SerializedName("Price")
    @Expose
    var price: String? = null

    @SerializedName("ValidityCode")
    @Expose
    var validityCode: String? = null

    @SerializedName("ValidityDate")
    @Expose
    var validityDate: String? = null

    @SerializedName("TotalVolume")
    @Expose
    var totalVolume: String? = null

    @SerializedName("Remaining")
    @Expose
    var remaining: String? = null

    @SerializedName("SourceCode")
    @Expose
    var sourceCode: String? = null

    @SerializedName("StatusCode")
    @Expose
    var statusCode: String? = null

    // EntryDate and ModifyDate are passed through as strings with no format imposed here; whatever
    // text the caller supplies is what the JSON carries.
    @SerializedName("EntryDate")
    @Expose
    var entryDate: String? = null

    @SerializedName("ModifyDate")
    @Expose
    var modifyDate: String? = null

    @SerializedName("UserID")
    @Expose
    var userID: String? = null

    @SerializedName("OrigUserID")
    @Expose
    var origUserID: String? = null

    @SerializedName("MarketTypeCode")
    @Expose
    var marketTypeCode: String? = null

    @SerializedName("Source2Code")
    @Expose
    var source2Code: String? = null

    @SerializedName("MinFillQty")
    @Expose
    var minFillQty: String? = null

    @SerializedName("VisibleQty")
    @Expose
    var visibleQty: String? = null
    @SerializedName("OrderTypeCode")
    @Expose
    var orderTypeCode: String? = null

    // The Kotlin name nIN maps to the key "NIN"; renaming the property leaves the JSON output
    // unchanged because the annotation fixes the key.
    @SerializedName("NIN")
    @Expose
    var nIN: String? = null

    @SerializedName("ProcSentFlag")
    @Expose
    var procSentFlag: String? = null

    @SerializedName("MarketOrderID")
    @Expose
    var marketOrderID: String? = null

    @SerializedName("OriginCode")
    @Expose
    var originCode: String? = null

    @SerializedName("IntOrderID")
    @Expose
    var intOrderID: String? = null

    // From here several keys use underscores (TP_price, SL_price and later TR_price, Max_TR_price,
    // TR_Price_is_perc, BE_Price, SPL_Order_flag, Sett_Type, IP_Address), while the Kotlin names
    // drop them; changing these annotations changes the wire format.
    @SerializedName("TP_price")
    @Expose
    var tPPrice: String? = null

    @SerializedName("SL_price")
    @Expose
    var sLPrice: String? = null

    @SerializedName("TrxnID")
    @Expose
    var trxnID: String? = null

    @SerializedName("SellBuyFlag")
    @Expose
    var sellBuyFlag: String? = null

    // Unlike its neighbours, this key starts in lower case; Gson writes the annotation text
    // verbatim, so "msgCode" reaches the JSON with exactly that casing.
    @SerializedName("msgCode")
    @Expose
    var msgCode: String? = null

    // AccountNameA and AccountNameE are separate fields copied independently; neither is derived
    // from the other or from accountID.
    @SerializedName("AccountNameA")
    @Expose
    var accountNameA: String? = null

    @SerializedName("AccountNameE")
    @Expose
    var accountNameE: String? = null

    @SerializedName("Remark")
    @Expose
    var remark: String? = null

    @SerializedName("SenderSubID")
    @Expose
    var senderSubID: String? = null

    @SerializedName("BuyerMember")
    @Expose
    var buyerMember: String? = null

    @SerializedName("SellerMember")
    @Expose
    var sellerMember: String? = null

    @SerializedName("AvgExePrice")
    @Expose
    var avgExePrice: String? = null

    @SerializedName("IsinCode")
    @Expose
    var isinCode: String? = null

    @SerializedName("FIXOrderID")
    @Expose
    var fIXOrderID: String? = null

    @SerializedName("ClientID")
    @Expose
    var clientID: String? = null

    @SerializedName("RejectReason")
    @Expose
    var rejectReason: String? = null

    @SerializedName("TR_price")
    @Expose
    var tRPrice: String? = null

    @SerializedName("Max_TR_price")
    @Expose
    var maxTRPrice: String? = null

    // Like every other field, this is held as a string, so whatever text the caller passes, e.g.
    // "1" or "true", is sent unchanged; nothing here normalises it.
    @SerializedName("TR_Price_is_perc")
    @Expose
    var tRPriceIsPerc: String? = null

    @SerializedName("BE_Price")
    @Expose
    var bEPrice: String? = null

    @SerializedName("SPL_Order_flag")
    @Expose
    var sPLOrderFlag: String? = null

    @SerializedName("ApprovalStatusCode")
    @Expose
    var approvalStatusCode: String? = null

    @SerializedName("ApprovalTypeCode")
    @Expose
    var approvalTypeCode: String? = null

    @SerializedName("StopLossPx")
    @Expose
    var stopLossPx: String? = null

    @SerializedName("SenderCompanyID")
    @Expose
    var senderCompanyID: String? = null

    @SerializedName("LocalValue")
    @Expose
    var localValue: String? = null

    @SerializedName("SymbolLongName")
    @Expose
    var symbolLongName: String? = null

    @SerializedName("LastUpdateTime")
    @Expose
    var lastUpdateTime: String? = null

    @SerializedName("SmartOrderID")
    @Expose
    var smartOrderID: String? = null

    @SerializedName("Sett_Type")
    @Expose
    var settType: String? = null

    @SerializedName("CustodianID")
    @Expose
    var custodianID: String? = null

    // IP_Address is the last key and iPAddress the last constructor parameter. A new field needs a
    // parameter, a property and an assignment in init; otherwise it stays null and a default Gson
    // instance leaves it out of the JSON.
    @SerializedName("IP_Address")
    @Expose
    var iPAddress: String? = null

    // Assigns every parameter to its same-named property; the this. prefix is required because
    // each parameter shadows the property of the same name.
    init {
        this.orderID = orderID
        this.symbolCode = symbolCode
        this.exchange = exchange
        this.bookCode = bookCode
        this.brokerID = brokerID
        this.accountID = accountID
        this.symbol = symbol
        this.price = price
        this.validityCode = validityCode
        this.validityDate = validityDate
        this.totalVolume = totalVolume
        this.remaining = remaining
        this.sourceCode = sourceCode
        this.statusCode = statusCode
        this.entryDate = entryDate
        this.modifyDate = modifyDate
        this.userID = userID
        this.origUserID = origUserID
        this.marketTypeCode = marketTypeCode
        this.source2Code = source2Code
        this.minFillQty = minFillQty
        this.visibleQty = visibleQty
        this.orderTypeCode = orderTypeCode
        this.nIN = nIN
        this.procSentFlag = procSentFlag
        this.marketOrderID = marketOrderID
        this.originCode = originCode
        this.intOrderID = intOrderID
        this.tPPrice = tPPrice
        this.sLPrice = sLPrice
        this.trxnID = trxnID
        this.sellBuyFlag = sellBuyFlag
        this.msgCode = msgCode
        this.accountNameA = accountNameA
        this.accountNameE = accountNameE
        this.remark = remark
        this.senderSubID = senderSubID
        this.buyerMember = buyerMember
        this.sellerMember = sellerMember
        this.avgExePrice = avgExePrice
        this.isinCode = isinCode
        this.fIXOrderID = fIXOrderID
        this.clientID = clientID
        this.rejectReason = rejectReason
        this.tRPrice = tRPrice
        this.maxTRPrice = maxTRPrice
        this.tRPriceIsPerc = tRPriceIsPerc
        this.bEPrice = bEPrice
        this.sPLOrderFlag = sPLOrderFlag
        this.approvalStatusCode = approvalStatusCode
        this.approvalTypeCode = approvalTypeCode
        this.stopLossPx = stopLossPx
        this.senderCompanyID = senderCompanyID
        this.localValue = localValue
        this.symbolLongName = symbolLongName
        this.lastUpdateTime = lastUpdateTime
        this.smartOrderID = smartOrderID
        this.settType = settType
        this.custodianID = custodianID
        this.iPAddress = iPAddress
    }
}
