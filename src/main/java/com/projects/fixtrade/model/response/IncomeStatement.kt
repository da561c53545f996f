/*
 * Holds one income-statement record that Gson fills from a JSON response, binding each property to
 * an upper-case response key through SerializedName, so the key string and not the Kotlin name
 * decides where a value lands. Every property has an initializer, so Kotlin gives the class a
 * no-argument constructor, which Gson uses before setting fields. A key missing from the response
 * keeps its default of "" (or 0.0 for the two Double properties), while a key sent as JSON null
 * sets the property to null. All properties except CURRENCY_CONV_RATE and IS_ROTBASEPS are String,
 * so callers must parse line-item figures before doing arithmetic.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IncomeStatement {
    /**
     * The key text must match the server's key exactly, spelling included; renaming only the
     * Kotlin property leaves parsing unchanged, but editing the annotation string breaks the
     * binding.
     */
    @SerializedName("CALENDER_PERIOD")
    @Expose
    var cALENDERPERIOD: String? = ""

    /**
     * Expose only takes effect when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; then each property here is both read and written,
     * because none sets serialize or deserialize to false.
     */
    @SerializedName("CALENDER_YEAR")
    @Expose
    var cALENDERYEAR: String? = ""

    /**
     * Property names follow one pattern: the key's first letter lowercased, the rest kept
     * upper-case and the underscores dropped, so CAL_QUARTER_REQUESTED becomes
     * cALQUARTERREQUESTED.
     */
    @SerializedName("CAL_QUARTER_REQUESTED")
    @Expose
    var cALQUARTERREQUESTED: String? = ""

    @SerializedName("COMPANY_ID")
    @Expose
    var cOMPANYID: String? = ""

    /**
     * As a Double, this accepts a JSON number or a quoted numeric string such as "1.25"; text that
     * is not a number makes deserialization of the whole object fail rather than falling back to
     * 0.0.
     */
    @SerializedName("CURRENCY_CONV_RATE")
    @Expose
    var cURRENCYCONVRATE: Double? = 0.0

    /**
     * Kept as text, so any factor must be converted to a number before line items are scaled by
     * it; "" means the key was absent and null means it was sent as null.
     */
    @SerializedName("DISPLAY_FACTOR")
    @Expose
    var dISPLAYFACTOR: String? = ""

    @SerializedName("DOC_ID")
    @Expose
    var dOCID: String? = ""

    @SerializedName("DUR_YEAR")
    @Expose
    var dURYEAR: String? = ""

    /**
     * When the object is written back with toJson, null properties are left out unless the Gson
     * instance enables serializeNulls, while untouched "" defaults are written as empty strings.
     */
    @SerializedName("EXCHANGE")
    @Expose
    var eXCHANGE: String? = ""

    @SerializedName("INF_TYPE")
    @Expose
    var iNFTYPE: String? = ""

    /**
     * Gson's String adapter also takes JSON numbers and booleans and stores their text, so 1234.5
     * in the response arrives here as "1234.5"; a JSON object or array under this key makes the
     * parse fail.
     */
    @SerializedName("IS_ADREXN")
    @Expose
    var iSADREXN: String? = ""

    @SerializedName("IS_CMSSEXP")
    @Expose
    var iSCMSSEXP: String? = ""

    @SerializedName("IS_COMINCTOT")
    @Expose
    var iSCOMINCTOT: String? = ""

    @SerializedName("IS_CSTRVN")
    @Expose
    var iSCSTRVN: String? = ""

    @SerializedName("IS_CSTRVNTOT")
    @Expose
    var iSCSTRVNTOT: String? = ""

    @SerializedName("IS_DISCOPRA")
    @Expose
    var iSDISCOPRA: String? = ""

    @SerializedName("IS_DPR")
    @Expose
    var iSDPR: String? = ""

    @SerializedName("IS_DPRAMR")
    @Expose
    var iSDPRAMR: String? = ""

    @SerializedName("IS_DPREXN")
    @Expose
    var iSDPREXN: String? = ""

    @SerializedName("IS_EBITDA")
    @Expose
    var iSEBITDA: String? = ""

    @SerializedName("IS_EXNRCVRSU")
    @Expose
    var iSEXNRCVRSU: String? = ""

    @SerializedName("IS_FEECMSOPR")
    @Expose
    var iSFEECMSOPR: String? = ""

    @SerializedName("IS_FESCOMEXP")
    @Expose
    var iSFESCOMEXP: String? = ""

    @SerializedName("IS_FESCOMINC")
    @Expose
    var iSFESCOMINC: String? = ""

    /**
     * IS_FIT_RVN and IS_FIT_RVN_AN are separate keys; with underscores dropped their properties
     * differ only by the AN suffix, so each must keep its own annotation.
     */
    @SerializedName("IS_FIT_RVN")
    @Expose
    var iSFITRVN: String? = ""

    /**
     * Filled independently of iSFITRVN; nothing in this class derives one from the other.
     */
    @SerializedName("IS_FIT_RVN_AN")
    @Expose
    var iSFITRVNAN: String? = ""

    @SerializedName("IS_FRGCRRGAN")
    @Expose
    var iSFRGCRRGAN: String? = ""

    @SerializedName("IS_GADMEXPUNDST")
    @Expose
    var iSGADMEXPUNDST: String? = ""

    @SerializedName("IS_GALOSSOINVES")
    @Expose
    var iSGALOSSOINVES: String? = ""

    @SerializedName("IS_GANSALEINVPRP")
    @Expose
    var iSGANSALEINVPRP: String? = ""

    @SerializedName("IS_GEADMEXP")
    @Expose
    var iSGEADMEXP: String? = ""

    @SerializedName("IS_GLIOP")
    @Expose
    var iSGLIOP: String? = ""

    @SerializedName("IS_GNFAIRPROP")
    @Expose
    var iSGNFAIRPROP: String? = ""

    @SerializedName("IS_GNRLADMEXPDST")
    @Expose
    var iSGNRLADMEXPDST: String? = ""

    @SerializedName("IS_GRSPFT")
    @Expose
    var iSGRSPFT: String? = ""

    @SerializedName("IS_GRSPRMWRT")
    @Expose
    var iSGRSPRMWRT: String? = ""

    @SerializedName("IS_GRSRVN")
    @Expose
    var iSGRSRVN: String? = ""

    @SerializedName("IS_GRSSCLMSINC")
    @Expose
    var iSGRSSCLMSINC: String? = ""

    @SerializedName("IS_IENNO")
    @Expose
    var iSIENNO: String? = ""

    @SerializedName("IS_IENO")
    @Expose
    var iSIENO: String? = ""

    @SerializedName("IS_IIENOT")
    @Expose
    var iSIIENOT: String? = ""

    @SerializedName("IS_IIINCNO")
    @Expose
    var iSIIINCNO: String? = ""

    @SerializedName("IS_IMPCHGINVSH")
    @Expose
    var iSIMPCHGINVSH: String? = ""

    @SerializedName("IS_INCTAXTOT")
    @Expose
    var iSINCTAXTOT: String? = ""

    @SerializedName("IS_INSCMSSINC")
    @Expose
    var iSINSCMSSINC: String? = ""

    @SerializedName("IS_INTDVDINVSEC")
    @Expose
    var iSINTDVDINVSEC: String? = ""

    @SerializedName("IS_INTEXINCOPRT")
    @Expose
    var iSINTEXINCOPRT: String? = ""

    @SerializedName("IS_INTEXNINCOPR")
    @Expose
    var iSINTEXNINCOPR: String? = ""

    @SerializedName("IS_INTEXNNETOPR")
    @Expose
    var iSINTEXNNETOPR: String? = ""

    @SerializedName("IS_INTEXNOPR")
    @Expose
    var iSINTEXNOPR: String? = ""

    @SerializedName("IS_INTINCOPR")
    @Expose
    var iSINTINCOPR: String? = ""

    @SerializedName("IS_INVINCOPR")
    @Expose
    var iSINVINCOPR: String? = ""

    @SerializedName("IS_INVINO")
    @Expose
    var iSINVINO: String? = ""

    @SerializedName("IS_INVSECGAN")
    @Expose
    var iSINVSECGAN: String? = ""

    @SerializedName("IS_INVSECLOS")
    @Expose
    var iSINVSECLOS: String? = ""

    @SerializedName("IS_IPRASTHLDUSE")
    @Expose
    var iSIPRASTHLDUSE: String? = ""

    @SerializedName("IS_LBRRELEXNS")
    @Expose
    var iSLBRRELEXNS: String? = ""

    @SerializedName("IS_MINPENLIBA")
    @Expose
    var iSMINPENLIBA: String? = ""

    @SerializedName("IS_MNRINT")
    @Expose
    var iSMNRINT: String? = ""

    @SerializedName("IS_NCLAINC")
    @Expose
    var iSNCLAINC: String? = ""

    @SerializedName("IS_NCOEA")
    @Expose
    var iSNCOEA: String? = ""

    @SerializedName("IS_NETINC")
    @Expose
    var iSNETINC: String? = ""

    @SerializedName("IS_NETINCAFTTAX")
    @Expose
    var iSNETINCAFTTAX: String? = ""

    @SerializedName("IS_NETINCBEFTAX")
    @Expose
    var iSNETINCBEFTAX: String? = ""

    @SerializedName("IS_NETINCXO")
    @Expose
    var iSNETINCXO: String? = ""

    @SerializedName("IS_NETINTINC")
    @Expose
    var iSNETINTINC: String? = ""

    @SerializedName("IS_NETINVINC")
    @Expose
    var iSNETINVINC: String? = ""

    @SerializedName("IS_NETOPERINLO")
    @Expose
    var iSNETOPERINLO: String? = ""

    @SerializedName("IS_NETPRMERN")
    @Expose
    var iSNETPRMERN: String? = ""

    @SerializedName("IS_NETSAL")
    @Expose
    var iSNETSAL: String? = ""

    @SerializedName("IS_NIILSHARH")
    @Expose
    var iSNIILSHARH: String? = ""

    @SerializedName("IS_NINTEXPBAN")
    @Expose
    var iSNINTEXPBAN: String? = ""

    @SerializedName("IS_NONINTINCBNK")
    @Expose
    var iSNONINTINCBNK: String? = ""

    /**
     * IS_NPBMI and IS_NPBMI_AN are separate keys bound to separate properties, as with the FIT_RVN
     * pair.
     */
    @SerializedName("IS_NPBMI")
    @Expose
    var iSNPBMI: String? = ""

    /**
     * This property keeps the underscore before AN, unlike iSFITRVNAN; the JSON binding depends
     * only on the annotation, so the Kotlin spelling can change without affecting parsing.
     */
    @SerializedName("IS_NPBMI_AN")
    @Expose
    var iSNPBMI_AN: String? = ""

    @SerializedName("IS_ONOPRINCEXN")
    @Expose
    var iSONOPRINCEXN: String? = ""

    @SerializedName("IS_OPRINC")
    @Expose
    var iSOPRINC: String? = ""

    @SerializedName("IS_OPRINCBNKRV")
    @Expose
    var iSOPRINCBNKRV: String? = ""

    @SerializedName("IS_OTHEXN")
    @Expose
    var iSOTHEXN: String? = ""

    @SerializedName("IS_OTHINSRVN")
    @Expose
    var iSOTHINSRVN: String? = ""

    @SerializedName("IS_OTHNETT")
    @Expose
    var iSOTHNETT: String? = ""

    @SerializedName("IS_OTHNONOPIE")
    @Expose
    var iSOTHNONOPIE: String? = ""

    @SerializedName("IS_OTHOPERINC")
    @Expose
    var iSOTHOPERINC: String? = ""

    @SerializedName("IS_OTHOPINCTOT")
    @Expose
    var iSOTHOPINCTOT: String? = ""

    @SerializedName("IS_OTHOPREXN")
    @Expose
    var iSOTHOPREXN: String? = ""

    @SerializedName("IS_OTHOPREXNTOT")
    @Expose
    var iSOTHOPREXNTOT: String? = ""

    @SerializedName("IS_OTHPRO")
    @Expose
    var iSOTHPRO: String? = ""

    @SerializedName("IS_OTHPROVI")
    @Expose
    var iSOTHPROVI: String? = ""

    @SerializedName("IS_OTHRVNN")
    @Expose
    var iSOTHRVNN: String? = ""

    @SerializedName("IS_OTHRVNT")
    @Expose
    var iSOTHRVNT: String? = ""

    @SerializedName("IS_OTHUNUINC")
    @Expose
    var iSOTHUNUINC: String? = ""

    @SerializedName("IS_OTHUWGEXP")
    @Expose
    var iSOTHUWGEXP: String? = ""

    @SerializedName("IS_PRETXDSCGL")
    @Expose
    var iSPRETXDSCGL: String? = ""

    @SerializedName("IS_PRMCDDOUTUNE")
    @Expose
    var iSPRMCDDOUTUNE: String? = ""

    @SerializedName("IS_PROV")
    @Expose
    var iSPROV: String? = ""

    @SerializedName("IS_PVSINCTAX")
    @Expose
    var iSPVSINCTAX: String? = ""

    @SerializedName("IS_REAESTOPREXN")
    @Expose
    var iSREAESTOPREXN: String? = ""

    @SerializedName("IS_RINSCMSSINC")
    @Expose
    var iSRINSCMSSINC: String? = ""

    /**
     * Follows the same Double rules as cURRENCYCONVRATE; because the default is 0.0, a missing key
     * cannot be told apart from a zero actually sent in the response.
     */
    @SerializedName("IS_ROTBASEPS")
    @Expose
    var iSROTBASEPS: Double? = 0.0

    @SerializedName("IS_RVN")
    @Expose
    var iSRVN: String? = ""

    @SerializedName("IS_SELGNRADMEXN")
    @Expose
    var iSSELGNRADMEXN: String? = ""

    @SerializedName("IS_SGATOT")
    @Expose
    var iSSGATOT: String? = ""

    @SerializedName("IS_SHPRLOSSUASS")
    @Expose
    var iSSHPRLOSSUASS: String? = ""

    @SerializedName("IS_SHRJVS")
    @Expose
    var iSSHRJVS: String? = ""

    @SerializedName("IS_SHRREASSO")
    @Expose
    var iSSHRREASSO: String? = ""

    @SerializedName("IS_SHRRESUASSO")
    @Expose
    var iSSHRRESUASSO: String? = ""

    @SerializedName("IS_TOINTINC")
    @Expose
    var iSTOINTINC: String? = ""

    @SerializedName("IS_TOTINTEXN")
    @Expose
    var iSTOTINTEXN: String? = ""

    @SerializedName("IS_TOTOPREXN")
    @Expose
    var iSTOTOPREXN: String? = ""

    @SerializedName("IS_TOTOTHNONIL")
    @Expose
    var iSTOTOTHNONIL: String? = ""

    @SerializedName("IS_TOTOTHOPIE")
    @Expose
    var iSTOTOTHOPIE: String? = ""

    @SerializedName("IS_TOTPRMERN")
    @Expose
    var iSTOTPRMERN: String? = ""

    @SerializedName("IS_TOTRVN")
    @Expose
    var iSTOTRVN: String? = ""

    @SerializedName("IS_TOTUWGEXP")
    @Expose
    var iSTOTUWGEXP: String? = ""

    @SerializedName("IS_TOTUWGRV")
    @Expose
    var iSTOTUWGRV: String? = ""

    @SerializedName("IS_TOTXO")
    @Expose
    var iSTOTXO: String? = ""

    @SerializedName("IS_UNRGANLOS")
    @Expose
    var iSUNRGANLOS: String? = ""

    @SerializedName("IS_UNRLOS")
    @Expose
    var iSUNRLOS: String? = ""

    @SerializedName("IS_UNRLOSGAN")
    @Expose
    var iSUNRLOSGAN: String? = ""

    /**
     * PERIOD and CALENDER_PERIOD are separate keys filled independently; nothing here checks that
     * they agree.
     */
    @SerializedName("PERIOD")
    @Expose
    var pERIOD: String? = ""

    @SerializedName("PROVIDER")
    @Expose
    var pROVIDER: String? = ""

    /**
     * Set independently of cALQUARTERREQUESTED; which of the two a caller reads is up to the
     * caller.
     */
    @SerializedName("QUARTER_REQUESTED")
    @Expose
    var qUARTERREQUESTED: String? = ""

    /**
     * Read as plain text with no check against a fixed set of values, so any string the response
     * carries is kept as is.
     */
    @SerializedName("STATEMENT_TEMPLATE")
    @Expose
    var sTATEMENTTEMPLATE: String? = ""

    @SerializedName("STATEMENT_TYPE")
    @Expose
    var sTATEMENTTYPE: String? = ""

    @SerializedName("SYMBOL")
    @Expose
    var sYMBOL: String? = ""

    /**
     * VERSION and VERSIONS differ by one letter and map to separate properties.
     */
    @SerializedName("VERSION")
    @Expose
    var vERSION: String? = ""

    /**
     * Gson ignores response keys that no annotation names, so a misspelled key string does not
     * raise an error; the property just keeps its "" default.
     */
    @SerializedName("VERSIONS")
    @Expose
    var vERSIONS: String? = ""
}
