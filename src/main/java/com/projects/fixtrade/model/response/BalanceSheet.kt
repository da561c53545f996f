/*
 * Holds one balance-sheet record read from a JSON response through Gson reflection. Each property
 * is bound to one upper-case JSON key by @SerializedName, and parsing fills only the properties
 * whose keys are present, leaving the rest at their initial values. There is no logic or
 * validation here: every line item arrives as text and only the currency rate is numeric, so
 * callers parse and scale values themselves. No property depends on another, and none needs to be
 * set in any particular order.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has an initializer, so Kotlin gives the class a no-argument constructor that Gson
 * uses. As a result, a key absent from the JSON keeps "" (or 0.0) instead of null. Because the
 * types are nullable, an explicit JSON null can still overwrite that default, so readers must
 * handle both null and "". A caller also cannot tell a missing key from one sent as an empty
 * string.
 */
class BalanceSheet {

    @SerializedName("INF_TYPE")
    @Expose
    var iNFTYPE: String? = ""

    /**
     * Identifier fields such as DOC_ID, SYMBOL and COMPANY_ID are strings too. A numeric JSON
     * value for them is stored as its text rather than rejected.
     */
    @SerializedName("DOC_ID")
    @Expose
    var dOCID: String? = ""

    @SerializedName("SYMBOL")
    @Expose
    var sYMBOL: String? = ""

    @SerializedName("STATEMENT_TYPE")
    @Expose
    var sTATEMENTTYPE: String? = ""

    @SerializedName("STATEMENT_TEMPLATE")
    @Expose
    var sTATEMENTTEMPLATE: String? = ""

    /**
     * CALENDER_PERIOD and CALENDER_YEAR must be kept exactly as spelled, because only an exact
     * match with the response key fills these fields.
     */
    @SerializedName("CALENDER_PERIOD")
    @Expose
    var cALENDERPERIOD: String? = ""

    @SerializedName("CALENDER_YEAR")
    @Expose
    var cALENDERYEAR: String? = ""

    @SerializedName("EXCHANGE")
    @Expose
    var eXCHANGE: String? = ""

    @SerializedName("PROVIDER")
    @Expose
    var pROVIDER: String? = ""

    /**
     * PERIOD, CALENDER_PERIOD, QUARTER_REQUESTED and CAL_QUARTER_REQUESTED are separate keys, each
     * filled on its own. Nothing in this class relates them or checks that they agree.
     */
    @SerializedName("PERIOD")
    @Expose
    var pERIOD: String? = ""

    @SerializedName("COMPANY_ID")
    @Expose
    var cOMPANYID: String? = ""

    @SerializedName("DUR_YEAR")
    @Expose
    var dURYEAR: String? = ""

    @SerializedName("QUARTER_REQUESTED")
    @Expose
    var qUARTERREQUESTED: String? = ""

    @SerializedName("CAL_QUARTER_REQUESTED")
    @Expose
    var cALQUARTERREQUESTED: String? = ""

    /**
     * VERSION and VERSIONS are two different keys one letter apart. Each fills only its own
     * property, so a typo in either string would leave that value at "".
     */
    @SerializedName("VERSION")
    @Expose
    var vERSION: String? = ""

    @SerializedName("VERSIONS")
    @Expose
    var vERSIONS: String? = ""

    /**
     * DISPLAY_FACTOR is not applied to any value in this class; every BS_ line item is stored
     * exactly as received, so any scaling happens in the caller.
     */
    @SerializedName("DISPLAY_FACTOR")
    @Expose
    var dISPLAYFACTOR: String? = ""

    /**
     * This is the only non-String property. Gson's double reader accepts a JSON number or a quoted
     * numeric string here. A value that cannot be read as a double, such as "n/a", makes Gson
     * throw, and the whole record fails to parse. The String fields are more lenient and accept
     * any scalar. The rate is not applied to any BS_ value here.
     */
    @SerializedName("CURRENCY_CONV_RATE")
    @Expose
    var cURRENCYCONVRATE: Double? = 0.0

    @SerializedName("BS_ACCDEPINVPROP")
    @Expose
    var bSACCDEPINVPROP: String? = ""

    @SerializedName("BS_ACCPAB")
    @Expose
    var bSACCPAB: String? = ""

    @SerializedName("BS_ACCRECPROV")
    @Expose
    var bSACCRECPROV: String? = ""

