/*
 * Holds a profile record (ID, name, settings, user code) that Gson decodes from JSON.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseAddWatch {
    /**
     * Because this field is typed Any?, Gson picks its runtime type from the JSON value: String,
     * Double, Boolean, a map or a list.
     */
    @SerializedName("Is_Default")
    @Expose
    var isDefault: Any? = null

    @SerializedName("ProfileID")
    @Expose
    var profileID: String? = null

    @SerializedName("ProfileName")
    @Expose
    var profileName: String? = null

    @SerializedName("ProfileSettings")
    @Expose
    var profileSettings: Any? = null

    @SerializedName("UserCode")
    @Expose
    var userCode: String? = null
}
