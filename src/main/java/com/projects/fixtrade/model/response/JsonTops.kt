/*
 * Wraps the JSON "tops" array as ResponseTops entries, and a missing key leaves the list empty.
 */
package com.projects.fixtrade.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class JsonTops {
    @Expose
    @SerializedName("tops")
    var arrayTops: ArrayList<ResponseTops> = ArrayList()

}
