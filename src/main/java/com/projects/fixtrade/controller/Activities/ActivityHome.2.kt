package com.projects.fixtrade.controller.Activities

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.Fragments.FragmentHome
import com.projects.fixtrade.controller.Fragments.FragmentNotification
import com.projects.fixtrade.controller.Fragments.FragmentOrderList
import com.projects.fixtrade.controller.Fragments.FragmentTrade
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.utils.AppHelper
import com.projects.fixtrade.utils.LocaleUtils
import com.projects.fixtrade.utils.RetrofitClient
import com.projects.fixtrade.utils.RetrofitInterface
import java.util.ArrayList
import java.util.Locale

class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener, RVOnItemClickListener {
    private var isClose = false
    private var isTradesInside = false
    private val arrayFooterTexts = ArrayList<TextView>()
    private val arrayFooterImages = ArrayList<ImageView>()

    private fun getCompanies() {
        val retrofit = RetrofitClient.client
        val retrofitInterface = retrofit?.create(RetrofitInterface::class.java)
        // A null webCode is sent as an empty string. A null userLoginInfo throws here. If the
        // client is null, no call is made and no callback runs.
        val call =
            retrofitInterface?.getCompanies(MyApplication.userLoginInfo!!.webCode ?: "")
        call?.enqueue(GetCompaniesCallback())
    }

