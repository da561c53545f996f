/*
 * Holds one cash-flow record as Gson reads it from a JSON response. Each property is bound to one
 * upper-case JSON key through its annotation, so the Kotlin name plays no part in parsing. Almost
 * every value is kept as a nullable String, and only the conversion rate is a Double. The class
 * has no behavior beyond storing what Gson sets: Gson builds an instance through the no-argument
 * constructor, runs the initializers, and then overwrites only the keys present in the input.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Plain class, not a data class, so == compares identity and toString prints no fields; two
 * records parsed from the same JSON are not equal. Every property needs a default for Kotlin to
 * emit the no-argument constructor Gson relies on. Without it, Gson allocates the object without
 * running initializers, so absent fields would be null rather than "".
 */
class CashFlow {
    @SerializedName("COMPANY_ID")
    @Expose
    var cOMPANYID: String? = ""

    /**
     * A key missing from the JSON leaves the initializer's value in place. An explicit JSON null
     * replaces it with null, because Gson assigns nulls to non-primitive fields, so readers must
     * allow for both.
     */
    @SerializedName("CF_ACCPAB")
    @Expose
    var cFACCPAB: String? = ""

    @SerializedName("CF_ACCREC")
    @Expose
    var cFACCREC: String? = ""

    /**
     * CF_ACCREC and CF_ACCRECEIV are separate keys bound to separate properties. Gson does no
     * fuzzy matching, so a response carrying only one of them leaves the other at its default.
     */
    @SerializedName("CF_ACCRECEIV")
    @Expose
    var cFACCRECEIV: String? = ""

    @SerializedName("CF_ACQBUS")
    @Expose
    var cFACQBUS: String? = ""

    @SerializedName("CF_ACREXN")
    @Expose
    var cFACREXN: String? = ""

    @SerializedName("CF_AMR")
    @Expose
    var cFAMR: String? = ""

    @SerializedName("CF_AMRING")
    @Expose
    var cFAMRING: String? = ""

    @SerializedName("CF_BKNGCRDTFACNET")
    @Expose
    var cFBKNGCRDTFACNET: String? = ""

    @SerializedName("CF_BODREMCOMP")
    @Expose
    var cFBODREMCOMP: String? = ""

    @SerializedName("CF_BODREMUN")
    @Expose
    var cFBODREMUN: String? = ""

    @SerializedName("CF_CAPEXD")
    @Expose
    var cFCAPEXD: String? = ""

    @SerializedName("CF_CFBWKINGCAP")
    @Expose
    var cFCFBWKINGCAP: String? = ""

    /**
     * CF_CFF, CF_CFFDISP and CF_CFFNETDSP are three independent keys; nothing here derives one
     * from another or checks that they agree.
     */
    @SerializedName("CF_CFF")
    @Expose
    var cFCFF: String? = ""

    @SerializedName("CF_CFFDISP")
    @Expose
    var cFCFFDISP: String? = ""

    @SerializedName("CF_CFFNETDSP")
    @Expose
    var cFCFFNETDSP: String? = ""

    @SerializedName("CF_CFI")
    @Expose
    var cFCFI: String? = ""

    @SerializedName("CF_CFIDISP")
    @Expose
    var cFCFIDISP: String? = ""

    @SerializedName("CF_CFINETDSP")
    @Expose
    var cFCFINETDSP: String? = ""

    @SerializedName("CF_CFO")
    @Expose
    var cFCFO: String? = ""

    @SerializedName("CF_CFODISP")
    @Expose
    var cFCFODISP: String? = ""

    @SerializedName("CF_CFONETDSP")
    @Expose
    var cFCFONETDSP: String? = ""

    @SerializedName("CF_CHGOPRNASSLIB")
    @Expose
    var cFCHGOPRNASSLIB: String? = ""

    @SerializedName("CF_CHGWRKCAP")
    @Expose
    var cFCHGWRKCAP: String? = ""

    @SerializedName("CF_CLNET")
    @Expose
    var cFCLNET: String? = ""

