package com.projects.fixtrade.controller.Fragments

import com.google.gson.GsonBuilder
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.model.JsonSavedTops
import com.projects.fixtrade.model.response.ResponseIndexChart
import com.projects.fixtrade.model.response.SavedTops
import com.projects.fixtrade.utils.ModelPreferencesManager
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Chart points of the symbol picked for a slot of the home grid. They go into the saved top, which
 * takes the place of any top saved before at the same position in "saved_tops" (read back by
 * FragmentHome), and the home grid shows it at once.
 */
class ChartDataBottomCallback(val selectedTop: SavedTops?, val symbolId: String, val activity: ActivityHome) :
    Callback<ArrayList<ResponseIndexChart>> {
    override fun onResponse(
        call: Call<ArrayList<ResponseIndexChart>>,
        response: Response<ArrayList<ResponseIndexChart>>
    ) {
        try {
            val top = selectedTop!!.responseTops!!
            top.arrayChart = response.body()!!
            val json = ModelPreferencesManager.preferences.getString("saved_tops", null)
            val tops = GsonBuilder().create().fromJson(json, JsonSavedTops::class.java) ?: JsonSavedTops(ArrayList())
            tops.arraySavedTops!!.removeAll { it.position == selectedTop.position }
            tops.arraySavedTops!!.add(selectedTop)
            ModelPreferencesManager.put(tops, "saved_tops")
            (activity.supportFragmentManager.findFragmentByTag("home_frag") as FragmentHome?)
                ?.updateBottomChart(selectedTop.position!!, top)
        } catch (e: Exception) {
        }
    }

    /**
     * Failures save nothing; the slot keeps what it showed.
     */
    override fun onFailure(call: Call<ArrayList<ResponseIndexChart>>, t: Throwable) {}
}
