/*
 * Holds a transfer request's fields for Gson. They cover the web code and client ID, the source
 * and target accounts, the amount, bank and cheque details, the representative and the currency,
 * each under an upper-snake-case JSON key.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestSubmitTransfer(


    @SerializedName("WEB_CODE")
    @Expose
    var wEBCODE: String?,
    @SerializedName("MAIN_CLIENT_ID")
    @Expose
    var mAINCLIENTID: String?,
    @SerializedName("REQUEST_DATE")
    @Expose
    var rEQUESTDATE: String?,
    @SerializedName("FROM_ACC_ID")
    @Expose
    var fROMACCID: String?,
    @SerializedName("AMOUNT")
    @Expose
    var aMOUNT: String?,
    @SerializedName("TO_ACC_ID")
    @Expose
    var tOACCID: String?,
    @SerializedName("REQ_TYPR")
    @Expose
    var rEQTYPR: String?,
    @SerializedName("STATUS")
    @Expose
    var sTATUS: String?,
    @SerializedName("BANK_CODE")
    @Expose
    var bANKCODE: String?,
    @SerializedName("BANK_NAME")
    @Expose
    var bANKNAME: String?,
    @SerializedName("BANK_ACC_NO")
    @Expose
    var bANKACCNO: String?,
    @SerializedName("CHEQUE_DATE")
    @Expose
    var cHEQUEDATE: String?,
    @SerializedName("PAYEE_NAME")
    @Expose
    var pAYEENAME: String?,
    @SerializedName("BANK_ACC_GL_NO")
    @Expose
    var bANKACCGLNO: String?,
    @SerializedName("IS_REPRESINTITIVE")
    @Expose
    var iSREPRESINTITIVE: String?,
    @SerializedName("REPRESINTITIVE_ID")
    @Expose
    var rEPRESINTITIVEID: String?,
    @SerializedName("CURRENCY")
    @Expose
    var cURRENCY: String?
)
