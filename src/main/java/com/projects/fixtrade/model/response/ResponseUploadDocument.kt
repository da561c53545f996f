/*
 * Gson model for an upload reply that holds two validity lists: untyped items that may be null,
 * and BackOfficeIDValidityResult entries.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseUploadDocument {
    constructor()
    @SerializedName("EtradeIDValidityResult")
    @Expose
    var etradeIDValidityResult: ArrayList<Any>? = null

    @SerializedName("BackOfficeIDValidityResult")
    @Expose
    var backOfficeIDValidityResult: ArrayList<BackOfficeIDValidityResult> = arrayListOf()
}
