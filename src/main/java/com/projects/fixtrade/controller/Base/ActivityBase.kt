/*
 * Base plain Activity that applies locale, theme and crash handling to every subclass and runs a
 * session check and a one-shot logout alert for them. The locale work happens in order: the init
 * block hands the activity to LocaleUtils.updateConfig during construction, attachBaseContext
 * wraps the incoming context with the default locale on API 26 and above, and onCreate calls
 * AppHelper.setLocal. From onResume to onPause the activity is registered on the default EventBus,
 * so IntentServiceResult events reach doThis only while it is in the foreground. onPause also
 * stores the time the activity left the foreground in MyApplication.sessionOut.
 */
package com.projects.fixtrade.controller.Base

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.View

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityChartInside
import com.projects.fixtrade.controller.Activities.ActivitySplash
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.model.IntentServiceResult
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.LocaleUtils

import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class ActivityBase : Activity() {
    private var decorView: View? = null

    /**
     * Runs in the constructor, so LocaleUtils sees the activity before attachBaseContext or
     * onCreate.
     */
    init {
        LocaleUtils.updateConfig(this as ContextThemeWrapper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.setLocal(this)
        AppHelper.setActivityTheme(this)
        AppHelper.handleCrashes(this)
        // The portrait lock comes from a boolean resource, so it can differ by resource qualifier;
        // ActivityChartInside is exempt and keeps whatever orientation it requests.
        if (resources.getBoolean(R.bool.portrait_only)) {
            if (this !is ActivityChartInside)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * EventBus calls this on the main thread for each IntentServiceResult posted while the
     * activity is registered; the event's content is ignored. Demo logins never see the alert, and
     * setting isPopupLogout after the first alert suppresses later events for as long as the flag
     * stays true.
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
     * On API 26 and above the base context is rebuilt with Locale.getDefault(), so resources
     * resolve in that locale; on older versions the context passes through unchanged.
     */
    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val configuration = context.resources.configuration
            configuration.setLocale(Locale.getDefault())
            context = context.createConfigurationContext(configuration)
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
        // Pairs with the register in onResume; without this, the next onResume would register the
        // same subscriber twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this)
        MyApplication.sessionOut = Calendar.getInstance()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        // Only the splash activity skips AppHelper.checkSession; every other subclass runs it on
        // each resume, after registering for events.
        if (this !is ActivitySplash) {
            AppHelper.checkSession(this)

        }
    }
}
