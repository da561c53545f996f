/*
 * Holds the personal, identity, employment, address and account-choice values of an
 * account-opening form as nullable strings. Gson writes them as a JSON object keyed by the
 * upper-case names in each @SerializedName. Values are set through the single all-arguments
 * constructor, or later through the mutable properties. No value is validated, trimmed or
 * converted here, so dates, amounts and document fields go out in whatever string form the caller
 * supplies. Properties left null are omitted from Gson's output unless null serialization is
 * turned on.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A POJO representing Account Opening Request data
 */
class RequestAccountOppening {
    @Expose
    @SerializedName("FIRSTNAME")
    var fIRSTNAME: String? = null

    @Expose
    @SerializedName("MIDDLENAME")
    var mIDDLENAME: String? = null

    @Expose
    @SerializedName("LASTNAME")
    var lASTNAME: String? = null

    @Expose
    @SerializedName("MOBILE")
    var mOBILE: String? = null

    @Expose
    @SerializedName("EMAIL")
    var eMAIL: String? = null

    @Expose
    @SerializedName("NATIONALITY")
    var nATIONALITY: String? = null

    @Expose
    @SerializedName("QATARID")
    var qATARID: String? = null

    @Expose
    @SerializedName("QIDEXPIRYDATE")
    var qIDEXPIRYDATE: String? = null

    @Expose
    @SerializedName("PASSPORTNUMBER")
    var pASSPORTNUMBER: String? = null

    @Expose
    @SerializedName("PASSPORTEXPIRYDATE")
    var pASSPORTEXPIRYDATE: String? = null

    @Expose
    @SerializedName("PASSPORTISSUEDDATE")
    var pASSPORTISSUEDDATE: String? = null

    @Expose
    @SerializedName("DOB")
    var dOB: String? = null

    @Expose
    @SerializedName("EMPLOYER_NAME")
    var eMPLOYERNAME: String? = null

    @Expose
    @SerializedName("EMPLOYER_CODE")
    var eMPLOYERCODE: String? = null

    @Expose
    @SerializedName("EMPLOYERPOBOX")
    var eMPLOYERPOBOX: String? = null

    @Expose
    @SerializedName("CHANNEL")
    var cHANNEL: String? = null

    @Expose
    @SerializedName("GENDER")
    var gENDER: String? = null

    @Expose
    @SerializedName("MARITALSTATUS")
    var mARITALSTATUS: String? = null

    @Expose
    @SerializedName("HOMECOUNTRYADDRESSLINE1")
    var hOMECOUNTRYADDRESSLINE1: String? = null

    @Expose
    @SerializedName("HOMECOUNTRY")
    var hOMECOUNTRY: String? = null

    @Expose
    @SerializedName("HOMECOUNTRYCODE")
    var hOMECOUNTRYCODE: String? = null

    /**
     * Kept as a String, so Gson writes it as a JSON string such as "5000" rather than a number;
     * any numeric check has to happen before construction.
     */
    @Expose
    @SerializedName("MONTHLY_SALARY")
    var mONTHLYSALARY: String? = null

    @Expose
    @SerializedName("PASSPORTCOPYPAGE1")
    var pASSPORTCOPYPAGE1: String? = null

    @Expose
    @SerializedName("PASSPORTCOPYPAGE2")
    var pASSPORTCOPYPAGE2: String? = null

    @Expose
    @SerializedName("QIDFRONT")
    var qIDFRONT: String? = null

    @Expose
    @SerializedName("QIDBACK")
    var qIDBACK: String? = null

    @Expose
    @SerializedName("LOCALADDRESSLINE1")
    var lOCALADDRESSLINE1: String? = null

    @Expose
    @SerializedName("LOCALCITY")
    var lOCALCITY: String? = null

    @Expose
    @SerializedName("LOCALPOBOX")
    var lOCALPOBOX: String? = null

    @Expose
    @SerializedName("EXPECTED_MONTHLY_DEPOSITS")
    var eXPECTEDMONTHLYDEPOSITS: String? = null

    @Expose
    @SerializedName("EMPFRONT")
    var eMPFRONT: String? = null

    @Expose
    @SerializedName("ACCOUNTTYPE")
    var aCCOUNTTYPE: String? = null

