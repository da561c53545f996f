/*
 * Builds the navigation drawer of the home screen and handles taps on its category list. The
 * setMenu method registers a click listener on each drawer row, header view and notification icon,
 * then fills the header's user name, account and broker labels and calls setVisibleItems and
 * setOpenMenu. Most rows close the drawer, clear the back stack by the "home_frag" tag and open a
 * screen through an inherited goTo method. Gated rows first check the build's data mode and the
 * login state and send the user to login instead. The list item handler loads the PRC categories
 * into the shared MyApplication state before it opens the products screen.
 */
package com.projects.fixtrade.controller.Activities

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.projects.fixtrade.BuildConfig
import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Adapters.AdapterHomePagerTop
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Base.AppCompactBase
import com.projects.fixtrade.controller.MyApplication
import com.projects.fixtrade.utils.Constants
import pl.droidsonroids.gif.GifImageView

/**
 * Receives drawer navigation events through NavigationView.OnNavigationItemSelectedListener and
 * list taps through RVOnItemClickListener, which onItemClick implements below.
 */
class ActivityHome : AppCompactBase(), NavigationView.OnNavigationItemSelectedListener , RVOnItemClickListener {
/**
 * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
 */
lateinit var  adapterPager: AdapterHomePagerTop

/**
 * Read by the listeners only when a row is tapped, not when setMenu runs, so it must be assigned
 * before the first tap rather than before setMenu.
 */
private lateinit var drawerLayout: DrawerLayout


// handle menu click
   private fun setMenu(){

       // Each plain row runs the same three steps: close the drawer, clear the back stack at
       // "home_frag", then open the target screen with true. Closing the drawer first means the
       // new screen is not covered by the open drawer.
       findViewById<LinearLayout>(R.id.linearMenuUserPage).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToUserPage(true)
       }
       findViewById<LinearLayout>(R.id.linearMenuAccountSummary).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToAccountSummary(true)
       }
       findViewById<LinearLayout>(R.id.linearMenuAccountStatment).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToAccountStatement(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuChangePassword).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToChangePassword(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuSubAccountsTransfers).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToshareTransfers(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuTransactionsReport).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToAdvisoryReport(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuNews).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToNews(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuTops).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToTops(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuDepth).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToMarketTs(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuWatchList).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToWatchList(true)
       }
        // This row and linearMenuWatchList both open the same watch list screen.
        findViewById<LinearLayout>(R.id.linearWatchListOrder).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToWatchList(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuAlertsTransactionSummary).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToTransactionSummary(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuContactUs).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToContactUs(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuMarketInsight).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToMarketInsight(true)
       }

        findViewById<LinearLayout>(R.id.linearMenuCapitalTransferRequest).setOnClickListener{
           // Login gate. A demo build (DATA_MODE equal to DEMO_DATA) always passes. In any other
           // build, a user who is not really logged in goes to login and the drawer stays open.
           // The Capital Transfer, Commissions, User Settings, Set Price, Settings, Basket, header
           // and notification handlers use the same test.
           if (BuildConfig.DATA_MODE!=Constants.DEMO_DATA && !MyApplication.isRealLoggedIn()) {
               goToLogin()
           }else{
               closeDrawer(drawerLayout,false)
               clearBackStackInclusive("home_frag")
               goToTransfers(true)
           }
       }
        findViewById<LinearLayout>(R.id.linearMenuCommissionsList).setOnClickListener{
           if (BuildConfig.DATA_MODE!=Constants.DEMO_DATA && !MyApplication.isRealLoggedIn()) {
               goToLogin()
           }else{
               closeDrawer(drawerLayout,false)
               clearBackStackInclusive("home_frag")
               // Commissions List shares its destination with the Account Statement row.
               goToAccountStatement(true)
           }
       }
        findViewById<LinearLayout>(R.id.linearMenuSubscription).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToSubscription(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuInvoices).setOnClickListener{
           closeDrawer(drawerLayout,false)
           clearBackStackInclusive("home_frag")
           goToInvoices(true)
       }
        findViewById<LinearLayout>(R.id.linearMenuOverview).setOnClickListener{
           // Toggles the watch list under the Overview row and flips the arrow to match. Any state
           // other than GONE, including INVISIBLE, counts as shown, so that state collapses the
           // list.
           if (findViewById<RecyclerView>(R.id.rvMenuWatchList).visibility == View.GONE) {
               findViewById<RecyclerView>(R.id.rvMenuWatchList).visibility = View.VISIBLE
               findViewById<ImageView>(R.id.ivArrowMenu).setImageResource(R.drawable.arrow_up)
           }
           else{
               findViewById<RecyclerView>(R.id.rvMenuWatchList).visibility = View.GONE
               findViewById<ImageView>(R.id.ivArrowMenu).setImageResource(R.drawable.arrow_down)
           }
       }
        findViewById<LinearLayout>(R.id.linearMenuUserSettings).setOnClickListener{
           if (BuildConfig.DATA_MODE!=Constants.DEMO_DATA && !MyApplication.isRealLoggedIn()) {
               goToLogin()
           }else{
               closeDrawer(drawerLayout,false)
               clearBackStackInclusive("home_frag")
               // User Settings opens the same change password screen as linearMenuChangePassword,
               // but only after the login gate.
               goToChangePassword(true)
           }

       }
        findViewById<LinearLayout>(R.id.linearMenuSetPrice).setOnClickListener{
           if (BuildConfig.DATA_MODE!=Constants.DEMO_DATA && !MyApplication.isRealLoggedIn()) {
               goToLogin()
           }else{
               closeDrawer(drawerLayout,false)
               clearBackStackInclusive("home_frag")
               goToAlerts(true)
           }

       }
        findViewById<LinearLayout>(R.id.linearMenuSettings).setOnClickListener{
           if (BuildConfig.DATA_MODE!=Constants.DEMO_DATA && !MyApplication.isRealLoggedIn()) {
               goToLogin()
           }else{
               // Settings is started as a separate activity through a PendingIntent. It does not
               // close the drawer and does not clear the back stack.
               var intent= Intent(this , ActivitySettings::class.java)
               // From API 31, a PendingIntent must state its mutability or creation throws. Older
               // versions use FLAG_CANCEL_CURRENT, which drops any earlier PendingIntent that
               // matches this one before it makes a new one.
               val pendingIntent = if (Build.VERSION.SDK_INT >= 31) {
                   PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
               } else {
                   PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
               }
               // send throws CanceledException if the PendingIntent has been canceled. The
               // exception is only printed, so the tap then does nothing visible.
               try {
                   pendingIntent.send()
               } catch (e: PendingIntent.CanceledException) {
                   e.printStackTrace()
               }

           }

       }
        findViewById<LinearLayout>(R.id.linearMenuBotsChat).setOnClickListener{
           // The same gate written the other way round. It proceeds when the build is in demo mode
           // or the user is really logged in, and otherwise goes to login.
           if (BuildConfig.DATA_MODE==Constants.DEMO_DATA || MyApplication.isRealLoggedIn()) {
               var intent= Intent(this , ActivityBotsSupport::class.java)
               val pendingIntent = if (Build.VERSION.SDK_INT >= 31) {
                   PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
               } else {
                   PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
               }
               try {
                   pendingIntent.send()
               } catch (e: PendingIntent.CanceledException) {
                   e.printStackTrace()
               }

           }else{
               goToLogin()
           }

       }

        findViewById<GifImageView>(R.id.gifSupportBotsMenu).setOnClickListener{
           if (BuildConfig.DATA_MODE==Constants.DEMO_DATA || MyApplication.isRealLoggedIn()) {
               // The animated support icon starts ActivityChatSupport, while the Bots Chat row
               // above starts ActivityBotsSupport. Both use request code 1 with the same flags.
               var intent= Intent(this , ActivityChatSupport::class.java)
               val pendingIntent = if (Build.VERSION.SDK_INT >= 31) {
                   PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
               } else {
                   PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
               }
               try {
                   pendingIntent.send()
               } catch (e: PendingIntent.CanceledException) {
                   e.printStackTrace()
               }

           }else{
               goToLogin()
           }

       }
        findViewById<LinearLayout>(R.id.linearMenuBasket).setOnClickListener{
           if (BuildConfig.DATA_MODE!=Constants.DEMO_DATA && !MyApplication.isRealLoggedIn()) {
               goToLogin()
           }else{
               closeDrawer(drawerLayout,false)
               clearBackStackInclusive("home_frag")
               // Like the other gated rows, the drawer is closed and the back stack cleared only
               // after the gate passes.
               goToBasketOrder(true)
           }
       }
        findViewById<LinearLayout>(R.id.linearMenuHeader).setOnClickListener{
           // the user page is not opened from the menu header for the HCM broker
           if (BuildConfig.BROKER_ID!="HCM") {
               if (BuildConfig.DATA_MODE!=Constants.DEMO_DATA && !MyApplication.isRealLoggedIn()) {
                   goToLogin()
               }else{
                   // This path opens the user page without closing the drawer or clearing the back
                   // stack, unlike the linearMenuUserPage row.
                   goToUserPage(true)
               }
           }
       }
        findViewById<ImageView>(R.id.ivMenuNotification).setOnClickListener{
           if (BuildConfig.DATA_MODE!=Constants.DEMO_DATA && !MyApplication.isRealLoggedIn()) {
               goToLogin()
           }else{
               // Opens notifications without closing the drawer or clearing the back stack.
               goToNotification(true)
           }
       }



       // The label is set once, when setMenu runs, from the same gate. It does not change if the
       // login state changes later while this drawer stays built.
       if (BuildConfig.DATA_MODE!=Constants.DEMO_DATA && !MyApplication.isRealLoggedIn()) {
           findViewById<TextView>(R.id.textLogout).text = getString(R.string.login)
       }else{
           findViewById<TextView>(R.id.textLogout).text = getString(R.string.logout)
       }
       findViewById<LinearLayout>(R.id.linearMenuLogout).setOnClickListener {
           // The click does not check the label. A demo login goes to the login screen, and every
           // other state calls logout.
           if (MyApplication.isDemoLoggedIn())
               goToLogin()
           else
               logout()

       }

       // Each header label uses the stored preference value and falls back only when that value is
       // null. An empty stored string is shown as it is. The broker label falls back to
       // BuildConfig.HEADER_ID.
       findViewById<TextView>(R.id.tvUserName).text = sharedPreferences.getData(Constants.USER_NAME) ?: MyApplication.userData.getUserData().clientName
       findViewById<TextView>(R.id.tvAccountNo).text = sharedPreferences.getData(Constants.ClientCode) ?:MyApplication.userData.getUserData().clientCode
       findViewById<TextView>(R.id.tvBrokerName).text = sharedPreferences.getData(Constants.DISPLAY_BROKER_ID)?: BuildConfig.HEADER_ID
       // Runs only after every listener and header label has been set.
       setVisibleItems()
       setOpenMenu()
   }

    /**
     * Replaces the shared product list with PRC.categories and sets isPRC, then opens products for
     * the category at position. Position must be a valid index into PRC.categories, or the lookup
     * throws IndexOutOfBoundsException.
     */
    override fun onItemClick(itemView: View?, position: Int) {
        val prc = PRC
        MyApplication.lstProducts = prc.categories
        MyApplication.isPRC = true
        clearBackStackInclusive(HOME_TAG)
        // Read after lstProducts is replaced, so the index refers to the PRC categories and not to
        // an earlier list.
        MyApplication.categoryData = MyApplication.lstProducts[position]
        goToProducts(true)
    }

}
