/*
 * Holds one record of financial-ratio fields that Gson decodes from JSON. Each property is bound
 * to its upper-case JSON key through @SerializedName, so renaming a Kotlin property does not
 * change decoding. Every property starts null and stays null when its key is absent.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Ratio {
    @SerializedName("CALENDER_PERIOD")
    @Expose
     var cALENDERPERIOD: String? = null

    @SerializedName("CALENDER_YEAR")
    @Expose
     var cALENDERYEAR: String? = null

    @SerializedName("CAL_QUARTER_REQUESTED")
    @Expose
     var cALQUARTERREQUESTED: String? = null

    @SerializedName("DOC_ID")
    @Expose
     var dOCID: String? = null

    @SerializedName("DUR_YEAR")
    @Expose
     var dURYEAR: String? = null

    @SerializedName("EXCHANGE")
    @Expose
     var eXCHANGE: String? = null

    @SerializedName("FR_DIVYLD")
    @Expose
     var fRDIVYLD: String? = null

    @SerializedName("FR_DPS")
    @Expose
     var fRDPS: String? = null

    /**
     * FR_PBR and FR_PER are the only Double fields, so their JSON values must parse as numbers,
     * while the other ratio values are kept as raw strings.
     */
    @SerializedName("FR_PBR")
    @Expose
     var fRPBR: Double? = null

    @SerializedName("FR_PCFR")
    @Expose
     var fRPCFR: String? = null

    @SerializedName("FR_PER")
    @Expose
     var fRPER: Double? = null

    @SerializedName("FR_PSR")
    @Expose
     var fRPSR: String? = null

    @SerializedName("PERIOD")
    @Expose
     var pERIOD: String? = null

    @SerializedName("QUARTER_REQUESTED")
    @Expose
     var qUARTERREQUESTED: String? = null

    @SerializedName("STATEMENT_TEMPLATE")
    @Expose
     var sTATEMENTTEMPLATE: String? = null

    @SerializedName("SYMBOL")
    @Expose
     var sYMBOL: String? = null

    @SerializedName("TICKER_SERIAL")
    @Expose
     var tICKERSERIAL: String? = null
}
