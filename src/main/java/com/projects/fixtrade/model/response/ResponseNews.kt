/*
 * Holds one news item that Gson parses. Each property is filled from the exact JSON key in its
 * @SerializedName, and an absent key leaves it null because Gson does not run this constructor.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseNews(
    @SerializedName("MarketID")
    @Expose
    var marketID: String?,
    @SerializedName("NewsDate")
    @Expose
    var newsDate: String?,
    @SerializedName("NewsDescA")
    @Expose
    var newsDescA: String?,
    @SerializedName("NewsDescE")
    @Expose
    var newsDescE: String?,
    @SerializedName("NotifyID")
    @Expose
    var notifyID: String?,
    @SerializedName("Symbol")
    @Expose
    var symbol: String?
)
