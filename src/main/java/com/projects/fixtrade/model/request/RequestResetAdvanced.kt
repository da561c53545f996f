/*
 * Holds the fields of an advanced reset request, with each one mapped by @SerializedName to a JSON
 * key such as NIN or UserIPAddress.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All six fields are nullable and have no defaults, so callers pass every value.
 */
class RequestResetAdvanced(

    @SerializedName("MobileType")
    @Expose
    var mobileType: String?,
    @SerializedName("NIN")
    @Expose
    var nIN: String?,
    @SerializedName("ID")
    @Expose
    var iD: String?,
    @SerializedName("NewUser")
    @Expose
    var newUser: String?,
    @SerializedName("UserIPAddress")
    @Expose
    var userIPAddress: String?,
    @SerializedName("UserName")
    @Expose
    var userName: String?

)