    /**
     * Also a String rather than a Boolean, so whatever flag text the caller passes is sent
     * unchanged.
     */
    @Expose
    @SerializedName("ISDEBITCARDREQ")
    var iSDEBITCARDREQ: String? = null

    @Expose
    @SerializedName("ACQUISITION_CODE")
    var aCQUISITIONCODE: String? = null
    /**
     * Copies each argument into the property of the same name. All 34 parameters are String?, so
     * two arguments passed in swapped positions still compile and silently fill the wrong keys.
     * Adding a property means adding both a parameter and an assignment, or the new value stays
     * null.
     */
    constructor(
            fIRSTNAME: String?,
            mIDDLENAME: String?,
            lASTNAME: String?,
            mOBILE: String?,
            eMAIL: String?,
            nATIONALITY: String?,
            qATARID: String?,
            qIDEXPIRYDATE: String?,
            pASSPORTNUMBER: String?,
            pASSPORTEXPIRYDATE: String?,
            pASSPORTISSUEDDATE: String?,
            dOB: String?,
            eMPLOYERNAME: String?,
            eMPLOYERCODE: String?,
            eMPLOYERPOBOX: String?,
            cHANNEL: String?,
            gENDER: String?,
            mARITALSTATUS: String?,
            hOMECOUNTRYADDRESSLINE1: String?,
            hOMECOUNTRY: String?,
            hOMECOUNTRYCODE: String?,
            mONTHLYSALARY: String?,
            pASSPORTCOPYPAGE1: String?,
            pASSPORTCOPYPAGE2: String?,
            qIDFRONT: String?,
            qIDBACK: String?,
            lOCALADDRESSLINE1: String?,
            lOCALCITY: String?,
            lOCALPOBOX: String?,
            eXPECTEDMONTHLYDEPOSITS: String?,
            eMPFRONT: String?,
            aCCOUNTTYPE: String?,
            iSDEBITCARDREQ: String?,
            aCQUISITIONCODE: String?
    ) {
        // The = null initializers run before this body, so each assignment replaces that default;
        // an argument of null leaves its key out of the output.
        this.fIRSTNAME = fIRSTNAME
        this.mIDDLENAME = mIDDLENAME
        this.lASTNAME = lASTNAME
        this.mOBILE = mOBILE
        this.eMAIL = eMAIL
        this.nATIONALITY = nATIONALITY
        this.qATARID = qATARID
        this.qIDEXPIRYDATE = qIDEXPIRYDATE
        this.pASSPORTNUMBER = pASSPORTNUMBER
        this.pASSPORTEXPIRYDATE = pASSPORTEXPIRYDATE
        this.pASSPORTISSUEDDATE = pASSPORTISSUEDDATE
        this.dOB = dOB
        this.eMPLOYERNAME = eMPLOYERNAME
        this.eMPLOYERCODE = eMPLOYERCODE
        this.eMPLOYERPOBOX = eMPLOYERPOBOX
        this.cHANNEL = cHANNEL
        this.gENDER = gENDER
        this.mARITALSTATUS = mARITALSTATUS
        this.hOMECOUNTRYADDRESSLINE1 = hOMECOUNTRYADDRESSLINE1
        this.hOMECOUNTRY = hOMECOUNTRY
        this.hOMECOUNTRYCODE = hOMECOUNTRYCODE
        this.mONTHLYSALARY = mONTHLYSALARY
        this.pASSPORTCOPYPAGE1 = pASSPORTCOPYPAGE1
        this.pASSPORTCOPYPAGE2 = pASSPORTCOPYPAGE2
        this.qIDFRONT = qIDFRONT
        this.qIDBACK = qIDBACK
        this.lOCALADDRESSLINE1 = lOCALADDRESSLINE1
        this.lOCALCITY = lOCALCITY
        this.lOCALPOBOX = lOCALPOBOX
        this.eXPECTEDMONTHLYDEPOSITS = eXPECTEDMONTHLYDEPOSITS
        this.eMPFRONT = eMPFRONT
        this.aCCOUNTTYPE = aCCOUNTTYPE
        this.iSDEBITCARDREQ = iSDEBITCARDREQ
        this.aCQUISITIONCODE = aCQUISITIONCODE
    }
}