    @SerializedName("BS_ACCRECTRDGRS")
    @Expose
    var bSACCRECTRDGRS: String? = ""

    @SerializedName("BS_ACCRECTRDNET")
    @Expose
    var bSACCRECTRDNET: String? = ""

    @SerializedName("BS_ACOFBAN")
    @Expose
    var bSACOFBAN: String? = ""

    @SerializedName("BS_ACREXN")
    @Expose
    var bSACREXN: String? = ""

    @SerializedName("BS_ACUDPRTOT")
    @Expose
    var bSACUDPRTOT: String? = ""

    @SerializedName("BS_ACUINGAMR")
    @Expose
    var bSACUINGAMR: String? = ""

    @SerializedName("BS_ACZAK")
    @Expose
    var bSACZAK: String? = ""

    @SerializedName("BS_ADDPAICAP")
    @Expose
    var bSADDPAICAP: String? = ""

    @SerializedName("BS_ADTRPAR")
    @Expose
    var bSADTRPAR: String? = ""

    @SerializedName("BS_AMDUCLNT")
    @Expose
    var bSAMDUCLNT: String? = ""

    @SerializedName("BS_AMDUFCLNTS")
    @Expose
    var bSAMDUFCLNTS: String? = ""

    @SerializedName("BS_AMDUFRELPART")
    @Expose
    var bSAMDUFRELPART: String? = ""

    @SerializedName("BS_AMDURLDPRTST")
    @Expose
    var bSAMDURLDPRTST: String? = ""

    @SerializedName("BS_BNKOVDROTH")
    @Expose
    var bSBNKOVDROTH: String? = ""

    @SerializedName("BS_BONACREDFAC")
    @Expose
    var bSBONACREDFAC: String? = ""

    @SerializedName("BS_BUIGRS")
    @Expose
    var bSBUIGRS: String? = ""

    @SerializedName("BS_CAPITALNOTES")
    @Expose
    var bSCAPITALNOTES: String? = ""

    @SerializedName("BS_CAPLSEOBL")
    @Expose
    var bSCAPLSEOBL: String? = ""

    @SerializedName("BS_CASHCLL")
    @Expose
    var bSCASHCLL: String? = ""

    @SerializedName("BS_CLMSPBLTOT")
    @Expose
    var bSCLMSPBLTOT: String? = ""

    @SerializedName("BS_CLT")
    @Expose
    var bSCLT: String? = ""

    @SerializedName("BS_CMNSTC")
    @Expose
    var bSCMNSTC: String? = ""

    /**
     * No totals are computed here. BS_CMNSTC and BS_CMNSTCTOT are filled independently from their
     * own keys, and any mismatch between them passes through unchecked.
     */
    @SerializedName("BS_CMNSTCTOT")
    @Expose
    var bSCMNSTCTOT: String? = ""

    @SerializedName("BS_CNTSHRCAP")
    @Expose
    var bSCNTSHRCAP: String? = ""

    @SerializedName("BS_CNVNOTEC")
    @Expose
    var bSCNVNOTEC: String? = ""

    @SerializedName("BS_CNVNOTLC")
    @Expose
    var bSCNVNOTLC: String? = ""

    @SerializedName("BS_CPFLO")
    @Expose
    var bSCPFLO: String? = ""

    @SerializedName("BS_CPLTDCAPLSE")
    @Expose
    var bSCPLTDCAPLSE: String? = ""

    @SerializedName("BS_CREDITRISK")
    @Expose
    var bSCREDITRISK: String? = ""

    @SerializedName("BS_CSH")
    @Expose
    var bSCSH: String? = ""

    @SerializedName("BS_CSHCSHBLCB")
    @Expose
    var bSCSHCSHBLCB: String? = ""

    @SerializedName("BS_CSHDUEBNK")
    @Expose
    var bSCSHDUEBNK: String? = ""

    @SerializedName("BS_CSHEQV")
    @Expose
    var bSCSHEQV: String? = ""

    @SerializedName("BS_CSHSHOTERINV")
    @Expose
    var bSCSHSHOTERINV: String? = ""

    @SerializedName("BS_CTRPRGGRS")
    @Expose
    var bSCTRPRGGRS: String? = ""

    @SerializedName("BS_CUMCHGFVDRV")
    @Expose
    var bSCUMCHGFVDRV: String? = ""

    @SerializedName("BS_CUMCHGFVRES")
    @Expose
    var bSCUMCHGFVRES: String? = ""

