/*
 * Maps one profile record from JSON through Gson; Is_Default arrives as a string rather than a
 * boolean, and ProfileSettings is Any? so it takes whatever JSON shape the server sends.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseProfile {
    @Expose
    @SerializedName("ProfileID")
    var profileID: String? = null

    @Expose
    @SerializedName("ProfileName")
    var profileName: String? = null

    @Expose
    @SerializedName("Is_Default")
    var isDefault: String? = null

    @Expose
    @SerializedName("ProfileSettings")
    var profileSettings: Any? = null

    @Expose
    @SerializedName("UserCode")
    var userCode: String? = null

}
