/*
 * Carries just ClientID and WebUserID; without @Expose, a Gson built to require that annotation
 * would skip both.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.SerializedName

class SignalRSendOrderEmpty {

    @SerializedName("ClientID")
    var ClientID: String? = null

    @SerializedName("WebUserID")
    var WebUserID: String? = null

    constructor()

    constructor(clientID: String?, webUserID: String?) {
        ClientID = clientID
        WebUserID = webUserID
    }
}
