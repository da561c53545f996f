/*
 * Gson maps each JSON key named in @SerializedName to the matching field; a key missing from the
 * response leaves its field null, and any other keys are ignored.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * compName is the Arabic company name, compNameE the English one.
 */
class ContactInfo {
    @SerializedName("CompName")
    @Expose
    var compName: String? = null
    @SerializedName("CompNameE")
    @Expose
    var compNameE: String? = null
    @SerializedName("Address")
    @Expose
    var address: String? = null
    @SerializedName("Email")
    @Expose
    var email: String? = null
    @SerializedName("Phone")
    @Expose
    var phone: String? = null
}
