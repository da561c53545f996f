package com.projects.fixtrade.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.GsonBuilder

/**
 * Stores objects as JSON strings in their own preferences file. with() must run first
 * (MyApplication.onCreate calls it).
 */
object ModelPreferencesManager {
    lateinit var preferences: SharedPreferences

    fun with(application: Application) {
        preferences = application.getSharedPreferences("model_preferences", Context.MODE_PRIVATE)
    }

    fun <T> put(obj: T, key: String) {
        preferences.edit().putString(key, GsonBuilder().create().toJson(obj)).apply()
    }
}
