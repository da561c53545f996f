/*
 * Gson maps one JSON record about a ticker and its corporate action onto this class, reading each
 * property from the upper-case key in its @SerializedName. No method reads or converts the values.
 * Every property is a nullable String that starts empty, so prices, counts, factors, dates and
 * flags all stay as text, and the caller must parse them. A key missing from the JSON leaves the
 * empty default in place, while an explicit JSON null sets the property to null.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CabasedTickerId {
    @SerializedName("TICKER_SERIAL")
    @Expose
    var tICKERSERIAL: String? = ""

    @SerializedName("SYMBOL")
    @Expose
    var sYMBOL: String? = ""

    @SerializedName("PRICE_LIMITS_REMOVAL")
    @Expose
    var pRICELIMITSREMOVAL: String? = ""

    @SerializedName("ABNORMAL_CD")
    @Expose
    var aBNORMALCD: String? = ""

    @SerializedName("SYMBOL_STATUS")
    @Expose
    var sYMBOLSTATUS: String? = ""

    @SerializedName("EXCHANGE")
    @Expose
    var eXCHANGE: String? = ""

    @SerializedName("LANGUAGE_CODE")
    @Expose
    var lANGUAGECODE: String? = ""

    @SerializedName("CURRENCY")
    @Expose
    var cURRENCY: String? = ""

    @SerializedName("CORP_ACT_TYPE")
    @Expose
    var cORPACTTYPE: String? = ""

    @SerializedName("ACTION_ID")
    @Expose
    var aCTIONID: String? = ""

    @SerializedName("RECORD_DATE")
    @Expose
    var rECORDDATE: String? = ""

    @SerializedName("CONFIRMATION_DATE")
    @Expose
    var cONFIRMATIONDATE: String? = ""

    @SerializedName("COMPLETION_DATE")
    @Expose
    var cOMPLETIONDATE: String? = ""

    @SerializedName("EFFECTIVE_DATE")
    @Expose
    var eFFECTIVEDATE: String? = ""

    @SerializedName("ACTION_TYPE_NAME")
    @Expose
    var aCTIONTYPENAME: String? = ""

    /**
     * No getter chooses between this property and aCTIONTYPENAME, so the caller must pick one by
     * language itself.
     */
    @SerializedName("ACTION_TYPE_NAME_AR")
    @Expose
    var aCTIONTYPENAMEAR: String? = ""

    @SerializedName("ACTION_STATUS")
    @Expose
    var aCTIONSTATUS: String? = ""

    @SerializedName("ACTION_PRIORITY")
    @Expose
    var aCTIONPRIORITY: String? = ""

    /**
     * This numeric amount is held as text, so convert it with a parse that tolerates empty or null
     * before doing arithmetic.
     */
    @SerializedName("DIVIDEND_AMOUNT")
    @Expose
    var dIVIDENDAMOUNT: String? = ""

    @SerializedName("CASH_PAID")
    @Expose
    var cASHPAID: String? = ""

    @SerializedName("OLD_PAR_VALUE")
    @Expose
    var oLDPARVALUE: String? = ""

    @SerializedName("PAR_VALUE_NEW")
    @Expose
    var pARVALUENEW: String? = ""

    @SerializedName("OLD_PAID")
    @Expose
    var oLDPAID: String? = ""

    @SerializedName("NEW_PAID")
    @Expose
    var nEWPAID: String? = ""

    @SerializedName("NUMBER_OF_SHARES_NEW")
    @Expose
    var nUMBEROFSHARESNEW: String? = ""

    @SerializedName("NUMBER_OF_SHARES")
    @Expose
    var nUMBEROFSHARES: String? = ""

    @SerializedName("ANNOUNCEMENT_ID")
    @Expose
    var aNNOUNCEMENTID: String? = ""

    /**
     * Although it holds a list, this property is a single String, so a JSON array under this key
     * makes Gson throw instead of filling it.
     */
    @SerializedName("ANN_ID_LIST")
    @Expose
    var aNNIDLIST: String? = ""

    @SerializedName("ISSUE_PRICE")
    @Expose
    var iSSUEPRICE: String? = ""

    @SerializedName("NUMBER_TREASURY_STOCKS")
    @Expose
    var nUMBERTREASURYSTOCKS: String? = ""

    @SerializedName("DOC_ID")
    @Expose
    var dOCID: String? = ""

    /**
     * The factor is kept as text, so any comparison on it is a string comparison unless it is
     * parsed first.
     */
    @SerializedName("SPLIT_FACTOR")
    @Expose
    var sPLITFACTOR: String? = ""

    @SerializedName("GICS_L3_CODE")
    @Expose
    var gICSL3CODE: String? = ""

    @SerializedName("RIGHTS_END_DATE")
    @Expose
    var rIGHTSENDDATE: String? = ""

    @SerializedName("DOC_ID_LIST")
    @Expose
    var dOCIDLIST: String? = ""

    @SerializedName("SPLIT_PERCENTAGE_FACTOR")
    @Expose
    var sPLITPERCENTAGEFACTOR: String? = ""

    @SerializedName("CD_RELATED_PERIOD")
    @Expose
    var cDRELATEDPERIOD: String? = ""

    @SerializedName("PERIOD_END_DATE")
    @Expose
    var pERIODENDDATE: String? = ""

    @SerializedName("NEWS_ID")
    @Expose
    var nEWSID: String? = ""

    @SerializedName("NEWS_ID_LIST")
    @Expose
    var nEWSIDLIST: String? = ""

    @SerializedName("CD_PERIOD")
    @Expose
    var cDPERIOD: String? = ""

    @SerializedName("CD_YEAR")
    @Expose
    var cDYEAR: String? = ""

    @SerializedName("CD_RELATED_PERIOD_NAME")
    @Expose
    var cDRELATEDPERIODNAME: String? = ""

    /**
     * This flag is held as a String, so its meaning depends on the exact text the server sends.
     */
    @SerializedName("SKIP_PRICE_ADJUSTMENT")
    @Expose
    var sKIPPRICEADJUSTMENT: String? = ""

    @SerializedName("SKIP_VOLUME_ADJUSTMENT")
    @Expose
    var sKIPVOLUMEADJUSTMENT: String? = ""

    @SerializedName("APPROVAL_STATUS")
    @Expose
    var aPPROVALSTATUS: String? = ""

    @SerializedName("DEMERGED_COMPANY")
    @Expose
    var dEMERGEDCOMPANY: String? = ""

    /**
     * The date is raw text with no format enforced here, so comparing two dates compares strings
     * unless they are parsed first.
     */
    @SerializedName("ANNOUNCE_DATE")
    @Expose
    var aNNOUNCEDATE: String? = ""
}
