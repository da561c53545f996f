/*
 * Holds six String fields, each under a JSON key spelled the same as its capitalized property
 * name.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignalRSendOrder {

    @SerializedName("WebUserID")
    @Expose
    var WebUserID: String? = null

    @SerializedName("ClientID")
    @Expose
    var ClientID: String? = null

    @SerializedName("Exchange")
    @Expose
    var Exchange: String? = null

    @SerializedName("Symbol")
    @Expose
    var Symbol: String? = null

    @SerializedName("OrderID")
    @Expose
    var OrderID: String? = null

    @SerializedName("SellBuyFlag")
    @Expose
    var SellBuyFlag: String? = null

    constructor(
        webUserID: String?,
        clientID: String?,
        exchange: String?,
        symbol: String?,
        orderID: String?,
        sellBuyFlag: String?
    ) {
        // Kotlin names are case-sensitive, so the capitalized name is the property and the
        // lowercase one the parameter, and no this. is needed.
        WebUserID = webUserID
        ClientID = clientID
        Exchange = exchange
        Symbol = symbol
        OrderID = orderID
        SellBuyFlag = sellBuyFlag
    }

    /**
     * Leaves all six fields null.
     */
    constructor()
}
