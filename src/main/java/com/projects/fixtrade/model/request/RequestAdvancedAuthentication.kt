/*
 * Carries seven device, identity and contact values for an authentication request as nullable
 * strings, which Gson writes under the mixed-case keys in each @SerializedName. It can be built
 * empty and filled through its properties, or filled at once by the full constructor.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A POJO representing Advanced Authentication Request data
 */
class RequestAdvancedAuthentication {

    /**
     * The property initializers declared below still run before this body, so these assignments
     * are not overwritten by the = null defaults.
     */
    constructor(
        mobileType: String?,
        nIN: String?,
        iD: String?,
        email: String?,
        mobile: String?,
        requestType: String?,
        userIPAddress: String?
    ) {
        this.mobileType = mobileType
        this.userIPAddress = userIPAddress
        this.nIN = nIN
        this.iD = iD
        this.mobile = mobile
        this.email = email
        this.requestType = requestType
    }

    constructor()

    @Expose
    @SerializedName("MobileType")
    var mobileType: String? = null

    @Expose
    @SerializedName("UserIPAddress")
    var userIPAddress: String? = null

    @Expose
    @SerializedName("NIN")
    var nIN: String? = null

    @Expose
    @SerializedName("ID")
    var iD: String? = null

    @Expose
    @SerializedName("Mobile")
    var mobile: String? = null

    @Expose
    @SerializedName("Email")
    var email: String? = null

    @Expose
    @SerializedName("RequestType")
    var requestType: String? = null
}
