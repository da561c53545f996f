/*
 * Holds the server's password rules as text under upper-case JSON names, for Gson to fill. Every
 * value stays null until bound and must be parsed, for example "8" to 8, before use.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponsePasswordPolicies {
    @SerializedName("ENFORCE_SPECIAL_CHAR")
    @Expose
    var eNFORCESPECIALCHAR: String? = null

    @SerializedName("ENFORCE_START_WITH_ALPHA")
    @Expose
    var eNFORCESTARTWITHALPHA: String? = null

    /**
     * The JSON key is matched exactly as written, so changing the string stops this property from
     * binding.
     */
    @SerializedName("ENFORE_ALPHANUMERIC")
    @Expose
    var eNFOREALPHANUMERIC: String? = null

    @SerializedName("MINLENGTH")
    @Expose
    var mINLENGTH: String? = null

    @SerializedName("NUM_CAPITAL_CHAR")
    @Expose
    var nUMCAPITALCHAR: String? = null

    @SerializedName("NUM_SMALL_CHAR")
    @Expose
    var nUMSMALLCHAR: String? = null

    @SerializedName("NUM_SPECIAL_CHAR")
    @Expose
    var nUMSPECIALCHAR: String? = null

    @SerializedName("PASS_COMPLEXITY")
    @Expose
    var pASSCOMPLEXITY: String? = null
}
