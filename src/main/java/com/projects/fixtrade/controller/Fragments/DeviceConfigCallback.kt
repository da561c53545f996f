/*
 * Handles the device-configuration response. It logs the body as JSON, then copies LastWorkingDay
 * into MyApplication only when the value is one of the strings "1" through "7"; any other value
 * leaves the stored day unchanged.
 */
package com.projects.fixtrade.controller.Fragments

import android.util.Log
import com.google.gson.Gson
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.GetDeviceConfigs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceConfigCallback: Callback<GetDeviceConfigs> {


    override fun onResponse(call: Call<GetDeviceConfigs>, response: Response<GetDeviceConfigs>) {
        try {
            Log.wtf("Device_Config", Gson().toJson(response.body()))
                // A null body or a null LastWorkingDay throws here, and the empty catch ends the
                // call with nothing stored. A value such as "8" or "0" matches no branch, so
                // MyApplication.LastWorkingDay keeps its previous value.
                if (response.body()!!.LastWorkingDay!!.equals("1")) {
                    MyApplication.LastWorkingDay = response.body()!!.LastWorkingDay!!
                } else if (response.body()!!.LastWorkingDay!!.equals("2")) {
                    MyApplication.LastWorkingDay = response.body()!!.LastWorkingDay!!
                } else if (response.body()!!.LastWorkingDay!!.equals("3")) {
                    MyApplication.LastWorkingDay = response.body()!!.LastWorkingDay!!
                }  else if (response.body()!!.LastWorkingDay!!.equals("4")) {
                    MyApplication.LastWorkingDay = response.body()!!.LastWorkingDay!!
                }  else if (response.body()!!.LastWorkingDay!!.equals("5")) {
                    MyApplication.LastWorkingDay = response.body()!!.LastWorkingDay!!
                } else if (response.body()!!.LastWorkingDay!!.equals("6")) {
                    MyApplication.LastWorkingDay = response.body()!!.LastWorkingDay!!
                } else if (response.body()!!.LastWorkingDay!!.equals("7")) {
                    MyApplication.LastWorkingDay = response.body()!!.LastWorkingDay!!
                }

        }catch (e:Exception){}



    }

    /**
     * Network failures are ignored, so the previously stored LastWorkingDay stays in effect.
     */
    override fun onFailure(call: Call<GetDeviceConfigs>, throwable: Throwable) {}
}
