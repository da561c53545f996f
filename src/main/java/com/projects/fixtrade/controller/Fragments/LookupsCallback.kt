/*
 * Replaces MyApplication.arrayLookups with the list from the lookup response and ignores failures.
 */
package com.projects.fixtrade.controller.Fragments

import com.google.gson.Gson
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseLookup
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LookupsCallback : Callback<ArrayList<ResponseLookup>> {

    override fun onResponse(
            call: Call<ArrayList<ResponseLookup>>,
            response: Response<ArrayList<ResponseLookup>>
    ) {
        try {
            // The JSON result is discarded. Because of the !!, a null body throws here, before
            // clear runs, so the existing lookups are kept.
            Gson().toJson(response.body()!!)
            MyApplication.arrayLookups.clear()
            // clear empties the previous list object itself, so any other holder of that object
            // sees it empty. The field then points to the response list instead.
            MyApplication.arrayLookups = response.body()!!
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<ArrayList<ResponseLookup>>, throwable: Throwable) {}
}
