/*
 * Receives a JSON reply that Gson parses into this class, with one nullable String for each key
 * named in a @SerializedName annotation. Every property starts as null and stays null when the
 * reply lacks its key, so callers must check before using it. Flags, counts and dates all come as
 * text rather than as Booleans or numbers.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("unused")
class ResponseChangePassword {
    @SerializedName("BrokerID")
     @Expose
    var brokerID: String? = null

    @SerializedName("CUR_CODE")
     @Expose
    var cURCODE: String? = null

    @SerializedName("CompInit")
     @Expose
    var compInit: String? = null

    @SerializedName("Email")
     @Expose
    var email: String? = null

    @SerializedName("ErrorMsg")
     @Expose
    var errorMsg: String? = null

    @SerializedName("GroupCode")
     @Expose
    var groupCode: String? = null

    @SerializedName("IsAgreed")
     @Expose
    var isAgreed: String? = null

    @SerializedName("IsEnableOMSPLUS")
     @Expose
    var isEnableOMSPLUS: String? = null

    @SerializedName("IsFirstLogin")
     @Expose
    var isFirstLogin: String? = null

    @SerializedName("IsRenewed")
     @Expose
    var isRenewed: String? = null

    @SerializedName("LastLoginDate")
     @Expose
    var lastLoginDate: String? = null

    @SerializedName("MobileNo")
     @Expose
    var mobileNo: String? = null

    @SerializedName("NameFullNameA")
     @Expose
    var nameFullNameA: String? = null

    @SerializedName("NameFullNameE")
     @Expose
    var nameFullNameE: String? = null

    /**
     * The key is matched exactly, so the OTP key in the reply fills this property, whose Kotlin
     * name differs only in letter case.
     */
    @SerializedName("OTP")
     @Expose
    var oTP: String? = null

    @SerializedName("RegistrationId")
     @Expose
    var registrationId: String? = null

    @SerializedName("SessionID")
     @Expose
    var sessionID: String? = null

    @SerializedName("Status")
     @Expose
    var status: String? = null

    @SerializedName("SubscriptionDaysNotify")
     @Expose
    var subscriptionDaysNotify: String? = null

    @SerializedName("SubscriptionDaysRemaining")
     @Expose
    var subscriptionDaysRemaining: String? = null

    @SerializedName("SubscriptionFeeAmt")
     @Expose
    var subscriptionFeeAmt: String? = null

    @SerializedName("SubscriptionFrom")
     @Expose
    var subscriptionFrom: String? = null

    @SerializedName("SubscriptionTo")
     @Expose
    var subscriptionTo: String? = null

    /**
     * Counts such as this one arrive as strings. Converting with toInt throws on non-numeric text,
     * while toIntOrNull returns null instead.
     */
    @SerializedName("TrialsNumber")
     @Expose
    var trialsNumber: String? = null

    @SerializedName("UCode")
     @Expose
    var uCode: String? = null

    @SerializedName("UserName")
     @Expose
    var userName: String? = null

    @SerializedName("UserType")
     @Expose
    var userType: String? = null

    @SerializedName("WebCode")
     @Expose
    var webCode: String? = null

    /**
     * Unlike the other keys, this one starts with a lowercase letter. Because matching is
     * case-sensitive, a reply that sends LockedSeconds would leave this property null.
     */
    @SerializedName("lockedSeconds")
     @Expose
    var lockedSeconds: String? = null
}
