package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only "query", the public IP address, is read. Gson ignores any other keys.
 */
class ResponseIp {
    @SerializedName("query")
    @Expose
    var query: String? = null
}
