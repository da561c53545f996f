/*
 * Holds a flat set of account, bank, balance and request fields that Gson maps to and from JSON.
 * Each property is bound to a fixed key by @SerializedName and marked @Expose, so it still takes
 * part when Gson is built to skip unannotated fields. Every property is nullable and starts null.
 * Each constructor fills one subset and leaves the rest null, and unless the Gson instance
 * serializes nulls, unset properties are absent from the JSON.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestTransfer {
    /**
     * The JSON uses the key strings, not the Kotlin names: renaming a property changes nothing on
     * the wire, but editing a key string changes what is read and written. This field is Long?, so
     * Gson accepts 250 or 250.0 as 250, but 250.5 makes deserialization fail.
     */
    @SerializedName("AVILABLE_BALANCE")
    @Expose
    var avilableBalance: Long? = null

    @SerializedName("B2B_CHEQUES")
    @Expose
    var b2BCheques: String? = null

    @SerializedName("B2B_CHEQUES_DEFAULT")
    @Expose
    var b2BChequesDefault: String? = null

    @SerializedName("B2B_TRANSFER")
    @Expose
    var b2BTransfer: String? = null

    @SerializedName("B2B_TRANSFER_DEFAULT")
    @Expose
    var b2BTransferDefault: String? = null

    @SerializedName("CLIENT_ID_TO")
    @Expose
    var clientIDTo: String? = null

    @SerializedName("CURR_ACC_BANK_ID")
    @Expose
    var currAccBankID: String? = null

    @SerializedName("CURR_ACC_CURRANCY")
    @Expose
    var currAccCurrancy: String? = null

    @SerializedName("CURRENCY_RATE")
    @Expose
    var currencyRate: String? = null

    @SerializedName("DESCIPTION")
    @Expose
    var desciption: String? = null

    @SerializedName("INVEST_ACC_BANK_ID")
    @Expose
    var investAccBankID: String? = null

    @SerializedName("IS_REPRESINTITIVE")
    @Expose
    var isRepresintitive: String? = null

    @SerializedName("REQ_APPROVAL_STATUS")
    @Expose
    var reqApprovalStatus: String? = null

    @SerializedName("REQ_CONFIRM")
    @Expose
    var reqConfirm: String? = null

    /**
     * Maps the mixed-case key "BankName", which is separate from "BANK_NAME" on bankName below;
     * Gson treats them as distinct keys, so both coexist.
     */
    @SerializedName("BankName")
    @Expose
    var requestTransfer2BankName: String? = null

    @SerializedName("TRANSFERABLE_BALANCE")
    @Expose
    var transferableBalance: Long? = null

    @SerializedName("UserCode")
    @Expose
    var userCode: String? = null

    @SerializedName("REQ_ID")
    @Expose
    var reqID: String? = null

    @SerializedName("WEB_CODE")
    @Expose
    var webCode: String? = null

    @SerializedName("CLIENT_ID")
    @Expose
    var clientID: String? = null

    @SerializedName("BANK_ACC_NO")
    @Expose
    var bankAccNo: String? = null

    @SerializedName("BANK_NAME")
    @Expose
    var bankName: String? = null

    @SerializedName("CURRENCY")
    @Expose
    var currency: String? = null

    @SerializedName("IBAN")
    @Expose
    var iban: String? = null

    @SerializedName("Swift_code")
    @Expose
    var Swift_code: String? = null


    @SerializedName("TransferType")
    @Expose
    var transferType: String? = null

    /**
     * Unlike the two balances, amount is a String, so it is sent as the caller formats it and Gson
     * does no number checking on it.
     */
    @SerializedName("AMOUNT")
    @Expose
    var amount: String? = null

    @SerializedName("ACCOUNT_NAME")
    @Expose
    var accountName: String? = null

    @SerializedName("AccountTo")
    @Expose
    var accountTo: String? = null

    @SerializedName("BranchName")
    @Expose
    var branchName: String? = null


    @SerializedName("MAIN_CLIENT_ID")
    @Expose
    var mainClientID: String? = null

    @SerializedName("REQUEST_DATE")
    @Expose
    var requestDate: String? = null

    @SerializedName("FROM_ACC_ID")
    @Expose
    var fromAccID: String? = null

    @SerializedName("TO_ACC_ID")
    @Expose
    var toAccID: String? = null

    @SerializedName("REQ_TYPR")
    @Expose
    var reqTypr: String? = null

    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("BANK_CODE")
    @Expose
    var bankCode: String? = null

    @SerializedName("CHEQUE_DATE")
    @Expose
    var chequeDate: String? = null

    @SerializedName("PAYEE_NAME")
    @Expose
    var payeeName: String? = null


    @SerializedName("BANK_ACC_GL_NO")
    @Expose
    var bankAccGlNo: String? = null

    @SerializedName("Is_Same_Currency")
    @Expose
    var isSameCurrency: String? = null

    @SerializedName("REPRESINTITIVE_ID")
    @Expose
    var represintitiveID: String? = null

    /**
     * Every parameter is String?, so the constructors are told apart only by count (8 here, 9 and
     * 7 below), and swapped arguments compile silently; named arguments keep the mapping explicit.
     */
    constructor(transferType: String?, clientID: String?, amount: String?, accountName: String?, accountTo: String?, bankName: String?, branchName: String?, webCode: String?) {
        this.transferType = transferType
        this.clientID = clientID
        this.amount = amount
        this.accountName = accountName
        this.accountTo = accountTo
        this.bankName = bankName
        this.branchName = branchName
        this.webCode = webCode
    }

    /**
     * Compared with the 8-argument constructor, this one puts accountName first and transferType
     * sixth, drops amount and accountTo, and adds bankAccNo, currency and iban.
     */
    constructor(accountName: String?, bankAccNo: String?, clientID: String?, currency: String?, iban: String?, transferType: String?, bankName: String?, branchName: String?, webCode: String?) {
        this.accountName = accountName
        this.bankAccNo = bankAccNo
        this.clientID = clientID
        this.currency = currency
        this.iban = iban
        this.webCode = webCode
        this.transferType = transferType
        this.bankName = bankName
        this.branchName = branchName
    }

    /**
     * Here webCode comes first and Swift_code last; transferType, amount and accountName stay
     * null.
     */
    constructor(webCode: String?, clientID: String?, bankAccNo: String?, bankName: String?, currency: String?, iban: String?, Swift_code: String?) {
        this.webCode = webCode
        this.clientID = clientID
        this.bankAccNo = bankAccNo
        this.bankName = bankName
        this.currency = currency
        this.iban = iban
        this.Swift_code = Swift_code
    }

    constructor(reqID: String?, webCode: String?) {
        this.reqID = reqID
        this.webCode = webCode
    }

    /**
     * Fills 19 fields in the listed order; amount, bankName, bankAccNo, currency and iban are the
     * same properties the shorter constructors set.
     */
    constructor(webCode: String?, mainClientID: String?, requestDate: String?, fromAccID: String?, amount: String?, toAccID: String?, reqTypr: String?, status: String?, bankCode: String?, bankName: String?, bankAccNo: String?, chequeDate: String?, payeeName: String?, bankAccGlNo: String?, isSameCurrency: String?, represintitiveID: String?, currency: String?, iban: String?, Swift_code: String?) {
        this.webCode = webCode
        this.mainClientID = mainClientID
        this.requestDate = requestDate
        this.fromAccID = fromAccID
        this.amount = amount
        this.toAccID = toAccID
        this.reqTypr = reqTypr
        this.status = status
        this.bankCode = bankCode
        this.bankName = bankName
        this.bankAccNo = bankAccNo
        this.chequeDate = chequeDate
        this.payeeName = payeeName
        this.bankAccGlNo = bankAccGlNo
        this.isSameCurrency = isSameCurrency
        this.represintitiveID = represintitiveID
        this.currency = currency
        this.iban = iban
        this.Swift_code = Swift_code
    }

    /**
     * Leaves every property null; callers can then fill fields one by one through the setters.
     */
    constructor()
}
