/*
 * Maps one instrument record from a watch-list JSON response onto a class through Gson, and each
 * @SerializedName binds a property to an upper-case key. Every field is a non-null String that
 * starts as "", so a record that omits a key leaves that property empty rather than null. No
 * method reads or converts the values: numeric, date and code fields all arrive as text, and any
 * parsing is left to the code that consumes the record.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All properties have defaults, so Kotlin generates a no-argument constructor, and Gson builds the
 * object by calling it, which keeps the "" defaults for missing keys.
 */
class ExWatchList {
    @SerializedName("BBGID")
    @Expose
    var bBGID: String = ""

    @SerializedName("RIC_CODE")
    @Expose
    var rICCODE: String = ""

    @SerializedName("SHRT_DSC")
    @Expose
    var sHRTDSC: String = ""

    @SerializedName("SYMBOL")
    @Expose
    var sYMBOL: String = ""

    @SerializedName("SYMBOL_DESCRIPTION")
    @Expose
    var sYMBOLDESCRIPTION: String = ""

    @SerializedName("EQUITY_SYMBOL")
    @Expose
    var eQUITYSYMBOL: String = ""

    @SerializedName("EXCHANGE")
    @Expose
    var eXCHANGE: String = ""

    @SerializedName("INDEX_TYPE")
    @Expose
    var iNDEXTYPE: String = ""

    @SerializedName("SECTOR")
    @Expose
    var sECTOR: String = ""

    @SerializedName("AST")
    @Expose
    var aST: String = ""

    @SerializedName("GROUP_SECTORS")
    @Expose
    var gROUPSECTORS: String = ""

    @SerializedName("COMPANY_CODE")
    @Expose
    var cOMPANYCODE: String = ""

    @SerializedName("SERIAL")
    @Expose
    var sERIAL: String = ""

    @SerializedName("UNIT")
    @Expose
    var uNIT: String = ""

    @SerializedName("ISIN_CODE")
    @Expose
    var iSINCODE: String = ""

    /**
     * LOT_SIZE and LOT_SIZE_DEC are held as text, and Gson's String adapter stores a JSON number
     * in its literal form (100 becomes "100"), so callers must parse the value before any
     * arithmetic.
     */
    @SerializedName("LOT_SIZE")
    @Expose
    var lOTSIZE: String = ""

    @SerializedName("LOT_SIZE_DEC")
    @Expose
    var lOTSIZEDEC: String = ""

    /**
     * A missing DECIMAL_PLACES key gives "", which does not parse as a number, so rounding code
     * has to allow for that case.
     */
    @SerializedName("DECIMAL_PLACES")
    @Expose
    var dECIMALPLACES: String = ""

    @SerializedName("CURRENCY")
    @Expose
    var cURRENCY: String = ""

    @SerializedName("SOURCE_SHORT_ID")
    @Expose
    var sOURCESHORTID: String = ""

    @SerializedName("EXP_DATE")
    @Expose
    var eXPDATE: String = ""

    @SerializedName("MARKET_ID")
    @Expose
    var mARKETID: String = ""

    @SerializedName("CORRECTION_FACTOR")
    @Expose
    var cORRECTIONFACTOR: String = ""

    @SerializedName("CFID")
    @Expose
    var cFID: String = ""

    @SerializedName("INSTRUMENT_TYPE")
    @Expose
    var iNSTRUMENTTYPE: String = ""

    @SerializedName("STRIKE_PRICE")
    @Expose
    var sTRIKEPRICE: String = ""

    @SerializedName("MDATE")
    @Expose
    var mDATE: String = ""

    @SerializedName("OPI")
    @Expose
    var oPI: String = ""

    @SerializedName("TI")
    @Expose
    var tI: String = ""

    @SerializedName("TC")
    @Expose
    var tC: String = ""

    @SerializedName("SSSH")
    @Expose
    var sSSH: String = ""

    @SerializedName("FSSH")
    @Expose
    var fSSH: String = ""

    @SerializedName("SSSD")
    @Expose
    var sSSD: String = ""

    @SerializedName("FSSD")
    @Expose
    var fSSD: String = ""

    @SerializedName("SSED")
    @Expose
    var sSED: String = ""

    @SerializedName("FSED")
    @Expose
    var fSED: String = ""

    @SerializedName("SSEH")
    @Expose
    var sSEH: String = ""

    @SerializedName("FSEH")
    @Expose
    var fSEH: String = ""

    @SerializedName("DS")
    @Expose
    var dS: String = ""

    @SerializedName("TSZ")
    @Expose
    var tSZ: String = ""

    @SerializedName("LASTTRADABLEDATE")
    @Expose
    var lASTTRADABLEDATE: String = ""

    /**
     * These keys add an _AR suffix to SHRT_DSC and SYMBOL_DESCRIPTION and are filled
     * independently, so one can be empty while its counterpart is set.
     */
    @SerializedName("SHRT_DSC_AR")
    @Expose
    var sHRTDSCAR: String = ""

    @SerializedName("SYMBOL_DESCRIPTION_AR")
    @Expose
    var sYMBOLDESCRIPTIONAR: String = ""

    @SerializedName("TCL1")
    @Expose
    var tCL1: String = ""

    @SerializedName("TCL2")
    @Expose
    var tCL2: String = ""

    @SerializedName("TCL3")
    @Expose
    var tCL3: String = ""
}
