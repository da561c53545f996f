/*
 * Maps a client's risk and balance record from JSON through Gson, with every field typed String?
 * and defaulting to an empty string. Gson constructs it through the no-argument constructor, so
 * the "" default survives only for keys absent from the payload; a key present with JSON null
 * overwrites it with null, so callers still need null checks.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseRiskManagement {
    @Expose
    @SerializedName("CLIENT_NAME_E")
    var cLIENTNAMEE: String? = ""

    @Expose
    @SerializedName("CLIENT_NAME_A")
    var cLIENTNAMEA: String? = ""

    @Expose
    @SerializedName("BANK")
    var bANK: String? = ""

    @Expose
    @SerializedName("BANK_ACCOUNT_NO")
    var bANKACCOUNTNO: String? = ""

    @Expose
    @SerializedName("NIN")
    var nIN: String? = ""

    @Expose
    @SerializedName("MSValidation")
    var mSValidation: String? = ""

    /**
     * Gson's string adapter accepts a JSON number here and keeps its text, so this and the other
     * amounts such as AvailBal and BuyPower must be parsed before any arithmetic; a JSON object or
     * array in their place makes parsing fail.
     */
    @Expose
    @SerializedName("Cash")
    var cash: String? = ""

    @Expose
    @SerializedName("MarginAmnt")
    var marginAmnt: String? = ""

    @Expose
    @SerializedName("BuyOrders")
    var buyOrders: String? = ""

    @Expose
    @SerializedName("SellOrders")
    var sellOrders: String? = ""

    @Expose
    @SerializedName("OrderValue")
    var orderValue: String? = ""

    @Expose
    @SerializedName("BuyTrades")
    var buyTrades: String? = ""

    @Expose
    @SerializedName("SellTrades")
    var sellTrades: String? = ""

    @Expose
    @SerializedName("AvailBal")
    var availBal: String? = ""

    @Expose
    @SerializedName("BuyPower")
    var buyPower: String? = ""

    /**
     * The date stays raw text; nothing in this class parses it.
     */
    @Expose
    @SerializedName("OffLineOrderDate")
    var offLineOrderDate: String? = ""

    @Expose
    @SerializedName("Flag")
    var flag: String? = ""

    @Expose
    @SerializedName("FlagMsgE")
    var flagMsgE: String? = ""

    @Expose
    @SerializedName("FlagMsgA")
    var flagMsgA: String? = ""

    @Expose
    @SerializedName("FacilitiesAmt")
    var facilitiesAmt: String? = ""

    @Expose
    @SerializedName("UnpostedDBTrxns")
    var unpostedDBTrxns: String? = ""

    @Expose
    @SerializedName("UnpostedCRTrxns")
    var unpostedCRTrxns: String? = ""

    @Expose
    @SerializedName("Approval_Type")
    var approvalType: String? = ""

    @Expose
    @SerializedName("Shares")
    var shares: String? = ""

    @Expose
    @SerializedName("AccountID")
    var accountID: String? = ""

    @Expose
    @SerializedName("broker_ID")
    var brokerID: String? = ""

    @Expose
    @SerializedName("ClientID")
    var clientID: String? = ""

    @Expose
    @SerializedName("MemberID")
    var memberID: String? = ""

}
