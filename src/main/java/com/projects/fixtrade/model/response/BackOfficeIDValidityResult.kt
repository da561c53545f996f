/*
 * Gson maps a client ID check response onto these fields, which start empty or zero; type returns
 * typeEn or typeAr according to the app-wide language code.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.projects.fixtrade.controller.MyApplication

class BackOfficeIDValidityResult {

    @SerializedName("ClientID")
    @Expose
    var clientID: String? = ""

    @SerializedName("MainClientID")
    @Expose
    var mainClientID: String? = ""

    @SerializedName("TypeEn")
    @Expose
    var typeEn: String? = ""

    @SerializedName("TypeAr")
    @Expose
    var typeAr: String? = ""

    val type: String?
        get() {
            // Only a languageCode exactly equal to "en" gives typeEn; any other value, including
            // null, gives typeAr.
            return if (MyApplication.languageCode == "en") typeEn else typeAr
        }

    @SerializedName("ExpiryDate")
    @Expose
    var expiryDate: String? = ""

    @SerializedName("DifferenceDays")
    @Expose
    var differenceDays: Int? = 0

}