    @SerializedName("CF_CSHDVDPAICMN")
    @Expose
    var cFCSHDVDPAICMN: String? = ""

    @SerializedName("CF_CSHFINACV")
    @Expose
    var cFCSHFINACV: String? = ""

    /**
     * The JSON key keeps its inner underscore while the property name drops it. Parsing goes only
     * by the annotation, so the two need not look alike, and the same holds for CF_CSHTAXP_OP
     * below.
     */
    @SerializedName("CF_CSHINTP_OP")
    @Expose
    var cFCSHINTPOP: String? = ""

    @SerializedName("CF_CSHINVACV")
    @Expose
    var cFCSHINVACV: String? = ""

    @SerializedName("CF_CSHOPRACV")
    @Expose
    var cFCSHOPRACV: String? = ""

    @SerializedName("CF_CSHPAY")
    @Expose
    var cFCSHPAY: String? = ""

    @SerializedName("CF_CSHTAXP_OP")
    @Expose
    var cFCSHTAXPOP: String? = ""

    @SerializedName("CF_DEPOAOTHBALANC")
    @Expose
    var cFDEPOAOTHBALANC: String? = ""

    @SerializedName("CF_DIVPDNET")
    @Expose
    var cFDIVPDNET: String? = ""

    @SerializedName("CF_DPR")
    @Expose
    var cFDPR: String? = ""

    @SerializedName("CF_DPRDPL")
    @Expose
    var cFDPRDPL: String? = ""

    @SerializedName("CF_DPSTULIEN")
    @Expose
    var cFDPSTULIEN: String? = ""

    @SerializedName("CF_EOSBNFTS")
    @Expose
    var cFEOSBNFTS: String? = ""

    @SerializedName("CF_EOSBNFTSNET")
    @Expose
    var cFEOSBNFTSNET: String? = ""

    @SerializedName("CF_EOSBPRO")
    @Expose
    var cFEOSBPRO: String? = ""

    @SerializedName("CF_EQTNETERNLOS")
    @Expose
    var cFEQTNETERNLOS: String? = ""

    @SerializedName("CF_ERNGSHRRESAFF")
    @Expose
    var cFERNGSHRRESAFF: String? = ""

    @SerializedName("CF_FINCFI")
    @Expose
    var cFFINCFI: String? = ""

    @SerializedName("CF_FINCOSTPD")
    @Expose
    var cFFINCOSTPD: String? = ""

    @SerializedName("CF_FININVINC")
    @Expose
    var cFFININVINC: String? = ""

    @SerializedName("CF_FININVINCRCVD")
    @Expose
    var cFFININVINCRCVD: String? = ""

    @SerializedName("CF_FINLSECMMN")
    @Expose
    var cFFINLSECMMN: String? = ""

    @SerializedName("CF_FINLSGCOMM")
    @Expose
    var cFFINLSGCOMM: String? = ""

    @SerializedName("CF_FITRDGNET")
    @Expose
    var cFFITRDGNET: String? = ""

    @SerializedName("CF_FRECASFLO")
    @Expose
    var cFFRECASFLO: String? = ""

    @SerializedName("CF_FRGEXCEFC")
    @Expose
    var cFFRGEXCEFC: String? = ""

    @SerializedName("CF_FXDDPSTNET")
    @Expose
    var cFFXDDPSTNET: String? = ""

    @SerializedName("CF_GAINLOSSONVE")
    @Expose
    var cFGAINLOSSONVE: String? = ""

    @SerializedName("CF_GLDISPFXDASS")
    @Expose
    var cFGLDISPFXDASS: String? = ""

    @SerializedName("CF_GLDISPFXDN")
    @Expose
    var cFGLDISPFXDN: String? = ""

    @SerializedName("CF_IDIRPF")
    @Expose
    var cFIDIRPF: String? = ""

    @SerializedName("CF_ILBEFTX")
    @Expose
    var cFILBEFTX: String? = ""

    @SerializedName("CF_IMPASSNET")
    @Expose
    var cFIMPASSNET: String? = ""

