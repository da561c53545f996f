package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Sets a new password for a user who forgot it. Every field is nullable, and Gson by default
 * leaves null fields out of the JSON.
 */
class RequestResetPassword(

    @SerializedName("Email")
    @Expose
    var email: String?,
    @SerializedName("Mobile")
    @Expose
    var mobile: String?,
    @SerializedName("ID")
    @Expose
    var iD: String?,
    @SerializedName("MobileType")
    @Expose
    var mobileType: String?,
    @SerializedName("NIN")
    @Expose
    var nIN: String?,
    @SerializedName("RequestType")
    @Expose
    var requestType: String?,
    @SerializedName("Password")
    @Expose
    var password: String?,
    @SerializedName("OldPassword")
    @Expose
    var oldPassword: String?,
    @SerializedName("UserIPAddress")
    @Expose
    var userIPAddress: String?,
    @SerializedName("UserName")
    @Expose
    var userName: String?

)
