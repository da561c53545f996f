/*
 * Holds one ID with two description texts and a type, filled by Gson from the keys named in each
 * annotation. Any key missing from the payload leaves its property null.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("unused")
class ResponseCustdainID {
    @SerializedName("DescA")
     @Expose
    var descA: String? = null

    @SerializedName("DescE")
     @Expose
    var descE: String? = null

    @SerializedName("ID")
     @Expose
    var id: String? = null

    @SerializedName("Type")
     @Expose
    var type: String? = null
}
