/*
 * Holds one company's profile from a JSON response, with Gson filling each property from the
 * upper-case key named in its SerializedName annotation. Gson calls the implicit no-argument
 * constructor, so every initializer runs first. A key missing from the JSON therefore keeps its
 * empty string, empty list or zero, while a key sent as JSON null overwrites that default with
 * null. Two nested arrays become lists of management entries, one market value is read as a
 * number, and everything else is kept as text.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson matches JSON keys through the annotations, not the Kotlin names, so renaming a property
 * leaves parsing unchanged, but editing an annotation string breaks the match for that key.
 */
class CompInfo {
    /**
     * Expose only matters when the Gson instance is built to exclude unannotated fields; every
     * property here carries it, so both kinds of Gson setup fill the same properties.
     */
    @SerializedName("ADDR_1")
    @Expose
    var aDDR1: String? = ""

    /**
     * Each AR-suffixed property is read from its own key, independently of its plain partner, so
     * one of the pair can be filled while the other stays empty.
     */
    @SerializedName("ADDR_1_AR")
    @Expose
    var aDDR1AR: String? = ""

    @SerializedName("ADDR_2")
    @Expose
    var aDDR2: String? = ""

    @SerializedName("ADDR_2_AR")
    @Expose
    var aDDR2AR: String? = ""

    @SerializedName("ADDR_3")
    @Expose
    var aDDR3: String? = ""

    @SerializedName("ADDR_3_AR")
    @Expose
    var aDDR3AR: String? = ""

    @SerializedName("AUTHORISED_CAPITAL_CURRENCY")
    @Expose
    var aUTHORISEDCAPITALCURRENCY: String? = ""

    /**
     * Capital amounts are typed as String, and Gson's string adapter also accepts a JSON number,
     * so a value sent as 5000000 arrives as "5000000"; any arithmetic needs an explicit
     * conversion.
     */
    @SerializedName("AUTH_CAPITAL")
    @Expose
    var aUTHCAPITAL: String? = ""

    @SerializedName("BANKING_RELATIONSHIP")
    @Expose
    var bANKINGRELATIONSHIP: String? = ""

    @SerializedName("BBGID135")
    @Expose
    var bBGID135: String? = ""

    @SerializedName("BBGID223")
    @Expose
    var bBGID223: String? = ""

    @SerializedName("CITY")
    @Expose
    var cITY: String? = ""

    @SerializedName("CITY_AR")
    @Expose
    var cITYAR: String? = ""

    @SerializedName("CITY_ID")
    @Expose
    var cITYID: String? = ""

    @SerializedName("CITY_OF_REGISTRATION")
    @Expose
    var cITYOFREGISTRATION: String? = ""

    @SerializedName("CLASS_SERIAL_LIST")
    @Expose
    var cLASSSERIALLIST: String? = ""

    @SerializedName("COMPANY_COMPLETENESS_RANK")
    @Expose
    var cOMPANYCOMPLETENESSRANK: String? = ""

    @SerializedName("COMPANY_COMPLETENESS_VALUE")
    @Expose
    var cOMPANYCOMPLETENESSVALUE: String? = ""

    @SerializedName("COMPANY_ID")
    @Expose
    var cOMPANYID: String? = ""

    @SerializedName("COMPANY_REGISTERED")
    @Expose
    var cOMPANYREGISTERED: String? = ""

    @SerializedName("COMPANY_STATUS")
    @Expose
    var cOMPANYSTATUS: String? = ""

    @SerializedName("COMPANY_TYPE_ID")
    @Expose
    var cOMPANYTYPEID: String? = ""

    @SerializedName("COMPANY_TYPE_NAME")
    @Expose
    var cOMPANYTYPENAME: String? = ""

    @SerializedName("COMPANY_TYPE_NAME_AR")
    @Expose
    var cOMPANYTYPENAMEAR: String? = ""

    @SerializedName("COMP_CURRENCY")
    @Expose
    var cOMPCURRENCY: String? = ""

    @SerializedName("COMP_DESC")
    @Expose
    var cOMPDESC: String? = ""

    @SerializedName("COMP_DESC_AR")
    @Expose
    var cOMPDESCAR: String? = ""

    @SerializedName("COMP_INDUSTRY")
    @Expose
    var cOMPINDUSTRY: String? = ""

