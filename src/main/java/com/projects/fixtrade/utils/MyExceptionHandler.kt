package com.projects.fixtrade.utils

import android.app.Activity
import android.content.Intent
import android.os.Process

/**
 * On an uncaught exception: prints it, starts the app again from its launcher screen (the splash)
 * and ends the crashed process.
 */
class MyExceptionHandler(private val activity: Activity) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        throwable.printStackTrace()
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(it)
        }
        activity.finish()
        Process.killProcess(Process.myPid())
    }
}
