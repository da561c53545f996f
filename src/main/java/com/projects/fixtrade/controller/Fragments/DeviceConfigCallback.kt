package com.projects.fixtrade.controller.Fragments

import android.util.Log
import com.google.gson.Gson
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.response.GetDeviceConfigs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Copies the server's lastWorkingDay into MyApplication.
 */
class DeviceConfigCallback: Callback<GetDeviceConfigs> {


    /**
     * Only values "1" to "7" are stored. Any other value, or a null body or field (exception
     * swallowed), leaves the previous lastWorkingDay unchanged.
     */
    override fun onResponse(call: Call<GetDeviceConfigs>, response: Response<GetDeviceConfigs>) {
        try {
            Log.wtf("Device_Config", Gson().toJson(response.body()))
                if (response.body()!!.lastWorkingDay!!.equals("1")) {
                    MyApplication.lastWorkingDay = response.body()!!.lastWorkingDay!!
                } else if (response.body()!!.lastWorkingDay!!.equals("2")) {
                    MyApplication.lastWorkingDay = response.body()!!.lastWorkingDay!!
                } else if (response.body()!!.lastWorkingDay!!.equals("3")) {
                    MyApplication.lastWorkingDay = response.body()!!.lastWorkingDay!!
                }  else if (response.body()!!.lastWorkingDay!!.equals("4")) {
                    MyApplication.lastWorkingDay = response.body()!!.lastWorkingDay!!
                }  else if (response.body()!!.lastWorkingDay!!.equals("5")) {
                    MyApplication.lastWorkingDay = response.body()!!.lastWorkingDay!!
                } else if (response.body()!!.lastWorkingDay!!.equals("6")) {
                    MyApplication.lastWorkingDay = response.body()!!.lastWorkingDay!!
                } else if (response.body()!!.lastWorkingDay!!.equals("7")) {
                    MyApplication.lastWorkingDay = response.body()!!.lastWorkingDay!!
                }

        }catch (e:Exception){}



    }

    /**
     * Failures are ignored, so lastWorkingDay keeps its earlier value.
     */
    override fun onFailure(call: Call<GetDeviceConfigs>, throwable: Throwable) {}
}
