/*
 * Holds one notification record that Gson parses. Gson sets fields reflectively instead of calling
 * the constructor, so the seven constructor properties and the body properties are filled from
 * their exact JSON keys in the same way. Every value, including the IsRead and ISDELETE flags, is
 * text, so a JSON true arrives as "true" and callers compare strings.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseNotification(
    @SerializedName("Date")
    @Expose
    var date: String?,
    @SerializedName("DescA")
    @Expose
    var descA: String?,
    @SerializedName("DescE")
    @Expose
    var descE: String?,
    @SerializedName("ID")
    @Expose
    var iD: String?,
    @SerializedName("IsRead")
    @Expose
    var isRead: String?,
    @SerializedName("Title_A")
    @Expose
    var titleA: String?,
    @SerializedName("Title_E")
    @Expose
    var titleE: String?
) {
    @SerializedName("ISDELETE")
    @Expose
    var iSDELETE: String? = null

    @SerializedName("ISORDER")
    @Expose
    var iSORDER: String? = null

    /**
     * Key casing varies across this class (ISPush, webcode, Title_A); each must match the payload
     * exactly or the property stays null.
     */
    @SerializedName("ISPush")
    @Expose
    var iSPush: String? = null

    @SerializedName("MobileType")
    @Expose
    var mobileType: String? = null

    @SerializedName("RegistrationsID")
    @Expose
    var registrationsID: String? = null

    @SerializedName("Symbol")
    @Expose
    var symbol: String? = null

    @SerializedName("TotalValue")
    @Expose
    var totalValue: String? = null

    @SerializedName("Type")
    @Expose
    var type: String? = null

    @SerializedName("URL")
    @Expose
    var uRL: String? = null

    @SerializedName("User")
    @Expose
    var user: String? = null

    @SerializedName("webcode")
    @Expose
    var webcode: String? = null
}
