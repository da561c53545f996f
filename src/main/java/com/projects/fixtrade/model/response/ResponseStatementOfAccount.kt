/*
 * Maps one statement-of-account line from JSON through Gson, mixing numeric and text types. CR_AMT
 * and Balance are Double, QTY is Int, and the other values, including DB_AMT, are Strings.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseStatementOfAccount {

    /**
     * The 0.0 start value survives only when CR_AMT is missing. An explicit JSON null replaces it
     * with null, so readers still need a null check.
     */
    @SerializedName("CR_AMT")
    @Expose
     var cRAMT: Double? = 0.0

    @SerializedName("PostDate")
    @Expose
     var postDate: String? = null

    @SerializedName("DocNo")
    @Expose
     var docNo: String? = null

    /**
     * A missing DocName or InvoiceNo leaves an empty string rather than null.
     */
    @SerializedName("DocName")
    @Expose
     var docName: String? = "";

    @SerializedName("InvoiceNo")
    @Expose
     var InvoiceNo: String? = "";

    @SerializedName("DB_AMT")
    @Expose
     var dBAMT: String? = null

    @SerializedName("Balance")
    @Expose
     var balance: Double? = null

    @SerializedName("Status")
    @Expose
     var status: String? = null

    @SerializedName("RemarkE")
    @Expose
     var remarkE: String? = null

    @SerializedName("RemarkA")
    @Expose
     var remarkA: String? = null

    @SerializedName("Symbol")
    @Expose
     var Symbol: String? = null

    @SerializedName("SharePrice")
    @Expose
     var sharePrice: String? = null

    @SerializedName("TotalComm")
    @Expose
     var totalComm: String? = null

    @SerializedName("SettDate")
    @Expose
     var settDate: String? = null

    /**
     * Gson's Int adapter rejects a fractional QTY such as 2.5 with a JsonSyntaxException, which
     * fails the whole parse.
     */
    @SerializedName("QTY")
    @Expose
     var qTY: Int? = null

    @SerializedName("AvgPrice")
    @Expose
     var avgPrice: String? = null

    @SerializedName("ClientNameE")
    @Expose
     var clientNameE: String? = null

    @SerializedName("ClientNameA")
    @Expose
     var clientNameA: String? = null

    @SerializedName("CurNameE"   )
    @Expose
     var curNameE: String? = null

    @SerializedName("CurNameA")
    @Expose
     var curNameA: String? = null

}
