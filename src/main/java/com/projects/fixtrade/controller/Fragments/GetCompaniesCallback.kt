package com.projects.fixtrade.controller.Fragments

import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseCompaniesLookup
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fills the company list that the home search, the trade screen and the transfers filter read.
 */
class GetCompaniesCallback : Callback<ArrayList<ResponseCompaniesLookup>> {
    override fun onResponse(
        call: Call<ArrayList<ResponseCompaniesLookup>>,
        response: Response<ArrayList<ResponseCompaniesLookup>>
    ) {
        try {
            // The same list instance is refilled in place. A null body throws after clear, leaving
            // the list empty.
            MyApplication.arrayCompanies.clear()
            MyApplication.arrayCompanies.addAll(response.body()!!)
        } catch (e: Exception) {
        }
    }

    /**
     * Failures leave the company list unchanged.
     */
    override fun onFailure(call: Call<ArrayList<ResponseCompaniesLookup>>, throwable: Throwable) {}
}