    @SerializedName("BS_CUSADV")
    @Expose
    var bSCUSADV: String? = ""

    @SerializedName("BS_DEFFREVN")
    @Expose
    var bSDEFFREVN: String? = ""

    @SerializedName("BS_DEPSHTERM")
    @Expose
    var bSDEPSHTERM: String? = ""

    @SerializedName("BS_DEVPROP")
    @Expose
    var bSDEVPROP: String? = ""

    @SerializedName("BS_DEVWIP")
    @Expose
    var bSDEVWIP: String? = ""

    @SerializedName("BS_DFRBNKS")
    @Expose
    var bSDFRBNKS: String? = ""

    @SerializedName("BS_DINCTAXCL")
    @Expose
    var bSDINCTAXCL: String? = ""

    @SerializedName("BS_DINCTAXLTA")
    @Expose
    var bSDINCTAXLTA: String? = ""

    @SerializedName("BS_DINCTAXLTL")
    @Expose
    var bSDINCTAXLTL: String? = ""

    @SerializedName("BS_DTOBANK")
    @Expose
    var bSDTOBANK: String? = ""

    @SerializedName("BS_DVDPAB")
    @Expose
    var bSDVDPAB: String? = ""

    @SerializedName("BS_EOSPENPMT")
    @Expose
    var bSEOSPENPMT: String? = ""

    @SerializedName("BS_EOSPENPMTS")
    @Expose
    var bSEOSPENPMTS: String? = ""

    @SerializedName("BS_FINDRASS")
    @Expose
    var bSFINDRASS: String? = ""

    @SerializedName("BS_FINDRVLIB")
    @Expose
    var bSFINDRVLIB: String? = ""

    @SerializedName("BS_FRFXEQUP")
    @Expose
    var bSFRFXEQUP: String? = ""

    @SerializedName("BS_FURFIXVEH")
    @Expose
    var bSFURFIXVEH: String? = ""

    @SerializedName("BS_GDWGRS")
    @Expose
    var bSGDWGRS: String? = ""

    /**
     * BS_GDWGRS and BS_GDWNET, like the other GRS and NET pairs, are read separately. Neither is
     * derived from the other, so one can be filled while its partner stays "".
     */
    @SerializedName("BS_GDWNET")
    @Expose
    var bSGDWNET: String? = ""

    @SerializedName("BS_GENRESE")
    @Expose
    var bSGENRESE: String? = ""

    @SerializedName("BS_INAVFSALLT")
    @Expose
    var bSINAVFSALLT: String? = ""

    @SerializedName("BS_INCTAX")
    @Expose
    var bSINCTAX: String? = ""

    @SerializedName("BS_INCTAXPAB")
    @Expose
    var bSINCTAXPAB: String? = ""

    @SerializedName("BS_INGGRS")
    @Expose
    var bSINGGRS: String? = ""

    @SerializedName("BS_INGNET")
    @Expose
    var bSINGNET: String? = ""

    @SerializedName("BS_INSACCPBL")
    @Expose
    var bSINSACCPBL: String? = ""

    @SerializedName("BS_INSOTHACCPBL")
    @Expose
    var bSINSOTHACCPBL: String? = ""

    @SerializedName("BS_INSOTHACCRCV")
    @Expose
    var bSINSOTHACCRCV: String? = ""

    @SerializedName("BS_INSREC")
    @Expose
    var bSINSREC: String? = ""

    @SerializedName("BS_INSRSV")
    @Expose
    var bSINSRSV: String? = ""

    @SerializedName("BS_INTBEADPS")
    @Expose
    var bSINTBEADPS: String? = ""

    @SerializedName("BS_INTERNDPS")
    @Expose
    var bSINTERNDPS: String? = ""

    @SerializedName("BS_INTREC")
    @Expose
    var bSINTREC: String? = ""

    @SerializedName("BS_INVASSOC")
    @Expose
    var bSINVASSOC: String? = ""

    @SerializedName("BS_INVAVAFSAL")
    @Expose
    var bSINVAVAFSAL: String? = ""

    @SerializedName("BS_INVJVS")
    @Expose
    var bSINVJVS: String? = ""

    @SerializedName("BS_INVPPTSGRS")
    @Expose
    var bSINVPPTSGRS: String? = ""

    @SerializedName("BS_INVPROPE")
    @Expose
    var bSINVPROPE: String? = ""

