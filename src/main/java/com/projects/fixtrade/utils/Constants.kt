package com.projects.fixtrade.utils

object Constants {
    /**
     * Preference key of the language code, the same key MyApplication.languageCode reads.
     */
    const val LANGUAGECODE = "key_language_code"
}