    @SerializedName("CF_IMPNET")
    @Expose
    var cFIMPNET: String? = ""

    @SerializedName("CF_INDECIFIXASS")
    @Expose
    var cFINDECIFIXASS: String? = ""

    @SerializedName("CF_INGNET")
    @Expose
    var cFINGNET: String? = ""

    @SerializedName("CF_INTEREXPNET")
    @Expose
    var cFINTEREXPNET: String? = ""

    @SerializedName("CF_INTINCM")
    @Expose
    var cFINTINCM: String? = ""

    @SerializedName("CF_INTINCOME")
    @Expose
    var cFINTINCOME: String? = ""

    @SerializedName("CF_INVINCLSNET")
    @Expose
    var cFINVINCLSNET: String? = ""

    @SerializedName("CF_INVLNSAFFN")
    @Expose
    var cFINVLNSAFFN: String? = ""

    @SerializedName("CF_INVNET")
    @Expose
    var cFINVNET: String? = ""

    @SerializedName("CF_INVOPER")
    @Expose
    var cFINVOPER: String? = ""

    @SerializedName("CF_INVPRONET")
    @Expose
    var cFINVPRONET: String? = ""

    @SerializedName("CF_INVSECGANLOS")
    @Expose
    var cFINVSECGANLOS: String? = ""

    @SerializedName("CF_ISLMCNET")
    @Expose
    var cFISLMCNET: String? = ""

    @SerializedName("CF_ISURMTDBTNET")
    @Expose
    var cFISURMTDBTNET: String? = ""

    @SerializedName("CF_ISURMTSTCNET")
    @Expose
    var cFISURMTSTCNET: String? = ""

    /**
     * JSON keys with no matching annotation in this class are ignored without error. A key the
     * response adds is dropped until a property is declared for it here.
     */
    @SerializedName("CF_IVT")
    @Expose
    var cFIVT: String? = ""

    @SerializedName("CF_LOAABOND")
    @Expose
    var cFLOAABOND: String? = ""

    @SerializedName("CF_LOALOSPVS")
    @Expose
    var cFLOALOSPVS: String? = ""

    @SerializedName("CF_LTDISU")
    @Expose
    var cFLTDISU: String? = ""

    @SerializedName("CF_LTDNET")
    @Expose
    var cFLTDNET: String? = ""

    @SerializedName("CF_LTDRDC")
    @Expose
    var cFLTDRDC: String? = ""

    @SerializedName("CF_MIFIN")
    @Expose
    var cFMIFIN: String? = ""

    @SerializedName("CF_NETCFFDISP")
    @Expose
    var cFNETCFFDISP: String? = ""

    @SerializedName("CF_NETCFIDISP")
    @Expose
    var cFNETCFIDISP: String? = ""

    @SerializedName("CF_NETCFODISP")
    @Expose
    var cFNETCFODISP: String? = ""

    /**
     * No field is computed from others at parse time. Any relation between the balance keys, for
     * instance between the begin, change and end values, exists only in the incoming data.
     */
    @SerializedName("CF_NETCHGCSH")
    @Expose
    var cFNETCHGCSH: String? = ""

    @SerializedName("CF_NETCSHBEGBAL")
    @Expose
    var cFNETCSHBEGBAL: String? = ""

    @SerializedName("CF_NETCSHENDBAL")
    @Expose
    var cFNETCSHENDBAL: String? = ""

    @SerializedName("CF_NETINCSTALIN")
    @Expose
    var cFNETINCSTALIN: String? = ""

    @SerializedName("CF_NONCSHITM")
    @Expose
    var cFNONCSHITM: String? = ""

    @SerializedName("CF_OFINCF")
    @Expose
    var cFOFINCF: String? = ""

    @SerializedName("CF_OINVCF")
    @Expose
    var cFOINVCF: String? = ""

    @SerializedName("CF_OINVCFIT")
    @Expose
    var cFOINVCFIT: String? = ""

