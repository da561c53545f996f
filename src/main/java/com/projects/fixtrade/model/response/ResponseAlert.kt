/*
 * Holds one alert record that Gson decodes from JSON. Every field is a nullable string that starts
 * null and stays null when its key is absent.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseAlert {

    @SerializedName("AlertID")
    @Expose
    var alertID: String? = null

    @SerializedName("AlertCondition")
    @Expose
    var AlertCondition: String? = null

    @SerializedName("BySMS")
    @Expose
    var bySMS: String? = null

    @SerializedName("Condition")
    @Expose
    var condition: String? = null

    @SerializedName("ConditionValue")
    @Expose
    var conditionValue: String? = null

    @SerializedName("CustomMsg")
    @Expose
    var CustomMsg: String? = null

    @SerializedName("Exchange")
    @Expose
    var exchange: String? = null

    @SerializedName("Executed")
    @Expose
    var executed: String? = null

    @SerializedName("ConditionName")
    @Expose
    var conditionName: String? = null

    @SerializedName("LastUpdateTime")
    @Expose
    var LastUpdateTime: String? = null

    @SerializedName("MessageE")
    @Expose
    var MessageE: String? = null

    @SerializedName("MessageA")
    @Expose
    var MessageA: String? = null

    @SerializedName("NotificationAction")
    @Expose
    var NotificationAction: String? = null

    @SerializedName("Symbol")
    @Expose
    var symbol: String? = null

    @SerializedName("Validity")
    @Expose
    var validity: String? = null

    @SerializedName("WebCode")
    @Expose
    var WebCode: String? = null
}