    /**
     * Gson builds the ArrayList itself from the JSON array. An absent key keeps this empty list,
     * but JSON null leaves the property null, so loops should guard with orEmpty.
     */
    @SerializedName("COMP_INFO_INMGT")
    @Expose
    var cOMPINFOINMGT: ArrayList<CompInfoInMgt>? = arrayListOf()

    /**
     * Follows the same null and absent-key rules as the list above, but it is parsed from its own
     * key into a separate element type.
     */
    @SerializedName("COMP_INFO_INMGT_B")
    @Expose
    var cOMPINFOINMGTB: ArrayList<CompInfoInMgtB>? = arrayListOf()

    @SerializedName("COMP_LISTING_STATUS")
    @Expose
    var cOMPLISTINGSTATUS: String? = ""

    @SerializedName("COMP_NAME")
    @Expose
    var cOMPNAME: String? = ""

    @SerializedName("COMP_NAME_AR")
    @Expose
    var cOMPNAMEAR: String? = ""

    @SerializedName("CONTACT_PERSON_ID")
    @Expose
    var cONTACTPERSONID: String? = ""

    @SerializedName("COUNTRY_DESC")
    @Expose
    var cOUNTRYDESC: String? = ""

    @SerializedName("COUNTRY_DESC_AR")
    @Expose
    var cOUNTRYDESCAR: String? = ""

    @SerializedName("COUNTRY_NAME")
    @Expose
    var cOUNTRYNAME: String? = ""

    /**
     * The timestamp is kept as raw text, and no date parsing happens here, so the reader of this
     * value must handle its format.
     */
    @SerializedName("CPMCAP_DATETIME")
    @Expose
    var cPMCAPDATETIME: String? = ""

    /**
     * This is the only numeric property. A JSON number, or a quoted string holding a number, is
     * read into Double, while any other text makes the whole parse throw. Because the default is
     * 0.0, a missing value cannot be told apart from a real zero.
     */
    @SerializedName("CP_MCAP")
    @Expose
    var cPMCAP: Double? = 0.0

    @SerializedName("CTRY_CODE")
    @Expose
    var cTRYCODE: String? = ""

    /**
     * The annotation value must match the server key character for character; changing its
     * spelling would leave this property at its default.
     */
    @SerializedName("DIVIDENED_PAY_FREQ")
    @Expose
    var dIVIDENEDPAYFREQ: String? = ""

    @SerializedName("EMAIL")
    @Expose
    var eMAIL: String? = ""

    /**
     * Flag-like values such as this one are typed as String, and Gson's string adapter turns a
     * JSON boolean true into "true", so checks should compare text.
     */
    @SerializedName("ENABLE_IR_URL")
    @Expose
    var eNABLEIRURL: String? = ""

    @SerializedName("EST_DATE")
    @Expose
    var eSTDATE: String? = ""

    @SerializedName("FACEBOOK")
    @Expose
    var fACEBOOK: String? = ""

    @SerializedName("FAX")
    @Expose
    var fAX: String? = ""

    @SerializedName("FINANCIAL_STMNT_FREQ")
    @Expose
    var fINANCIALSTMNTFREQ: String? = ""

    @SerializedName("FREE_ZONE_ID")
    @Expose
    var fREEZONEID: String? = ""

    @SerializedName("FS_GROUP_ID")
    @Expose
    var fSGROUPID: String? = ""

    @SerializedName("FYS")
    @Expose
    var fYS: String? = ""

    @SerializedName("FYS_MONTH")
    @Expose
    var fYSMONTH: String? = ""

    @SerializedName("GICS_CODE")
    @Expose
    var gICSCODE: String? = ""

    @SerializedName("GICS_L1_DESC")
    @Expose
    var gICSL1DESC: String? = ""

    @SerializedName("GICS_L2_DESC")
    @Expose
    var gICSL2DESC: String? = ""

    @SerializedName("GICS_L3_DESC")
    @Expose
    var gICSL3DESC: String? = ""

    @SerializedName("GICS_L4_DESC")
    @Expose
    var gICSL4DESC: String? = ""

    @SerializedName("GROUP_NAME")
    @Expose
    var gROUPNAME: String? = ""

    @SerializedName("INCRP_DATE")
    @Expose
    var iNCRPDATE: String? = ""

    @SerializedName("INDIVIDUAL_LAST_NAME")
    @Expose
    var iNDIVIDUALLASTNAME: String? = ""