    @SerializedName("CF_OPRPRBCHGOPAL")
    @Expose
    var cFOPRPRBCHGOPAL: String? = ""

    @SerializedName("CF_OTHAPNET")
    @Expose
    var cFOTHAPNET: String? = ""

    @SerializedName("CF_OTHARNET")
    @Expose
    var cFOTHARNET: String? = ""

    @SerializedName("CF_OTHAST")
    @Expose
    var cFOTHAST: String? = ""

    @SerializedName("CF_OTHCRDTBALN")
    @Expose
    var cFOTHCRDTBALN: String? = ""

    @SerializedName("CF_OTHCURASN")
    @Expose
    var cFOTHCURASN: String? = ""

    @SerializedName("CF_OTHLIB")
    @Expose
    var cFOTHLIB: String? = ""

    /**
     * Properties are public vars, so any code holding an instance can change a value after
     * parsing. Nothing guards against concurrent writes.
     */
    @SerializedName("CF_OTHNONCSHITM")
    @Expose
    var cFOTHNONCSHITM: String? = ""

    @SerializedName("CF_OTHOPRCSHFLW")
    @Expose
    var cFOTHOPRCSHFLW: String? = ""

    @SerializedName("CF_OTHPRO")
    @Expose
    var cFOTHPRO: String? = ""

    @SerializedName("CF_OTHREAESTOWN")
    @Expose
    var cFOTHREAESTOWN: String? = ""

    @SerializedName("CF_PABACR")
    @Expose
    var cFPABACR: String? = ""

    @SerializedName("CF_PRDPRMOTHRC")
    @Expose
    var cFPRDPRMOTHRC: String? = ""

    @SerializedName("CF_PRMINSAPNET")
    @Expose
    var cFPRMINSAPNET: String? = ""

    @SerializedName("CF_PRMINSAR")
    @Expose
    var cFPRMINSAR: String? = ""

    @SerializedName("CF_PRODDWTOFF")
    @Expose
    var cFPRODDWTOFF: String? = ""

    @SerializedName("CF_PROV")
    @Expose
    var cFPROV: String? = ""

    @SerializedName("CF_PURACQING")
    @Expose
    var cFPURACQING: String? = ""

    @SerializedName("CF_PURFXDAST")
    @Expose
    var cFPURFXDAST: String? = ""

    @SerializedName("CF_PURINV")
    @Expose
    var cFPURINV: String? = ""

    @SerializedName("CF_RENTLINCRCV")
    @Expose
    var cFRENTLINCRCV: String? = ""

    @SerializedName("CF_RINSCNTCASS")
    @Expose
    var cFRINSCNTCASS: String? = ""

    @SerializedName("CF_RINSCNTCTLIB")
    @Expose
    var cFRINSCNTCTLIB: String? = ""

    @SerializedName("CF_RLPROV")
    @Expose
    var cFRLPROV: String? = ""

    @SerializedName("CF_RPCRMTCMNPRF")
    @Expose
    var cFRPCRMTCMNPRF: String? = ""

    @SerializedName("CF_SALFXDAST")
    @Expose
    var cFSALFXDAST: String? = ""

    @SerializedName("CF_SALISUCMN")
    @Expose
    var cFSALISUCMN: String? = ""

    @SerializedName("CF_SALISUCMNPRF")
    @Expose
    var cFSALISUCMNPRF: String? = ""

    @SerializedName("CF_SALMTUINV")
    @Expose
    var cFSALMTUINV: String? = ""

    @SerializedName("CF_SHRRESAFF")
    @Expose
    var cFSHRRESAFF: String? = ""

    @SerializedName("CF_SOFDVLCST")
    @Expose
    var cFSOFDVLCST: String? = ""

    @SerializedName("CF_STDISU")
    @Expose
    var cFSTDISU: String? = ""

    @SerializedName("CF_STDNET")
    @Expose
    var cFSTDNET: String? = ""

    @SerializedName("CF_SUPLSINSOP")
    @Expose
    var cFSUPLSINSOP: String? = ""

