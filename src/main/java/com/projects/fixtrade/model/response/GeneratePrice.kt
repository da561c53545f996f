/*
 * Binds a JSON object of price and statistics values through Gson, with numeric keys mapped to
 * Double? starting at 0.0 and the rest to String? starting at "". A missing key keeps that
 * default, while an explicit JSON null sets the property to null, so readers must handle both 0.0
 * or "" and null.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeneratePrice {
    @SerializedName("AT30D")
    @Expose
    var aT30D: Double? = 0.0

    @SerializedName("AT5D")
    @Expose
    var aT5D: Double? = 0.0

    @SerializedName("AT7D")
    @Expose
    var aT7D: Double? = 0.0

    /**
     * AV30D, AV5D and AV7D are Strings while the neighbouring AT keys are Doubles, so these must
     * be parsed before use in arithmetic.
     */
    @SerializedName("AV30D")
    @Expose
    var aV30D: String? = ""

    @SerializedName("AV5D")
    @Expose
    var aV5D: String? = ""

    @SerializedName("AV7D")
    @Expose
    var aV7D: String? = ""

    @SerializedName("BT")
    @Expose
    var bT: Double? = 0.0

    @SerializedName("CFR7")
    @Expose
    var cFR7: Double? = 0.0

    @SerializedName("E")
    @Expose
    var e: String? = ""

    @SerializedName("EPS")
    @Expose
    var ePS: Double? = 0.0

    @SerializedName("H52")
    @Expose
    var h52: Double? = 0.0

    @SerializedName("HD52")
    @Expose
    var hD52: String? = ""

    @SerializedName("INS")
    @Expose
    var iNS: String? = ""

    @SerializedName("L52")
    @Expose
    var l52: Double? = 0.0

    @SerializedName("LD52")
    @Expose
    var lD52: String? = ""

    @SerializedName("LTP")
    @Expose
    var lTP: Double? = 0.0

    @SerializedName("MA200D")
    @Expose
    var mA200D: Double? = 0.0

    @SerializedName("MA50D")
    @Expose
    var mA50D: Double? = 0.0

    @SerializedName("MCAP")
    @Expose
    var mCAP: Double? = 0.0

    @SerializedName("ONEYR")
    @Expose
    var oNEYR: Double? = 0.0

    @SerializedName("OSS")
    @Expose
    var oSS: String? = ""

    @SerializedName("PEGY")
    @Expose
    var pEGY: Double? = 0.0

    @SerializedName("PER")
    @Expose
    var pER: Double? = 0.0

    @SerializedName("S")
    @Expose
    var s: String? = ""


    @SerializedName("YTDP")
    @Expose
    var yTDP: Double? = 0.0

}
