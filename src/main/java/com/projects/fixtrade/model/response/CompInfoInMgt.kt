/*
 * Holds one management record that Gson decodes from JSON, with one nullable String property per
 * key. Gson creates the object through the implicit no-argument constructor and then sets each
 * property whose @SerializedName key appears in the input. Keys missing from the JSON leave their
 * property at null, so every reader has to null-check. No value is validated or converted after
 * decoding, and the class has no behaviour of its own.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompInfoInMgt {
    @SerializedName("COMP_NAME")
    @Expose
    var cOMPNAME: String? = null

    @SerializedName("COMP_NAME_AR")
    @Expose
    var cOMPNAMEAR: String? = null

    @SerializedName("CTRY_CODE")
    @Expose
    var cTRYCODE: String? = null

    @SerializedName("DESIG_ID")
    @Expose
    var dESIGID: String? = null

    @SerializedName("DESIGNATION")
    @Expose
    var dESIGNATION: String? = null

    @SerializedName("DESIGNATION_AR")
    @Expose
    var dESIGNATIONAR: String? = null

    @SerializedName("EMAIL")
    @Expose
    var eMAIL: String? = null

    @SerializedName("EMAIL_2")
    @Expose
    var eMAIL2: String? = null

    @SerializedName("FIRST_NAME")
    @Expose
    var fIRSTNAME: String? = null

    @SerializedName("FIRST_NAME_AR")
    @Expose
    var fIRSTNAMEAR: String? = null

    @SerializedName("INDIVIDUAL_ID")
    @Expose
    var iNDIVIDUALID: String? = null

    @SerializedName("INDIVIDUAL_LAST_NAME")
    @Expose
    var iNDIVIDUALLASTNAME: String? = null

    @SerializedName("INDIVIDUAL_LAST_NAME_AR")
    @Expose
    var iNDIVIDUALLASTNAMEAR: String? = null

    @SerializedName("INDIVIDUAL_NAME")
    @Expose
    var iNDIVIDUALNAME: String? = null

    @SerializedName("INDIVIDUAL_NAME_AR")
    @Expose
    var iNDIVIDUALNAMEAR: String? = null

    @SerializedName("LANGUAGE_CODE")
    @Expose
    var lANGUAGECODE: String? = null

    @SerializedName("LAST_NAME")
    @Expose
    var lASTNAME: String? = null

    @SerializedName("LAST_NAME_AR")
    @Expose
    var lASTNAMEAR: String? = null

    @SerializedName("LINKED_IN")
    @Expose
    var lINKEDIN: String? = null

    /**
     * Dates such as this one and MGT_RESIGN_DATE are kept as raw text, so any parsing or date
     * comparison is left to the code that reads them.
     */
    @SerializedName("MGT_START_DATE")
    @Expose
    var mGTSTARTDATE: String? = null

    @SerializedName("PHN")
    @Expose
    var pHN: String? = null

    @SerializedName("PHN_2")
    @Expose
    var pHN2: String? = null

    @SerializedName("PHN_3")
    @Expose
    var pHN3: String? = null

    @SerializedName("PREFIX")
    @Expose
    var pREFIX: String? = null

    @SerializedName("PREFIX_ID")
    @Expose
    var pREFIXID: String? = null

    /**
     * SRT_ORD and SORT_ORDER map to separate properties, so each is filled only from its own key.
     */
    @SerializedName("SRT_ORD")
    @Expose
    var sRTORD: String? = null

    @SerializedName("COMPANY_ID")
    @Expose
    var cOMPANYID: String? = null

    @SerializedName("RESIDENCY")
    @Expose
    var rESIDENCY: String? = null

    @SerializedName("MGT_RESIGN_DATE")
    @Expose
    var mGTRESIGNDATE: String? = null

    @SerializedName("SORT_ORDER")
    @Expose
    var sORTORDER: String? = null

}
