/*
 * Holds one share-transfer record read from JSON by Gson, with each property filled from the key
 * named in its @SerializedName annotation. Every property is a nullable String, so numeric-looking
 * keys such as QTY, CLOSE_PRICE and TRANSFER_AMOUNT, and the date keys, arrive as text that
 * callers must parse themselves. Any key missing from the JSON leaves its property at null.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseShareTransfer {
    @SerializedName("MAIN_CLIENT_ID")
    @Expose
    var mainClientID: String? = null

    @SerializedName("COMP_ID")
    @Expose
    var compID: String? = null

    @SerializedName("REQUEST_ID")
    @Expose
    var requestID: String? = null

    @SerializedName("SEQ_REQ_ID")
    @Expose
    var seqReqID: String? = null

    @SerializedName("FROM_ACC")
    @Expose
    var fromAcc: String? = null

    @SerializedName("FROM_ACC_NAME")
    @Expose
    var FROM_ACC_NAME: String? = null

    @SerializedName("FROM_ACC_TYPE")
    @Expose
    var fromAccType: String? = null

    @SerializedName("TO_ACC_TYPE")
    @Expose
    var toAccType: String? = null

    @SerializedName("TO_ACC")
    @Expose
    var toAcc: String? = null

    @SerializedName("TO_ACC_NAME")
    @Expose
    var TO_ACC_NAME: String? = null

    @SerializedName("I_DESC_TO")
    @Expose
    var iDescTo: String? = null

    @SerializedName("I_DESC")
    @Expose
    var iDesc: String? = null

    @SerializedName("M_CODE")
    @Expose
    var mCode: String? = null

    @SerializedName("NIN")
    @Expose
    var nin: String? = null

    @SerializedName("M_NAME")
    @Expose
    var mName: String? = null

    @SerializedName("U_NAME")
    @Expose
    var uName: String? = null

    @SerializedName("SCA_LONG_NAME")
    @Expose
    var scaLongName: String? = null

    @SerializedName("E_I_DESC_TO")
    @Expose
    var eIDescTo: String? = null

    @SerializedName("E_I_DESC")
    @Expose
    var eIDesc: String? = null

    @SerializedName("E_M_NAME")
    @Expose
    var eMName: String? = null

    @SerializedName("SCE_LONG_NAME")
    @Expose
    var sceLongName: String? = null

    /**
     * Gson's string adapter reads a JSON number under QTY into this String as its text, so no
     * numeric conversion or rounding happens here.
     */
    @SerializedName("QTY")
    @Expose
    var qty: String? = null

    @SerializedName("CHECKERNAME")
    @Expose
    var checkername: String? = null

    @SerializedName("TICKER_ID")
    @Expose
    var tickerID: String? = null

    @SerializedName("REQ_TYPE")
    @Expose
    var reqType: String? = null

    @SerializedName("REQ_TYPE_DESC")
    @Expose
    var reqTypeDesc: String? = null

    @SerializedName("REQ_TYPE_DESC_AR")
    @Expose
    var reqTypeDescAr: String? = null

    @SerializedName("REQ_STATUS")
    @Expose
    var reqStatus: String? = null

    @SerializedName("REQ_STATUS_DESC")
    @Expose
    var reqStatusDesc: String? = null

    @SerializedName("REQ_STATUS_DESC_AR")
    @Expose
    var reqStatusDescAr: String? = null

    @SerializedName("REQ_DATE")
    @Expose
    var reqDate: String? = null

    @SerializedName("REQ_DATE_STR")
    @Expose
    var reqDateStr: String? = null

    @SerializedName("UPD_TIME")
    @Expose
    var updTime: String? = null

    @SerializedName("CHECK_DATE")
    @Expose
    var checkDate: String? = null

    @SerializedName("CHECKR_USR_CODE")
    @Expose
    var checkrUSRCode: String? = null

    @SerializedName("USR_CODE")
    @Expose
    var usrCode: String? = null

    @SerializedName("PRINTED")
    @Expose
    var printed: String? = null

    @SerializedName("REJECT_REASON")
    @Expose
    var rejectReason: String? = null

    @SerializedName("CLOSE_PRICE")
    @Expose
    var closePrice: String? = null

    /**
     * Gson writes the backing field by reflection, so the private setter below still lets
     * BANK_NAME be filled from JSON, while Kotlin code outside this class can only read it.
     */
    @SerializedName("BANK_NAME")
    @Expose
    var bankName: String? = null
        private set

    @SerializedName("CLA_CLIENT_NAME")
    @Expose
    var claClientName: String? = null

    @SerializedName("CLE_CLIENT_NAME")
    @Expose
    var cleClientName: String? = null

    /**
     * Other Kotlin code can only read this, for the same reason as bankName; only deserialization
     * fills it.
     */
    @SerializedName("TRANSFER_AMOUNT")
    @Expose
    var transferAmount: String? = null
        private set

}
