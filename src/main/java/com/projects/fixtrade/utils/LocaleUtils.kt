package com.projects.fixtrade.utils

import android.app.Application
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import java.util.Locale

/**
 * Keeps the locale the user chose and applies it to activities and to the application's
 * resources. Until a locale is set, nothing is changed.
 */
object LocaleUtils {
    @set:JvmName("assignLocale") // the default setter name would clash with fun setLocale(Locale)
    var locale: Locale? = null

    fun setLocale(locale: Locale) {
        this.locale = locale
        Locale.setDefault(locale)
    }

    /**
     * Must run before the activity first reads its resources, e.g. from its constructor.
     */
    fun updateConfig(wrapper: ContextThemeWrapper) {
        val locale = locale ?: return
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        wrapper.applyOverrideConfiguration(configuration)
    }

    fun updateConfig(app: Application, configuration: Configuration) {
        val locale = locale ?: return
        Locale.setDefault(locale)
        val config = Configuration(configuration)
        config.setLocale(locale)
        val resources = app.baseContext.resources
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