    @SerializedName("CF_TOTCSHDVDPAI")
    @Expose
    var cFTOTCSHDVDPAI: String? = ""

    @SerializedName("CF_TRDACCRECN")
    @Expose
    var cFTRDACCRECN: String? = ""

    @SerializedName("CF_TRDPBLNET")
    @Expose
    var cFTRDPBLNET: String? = ""

    @SerializedName("CF_TRESTC")
    @Expose
    var cFTRESTC: String? = ""

    @SerializedName("CF_UNRLZDGLFNINV")
    @Expose
    var cFUNRLZDGLFNINV: String? = ""

    @SerializedName("CF_UNRLZFININVN")
    @Expose
    var cFUNRLZFININVN: String? = ""

    /**
     * The annotation must keep the key text exactly as it appears in the JSON, spelling included.
     * Changing CALENDER to another spelling would leave this field and the next one at their
     * defaults.
     */
    @SerializedName("CALENDER_PERIOD")
    @Expose
    var cALENDERPERIOD: String? = ""

    @SerializedName("CALENDER_YEAR")
    @Expose
    var cALENDERYEAR: String? = ""

    @SerializedName("CAL_QUARTER_REQUESTED")
    @Expose
    var cALQUARTERREQUESTED: String? = ""

    /**
     * The only numeric property. Gson's double reader accepts a JSON number or a quoted numeric
     * string, so 3.75 and "3.75" both give 3.75. A non-numeric string such as "n/a" makes parsing
     * of the whole response fail instead of falling back to 0.0. A missing key keeps 0.0, and a
     * JSON null gives null.
     */
    @SerializedName("CURRENCY_CONV_RATE")
    @Expose
    var cURRENCYCONVRATE: Double? = 0.0

    /**
     * Unlike the conversion rate, this value is stored as text. A JSON number here becomes its
     * string form and must be parsed before being combined with numeric values.
     */
    @SerializedName("DISPLAY_FACTOR")
    @Expose
    var dISPLAYFACTOR: String? = ""

    @SerializedName("DOC_ID")
    @Expose
    var dOCID: String? = ""

    /**
     * DUR_YEAR, PERIOD and the quarter fields are plain strings with no format check. A value such
     * as "2x" is stored unchanged, and any ordering or comparison on them is textual unless the
     * caller parses them.
     */
    @SerializedName("DUR_YEAR")
    @Expose
    var dURYEAR: String? = ""

    @SerializedName("EXCHANGE")
    @Expose
    var eXCHANGE: String? = ""

    @SerializedName("INF_TYPE")
    @Expose
    var iNFTYPE: String? = ""

    @SerializedName("PERIOD")
    @Expose
    var pERIOD: String? = ""

    @SerializedName("PROVIDER")
    @Expose
    var pROVIDER: String? = ""

    @SerializedName("QUARTER_REQUESTED")
    @Expose
    var qUARTERREQUESTED: String? = ""

    @SerializedName("STATEMENT_TEMPLATE")
    @Expose
    var sTATEMENTTEMPLATE: String? = ""

    @SerializedName("STATEMENT_TYPE")
    @Expose
    var sTATEMENTTYPE: String? = ""

    /**
     * SYMBOL is stored exactly as received, with no trimming or case change, so lookups that use
     * it must match the JSON text character for character.
     */
    @SerializedName("SYMBOL")
    @Expose
    var sYMBOL: String? = ""

    /**
     * VERSION and VERSIONS are distinct keys. Gson refuses to build an adapter for a class in
     * which two fields declare the same serialized name, so any new property must use a key not
     * already listed here.
     */
    @SerializedName("VERSION")
    @Expose
    var vERSION: String? = ""

    /**
     * When an instance is written back with toJson, the same annotation strings become the output
     * keys. Properties holding null are omitted unless the Gson instance has serializeNulls
     * enabled, while untouched defaults are written out as they stand.
     */
    @SerializedName("VERSIONS")
    @Expose
    var vERSIONS: String? = ""
}
