/*
 * Handles the Retrofit watch list response by replacing the shared market list and the fragment's
 * list with the body, then clearing each item's isUpdate flag. It then calls setSubscribeData,
 * notifies the adapter for the active layout and has the home activity rebuild its marquee. Any
 * exception, including a host activity that is not ActivityHome, is logged and swallowed.
 */
package com.projects.fixtrade.controller.Fragments

import android.util.Log
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.ResponseMarket
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WatchListCallback(val fragment: FragmentWatchList) : Callback<ArrayList<ResponseMarket>> {
    override fun onResponse(call: Call<ArrayList<ResponseMarket>>, response: Response<ArrayList<ResponseMarket>>) {
        try {
            // arrayMarkets is refilled first because the watch list is copied from it below.
            // A null body leaves the lists with their previous contents.
            val markets = response.body() ?: return
            MyApplication.arrayMarkets.clear()
            MyApplication.arrayMarkets.addAll(markets)

            fragment.arrayWatchList.clear()
            fragment.arrayWatchList.addAll(MyApplication.arrayMarkets)

            // Both lists hold the same objects, so resetting isUpdate here also changes the
            // entries in arrayMarkets.
            for (i in 0 until fragment.arrayWatchList.size){
                fragment.arrayWatchList[i].isUpdate = false
            }

            fragment.setSubscribeData()

            // Only the adapter matching the fragment's current mode is notified.
            if (fragment.isComplex)
                fragment.adapterWatchList.notifyDataSetChanged()
            else
                fragment.adapterWatchListSimple.notifyDataSetChanged()

            (fragment.requireActivity() as ActivityHome).setStockMarquee()

        } catch (e: Exception) {
            Log.wtf("watch_exception2", e.toString())
        }
    }

    override fun onFailure(call: Call<ArrayList<ResponseMarket>>, t: Throwable) {
    }
}
