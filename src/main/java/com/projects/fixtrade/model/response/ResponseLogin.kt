/*
 * Holds the login reply decoded by Gson, covering session, user, broker and subscription details.
 * Its string fields start as empty strings rather than null. Because a no-argument constructor
 * exists, Gson runs these initializers, so an absent key keeps "" while an explicit JSON null
 * still sets the field to null. Flags and counts such as IsFirstLogin or SubscriptionDaysRemaining
 * are carried as text, and the caller must compare or parse them.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseLogin {

    @SerializedName("BrokerID")
    @Expose
    var brokerID: String? = ""

    @SerializedName("CUR_CODE")
    @Expose
    var curcode: String? = ""

    @SerializedName("CompInit")
    @Expose
    var compInit: String? = ""

    @SerializedName("Email")
    @Expose
    var email: String? = ""

    @SerializedName("ErrorMsg")
    @Expose
    var errorMsg: String? = ""

    @SerializedName("GroupCode")
    @Expose
    var groupCode: String? = ""

    @SerializedName("IsAgreed")
    @Expose
    var isAgreed: String? = ""

    @SerializedName("IsEnableOMSPLUS")
    @Expose
    var isEnableOMSPLUS: String? = ""

    @SerializedName("IsFirstLogin")
    @Expose
    var isFirstLogin: String? = ""

    @SerializedName("IsRenewed")
    @Expose
    var isRenewed: String? = ""

    @SerializedName("LastLoginDate")
    @Expose
    var lastLoginDate: String? = ""

    @SerializedName("MobileNo")
    @Expose
    var mobileNo: String? = ""

    @SerializedName("NameFullNameA")
    @Expose
    var nameFullNameA: String? = ""

    @SerializedName("NameFullNameE")
    @Expose
    var nameFullNameE: String? = ""

    @SerializedName("OTP")
    @Expose
    var otp: String? = ""

    @SerializedName("SessionID")
    @Expose
    var sessionID: String? = ""

    @SerializedName("Status")
    @Expose
    var status: String? = ""

    @SerializedName("SubscriptionDaysNotify")
    @Expose
    var subscriptionDaysNotify: String? = ""

    @SerializedName("SubscriptionDaysRemaining")
    @Expose
    var subscriptionDaysRemaining: String? = ""

    @SerializedName("SubscriptionFeeAmt")
    @Expose
    var subscriptionFeeAmt: String? = ""

    @SerializedName("SubscriptionFrom")
    @Expose
    var subscriptionFrom: String? = ""

    @SerializedName("SubscriptionTo")
    @Expose
    var subscriptionTo: String? = ""

    @SerializedName("TrialsNumber")
    @Expose
    var trialsNumber: String? = ""

    @SerializedName("UCode")
    @Expose
    var uCode: String? = ""

    @SerializedName("UserName")
    @Expose
    var userName: String? = ""

    @SerializedName("UserType")
    @Expose
    var userType: String? = ""

    @SerializedName("WebCode")
    @Expose
    var webCode: String? = ""

    /**
     * Gson uses this constructor, which runs every property initializer, including those of the
     * two Any? fields declared further down.
     */
    constructor()

    /**
     * Builds an instance with only WebCode set; every other field keeps its default of "" or null.
     */
    constructor(webCode: String?) {
        this.webCode = webCode
    }

    /**
     * Typed Any?, so Gson fills it with whatever JSON shape arrives: a number becomes a Double, a
     * string a String, and an object a map.
     */
    @SerializedName("lockedSeconds")
    @Expose
    var lockedSeconds: Any? = null

    @SerializedName("RegistrationId")
    @Expose
    var registrationId: Any? = null

}
