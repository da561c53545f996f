/*
 * Holds a device configuration JSON object as one nullable String per key, each starting as null
 * so that an absent key stays null. The property names copy the JSON keys exactly, capitals
 * included.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetDeviceConfigs {
    @SerializedName("AccountOpeningURL")
    @Expose
    var AccountOpeningURL: String? = null

    @SerializedName("AppStoreUrl")
    @Expose
    var AppStoreUrl: String? = null

    /**
     * ForceUpgrade and showMaintenance are text rather than Boolean, so any check on them is a
     * string comparison, and null has to be handled as its own case.
     */
    @SerializedName("ForceUpgrade")
    @Expose
    var ForceUpgrade: String? = null

    @SerializedName("LastWorkingDay")
    @Expose
    var LastWorkingDay: String? = null

    @SerializedName("MaintenanceMsgAr")
    @Expose
    var MaintenanceMsgAr: String? = null

    @SerializedName("MaintenanceMsgEn")
    @Expose
    var MaintenanceMsgEn: String? = null

    @SerializedName("PlayStoreUrl")
    @Expose
    var PlayStoreUrl: String? = null

    @SerializedName("SmsTokenAddress")
    @Expose
    var SmsTokenAddress: String? = null

    @SerializedName("UpgradeMsgAr")
    @Expose
    var UpgradeMsgAr: String? = null

    @SerializedName("UpgradeMsgEn")
    @Expose
    var UpgradeMsgEn: String? = null

    @SerializedName("VideoTutorialLinkAR")
    @Expose
    var VideoTutorialLinkAR: String? = null

    @SerializedName("VideoTutorialLinkEN")
    @Expose
    var VideoTutorialLinkEN: String? = null

    @SerializedName("backEndVersionNo")
    @Expose
    var backEndVersionNo: String? = null

    @SerializedName("showMaintenance")
    @Expose
    var showMaintenance: String? = null
}
