/*
 * Holds one bank-transfer record that Gson fills from a JSON object. Each property is bound to the
 * key named in its @SerializedName, and Gson writes the fields by reflection, so nothing here sets
 * them directly. Every property is a nullable String that starts as null, so a key missing from
 * the payload leaves its property null. Amounts, balances, rates and dates all arrive as text that
 * callers must parse before use.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unused warnings are suppressed because Gson sets these properties by reflection rather than
 * through Kotlin code.
 */
@Suppress("unused")
class ResponseBankTransferInfo {
    @SerializedName("ACCOUNT_NAME")
     @Expose
    var aCCOUNTNAME: String? = null

    @SerializedName("AMOUNT")
     @Expose
    var aMOUNT: String? = null

    /**
     * Gson matches the key string exactly as written, here and in every other annotation. Changing
     * its spelling in any way leaves this property null for the same payload.
     */
    @SerializedName("AVILABLE_BALANCE")
     @Expose
    var aVILABLEBALANCE: String? = null

    @SerializedName("AccountTo")
     @Expose
    var accountTo: String? = null

    @SerializedName("BANK_ACC_GL_NO")
     @Expose
    var bANKACCGLNO: String? = null

    @SerializedName("BANK_ACC_NO")
     @Expose
    var bANKACCNO: String? = null

    @SerializedName("BANK_CODE")
     @Expose
    var bANKCODE: String? = null

    /**
     * BANK_NAME and BankName are distinct keys because matching is case-sensitive. Each fills its
     * own property, and either may be null while the other is set.
     */
    @SerializedName("BANK_NAME")
     @Expose
    var bANKNAME: String? = null

    @SerializedName("BankName")
     @Expose
    var bankName: String? = null

    @SerializedName("BranchName")
     @Expose
    var branchName: String? = null

    @SerializedName("CHEQUE_DATE")
     @Expose
    var cHEQUEDATE: String? = null

    @SerializedName("CLIENT_ID")
     @Expose
    var cLIENTID: String? = null

    @SerializedName("CLIENT_ID_TO")
     @Expose
    var cLIENTIDTO: String? = null

    @SerializedName("CURR_ACC_BANK_ID")
     @Expose
    var cURRACCBANKID: String? = null

    @SerializedName("CURR_ACC_CURRANCY")
     @Expose
    var cURRACCCURRANCY: String? = null

    @SerializedName("CURRENCY")
     @Expose
    var cURRENCY: String? = null

    @SerializedName("CURRENCY_RATE")
     @Expose
    var cURRENCYRATE: String? = null

    @SerializedName("DESCIPTION")
     @Expose
    var dESCIPTION: String? = null

    @SerializedName("FROM_ACC_ID")
     @Expose
    var fROMACCID: String? = null

    @SerializedName("IBAN")
     @Expose
    var iBAN: String? = null

    @SerializedName("INVEST_ACC_BANK_ID")
     @Expose
    var iNVESTACCBANKID: String? = null

    @SerializedName("IS_REPRESINTITIVE")
     @Expose
    var iSREPRESINTITIVE: String? = null

    /**
     * The key uses mixed case with underscores, and it must match the payload in exactly that
     * form.
     */
    @SerializedName("Is_Same_Currency")
     @Expose
    var isSameCurrency: String? = null

    @SerializedName("MAIN_CLIENT_ID")
     @Expose
    var mAINCLIENTID: String? = null

    @SerializedName("PAYEE_NAME")
     @Expose
    var pAYEENAME: String? = null

    @SerializedName("REPRESINTITIVE_ID")
     @Expose
    var rEPRESINTITIVEID: String? = null

    @SerializedName("REQ_APPROVAL_STATUS")
     @Expose
    var rEQAPPROVALSTATUS: String? = null

    @SerializedName("REQ_CONFIRM")
     @Expose
    var rEQCONFIRM: String? = null

    @SerializedName("REQ_ID")
    @Expose
    var rEQID: String? = null

    @SerializedName("REQ_TYPR")
     @Expose
    var rEQTYPR: String? = null

    @SerializedName("REQUEST_DATE")
     @Expose
    var rEQUESTDATE: String? = null

    @SerializedName("STATUS")
     @Expose
    var sTATUS: String? = null

    @SerializedName("TO_ACC_ID")
     @Expose
    var tOACCID: String? = null

    @SerializedName("TRANSFERABLE_BALANCE")
     @Expose
    var tRANSFERABLEBALANCE: String? = null

    @SerializedName("TransferType")
     @Expose
    var transferType: String? = null

    @SerializedName("UserCode")
     @Expose
    var userCode: String? = null

    @SerializedName("WEB_CODE")
     @Expose
    var wEBCODE: String? = null

    /**
     * Only the annotation decides which key this property reads, so renaming the property does not
     * change the binding.
     */
    @SerializedName("CASH")
    @Expose
    var CASH: String? = null
}
