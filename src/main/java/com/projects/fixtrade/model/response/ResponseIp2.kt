/*
 * Reads the single origin string from a JSON reply and leaves it null if the key is absent.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseIp2 {
    @SerializedName("origin")
    @Expose
    var origin: String? = null
}
