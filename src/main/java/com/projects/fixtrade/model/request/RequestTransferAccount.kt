/*
 * Carries four String fields under the JSON keys MAIN_CLIENT_ID, CLIENT_ID, WEB_CODE and CURRENCY.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestTransferAccount {
    @SerializedName("MAIN_CLIENT_ID")
    @Expose
    var mAINCLIENTID: String? = null

    @SerializedName("CLIENT_ID")
    @Expose
    var cLIENTID: String? = null

    @SerializedName("WEB_CODE")
    @Expose
    var wEBCODE: String? = null

    @SerializedName("CURRENCY")
    @Expose
    var cURRENCY: String? = null

    /**
     * The only constructor needs all four values in this order; passing null leaves that field
     * null.
     */
    constructor(mAINCLIENTID: String?, cLIENTID: String?, wEBCODE: String?, cURRENCY: String?) {
        this.mAINCLIENTID = mAINCLIENTID
        this.cLIENTID = cLIENTID
        this.wEBCODE = wEBCODE
        this.cURRENCY = cURRENCY
    }
}