    @SerializedName("BS_INVPRPNET")
    @Expose
    var bSINVPRPNET: String? = ""

    @SerializedName("BS_INVTRADSEC")
    @Expose
    var bSINVTRADSEC: String? = ""

    @SerializedName("BS_ISLFINST")
    @Expose
    var bSISLFINST: String? = ""

    @SerializedName("BS_IVTOTH")
    @Expose
    var bSIVTOTH: String? = ""

    @SerializedName("BS_LANDBUILD")
    @Expose
    var bSLANDBUILD: String? = ""

    @SerializedName("BS_LEGRES")
    @Expose
    var bSLEGRES: String? = ""

    @SerializedName("BS_LNDIPVGRS")
    @Expose
    var bSLNDIPVGRS: String? = ""

    @SerializedName("BS_LNSBORST")
    @Expose
    var bSLNSBORST: String? = ""

    @SerializedName("BS_LOAAADVSHTE")
    @Expose
    var bSLOAAADVSHTE: String? = ""

    @SerializedName("BS_LOALOSALW")
    @Expose
    var bSLOALOSALW: String? = ""

    @SerializedName("BS_LSEGRS")
    @Expose
    var bSLSEGRS: String? = ""

    /**
     * The BS_ keys are declared in alphabetical order. Declaration order has no effect on reading,
     * so a new key can go anywhere, but keeping the order makes a repeated key easy to spot. Two
     * properties with the same key string make Gson throw when it builds the adapter for this
     * class.
     */
    @SerializedName("BS_LTD")
    @Expose
    var bSLTD: String? = ""

    @SerializedName("BS_LTDT")
    @Expose
    var bSLTDT: String? = ""

    @SerializedName("BS_LTIAFFCMP")
    @Expose
    var bSLTIAFFCMP: String? = ""

    @SerializedName("BS_LTINV")
    @Expose
    var bSLTINV: String? = ""

    @SerializedName("BS_LTINVOTH")
    @Expose
    var bSLTINVOTH: String? = ""

    @SerializedName("BS_MACEQMGRS")
    @Expose
    var bSMACEQMGRS: String? = ""

    @SerializedName("BS_MARKETRISK")
    @Expose
    var bSMARKETRISK: String? = ""

    @SerializedName("BS_MININTER")
    @Expose
    var bSMININTER: String? = ""

    @SerializedName("BS_NETLOA")
    @Expose
    var bSNETLOA: String? = ""

    @SerializedName("BS_OCL")
    @Expose
    var bSOCL: String? = ""

    @SerializedName("BS_OCLT")
    @Expose
    var bSOCLT: String? = ""

    @SerializedName("BS_OLTA")
    @Expose
    var bSOLTA: String? = ""

    @SerializedName("BS_OLTAT")
    @Expose
    var bSOLTAT: String? = ""

    @SerializedName("BS_OLTL")
    @Expose
    var bSOLTL: String? = ""

    @SerializedName("BS_OPERATIONALRISK")
    @Expose
    var bSOPERATIONALRISK: String? = ""

    @SerializedName("BS_OPPEGRS")
    @Expose
    var bSOPPEGRS: String? = ""

    @SerializedName("BS_OTHAST")
    @Expose
    var bSOTHAST: String? = ""

    /**
     * BS_OTHAST and BS_OTHASTTOT are separate keys with no link in code. The total is whatever the
     * response sent, not a sum of other fields.
     */
    @SerializedName("BS_OTHASTTOT")
    @Expose
    var bSOTHASTTOT: String? = ""

    @SerializedName("BS_OTHCURAST")
    @Expose
    var bSOTHCURAST: String? = ""

    @SerializedName("BS_OTHCURASTTOT")
    @Expose
    var bSOTHCURASTTOT: String? = ""

    @SerializedName("BS_OTHDPS")
    @Expose
    var bSOTHDPS: String? = ""

    @SerializedName("BS_OTHEINVES")
    @Expose
    var bSOTHEINVES: String? = ""

    @SerializedName("BS_OTHEQT")
    @Expose
    var bSOTHEQT: String? = ""

    @SerializedName("BS_OTHEQTTOT")
    @Expose
    var bSOTHEQTTOT: String? = ""

    @SerializedName("BS_OTHERINSRSV")
    @Expose
    var bSOTHERINSRSV: String? = ""

    @SerializedName("BS_OTHINGASS")
    @Expose
    var bSOTHINGASS: String? = ""

