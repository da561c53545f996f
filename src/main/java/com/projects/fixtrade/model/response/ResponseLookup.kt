/*
 * Maps one lookup entry from JSON through Gson: an ID, a type and two descriptions, each left null
 * when its key is missing.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseLookup {

    @SerializedName("ID")
    @Expose
    var id: String? = null
    @SerializedName("Type")
    @Expose
    var type: String? = null
    @SerializedName("DescE")
    @Expose
    var descE: String? = null
    @SerializedName("DescA")
    @Expose
    var descA: String? = null

}
