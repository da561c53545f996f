/*
 * Models a user account or credentials request with sixteen String fields under fixed JSON keys;
 * the single constructor sets seven of them.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestUserChangeAuth {
    @SerializedName("Email")
    @Expose
    var email: String? = null

    /**
     * hdnKey and the other fields absent from the constructor (newUser, oldPassword, password,
     * sessionID, tokenID, tradingNo, userName and webCode) stay null until assigned through their
     * setters after construction.
     */
    @SerializedName("HdnKey")
    @Expose
    var hdnKey: String? = null

    @SerializedName("ID")
    @Expose
    var iD: String? = null

    @SerializedName("Mobile")
    @Expose
    var mobile: String? = null

    @SerializedName("MobileType")
    @Expose
    var mobileType: String? = null

    @SerializedName("NewUser")
    @Expose
    var newUser: String? = null

    @SerializedName("NIN")
    @Expose
    var nIN: String? = null

    @SerializedName("OldPassword")
    @Expose
    var oldPassword: String? = null

    @SerializedName("Password")
    @Expose
    var password: String? = null

    @SerializedName("RequestType")
    @Expose
    var requestType: String? = null

    @SerializedName("SessionID")
    @Expose
    var sessionID: String? = null

    @SerializedName("TokenID")
    @Expose
    var tokenID: String? = null

    @SerializedName("TradingNo")
    @Expose
    var tradingNo: String? = null

    @SerializedName("UserIPAddress")
    @Expose
    var userIPAddress: String? = null

    @SerializedName("UserName")
    @Expose
    var userName: String? = null

    @SerializedName("WebCode")
    @Expose
    var webCode: String? = null

    /**
     * With no no-argument constructor, Kotlin callers must use this one and pass all seven values
     * in this order, using null where a value is absent.
     */
    constructor(email: String?, iD: String?, mobile: String?, mobileType: String?, nIN: String?, requestType: String?, userIPAddress: String?) {
        this.email = email
        this.iD = iD
        this.mobile = mobile
        this.mobileType = mobileType
        this.nIN = nIN
        this.requestType = requestType
        this.userIPAddress = userIPAddress
    }
}
