/*
 * Holds the credentials and device details of a login request for Gson, with two constructors that
 * fill different subsets of the properties. Both set the shared user, session, token, key and
 * authorize-only values; only the 11-argument form sets the trading number and fingerprint-enabled
 * flag. Only the 12-argument form sets fingerprint level, registration id and version number.
 * Every property defaults to an empty string rather than null, so a property that a constructor
 * leaves alone is still written with an empty value.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A POJO representing Login Request data
 */
class RequestLogin {
    /**
     * The overloads differ only in argument count, because every parameter is String?. For
     * example, dropping versionNumber from a 12-argument call still compiles and matches this
     * form, sending the hdnKey value into TradingNo and the fingerPrintID value into HdnKey.
     */
    constructor(
        userName: String?,
        password: String?,
        mobileType: String?,
        sessionID: String?,
        userIPAddress: String?,
        tokenID: String?,
        tradingNbr: String?,
        hdnKey: String?,
        fingerPrintID: String?,
        fingerPrintEnabled: String?,
        isAuth: String?
    ) {
        this.userName = userName
        this.password = password
        this.mobileType = mobileType
        this.sessionID = sessionID
        this.userIPAddress = userIPAddress
        this.tokenID = tokenID
        // Parameter names differ from the properties here: tradingNbr fills TradingNo, and isAuth
        // fills isAuthorizeOnly.
        this.TradingNo = tradingNbr
        this.hdnKey = hdnKey
        this.fingerPrintID = fingerPrintID
        this.FingerPrintEnabled = fingerPrintEnabled
        this.isAuthorizeOnly = isAuth
        this.isIPOQuickSell = ""
    }

    /**
     * Leaves TradingNo, FingerPrintEnabled and isIPOQuickSell at their empty-string defaults, so
     * Gson still emits those keys with empty values.
     */
    constructor(
        userName: String?,
        password: String?,
        mobileType: String?,
        sessionID: String?,
        userIPAddress: String?,
        tokenID: String?,
        hdnKey: String?,
        fingerPrintID: String?,
        fingerPrintLevel: String?,
        registrationId: String?,
        isAuthorizeOnly: String?,
        versionNumber: String?
    ) {
        this.userName = userName
        this.password = password
        this.mobileType = mobileType
        this.sessionID = sessionID
        this.userIPAddress = userIPAddress
        this.tokenID = tokenID
        this.hdnKey = hdnKey
        this.fingerPrintID = fingerPrintID
        this.fingerPrintLevel = fingerPrintLevel
        this.registrationId = registrationId
        this.isAuthorizeOnly = isAuthorizeOnly
        this.VersionNumber = versionNumber
    }

    /**
     * A null passed to a constructor replaces this empty default, and with Gson's default settings
     * the key is then omitted rather than sent empty.
     */
    @Expose
    @SerializedName("UserName")
    var userName: String? = ""

    @Expose
    @SerializedName("Password")
    var password: String? = ""

    @Expose
    @SerializedName("MobileType")
    var mobileType: String? = ""

    @Expose
    @SerializedName("SessionID")
    var sessionID: String? = ""

    @Expose
    @SerializedName("UserIPAddress")
    var userIPAddress: String? = ""

    @Expose
    @SerializedName("TokenID")
    var tokenID: String? = ""

    @Expose
    @SerializedName("HdnKey")
    var hdnKey: String? = ""

    @Expose
    @SerializedName("FingerPrintID")
    var fingerPrintID: String? = ""

    @Expose
    @SerializedName("FingerPrintLevel")
    var fingerPrintLevel: String? = ""


    @Expose
    @SerializedName("RegistrationId")
    var registrationId: String? = ""

    /**
     * This key and isIPOQuickSell start lower-case, unlike the rest; Gson matches key text
     * exactly, so the case must be kept.
     */
    @Expose
    @SerializedName("isAuthorizeOnly")
    var isAuthorizeOnly: String? = ""

    @Expose
    @SerializedName("TradingNo")
    var TradingNo: String? = ""

    @Expose
    @SerializedName("FingerPrintEnabled")
    var FingerPrintEnabled: String? = ""


    @Expose
    @SerializedName("VersionNumber")
    var VersionNumber: String? = ""

    @Expose
    @SerializedName("isIPOQuickSell")
    var isIPOQuickSell: String? = ""
}
