/*
 * Groups one section name with its list of ItemMarketInsight entries as Gson reads them; either
 * stays null when absent.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ResponseMarketInsight {
    @SerializedName("section")
    @Expose
    var section: String? = null
    @SerializedName("items")
    @Expose
    var items: ArrayList<ItemMarketInsight>? = null
}
