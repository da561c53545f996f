/*
 * Hosts the login flow as one activity whose container view swaps between fragments. onCreate
 * inflates the layout, hides the status bar and runs init, which stores the support fragment
 * manager and empties MyApplication's cached portfolio and order lists. The login fragment is put
 * in only on a first launch. The public methods push the forgot-password, account opening and OTP
 * fragments through AppHelper.AddFragment, run the default back handling, or restart this
 * activity.
 */
package com.projects.fixtrade.controller.Activities

import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentManager
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.Fragments.FragmentForgetAll
import com.projects.fixtrade.controller.Fragments.FragmentForgetInside
import com.projects.fixtrade.controller.Fragments.FragmentLogin
import com.projects.fixtrade.controller.Fragments.FragmentOpeningAccount
import com.projects.fixtrade.controller.Fragments.FragmentOtp
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.utils.AppHelper

class ActivityLogin : AppCompactBase() {

    /**
     * Assigned in init. Every navigation method uses it, so init must run before any of them.
     */
    private lateinit var fragmentManager: FragmentManager
    /**
     * Only defaultFragment writes this in this class, and it resets it to 1.
     */
    var fragmentAvailable = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // From API 30 the insets controller hides the status bar, and earlier versions use the
        // fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = this.window.insetsController
            insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        init()
        // After a configuration change the fragment manager restores its own fragments, so adding
        // the login fragment again would stack a second copy.
        if (savedInstanceState == null) {
            defaultFragment()
        }
    }

    private fun init() {
        fragmentManager = supportFragmentManager
        MyApplication.arrayCashedPortifiloi.clear()
        MyApplication.arrayCashedOrderList.clear()
        if (("HCM" == "cbq")) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    /**
     * Behaves the same as goBack, since both run the default back handling.
     */
    fun backClicked() {
        super.onBackPressed()
    }

    /**
     * replace removes whatever sits in the container, leaving the login fragment, tagged "login",
     * as the only one there.
     */
    fun defaultFragment() {
        fragmentAvailable = 1
        val fragmentLogin = FragmentLogin()
        fragmentManager.beginTransaction().replace(R.id.container, fragmentLogin, "login").commit()
    }

    fun forgetPassordUsername() {
        AppHelper.AddFragment(fragmentManager, 26, FragmentForgetAll(), "forget_frag")
    }

    fun forgetInside() {
        AppHelper.AddFragment(fragmentManager, 27, FragmentForgetInside(), "forget_inside_frag")
    }

    fun accountOpening() {
        AppHelper.AddFragment(
            fragmentManager,
            25,
            FragmentOpeningAccount(),
            "account_opening_frag"
        )
    }

    fun goBack() {
        super.onBackPressed()
    }

    fun goOtp() {
        AppHelper.AddFragment(fragmentManager, 20, FragmentOtp(), "otp_frag")
    }

    /**
     * Starts a fresh copy of this activity from its own intent with a fade in and out, then
     * finishes the current one. The new copy runs init again, so the cached lists are cleared once
     * more.
     */
    fun reloadActivity() {
        val options = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
        startActivity(this.intent, options)
        finish() // "Finish" the current activity after starting the new one
    }
}