    @SerializedName("INDIVIDUAL_LAST_NAME_AR")
    @Expose
    var iNDIVIDUALLASTNAMEAR: String? = ""

    @SerializedName("INDIVIDUAL_NAME")
    @Expose
    var iNDIVIDUALNAME: String? = ""

    @SerializedName("INDIVIDUAL_NAME_AR")
    @Expose
    var iNDIVIDUALNAMEAR: String? = ""

    @SerializedName("IR_URL")
    @Expose
    var iRURL: String? = ""

    @SerializedName("ISIN_CODE")
    @Expose
    var iSINCODE: String? = ""

    @SerializedName("IS_RESEARCH_PROVIDER")
    @Expose
    var iSRESEARCHPROVIDER: String? = ""

    @SerializedName("LANGUAGE_CODE")
    @Expose
    var lANGUAGECODE: String? = ""

    @SerializedName("LAST_REVIEW_DATE")
    @Expose
    var lASTREVIEWDATE: String? = ""

    @SerializedName("LEGAL_FORM_ID")
    @Expose
    var lEGALFORMID: String? = ""

    @SerializedName("LICENSE_EXPIRY_DATE")
    @Expose
    var lICENSEEXPIRYDATE: String? = ""

    @SerializedName("LICENSE_NUMBER")
    @Expose
    var lICENSENUMBER: String? = ""

    @SerializedName("LINKED_IN")
    @Expose
    var lINKEDIN: String? = ""

    @SerializedName("LOGO")
    @Expose
    var lOGO: String? = ""

    @SerializedName("LONG_DSC")
    @Expose
    var lONGDSC: String? = ""

    @SerializedName("LONG_DSC_AR")
    @Expose
    var lONGDSCAR: String? = ""

    @SerializedName("MAIN_ACTIVITY")
    @Expose
    var mAINACTIVITY: String? = ""

    @SerializedName("MAIN_ACTIVITY_AR")
    @Expose
    var mAINACTIVITYAR: String? = ""

    @SerializedName("MDSS")
    @Expose
    var mDSS: String? = ""

    @SerializedName("MEDIA_URL")
    @Expose
    var mEDIAURL: String? = ""

    @SerializedName("MOBILE")
    @Expose
    var mOBILE: String? = ""

    @SerializedName("PAID_CAP")
    @Expose
    var pAIDCAP: String? = ""

    @SerializedName("PAID_CAPITAL_CURRENCY")
    @Expose
    var pAIDCAPITALCURRENCY: String? = ""

    @SerializedName("PHN")
    @Expose
    var pHN: String? = ""

    @SerializedName("PROFILE_STATUS")
    @Expose
    var pROFILESTATUS: String? = ""

    @SerializedName("REGISTERED_ADDRESS")
    @Expose
    var rEGISTEREDADDRESS: String? = ""

    @SerializedName("REGULATOR")
    @Expose
    var rEGULATOR: String? = ""

    @SerializedName("REG_COUNTRY")
    @Expose
    var rEGCOUNTRY: String? = ""

    @SerializedName("REG_DATE")
    @Expose
    var rEGDATE: String? = ""

    @SerializedName("REG_NUMBER")
    @Expose
    var rEGNUMBER: String? = ""

    @SerializedName("SECTOR")
    @Expose
    var sECTOR: String? = ""

    @SerializedName("SHARIA_BOARD")
    @Expose
    var sHARIABOARD: String? = ""

    @SerializedName("SHARIA_COMPLIANT")
    @Expose
    var sHARIACOMPLIANT: String? = ""

    @SerializedName("SLA_LEVEL")
    @Expose
    var sLALEVEL: String? = ""

    @SerializedName("STATE")
    @Expose
    var sTATE: String? = ""

    @SerializedName("TEMPLATE_ID")
    @Expose
    var tEMPLATEID: String? = ""

    @SerializedName("TRD_NAME")
    @Expose
    var tRDNAME: String? = ""

    @SerializedName("TRD_NAME_AR")
    @Expose
    var tRDNAMEAR: String? = ""

    @SerializedName("TWITTER")
    @Expose
    var tWITTER: String? = ""

    @SerializedName("WEB")
    @Expose
    var wEB: String? = ""

    /**
     * A code sent as a JSON string keeps any leading zeros, but one sent as a JSON number has
     * already lost them before it is stored here.
     */
    @SerializedName("ZIP_CODE")
    @Expose
    var zIPCODE: String? = ""
}
