/*
 * AppCompat counterpart of the plain base activity, applying locale, theme, crash handling and the
 * portrait-only resource in the same order. During construction the init block passes the activity
 * to LocaleUtils.updateConfig, attachBaseContext applies the default locale on API 26 and above,
 * and onCreate then calls AppHelper.setLocal and setActivityTheme. EventBus registration covers
 * the span from onResume to onPause, so the forced-logout alert in doThis can appear only in the
 * foreground. On resume, every subclass except ActivityLogin runs the session check and also shows
 * a logged-out alert when no login info is present.
 */
package com.projects.fixtrade.controller.Base

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.IntentServiceResult
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.LocaleUtils

import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class AppCompactBase : AppCompatActivity() {
    private var decorView: View? = null
    private var alert: AlertDialog? = null

    /**
     * Runs during construction, before any base context is attached.
     */
    init {
        LocaleUtils.updateConfig(this as ContextThemeWrapper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.setLocal(this)
        AppHelper.setActivityTheme(this)
        AppHelper.handleCrashes(this)
        // Unlike the plain base activity, no subclass is exempt from the portrait lock here.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * EventBus delivers each IntentServiceResult here on the main thread; the payload is ignored.
     * The alert is skipped for demo logins, and setting isPopupLogout afterwards stops later
     * events from showing it again while the flag stays true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doThis(intentServiceResult: IntentServiceResult) {
        if (!MyApplication.isPopupLogout) {
            if (!MyApplication.isDemoLoggedIn) {
                AppHelper.alertDialog(this, getString(R.string.another_user_login_2))
                MyApplication.isPopupLogout = true
            }
        }

    }

    // This snippet hides the system bars.
    private fun hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        decorView!!.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    // This snippet shows the system bars. It does this by removing all the flags
// except for the ones that make the content appear under the system bars.
    private fun showSystemUI() {
        decorView!!.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * For API 26 and above the context is recreated with the default locale; on lower levels
     * newBase is used as given.
     */
    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val config = context.resources.configuration
            config.setLocale(Locale.getDefault())
            context = context.createConfigurationContext(config)
        }
        super.attachBaseContext(context)
    }

    fun disablezoom() {


        val configuration = resources.configuration

        val metrics = DisplayMetrics()

        windowManager.defaultDisplay.getMetrics(metrics)

        metrics.scaledDensity = configuration.fontScale * metrics.density

        configuration.densityDpi = resources.displayMetrics.xdpi.toInt()

        baseContext.createConfigurationContext(configuration)
    }

    override fun onPause() {
        super.onPause()
        // Must match the register in onResume, because EventBus throws when the same subscriber
        // registers twice.
        EventBus.getDefault().unregister(this)
        // Records the moment this activity left the foreground.
        MyApplication.sessionOut = Calendar.getInstance()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        // The login screen is exempt, so a user without a session can reach it without being shown
        // the logged-out alert.
        if (this !is ActivityLogin) {
            AppHelper.checkSession(this)
            try {
                // A missing MyApplication.userLoginInfo shows the session-logged-out alert. Any
                // exception thrown while reading it shows the same alert through the catch below.
                if (MyApplication.userLoginInfo == null) {
                    AppHelper.alertDialog(this, getString(R.string.session_loggedout))
                    return
                }
            } catch (e: Exception) {
                AppHelper.alertDialog(this, getString(R.string.session_loggedout))
            }

        }
    }

}
