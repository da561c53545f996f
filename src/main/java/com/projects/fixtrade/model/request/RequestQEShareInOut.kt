/*
 * Holds the fields of a share in/out request for Gson to turn into JSON. It pairs an Mc/M-prefixed
 * client set with an Rc/R-prefixed set, alongside symbol, price, volume and type.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each argument must be passed, though any may be null, and Gson leaves out null fields unless
 * serializeNulls is set. Price and volume are strings, so nothing here checks that they are
 * numbers.
 */
class RequestQEShareInOut(

    @SerializedName("makerChecker")
    @Expose
    var makerChecker: Boolean?,
    @SerializedName("Mc_account")
    @Expose
    var mcAccount: String?,
    @SerializedName("MclientID")
    @Expose
    var mclientID: String?,
    @SerializedName("MclientName")
    @Expose
    var mclientName: String?,
    @SerializedName("Mnin")
    @Expose
    var mnin: String?,
    @SerializedName("price")
    @Expose
    var price: String?,
    @SerializedName("Rc_account")
    @Expose
    var rcAccount: String?,
    @SerializedName("RclientID")
    @Expose
    var rclientID: String?,
    @SerializedName("RclientName")
    @Expose
    var rclientName: String?,
    @SerializedName("Rnin")
    @Expose
    var rnin: String?,
    @SerializedName("symbol")
    @Expose
    var symbol: String?,
    @SerializedName("type")
    @Expose
    var type: String?,
    @SerializedName("volume")
    @Expose
    var volume: String?,
    @SerializedName("WebCode")
    @Expose
    var webCode: String?

)
