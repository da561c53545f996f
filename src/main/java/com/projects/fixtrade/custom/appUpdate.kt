package com.projects.fixtrade.custom

import android.content.Context
import android.text.TextUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.projects.fixtrade.controller.MyApplication

/**
 * Each constructor sets only one of the two lateinit listeners. Reading the other one throws
 * UninitializedPropertyAccessException, so an instance must only run the check that matches its
 * listener.
 */
class appUpdate {
    interface onUpdateCheckListener {
        fun onUpdateCheckListener(urlApp: String)
    }

    interface onUpdateCheckOptionListener {
        fun onUpdateCheckOptionListener(urlApp: String)
    }

    lateinit var onupdateCheckListener: onUpdateCheckListener
    lateinit var context: Context

    constructor(context: Context, onupdateCheckListener: onUpdateCheckListener) {
        this.onupdateCheckListener = onupdateCheckListener
        this.context = context
    }

    constructor(context: Context, onOptionCheckListener: onUpdateCheckOptionListener) {
        this.onOptionCheckListener = onOptionCheckListener
        this.context = context
    }
    lateinit var onOptionCheckListener: onUpdateCheckOptionListener


    /**
     * build() and check() need onUpdateCheck called first, and build2() and checkOption() need
     * onUpdateCheckOption; otherwise reading the unset listener throws.
     */
    class Builder {

        private lateinit var onUpdateCheckListener: onUpdateCheckListener
        private lateinit var onUpdateCheckOptionListener: onUpdateCheckOptionListener
        lateinit var context: Context

        /**
         *
         * @param context  - brings in the context of the initializing activity
         *
         */
        constructor(context: Context) {
            this.context = context
        }

        /**
         * sets the forced update listener
         */
        fun onUpdateCheck(onUpdateCheckListener: onUpdateCheckListener): Builder {
            this.onUpdateCheckListener = onUpdateCheckListener
            return this
        }

        fun onUpdateCheckOption(onUpdateCheckOptionListener: onUpdateCheckOptionListener): Builder {
            this.onUpdateCheckOptionListener = onUpdateCheckOptionListener
            return this
        }

        /**
         * build the updater
         */
        fun build(): appUpdate {
            return appUpdate(
                context,
                onUpdateCheckListener
            )
        }

        fun build2(): appUpdate {
            return appUpdate(
                context,
                onUpdateCheckOptionListener
            )
        }

        fun check(): appUpdate {
            val appUpdate = build()
            appUpdate.check()
            return appUpdate
        }

        fun checkOption(): appUpdate {
            val appUpdate = build2()
            appUpdate.check2()
            return appUpdate
        }
    }
    /**
     * Runs only when the force-update flag is true, the opposite condition to check2(), so one
     * config never fires both callbacks. Versions compare numerically, part by part: "1.10"
     * orders above "1.9", and "2.0" orders above "1.9".
     */
    fun check() {
        //get remote config
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        if ("HCM" != "cbq") {
            //check forceUpdate
            if (mFirebaseRemoteConfig.getBoolean(isUpdate)) {
                //get latest app version
                val latestVersion = mFirebaseRemoteConfig.getString(LATEST_APP_VERSION_KEY)
                //get current app version
                val appVersion = getAppVersion(context)
                //get update url
                val urlApp = mFirebaseRemoteConfig.getString(updateUrl)
                //check version latest / current
                if (!TextUtils.equals(latestVersion, appVersion.toString()) && onupdateCheckListener != null) {
                    //check compare version
                    if (compareVersions(latestVersion, appVersion) > 0) {
                        onupdateCheckListener.onUpdateCheckListener(urlApp)
                        //set forceUpdate
                        MyApplication.isUpdateApp = true
                    }
                }
            }
        } else {
            //check forceUpdate
            if (mFirebaseRemoteConfig.getBoolean(isUpdate_CBQ)) {
                //get latest app version
                val latestVersion = mFirebaseRemoteConfig.getString(LATEST_APP_VERSION_KEY_CBQ)
                //get current app version
                val appVersion = getAppVersion(context)
                //get update url
                val urlApp = mFirebaseRemoteConfig.getString(updateUrl_CBQ)
                //check version latest / current
                if (!TextUtils.equals(latestVersion, appVersion.toString()) && onupdateCheckListener != null) {
                    //check compare version
                    if (latestVersion.compareTo(appVersion) > 0) {
                        onupdateCheckListener.onUpdateCheckListener(urlApp)
                        //set forceUpdate
                        MyApplication.isUpdateApp = true
                    }
                }
            }
        }
    }

