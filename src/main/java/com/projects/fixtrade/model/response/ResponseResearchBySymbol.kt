/*
 * Maps one labelled research entry for a symbol from JSON through Gson. Every field is a nullable
 * String left null when its key is missing, so the date and the NotActive and Active flags arrive
 * as raw text that callers must compare or parse themselves.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseResearchBySymbol {
    @Expose
    @SerializedName("NotActive")
    var notActive: String? = null

    @Expose
    @SerializedName("LabelNameEN")
    var labelNameEN: String? = null

    @Expose
    @SerializedName("Date")
    var date: String? = null

    @Expose
    @SerializedName("Symbol")
    var symbol: String? = null

    @Expose
    @SerializedName("ActiveGreen")
    var activeGreen: String? = null

    @Expose
    @SerializedName("ActiveRed")
    var activeRed: String? = null

    @Expose
    @SerializedName("LabelNameAR")
    var labelNameAR: String? = null

    @Expose
    @SerializedName("LabelID")
    var labelID: String? = null

    @Expose
    @SerializedName("ActiveAmber")
    var activeAmber: String? = null

}
