/*
 * Both codes are typed Any?, so Gson yields a Double, map, list or String, depending on the JSON.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetUserPermissionsByGroupID {
    @SerializedName("ChildCode")
    @Expose
    var ChildCode: Any? = null

    @SerializedName("ParentCode")
    @Expose
    var ParentCode: Any? = null
}
