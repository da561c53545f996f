/*
 * Holds a login request as a Gson-serialised body: the constructor takes twelve nullable strings,
 * and its init block copies them into annotated properties whose JSON keys come from
 * @SerializedName.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The constructor parameters are plain arguments, not properties, so they exist only for the init
 * block; tradingNbr lands in TradingNo and isAuth in isAuthorizeOnly.
 */
class RequestLogin2(
    userName: String?,
    password: String?,
    mobileType: String?,
    sessionID: String?,
    userIPAddress: String?,
    tokenID: String?,
    tradingNbr: String?,
    hdnKey: String?,
    fingerPrintID: String?,
    fingerPrintEnabled:String?,
    isAuth:String?,
    isIPOQuickSell:String?
)
{
    @SerializedName("UserName")
    @Expose
    var userName: String? = ""
    @SerializedName("Password")
    @Expose
    var password: String? = ""
    @SerializedName("MobileType")
    @Expose
    var mobileType: String? = ""
    @SerializedName("SessionID")
    @Expose
    var sessionID: String? = ""
    @SerializedName("UserIPAddress")
    @Expose
    var userIPAddress: String? = ""
    @SerializedName("TokenID")
    @Expose
    var tokenID: String? = ""
    @SerializedName("HdnKey")
    @Expose
    var hdnKey: String? = ""
    @SerializedName("FingerPrintID")
    @Expose
    var fingerPrintID: String? = ""
    /**
     * FingerPrintLevel, RegistrationId and VersionNumber have no constructor parameter, so they
     * stay "" until a caller assigns them after construction.
     */
    @SerializedName("FingerPrintLevel")
    @Expose
    var fingerPrintLevel: String? = ""
    @SerializedName("RegistrationId")
    @Expose
    var registrationId: String? = ""
    @SerializedName("isAuthorizeOnly")
    @Expose
    var isAuthorizeOnly: String? = ""
    @SerializedName("TradingNo")
    @Expose
    var TradingNo: String? = ""
    @SerializedName("FingerPrintEnabled")
    @Expose
    var FingerPrintEnabled: String? = ""
    @SerializedName("VersionNumber")
    @Expose
    var VersionNumber: String? = ""
    @SerializedName("isIPOQuickSell")
    @Expose

    var isIPOQuickSell: String? = ""

    /**
     * This block runs after the "" initialisers because Kotlin executes them in textual order, so
     * a null argument replaces the default; a default Gson instance then leaves that key, e.g.
     * "Password", out of the JSON.
     */
    init {
        this.userName = userName
        this.password = password
        this.mobileType = mobileType
        this.sessionID = sessionID
        this.userIPAddress = userIPAddress
        this.tokenID = tokenID
        this.TradingNo = tradingNbr
        this.hdnKey = hdnKey
        this.fingerPrintID = fingerPrintID
        this.FingerPrintEnabled = fingerPrintEnabled
        this.isAuthorizeOnly = isAuth
        this.isIPOQuickSell = isIPOQuickSell
    }
}