    @SerializedName("BS_OTHLIB")
    @Expose
    var bSOTHLIB: String? = ""

    @SerializedName("BS_OTHLIBTOT")
    @Expose
    var bSOTHLIBTOT: String? = ""

    @SerializedName("BS_OTHPAB")
    @Expose
    var bSOTHPAB: String? = ""

    @SerializedName("BS_OTHPRO")
    @Expose
    var bSOTHPRO: String? = ""

    @SerializedName("BS_OTHREAESTOWN")
    @Expose
    var bSOTHREAESTOWN: String? = ""

    @SerializedName("BS_OTHSHOTERINV")
    @Expose
    var bSOTHSHOTERINV: String? = ""

    @SerializedName("BS_OTREEQ")
    @Expose
    var bSOTREEQ: String? = ""

    @SerializedName("BS_OTSCLMS")
    @Expose
    var bSOTSCLMS: String? = ""

    @SerializedName("BS_PABACR")
    @Expose
    var bSPABACR: String? = ""

    @SerializedName("BS_PENBENUDF")
    @Expose
    var bSPENBENUDF: String? = ""

    @SerializedName("BS_PENET")
    @Expose
    var bSPENET: String? = ""

    @SerializedName("BS_PENGRS")
    @Expose
    var bSPENGRS: String? = ""

    @SerializedName("BS_PHPBLS")
    @Expose
    var bSPHPBLS: String? = ""

    @SerializedName("BS_PICAPITA")
    @Expose
    var bSPICAPITA: String? = ""

    @SerializedName("BS_PLCYHLDAR")
    @Expose
    var bSPLCYHLDAR: String? = ""

    @SerializedName("BS_PPETGRS")
    @Expose
    var bSPPETGRS: String? = ""

    @SerializedName("BS_PPETNET")
    @Expose
    var bSPPETNET: String? = ""

    @SerializedName("BS_PRJUPRG")
    @Expose
    var bSPRJUPRG: String? = ""

    @SerializedName("BS_PROBDACC")
    @Expose
    var bSPROBDACC: String? = ""

    @SerializedName("BS_PRODIV")
    @Expose
    var bSPRODIV: String? = ""

    @SerializedName("BS_PRPEXN")
    @Expose
    var bSPRPEXN: String? = ""

    @SerializedName("BS_PTNTRDMKS")
    @Expose
    var bSPTNTRDMKS: String? = ""

    @SerializedName("BS_PVSDBFACC")
    @Expose
    var bSPVSDBFACC: String? = ""

    @SerializedName("BS_RECOTH")
    @Expose
    var bSRECOTH: String? = ""

    @SerializedName("BS_RESACQMININT")
    @Expose
    var bSRESACQMININT: String? = ""

    @SerializedName("BS_REVRESV")
    @Expose
    var bSREVRESV: String? = ""

    @SerializedName("BS_RINSAR")
    @Expose
    var bSRINSAR: String? = ""

    @SerializedName("BS_RINSPBL")
    @Expose
    var bSRINSPBL: String? = ""

    @SerializedName("BS_RINSSHROSTNET")
    @Expose
    var bSRINSSHROSTNET: String? = ""

    @SerializedName("BS_RINSSHRUNRNPR")
    @Expose
    var bSRINSSHRUNRNPR: String? = ""

    @SerializedName("BS_RSCAST")
    @Expose
    var bSRSCAST: String? = ""

    @SerializedName("BS_RTCCSHCUR")
    @Expose
    var bSRTCCSHCUR: String? = ""

    @SerializedName("BS_RTNERNACUDFC")
    @Expose
    var bSRTNERNACUDFC: String? = ""

    @SerializedName("BS_SECHLD")
    @Expose
    var bSSECHLD: String? = ""

    @SerializedName("BS_SECSAL")
    @Expose
    var bSSECSAL: String? = ""

    @SerializedName("BS_SHRBNS")
    @Expose
    var bSSHRBNS: String? = ""

    @SerializedName("BS_SHRTINVES")
    @Expose
    var bSSHRTINVES: String? = ""

    @SerializedName("BS_SHTERDEBT")
    @Expose
    var bSSHTERDEBT: String? = ""

    @SerializedName("BS_TDPAYABLLT")
    @Expose
    var bSTDPAYABLLT: String? = ""

    @SerializedName("BS_TIERI")
    @Expose
    var bSTIERI: String? = ""

    @SerializedName("BS_TIERII")
    @Expose
    var bSTIERII: String? = ""

