/*
 * Refills MyApplication.arrayUserAccounts in place from the user-accounts response and ignores
 * failures.
 */
package com.projects.fixtrade.controller.Fragments

import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseUserAccounts
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserAccountsCallback : Callback<ArrayList<ResponseUserAccounts>> {
    override fun onResponse(
        call: Call<ArrayList<ResponseUserAccounts>>,
        response: Response<ArrayList<ResponseUserAccounts>>
    ) {
        try {
            // The same list object is kept and refilled. Because clear runs first, a null body
            // throws at addAll and leaves the list empty rather than stale.
            MyApplication.arrayUserAccounts.clear()
            MyApplication.arrayUserAccounts.addAll(response.body()!!)
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<ArrayList<ResponseUserAccounts>>, throwable: Throwable) {}
}
