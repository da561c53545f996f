/*
 * Describes one user account as Gson maps it from JSON keys such as AccountID and CL_BANK_ID. Most
 * yes/no flags arrive as Strings, and only IS_MARGIN_ACC and POST_TO_COREBK are Booleans. Because
 * the primary constructor takes no arguments, the "" and false defaults stay for any key the JSON
 * lacks.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseUserAccounts() {

    /**
     * Kept as a String like most flags here, so callers compare text rather than test a Boolean.
     */
    @SerializedName("ALLOW_DERIV_TRADING")
    @Expose
    var allowderivtrading: String = ""

    @SerializedName("AccType")
    @Expose
    var accType: String = ""

    @SerializedName("AccountDesc")
    @Expose
    var accountDesc: String = ""

    @SerializedName("AccountID")
    @Expose
    var accountID: String = ""

    @SerializedName("CL_BANK_ID")
    @Expose
    var clbankid: String = ""

    @SerializedName("CL_BANK_ID2")
    @Expose
    var clbankiD2: String = ""

    @SerializedName("CUR_CODE")
    @Expose
    var curcode: String = ""

    @SerializedName("ClientID")
    @Expose
    var clientID: String = ""

    @SerializedName("ClientNameA")
    @Expose
    var clientNameA: String = ""

    @SerializedName("ClientNameE")
    @Expose
    var clientNameE: String = ""

    @SerializedName("Email_Address")
    @Expose
    var emailAddress: String = ""

    @SerializedName("Exchange")
    @Expose
    var exchange: String = ""

    @SerializedName("Exchange_DESC_A")
    @Expose
    var exchangeDESCA: String = ""

    @SerializedName("Exchange_DESC_E")
    @Expose
    var exchangeDESCE: String = ""

    @SerializedName("IS_DEFAULT_ACC")
    @Expose
    var isdefaultacc: String = ""

    @SerializedName("IS_INTER")
    @Expose
    var isinter: String = ""

    @SerializedName("IS_Islamic")
    @Expose
    var isIslamic: String = ""

    /**
     * One of only two Boolean fields. It is nullable, so a JSON null is held as null rather than
     * false.
     */
    @SerializedName("IS_MARGIN_ACC")
    @Expose
    var ismarginacc: Boolean? = false

    /**
     * From here on the fields are declared String?, so callers must expect null as well as "".
     */
    @SerializedName("IS_SAMEDAY")
    @Expose
    var issameday: String? = ""

    @SerializedName("MainClientID")
    @Expose
    var mainClientID: String? = ""

    @SerializedName("MainClientNameA")
    @Expose
    var mainClientNameA: String? = ""

    @SerializedName("MainClientNameE")
    @Expose
    var mainClientNameE: String? = ""

    @SerializedName("Mobile_NO")
    @Expose
    var mobileNO: String? = ""

    @SerializedName("NIN")
    @Expose
    var nin: String? = ""

    @SerializedName("POST_TO_COREBK")
    @Expose
    var post_to_corbek: Boolean? = false
}
