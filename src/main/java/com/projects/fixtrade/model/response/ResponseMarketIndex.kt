/*
 * Holds one market index as Gson reads it from JSON: the exchange, the sector, two descriptions,
 * the basic value, the open, current, low and high index levels, and the change and change
 * percentage. Every field is a nullable string that stays null when its key is missing, so readers
 * must null-check it and parse it.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseMarketIndex {

    @SerializedName("CI_EXCHANGE")
    @Expose
    var ciexchange: String? = null
    @SerializedName("CI_OPEN_INDEX")
    @Expose
    var ciopenindex: String? = null
    @SerializedName("CI_CURRENT_INDEX")
    @Expose
    var cicurrentindex: String? = null
    @SerializedName("CIE_DESC")
    @Expose
    var ciedesc: String? = null
    @SerializedName("CIA_DESC")
    @Expose
    var ciadesc: String? = null
    @SerializedName("CI_CHG_INDEX")
    @Expose
    var cichgindex: String? = null
    @SerializedName("CI_LOW_INDEX")
    @Expose
    var cilowindex: String? = null
    @SerializedName("CI_HIGH_INDEX")
    @Expose
    var cihighindex: String? = null
    @SerializedName("CI_CHG_PERC_INDEX")
    @Expose
    var cichgpercindex: String? = null
    @SerializedName("CI_BASIC_VALUE")
    @Expose
    var cibasicvalue: String? = null
    @SerializedName("CI_SECTOR")
    @Expose
    var cisector: String? = null

}
