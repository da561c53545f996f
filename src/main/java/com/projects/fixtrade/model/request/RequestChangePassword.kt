/*
 * Holds a password-change request as nullable strings: the user name, three password values, and
 * the device, session, token and web-code details. Gson writes them under the keys in each
 * @SerializedName. The nine-argument constructor is the only way to build it, and any property can
 * still be reassigned afterwards.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A POJO representing Change Password Request data
 */
class RequestChangePassword {
    /**
     * oldPassword is the last parameter, not next to password and password2. Because every
     * parameter is String?, a call that lists the three passwords together compiles but puts
     * values into the wrong keys. Arguments passed as null make Gson omit those keys by default.
     */
    constructor(
        userName: String?,
        password: String?,
        password2: String?,
        mobileType: String?,
        sessionID: String?,
        userIPAddress: String?,
        tokenID: String?,
        webCode: String?,
        oldPassword: String?
    ) {
        this.userName = userName
        this.password = password
        this.password2 = password2
        this.mobileType = mobileType
        this.sessionID = sessionID
        this.userIPAddress = userIPAddress
        this.tokenID = tokenID
        this.webCode = webCode
        this.oldPassword = oldPassword
    }

    @Expose
    @SerializedName("UserName")
    var userName: String? = null

    @Expose
    @SerializedName("Password")
    var password: String? = null

    @Expose
    @SerializedName("Password2")
    var password2: String? = null

    @Expose
    @SerializedName("MobileType")
    var mobileType: String? = null

    @Expose
    @SerializedName("SessionID")
    var sessionID: String? = null

    @Expose
    @SerializedName("UserIPAddress")
    var userIPAddress: String? = null

    @Expose
    @SerializedName("TokenID")
    var tokenID: String? = null

    @Expose
    @SerializedName("WebCode")
    var webCode: String? = null

    @Expose
    @SerializedName("OldPassword")
    var oldPassword: String? = null
}