    /**
     * BS_TIERITIERII is filled from its own key. This class does not combine BS_TIERI and
     * BS_TIERII into it or compare them.
     */
    @SerializedName("BS_TIERITIERII")
    @Expose
    var bSTIERITIERII: String? = ""

    @SerializedName("BS_TLOTLIS")
    @Expose
    var bSTLOTLIS: String? = ""

    @SerializedName("BS_TOEAMINT")
    @Expose
    var bSTOEAMINT: String? = ""

    @SerializedName("BS_TOLOTASS")
    @Expose
    var bSTOLOTASS: String? = ""

    @SerializedName("BS_TOLOTLI")
    @Expose
    var bSTOLOTLI: String? = ""

    @SerializedName("BS_TOTALPROV")
    @Expose
    var bSTOTALPROV: String? = ""

    @SerializedName("BS_TOTALRWA")
    @Expose
    var bSTOTALRWA: String? = ""

    @SerializedName("BS_TOTAST")
    @Expose
    var bSTOTAST: String? = ""

    @SerializedName("BS_TOTCAPIT")
    @Expose
    var bSTOTCAPIT: String? = ""

    @SerializedName("BS_TOTCURAST")
    @Expose
    var bSTOTCURAST: String? = ""

    @SerializedName("BS_TOTDBT")
    @Expose
    var bSTOTDBT: String? = ""

    @SerializedName("BS_TOTDPS")
    @Expose
    var bSTOTDPS: String? = ""

    @SerializedName("BS_TOTEQT")
    @Expose
    var bSTOTEQT: String? = ""

    @SerializedName("BS_TOTFININV")
    @Expose
    var bSTOTFININV: String? = ""

    @SerializedName("BS_TOTGRSLOA")
    @Expose
    var bSTOTGRSLOA: String? = ""

    @SerializedName("BS_TOTINV")
    @Expose
    var bSTOTINV: String? = ""

    @SerializedName("BS_TOTINVPRP")
    @Expose
    var bSTOTINVPRP: String? = ""

    @SerializedName("BS_TOTINVSEC")
    @Expose
    var bSTOTINVSEC: String? = ""

    @SerializedName("BS_TOTLIB")
    @Expose
    var bSTOTLIB: String? = ""

    /**
     * When an instance is written back out with Gson, the same keys are used. By default Gson
     * omits properties that are null, so a field set to null disappears from the output, while ""
     * is written as an empty string.
     */
    @SerializedName("BS_TOTLIBSHDEQT")
    @Expose
    var bSTOTLIBSHDEQT: String? = ""

    @SerializedName("BS_TOTMKBLSEC")
    @Expose
    var bSTOTMKBLSEC: String? = ""

    @SerializedName("BS_TOTRECNET")
    @Expose
    var bSTOTRECNET: String? = ""

    @SerializedName("BS_TOTRES")
    @Expose
    var bSTOTRES: String? = ""

    @SerializedName("BS_TRAINV")
    @Expose
    var bSTRAINV: String? = ""

    @SerializedName("BS_TRDACCAST")
    @Expose
    var bSTRDACCAST: String? = ""

    @SerializedName("BS_TRDACCPAB")
    @Expose
    var bSTRDACCPAB: String? = ""

    @SerializedName("BS_TRDACCPBLTOT")
    @Expose
    var bSTRDACCPBLTOT: String? = ""

    @SerializedName("BS_TRESTCCMN")
    @Expose
    var bSTRESTCCMN: String? = ""

    @SerializedName("BS_TRESTCPRF")
    @Expose
    var bSTRESTCPRF: String? = ""

    @SerializedName("BS_TRESTEPROV")
    @Expose
    var bSTRESTEPROV: String? = ""

    @SerializedName("BS_TRLADJ")
    @Expose
    var bSTRLADJ: String? = ""

    @SerializedName("BS_TXSUBSREC")
    @Expose
    var bSTXSUBSREC: String? = ""

    @SerializedName("BS_UNEPRMUNERVN")
    @Expose
    var bSUNEPRMUNERVN: String? = ""

    /**
     * Any JSON key not listed in this class, BS_ or otherwise, is ignored during parsing. Extra
     * items in a response never cause an error, but their values are lost unless a matching
     * property is added here.
     */
    @SerializedName("BS_UNRGANLOS")
    @Expose
    var bSUNRGANLOS: String? = ""
}