    override fun onBackPressed() {
        // While the drawer is open, back only closes it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer(drawerLayout, true)
        } else {
            checkExchange()
            backClicked()
        }
    }

    private fun backClicked() {
        // The trade-inside flag and the watch list data are reset before any fragment is popped or
        // the activity is relaunched.
        isTradesInside = false
        reloadDataHome()
        val count = supportFragmentManager.backStackEntryCount
        // When tradeInsight is 1, a fresh ActivityHome is started and this instance finishes. The
        // back stack count read above is still checked afterwards.
        if(MyApplication.tradeInsight ==1){
            val intent = Intent(applicationContext,  ActivityHome::class.java)
            val pendingIntent: PendingIntent
            // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is
            // added there. Older versions use FLAG_CANCEL_CURRENT, which replaces any pending
            // intent with request code 1.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    applicationContext,
                    1,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    applicationContext,
                    1,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            // send() throws CanceledException if the PendingIntent was cancelled. It is only
            // logged.
            try {
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }
            finish()
        }
        // With an empty back stack and tradeInsight 0, ActivityHome is relaunched through a
        // PendingIntent instead of taking the default back handling. In every other case
        // super.onBackPressed() pops the top entry or finishes the activity.
        if (count == 0 && MyApplication.tradeInsight == 0) {
                 val intent = Intent(applicationContext,  ActivityHome::class.java)
                val pendingIntent: PendingIntent
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        applicationContext,
                        1,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        applicationContext,
                        1,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                }
                try {
                    pendingIntent.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }
        } else {
            super.onBackPressed()
        }
    }

    private val visibleFragment: Fragment?
        private get() {
            // Returns the first visible fragment in the manager's list order, or null when none is
            // visible.
            val fragments = fragmentManagerCompat().fragments
            for (fragment in fragments) {
                if (fragment != null && fragment.isVisible) return fragment
            }
            return null
        }

    /**
     * A click is refused only when the visible fragment carries this tag and fragmentAvailable
     * equals i. Example: with "home_frag" visible and fragmentAvailable 4, (4, "home_frag") gives
     * false, while (5, "home_frag") or no visible fragment gives true.
     */
    private fun canClickFragment(i: Int, tag: String): Boolean {
        return if (visibleFragment != null && visibleFragment!!.tag == tag
        ) AppHelper.fragmentAvailable == null || AppHelper.fragmentAvailable != i else true
    }

    private fun reloadDataHome() {
        // If no watch list fragment is attached, the lookup yields null and the !! throws. That
        // exception is swallowed, so nothing happens. When the fragment exists, its onResume runs
        // directly, outside the lifecycle callbacks.
        try {
            val fragment =
                fragmentManagerCompat().findFragmentByTag("watch_list_frag") as FragmentWatchList?
            fragment!!.onResume()
        } catch (ignored: java.lang.Exception) {
        }
    }

    private fun defaultFragment() {
        var IsNotification = false
        // Missing extras make extraBundle!! throw, which is caught, so IsNotification stays false.
        try {
            val extraBundle = this.intent.extras
            IsNotification = extraBundle!!.getBoolean("IsNotification", false)
        } catch (ignored: java.lang.Exception) {
        }
        // Branch order sets priority: defaultFragment 9 wins over the notification flag, and the
        // notification flag wins over 17 and 5. Most branches reset defaultFragment to 4, so the
        // next call lands on home. The demo watch list branch keeps 5, and the final branch leaves
        // it unchanged.
        if (MyApplication.defaultFragment == 9) {
            MyApplication.defaultFragment = 4
            AppHelper.fragmentAvailable = 9
            val fragment: Fragment = FragmentOrderList()
            val context = this
            // All footer tabs are reset before the order list tab is highlighted, so only one tab
            // shows as selected.
            AppHelper.resetTabs(context, arrayFooterImages, arrayFooterTexts)
            AppHelper.setTab(context,
                findViewById<View>(R.id.ivTabOrderList) as ImageView,
                findViewById<View>(R.id.tvTabOrderList) as CustomTextViewBold,
                findViewById<View>(R.id.btTabOrderList) as LinearLayout
            )
            // replace() without addToBackStack leaves the back stack count unchanged. Back from
            // here therefore reaches the count check in backClicked.
            fragmentManagerCompat().beginTransaction()
                .replace(R.id.container, fragment, "order_list_frag")
                .commit()
        } else if (IsNotification) {
            MyApplication.defaultFragment = 4
            // The notification branch leaves the footer tabs as they are.
            AppHelper.fragmentAvailable = 24
            val fragment: Fragment = FragmentNotification()
            fragmentManagerCompat().beginTransaction()
                .replace(R.id.container, fragment, "notification_frag")
                .commit()
        } else if (MyApplication.defaultFragment == 17) {
            // The shared trade flags are written before the transaction commits.
            MyApplication.defaultTrade = true
            MyApplication.editOrder = true
            MyApplication.submitOrder = false
            MyApplication.defaultFragment = 4
            MyApplication.defaultNoSelection = true
            AppHelper.fragmentAvailable = 17
            val fragment: Fragment = FragmentTrade()
            val context = this
            AppHelper.resetTabs(context, arrayFooterImages, arrayFooterTexts)
            AppHelper.setTab(context,
                findViewById<View>(R.id.ivTabTrades) as ImageView,
                findViewById<View>(R.id.tvTabTrades) as CustomTextViewBold,
                findViewById<View>(R.id.btTabTrades) as LinearLayout
            )
            fragmentManagerCompat().beginTransaction().replace(
                R.id.container, fragment,
                "trade_inside_frag"
            ).commit()
        } else if (MyApplication.defaultFragment == 5 && MyApplication.isDemoLoggedIn) {
            // A demo login keeps defaultFragment at 5, so later calls open the watch list again.
            MyApplication.defaultFragment = 5
            AppHelper.fragmentAvailable = 5
            val fragment: Fragment = FragmentWatchList()
            fragmentManagerCompat().beginTransaction().replace(
                R.id.container, fragment,
                "watch_list_frag"
            ).commit()
        } else if (MyApplication.defaultFragment == 5 && !MyApplication.isDemoLoggedIn) {
            // Without a demo login, a request for 5 falls back to home and resets defaultFragment
            // to 4.
            MyApplication.defaultFragment = 4
            AppHelper.fragmentAvailable = 4
            val fragment: Fragment = FragmentHome()
            fragmentManagerCompat().beginTransaction().replace(R.id.container, fragment, "home_frag")
                .commit()
        } else {
            AppHelper.fragmentAvailable = 4
            val fragment: Fragment = FragmentHome()
            fragmentManagerCompat().beginTransaction().replace(R.id.container, fragment, "home_frag")
                .commit()
        }
    }

    fun showback() {
        findViewById<View>(R.id.btBack).visibility = View.VISIBLE
    }

    /**
     * True only while btBack is VISIBLE. INVISIBLE and GONE both count as hidden.
     */
    val isBackVisible: Boolean
        get() = findViewById<View>(R.id.btBack).visibility == View.VISIBLE

    fun setNotificationCount(count: Int) {
        // Zero hides the badge. Any other value, negative included, is shown as text, e.g. 3 gives
        // "3".
        if (count == 0) findViewById<View>(R.id.tvNotificationCount).visibility = View.GONE
        else {
            findViewById<View>(R.id.tvNotificationCount).visibility = View.VISIBLE
            (findViewById<View>(R.id.tvNotificationCount) as CustomTextViewMedium)
                .setText(count.toString() + "")
        }
    }

    /**
     * Assigned in setMenu. Reading it earlier, for example from onBackPressed, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var drawerLayout: DrawerLayout
    private fun setMenu() {
        (findViewById<View>(R.id.appVersion) as TextView).text = getAppVersion(this)
        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        findViewById<View>(R.id.ivDrawer).setOnClickListener {
            if (isClose) {
                drawerLayout.openDrawer(GravityCompat.START)
            } else {
                drawerLayout.openDrawer(GravityCompat.START)
            }
            isClose = !isClose
        }
        findViewById<View>(R.id.linearMenuOverview).setOnClickListener {
            closeDrawer(drawerLayout, false)
            clearBackStackInclusive("home_frag")
            goToOverview(true)
        }
        findViewById<View>(R.id.linearMenuAccountSummary).setOnClickListener { view -> setMenuLambda4(this, view) }
        findViewById<View>(R.id.linearMenuAccount).setOnClickListener { view -> setMenuLambda5(this, view) }
        findViewById<View>(R.id.linearMenuAccountStatement).setOnClickListener { view -> setMenuLambda6(this, view) }
        findViewById<View>(R.id.linearMenuChangePassword).setOnClickListener { view -> setMenuLambda7(this, view) }
        findViewById<View>(R.id.linearMenuShareTransfer).setOnClickListener { view -> setMenuLambda8(this, view) }
        findViewById<View>(R.id.linearMenuAdvisoryReport).setOnClickListener { view -> setMenuLambda9(this, view) }
        findViewById<View>(R.id.linearMenuNews).setOnClickListener { view -> setMenuLambda10(this, view) }
        findViewById<View>(R.id.linearMenuTops).setOnClickListener { view -> setMenuLambda11(this, view) }
        findViewById<View>(R.id.linearMenuMarket).setOnClickListener { view -> setMenuLambda12(this, view) }
        findViewById<View>(R.id.linearMenuWatchList).setOnClickListener { view -> setMenuLambda13(this, view) }
        findViewById<View>(R.id.linearMenuWatchList).setOnClickListener { view -> setMenuLambda14(this, view) }
        findViewById<View>(R.id.linearMenuTransactionSummary).setOnClickListener { view -> setMenuLambda15(this, view) }
        findViewById<View>(R.id.linearMenuContactUs).setOnClickListener { view -> setMenuLambda16(this, view) }
        findViewById<View>(R.id.linearMenuMarketInsight).setOnClickListener { view -> setMenuLambda17(this, view) }
        findViewById<View>(R.id.linearMenuTransfers).setOnClickListener { view -> setMenuLambda18(this, view) }
        findViewById<View>(R.id.linearAccountStatement).setOnClickListener { view -> setMenuLambda19(this, view) }
        findViewById<View>(R.id.linearMenuSubscription).setOnClickListener { view -> setMenuLambda20(this, view) }
        findViewById<View>(R.id.linearMenuInvoices).setOnClickListener { view -> setMenuLambda21(this, view) }
        setMenuWatchlist()
        findViewById<View>(R.id.linearArrowMenu).setOnClickListener { view -> setMenuLambda22(this, view) }
        findViewById<View>(R.id.linearChangePassword).setOnClickListener { view -> setMenuLambda23(this, view) }
        findViewById<View>(R.id.linearMenuAlerts).setOnClickListener { view -> setMenuLambda24(this, view) }
        findViewById<View>(R.id.linearMenuSettings).setOnClickListener { view -> setMenuLambda25(this, view) }
        findViewById<View>(R.id.linearBots).setOnClickListener { view -> setMenuLambda26(this, view) }
        findViewById<View>(R.id.linearChatSupports).setOnClickListener { view -> setMenuLambda27(this, view) }
        findViewById<View>(R.id.linearBasketOrder).setOnClickListener { view -> setMenuLambda28(this, view) }
        findViewById<ImageButton>(R.id.btUserProfile).setOnClickListener { view -> setMenuLambda29(this, view) }
        findViewById<ImageButton>(R.id.btNotification).setOnClickListener { view -> setMenuLambda30(this, view) }
        // For a demo login the logout button is relabelled as login, and the menu items keep their
        // layout state. Otherwise every item is explicitly enabled and made clickable.
        if (MyApplication.isDemoLoggedIn)
        {
            (findViewById<View>(R.id.btLogout) as Button).text = getString(R.string.login)
        }
        else
        {
            findViewById<View>(R.id.linearMenuAccountSummary).isEnabled = true
            findViewById<View>(R.id.linearMenuAccountSummary).isClickable = true
            findViewById<View>(R.id.linearMenuAccount).isEnabled = true
            findViewById<View>(R.id.linearMenuAccount).isClickable = true
            findViewById<View>(R.id.linearMenuOverview).isEnabled = true
            findViewById<View>(R.id.linearMenuOverview).isClickable = true
            findViewById<View>(R.id.linearMenuNews).isEnabled = true
            findViewById<View>(R.id.linearMenuNews).isClickable = true
            findViewById<View>(R.id.linearMenuMarketInsight).isEnabled = true
            findViewById<View>(R.id.linearMenuMarketInsight).isClickable = true
            findViewById<View>(R.id.linearMenuTops).isEnabled = true
            findViewById<View>(R.id.linearMenuTops).isClickable = true
            findViewById<View>(R.id.linearMenuMarket).isEnabled = true
            findViewById<View>(R.id.linearMenuMarket).isClickable = true
            findViewById<View>(R.id.linearMenuWatchList).isEnabled = true
            findViewById<View>(R.id.linearMenuWatchList).isClickable = true
            findViewById<View>(R.id.linearMenuAlerts).isEnabled = true
            findViewById<View>(R.id.linearMenuAlerts).isClickable = true
            findViewById<View>(R.id.linearMenuUser).isEnabled = true
            findViewById<View>(R.id.linearMenuUser).isClickable = true
            findViewById<View>(R.id.linearMenuTransactionSummary).isEnabled = true
            findViewById<View>(R.id.linearMenuTransactionSummary).isClickable = true
            findViewById<View>(R.id.linearMenuSettings).isEnabled = true
            findViewById<View>(R.id.linearMenuSettings).isClickable = true
            findViewById<View>(R.id.linearMenuUserManual).isEnabled = true
            findViewById<View>(R.id.linearMenuUserManual).isClickable = true
            findViewById<View>(R.id.linearMenuInvoices).isEnabled = true
            findViewById<View>(R.id.linearMenuInvoices).isClickable = true
            findViewById<View>(R.id.linearMenuContactUs).isEnabled = true
            findViewById<View>(R.id.linearMenuContactUs).isClickable = true
            findViewById<View>(R.id.linearAccountStatement).isEnabled = true
            findViewById<View>(R.id.linearAccountStatement).isClickable = true
            findViewById<View>(R.id.linearChangePassword).isEnabled = true
            findViewById<View>(R.id.linearChangePassword).isClickable = true
            findViewById<View>(R.id.linearMenuAdvisoryReport).isEnabled = true
            findViewById<View>(R.id.linearMenuAdvisoryReport).isClickable = true
            findViewById<View>(R.id.linearMenuShareTransfer).isEnabled = true
            findViewById<View>(R.id.linearMenuShareTransfer).isClickable = true
            findViewById<View>(R.id.linearMenuAccountStatement).isEnabled = true
            findViewById<View>(R.id.linearMenuAccountStatement).isClickable = true
            findViewById<View>(R.id.linearArrowMenu).isEnabled = true
            findViewById<View>(R.id.linearArrowMenu).isClickable = true
        }
        (findViewById<View>(R.id.btLogout) as Button).setOnClickListener { view -> setMenuLambda31(this, view) }
        // Item visibility is applied last, after the enabled states above.
        setVisibleItems()
    }

    // LANGUAGE
    private fun setConfigLambda1(activity: ActivityHome, view: View) {
        // Only "ar" switches to English. Any other code, including an unset one, switches to
        // Arabic. outerLang holds the same language in upper case.
        if (MyApplication.languageCode == "ar") {
            MyApplication.languageCode = "en"
            LocaleUtils.setLocale(Locale("en"))
            MyApplication.outerLang = "EN"
        } else {
            MyApplication.languageCode = "ar"
            LocaleUtils.setLocale(Locale("ar"))
            MyApplication.outerLang = "AR"
        }
        // The configuration is updated after the locale changes and before the reload, so the
        // recreated views use the new language. A failing reload is ignored and leaves the current
        // screen in place.
        LocaleUtils.updateConfig(
            activity.application, activity.baseContext.resources.configuration
        )
        try {
            activity.reloadActivity()
        } catch (ignored: Exception) {
        }
    }
}
