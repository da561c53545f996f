/*
 * AppCompat base activity that, from its constructor, applies the shared companion locale dLocale
 * as an override configuration.
 */
package com.projects.fixtrade.controller.Base

import android.content.res.Configuration
import android.view.ContextThemeWrapper

import androidx.appcompat.app.AppCompatActivity

import java.util.Locale

open class BaseActivityLang : AppCompatActivity() {
    init {
        updateConfig(this as ContextThemeWrapper)
    }

    fun updateConfig(wrapper: ContextThemeWrapper) {
        // A null locale or an empty-language locale leaves everything untouched; otherwise the
        // locale also becomes the JVM default.
        if (dLocale == null || dLocale == Locale("")) return
        Locale.setDefault(dLocale)
        val configuration = Configuration()
        configuration.setLocale(dLocale)
        wrapper.applyOverrideConfiguration(configuration)
    }

    companion object {
        /**
         * Read once per construction, so it must be set before the activity is created.
         */
        var dLocale: Locale? = null
    }
}