    /**
     * Runs only when the force-update flag is false, which includes a missing key, since Remote
     * Config returns false by default. A missing version key gives "", which never compares above
     * the installed version.
     */
    fun check2() {
        //get remote config
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        if ("HCM" != "cbq") {
            //check optional update
            if (!mFirebaseRemoteConfig.getBoolean(isUpdate)) {
                //get latest app version
                val latestVersion = mFirebaseRemoteConfig.getString(LATEST_APP_VERSION_KEY)
                //get current app version
                val appVersion = getAppVersion(context)
                //get update url
                val urlApp = mFirebaseRemoteConfig.getString(updateUrl)
                //check version latest / current
                if (!TextUtils.equals(latestVersion, appVersion.toString()) && onOptionCheckListener != null) {
                    //check compare version
                    if (compareVersions(latestVersion, appVersion) > 0) {
                        onOptionCheckListener.onUpdateCheckOptionListener(urlApp)
                        //set optional update
                        MyApplication.isOptionUpdate = true
                    }
                }
            }
        } else {
            //check optional update
            if (!mFirebaseRemoteConfig.getBoolean(isUpdate_CBQ)) {
                //get latest app version
                val latestVersion = mFirebaseRemoteConfig.getString(LATEST_APP_VERSION_KEY_CBQ)
                //get current app version
                val appVersion = getAppVersion(context)
                //get update url
                val urlApp = mFirebaseRemoteConfig.getString(updateUrl_CBQ)
                //check version latest / current
                if (!TextUtils.equals(latestVersion, appVersion.toString()) && onOptionCheckListener != null) {
                    //check compare version
                    if (latestVersion.compareTo(appVersion) > 0) {
                        onOptionCheckListener.onUpdateCheckOptionListener(urlApp)
                        //set optional update
                        MyApplication.isOptionUpdate = true
                    }
                }
            }
        }
    }

    //compare dotted versions part by part as numbers
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    //get current app version
    private fun getAppVersion(context: Context): String {

        // Stays empty if the package lookup throws. An empty version compares below any non-empty
        // remote version, so the update callbacks then fire.
        var result = ""

        try {
            result = context.packageManager
                .getPackageInfo(context.packageName, 0).versionName

            // Strips letters and hyphens so build suffixes drop out before comparing: "2.3.1-beta"
            // becomes "2.3.1".
            result = result.replace("[a-zA-Z]|-".toRegex(), "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    //setup parametters
    companion object {
        /**
         * Remote Config keys. They are mutable, so reassigning one changes the key that every
         * later check reads, for all instances.
         */
        var LATEST_APP_VERSION_KEY = "shuaa_android_version"
        var isUpdate = "shuaa_android_force_update"
        var updateUrl = "update_url"

        var LATEST_APP_VERSION_KEY_CBQ = "cbq_android_version"
        var isUpdate_CBQ = "cbq_android_force_update"
        var updateUrl_CBQ = "cbq_update_url"

        /**
         * initate a builder object
         * @param context
         * @return builder object
         */
        fun with(context: Context): Builder {
            // Entry point for the builder; the caller picks check() or checkOption() to match the
            // listener it set.
            return Builder(context)
        }
    }
}
