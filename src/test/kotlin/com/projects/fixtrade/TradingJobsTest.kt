/*
 * Drives TRADER1's trading screens under Robolectric: order entry with its risk check,
 * confirmation, submit, modify and cancel, and stock details with quote grid, depth, trades and
 * fundamentals. Alerts, order search, volume calculation and the basket are covered too.
 * loggedInHome takes the app from the demo start to a real login and waits for the reference data
 * the screens read. orderEntry and stockDetails then reach the screen under test through the
 * search lists. Each test starts from a reset server, and assertions compare the views with values
 * computed from the server's market and trading state or with what the server recorded. Diagnostic
 * println calls sit in finally blocks so that a failed wait still prints what the screen held.
 */
package com.projects.fixtrade

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Activities.ActivityTradeConfirmation
import com.projects.fixtrade.controller.Activities.ActivityAddAlert
import com.projects.fixtrade.controller.Adapters.AdapterStockDetailsData
import com.projects.fixtrade.controller.Fragments.FragmentMyAlerts
import com.projects.fixtrade.controller.Fragments.FragmentBasketOrder
import com.projects.fixtrade.controller.Fragments.FragmentFondamentalData
import com.projects.fixtrade.controller.Fragments.FragmentLogin
import com.projects.fixtrade.controller.Fragments.FragmentOrderList
import com.projects.fixtrade.controller.Fragments.FragmentTrade
import com.projects.fixtrade.controller.Fragments.FragmentStockDetails
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowAlertDialog
import android.content.DialogInterface
import org.robolectric.shadows.ShadowToast

/** Stock details and trading: order entry, risk check, confirmation and submit, as TRADER1. */
@RunWith(RobolectricTestRunner::class)
class TradingJobsTest {
    companion object {
        /**
         * Runs once for the class, before any test.
         */
        @BeforeClass @JvmStatic fun host() {
            AppHost.prepare()
            // As on a device, Retrofit delivers its callbacks on the main thread: it picks that by the VM's name.
            val vm = System.getProperty("java.vm.name")
            System.setProperty("java.vm.name", "Dalvik")
            // Class.forName loads and initialises retrofit2.Platform while the name reads Dalvik.
            // The finally restores the real name whatever happens, so only that load sees the
            // change.
            try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
        }
    }

    private inline fun <reified T : Fragment> shown(home: ActivityHome): T {
        // Waits for a resumed T that already has a view, so requireView on the result does not
        // throw.
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is T && it.isResumed && it.view != null } }
        // Returns the last T in the manager's list, which is the newest added even when older
        // instances remain.
        return home.supportFragmentManager.fragments.last { it is T } as T
    }

    /** From the start: the trade tab sends the demo user to login; TRADER1 logs in as the code does. */
    private fun loggedInHome(): ActivityHome {
        val demo = AppHost.startApp()
        // The demo home must show its watch list before its logout button is used.
        shown<FragmentWatchList>(demo)
        // From the demo home the logout button leads to the login activity launched next.
        demo.findViewById<View>(R.id.btLogout).performClick()
        val login = AppHost.launchStarted(ActivityLogin::class.java)
        AppHost.waitUntil { login.supportFragmentManager.fragments.any { it is FragmentLogin && it.isResumed } }
        val form = login.supportFragmentManager.fragments.first { it is FragmentLogin }.requireView()
        form.findViewById<EditText>(R.id.etUsername).setText("TRADER1")
        form.findViewById<EditText>(R.id.etPassword).setText("Trade2024")
        // Remember me stays off, so no login-type or PIN dialog interrupts the login.
        form.findViewById<CheckBox>(R.id.cbRememberMe).isChecked = false
        form.findViewById<View>(R.id.btLogin).performClick()
        val home = AppHost.launchStarted(ActivityHome::class.java)
        // Besides the real login, waits for the bound flag and for the companies, lookups, user
        // accounts and exchange summary lists that the trade screens read.
        AppHost.waitUntil { MyApplication.isRealLoggedIn && MyApplication.mBound && MyApplication.arrayCompanies.isNotEmpty() && MyApplication.arrayLookups.isNotEmpty() && MyApplication.arrayUserAccounts.isNotEmpty() && MyApplication.arrayExchangeSummary.isNotEmpty() }
        return home
    }

    /** Footer trade tab, then the symbol picked from the search list. */
    private fun orderEntry(home: ActivityHome, symbol: String): FragmentTrade {
        home.findViewById<View>(R.id.btTabTrades).performClick()
        val trade = shown<FragmentTrade>(home)
        val v = trade.requireView()
        // Typing the symbol filters the company list into rvStockSearch.
        v.findViewById<EditText>(R.id.tvSelectedStock).setText(symbol)
        val list = v.findViewById<RecyclerView>(R.id.rvStockSearch)
        try {
            AppHost.waitUntil { list.childCount > 0 }
        } finally {
            // In finally so it prints even when the wait fails, showing how many companies were
            // loaded against how many the filter kept.
            println("Trade search: companies=" + MyApplication.arrayCompanies.size + " filtered=" + trade.arrayFilteredCompanies.size + " texts=" + AppHost.visibleTexts(v))
        }
        // The first row left by the filter is taken as the symbol's own.
        list.getChildAt(0).performClick()
        try {
            // Entry is ready once the picked market is this symbol and both spinners have
            // adapters, the account one with rows. runCatching makes a throwing read of
            // selectedMarket count as not ready. Elvis binds tighter than >, so a missing adapter
            // counts as 0.
            AppHost.waitUntil { runCatching { MyApplication.selectedMarket.symbol }.getOrNull() == symbol && v.findViewById<Spinner>(R.id.spAccounts).adapter?.count ?: 0 > 0 && v.findViewById<Spinner>(R.id.spValidity).adapter != null }
        } finally {
            println("Trade picked: markets=" + MyApplication.arrayMarkets.map { it.symbol } + " toast=" + ShadowToast.getTextOfLatestToast() + " default=" + MyApplication.defaultFragment + " edit=" + MyApplication.isEditOrder + " frags=" + home.supportFragmentManager.fragments.map { it.javaClass.simpleName + ":" + it.isResumed } + " accounts=" + v.findViewById<Spinner>(R.id.spAccounts).adapter?.count + " validity=" + v.findViewById<Spinner>(R.id.spValidity).adapter + " texts=" + AppHost.visibleTexts(v))
        }
        return trade
    }


    /** The home screen's symbol search and its row, as a user opens stock details. */
    private fun stockDetails(home: ActivityHome, symbol: String): FragmentStockDetails {
        // The home search field fills rvSearch; the first row opens that symbol's details.
        home.findViewById<EditText>(R.id.etSearch).setText(symbol)
        val rows = home.findViewById<RecyclerView>(R.id.rvSearch)
        AppHost.waitUntil { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        val details = shown<FragmentStockDetails>(home)
        // The grid must have rows before grid() reads them.
        AppHost.waitUntil { (details.requireView().findViewById<RecyclerView>(R.id.rvStockData).adapter?.itemCount ?: 0) > 0 }
        return details
    }

    /** The rows of the stock details grid, title to value. */
    private fun grid(details: FragmentStockDetails): Map<String, String> =
        (details.requireView().findViewById<RecyclerView>(R.id.rvStockData).adapter as AdapterStockDetailsData).items.associate { it.title!! to it.value!! }

    /** The receivers that a screen of this class has registered with the system and not unregistered. */
    private fun receiversOf(screen: Class<*>) =
        shadowOf(AppHost.app).registeredReceivers.filter { it.broadcastReceiver.javaClass.enclosingClass == screen }

    /** Each test starts from the seed's orders and ledgers. */
    @Before fun seed() = AppHost.server.reset()

    /** The message of the dialog shown last, "" when none is showing. */
    private fun dialogText(): String {
        val d = ShadowDialog.getLatestDialog()
        // A dismissed dialog counts as none, the same as no dialog at all.
        if (d == null || !d.isShowing) return ""
        // Reads the dialog's standard message view; a dialog without one gives "".
        return d.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() ?: ""
    }

    /** Lets the screen's pending requests answer. */
    private fun settle(ms: Long) {
        // The end is ms milliseconds ahead on the wall clock, and the wait ends once it passes.
        val end = System.currentTimeMillis() + ms
        AppHost.waitUntil { System.currentTimeMillis() > end }
    }

    private fun enter(trade: FragmentTrade, side: Int, price: String, qty: String) {
        val v = trade.requireView()
        // side is a view id, R.id.btBuy or R.id.btSell; one second follows each step so the screen
        // can load what the side and values need before the next.
        v.findViewById<View>(side).performClick()
        settle(1000)
        v.findViewById<EditText>(R.id.etPrice).setText(price)
        v.findViewById<EditText>(R.id.etQuantity).setText(qty)
        settle(1000)
        // btTrade starts the risk check: a pass opens ActivityTradeConfirmation, a refusal shows a
        // dialog.
        v.findViewById<View>(R.id.btTrade).performClick()
    }

    @Test
    fun riskCheckRejectionShowsTheServersMessage() {
        val home = loggedInHome()
        val trade = orderEntry(home, "SBNK")
        // Selling 999,999 SBNK at 0.270 is more than TRADER1 holds.
        enter(trade, R.id.btSell, "0.270", "999999")
        AppHost.waitUntil { dialogText().startsWith("Insufficient shares: available ") }
        // 100000 is TRADER1's SBNK holding in the server's seed, reported in its message.
        assertEquals("Insufficient shares: available 100000", dialogText())
    }

    @Test
    fun visibleQuantityAboveTheOrderQuantityStopsTheOrder() {
        val home = loggedInHome()
        val trade = orderEntry(home, "SBNK")
        // The advanced button reveals the visible-quantity field.
        trade.requireView().findViewById<View>(R.id.btAdvancedButton).performClick()
        trade.requireView().findViewById<EditText>(R.id.etVisibleQty).setText("5000")
        // A visible quantity of 5000 above the 1000 ordered fails the app's own check, so the
        // dialog is already up after the click.
        enter(trade, R.id.btBuy, "0.270", "1000")
        assertEquals(home.getString(R.string.visible_qty_validation), dialogText())
        settle(2000)
        // After two more seconds, generateSequence drains Robolectric's queue of started intents
        // until it returns null; none of them may be for the confirmation screen.
        assertTrue(generateSequence { shadowOf(AppHost.app).nextStartedActivity }
            .none { it.component?.className == ActivityTradeConfirmation::class.java.name })
    }

    /** From the start: TRADER1's order list tab, then its first order opened on the confirmation screen. */
    private fun firstOrderConfirmation(): ActivityTradeConfirmation = AppHost.firstOrderConfirmation(loggedInHome())

    @Test
    fun openOrderFromTheOrderListIsCancelledOnTheConfirmationScreen() {
        val confirm = firstOrderConfirmation()
        // An open order shows the cancel button.
        assertTrue(confirm.findViewById<View>(R.id.btCancelOrder).isShown)
        println("Order: " + AppHost.visibleTexts(confirm.window.decorView))
        // 10,000 @ 0.175: the order's value, not what it has executed (all rows laid out).
        val rows = confirm.findViewById<RecyclerView>(R.id.rvTradeDataConfirmation)
        // Measuring 1080 wide exactly and at most 4000 high, then laying out, makes the
        // RecyclerView bind every row so all texts can be read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, 4000)
        val texts = AppHost.visibleTexts(rows)
        // The value follows its label in the text list: 10,000 × 0.175 = 1,750.00.
        // texts.toString() is the failure message.
        assertEquals(texts.toString(), "1,750.00", texts[texts.indexOf(confirm.getString(R.string.order_value)) + 1])
        confirm.findViewById<View>(R.id.btCancelOrder).performClick()
        // Positive confirms the cancel request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == confirm.getString(R.string.order_has_been_cancelled) }
        // C is the status the server records for order 650001 once it is cancelled.
        assertEquals("C", AppHost.server.state.trading.orders.first { it.orderId == "650001" }.status)
    }

    @Test
    fun stockDetailsShowQuoteGridAndDepthWithTotals() {
        val home = loggedInHome()
        val details = stockDetails(home, "SBNK")
        val v = details.requireView()
        // The server's SBNK entry supplies every expected number below; !! fails if it is missing.
        val s = AppHost.server.state.market.symbol("SBNK")!!
        AppHost.waitUntil { v.findViewById<TextView>(R.id.tvSymbolValue).text.toString() == "SBNK" }
        // The last price must appear with three decimals in English format.
        AppHost.waitUntil { v.findViewById<TextView>(R.id.tvLastPrice).text.toString() == String.format(java.util.Locale.ENGLISH, "%.3f", AppHost.server.state.market.last(s)) }
        AppHost.waitUntil { v.findViewById<ViewPager>(R.id.vpOrderBook).adapter != null }
        println("Details: " + AppHost.visibleTexts(v) + " grid " + grid(details))
        assertTrue(v.findViewById<View>(R.id.MARKETDEPTH).isShown)
        // Each depth level is an array whose element 1 is summed as its quantity; the totals are
        // shown with the default locale's grouping, e.g. 12345 as 12,345.
        val bids = s.bids.sumOf { it[1] }.toInt()
        val asks = s.asks.sumOf { it[1] }.toInt()
        AppHost.waitUntil { grid(details)[home.getString(R.string.total_bid_qty)] == String.format("%,d", bids) }
        assertEquals(String.format("%,d", asks), grid(details)[home.getString(R.string.total_offet_qty)])
        val depth = AppHost.visibleTexts(v.findViewById(R.id.vpOrderBook))
        // The depth pages must show the 0.271 and 0.273 prices of the seed's levels.
        assertTrue(depth.toString(), depth.contains("0.271") && depth.contains("0.273"))
        // Back closes the details: their receiver goes with them.
        AppHost.waitUntil { receiversOf(FragmentStockDetails::class.java).isNotEmpty() }
        home.findViewById<View>(R.id.btBack).performClick()
        // A null activity means the fragment has been detached.
        AppHost.waitUntil { details.activity == null }
        assertTrue(receiversOf(FragmentStockDetails::class.java).isEmpty())
    }

    @Test
    fun stockDetailsHideDepthWhereTheExchangeHasNone() {
        val details = stockDetails(loggedInHome(), "ACME")
        val v = details.requireView()
        // ACME's exchange has no depth, so the depth block is gone rather than empty.
        AppHost.waitUntil { v.findViewById<TextView>(R.id.tvSymbolValue).text.toString() == "ACME" && v.findViewById<View>(R.id.MARKETDEPTH).visibility == View.GONE }
    }

    @Test
    fun stockDetailsShowSymbolTradesAndMyOrderThatOpensItsConfirmation() {
        val home = loggedInHome()
        val details = stockDetails(home, "NBNK")
        val v = details.requireView()
        // The server's NBNK trade count is the expected row count of the time-and-sales list.
        val trades = AppHost.server.state.market.tradesOf("NBNK").size
        AppHost.waitUntil { v.findViewById<ViewPager>(R.id.vpSymbols).findViewById<RecyclerView>(R.id.rvTimeSales)?.adapter?.itemCount == trades }
        var mine: RecyclerView? = null
        // The list is looked up again on each round because the pager may not have built the page
        // yet; mine keeps the last lookup.
        AppHost.waitUntil { mine = v.findViewById<ViewPager>(R.id.vpOrdersTrades).findViewById(R.id.rvOrders); (mine?.childCount ?: 0) > 0 }
        println("Symbol trades: " + AppHost.visibleTexts(v.findViewById(R.id.vpSymbols)) + " my orders: " + AppHost.visibleTexts(mine!!))
        // TRADER1 has exactly one NBNK order, 650001, which opens the confirmation.
        assertEquals(1, mine!!.adapter!!.itemCount)
        mine!!.getChildAt(0).performClick()
        val confirm = AppHost.launchStarted(ActivityTradeConfirmation::class.java)
        assertTrue(AppHost.visibleTexts(confirm.window.decorView).contains("650001"))
    }

    @Test
    fun openOrderIsModifiedThroughOrderEntryAndConfirmation() {
        val confirm = firstOrderConfirmation()
        // Edit is pressed only after the loading indicator is gone.
        AppHost.waitUntil { confirm.findViewById<View>(R.id.loading).visibility == View.GONE }
        confirm.findViewById<View>(R.id.btEditOrder).performClick()
        val edit = AppHost.launchStarted(ActivityHome::class.java)
        val v = shown<FragmentTrade>(edit).requireView()
        try {
            // Order entry opens prefilled with the order's quantity in grouped form, 10,000.
            AppHost.waitUntil { v.findViewById<EditText>(R.id.etQuantity).text.toString() == "10,000" && v.findViewById<Spinner>(R.id.spAccounts).adapter?.count ?: 0 > 0 }
        } finally {
            println("Modify entry: " + AppHost.visibleTexts(v))
        }
        // Lowering the quantity to 5000 is the modify that goes through a second confirmation.
        v.findViewById<EditText>(R.id.etQuantity).setText("5000")
        settle(1000)
        v.findViewById<View>(R.id.btTrade).performClick()
        val again = AppHost.launchStarted(ActivityTradeConfirmation::class.java)
        println("Modify confirmation: " + AppHost.visibleTexts(again.window.decorView))
        again.findViewById<View>(R.id.btSubmit).performClick()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == again.getString(R.string.success) }
        // The server's order now has the reduced volume of 5000.
        assertEquals(5000, AppHost.server.state.trading.orders.first { it.orderId == "650001" }.totalVolume)
        // The modify carried the order's next transaction id, a whole number as in a cancel.
        assertEquals("2", MyApplication.hubAddModifyOrder.trxnID)
    }

    @Test
    fun buyFromStockDetailsOpensOrderEntryForThatSymbol() {
        val home = loggedInHome()
        val details = stockDetails(home, "GCEM")
        // Buy on the details screen switches the home to order entry for GCEM.
        details.requireView().findViewById<View>(R.id.btBuy).performClick()
        val trade = shown<FragmentTrade>(home)
        val v = trade.requireView()
        AppHost.waitUntil { v.findViewById<EditText>(R.id.tvSelectedStock).text.toString() == "GCEM" && v.findViewById<Spinner>(R.id.spAccounts).adapter?.count ?: 0 > 0 }
        println("Trade from details: " + AppHost.visibleTexts(v))
        // isBuy records the side picked by the details' Buy button.
        assertTrue(MyApplication.isBuy)
    }

    @Test
    fun buyOrderGoesThroughRiskCheckConfirmationAndSubmit() {
        val home = loggedInHome()
        val trade = orderEntry(home, "SBNK")
        enter(trade, R.id.btBuy, "0.270", "1000")
        val confirm = AppHost.launchStarted(ActivityTradeConfirmation::class.java)
        val texts = AppHost.visibleTexts(confirm.window.decorView)
        println("Confirmation: $texts")
        assertTrue(texts.toString(), texts.contains("SBNK"))
        // The quantity may be shown grouped, so commas are removed before comparing.
        assertTrue(texts.toString(), texts.any { it.replace(",", "") == "1000" })
        // The count before submit, so exactly one new order can be checked.
        val before = AppHost.server.state.trading.orders.size
        // The user leaves the app and comes back before sending: the screen still takes the result.
        AppHost.waitUntil { receiversOf(ActivityTradeConfirmation::class.java).isNotEmpty() }
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(confirm)
        // Pausing and resuming must leave the confirmation's receiver in place for the result.
        instrumentation.callActivityOnResume(confirm)
        confirm.findViewById<View>(R.id.btSubmit).performClick()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == confirm.getString(R.string.success) }
        // It finishes itself; once destroyed it no longer listens for the hub.
        AppHost.waitUntil { confirm.isFinishing }
        // Destroy is called by hand; afterwards no receiver of this class may remain.
        instrumentation.callActivityOnDestroy(confirm)
        assertTrue(receiversOf(ActivityTradeConfirmation::class.java).isEmpty())
        assertEquals(before + 1, AppHost.server.state.trading.orders.size)
        val placed = AppHost.server.state.trading.orders.last()
        assertEquals("SBNK", placed.symbol)
        assertEquals("B", placed.side)
        assertEquals(1000, placed.totalVolume)
        // The submitted order leads to a home launch showing the order list.
        shown<FragmentOrderList>(AppHost.launchStarted(ActivityHome::class.java))
    }

    @Test
    fun alertsListAddAndDelete() {
        val home = loggedInHome()
        // The seed user object is read live after each step, so its alerts reflect the server.
        val user = AppHost.server.state.seed.users.first { it.userName == "TRADER1" }
        home.findViewById<View>(R.id.linearMenuAlerts).performClick()
        val alerts = shown<FragmentMyAlerts>(home).requireView()
        val rv = alerts.findViewById<RecyclerView>(R.id.rvAlerts)
        // The list must show as many rows as the seed user has alerts.
        AppHost.waitUntil { rv.adapter?.itemCount == user.alerts.size && rv.childCount > 0 }
        println("Alerts: " + AppHost.visibleTexts(rv))
        alerts.findViewById<View>(R.id.btGoAddAlert).performClick()
        val add = AppHost.launchStarted(ActivityAddAlert::class.java)
        add.findViewById<EditText>(R.id.tvSelectedStock).setText("NBNK")
        val search = add.findViewById<RecyclerView>(R.id.rvStockSearch)
        try {
            AppHost.waitUntil { search.childCount > 0 }
            search.getChildAt(0).performClick()
            // Spinner positions 4 and 2; the assertion below requires them to give MW_LOW_PRICE
            // and GT.
            add.findViewById<Spinner>(R.id.spParameters).setSelection(4)
            add.findViewById<Spinner>(R.id.spCriteria).setSelection(2)
            add.findViewById<EditText>(R.id.etValue).setText("0.200")
            add.findViewById<View>(R.id.btAddAlert).performClick()
            // The add screen finishes itself once the alert is accepted.
            AppHost.waitUntil { add.isFinishing }
        } finally {
            println("Add alert: items=" + search.adapter?.itemCount + " rows=" + search.childCount + " shown=" + search.isShown + " dialog=" + dialogText() + " texts=" + AppHost.visibleTexts(add.window.decorView) + " server=" + user.alerts.map { it.symbol })
        }
        // The seed's GCEM and SBNK alerts, with NBNK appended last.
        assertEquals(listOf("GCEM", "SBNK", "NBNK"), user.alerts.map { it.symbol })
        assertEquals("MW_LOW_PRICE" to "GT", user.alerts.last().let { it.parameter to it.condition })
        // The current alerts fragment is kept so the one opened next can be told apart by
        // identity.
        val first = home.supportFragmentManager.fragments.last { it is FragmentMyAlerts }
        home.findViewById<View>(R.id.linearMenuAlerts).performClick()
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentMyAlerts && it !== first && it.isResumed } }
        val again = home.supportFragmentManager.fragments.last { it is FragmentMyAlerts && it !== first }.requireView().findViewById<RecyclerView>(R.id.rvAlerts)
        try {
            // The fresh list loads all three alerts from the server.
            AppHost.waitUntil { again.adapter?.itemCount == 3 && again.childCount == 3 }
            // bottom_start on the first row, GCEM's, asks to delete it; positive confirms.
            again.getChildAt(0).findViewById<View>(R.id.bottom_start).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppHost.waitUntil { again.adapter?.itemCount == 2 }
        } finally {
            println("Alerts again: items=" + again.adapter?.itemCount + " rows=" + again.childCount + " texts=" + AppHost.visibleTexts(again) + " server=" + user.alerts.map { it.symbol })
        }
        assertEquals(listOf("SBNK", "NBNK"), user.alerts.map { it.symbol })
    }

    @Test
    fun fundamentalDataOpensFromTheDetailsGrid() {
        val home = loggedInHome()
        val details = stockDetails(home, "SBNK")
        val v = details.requireView()
        // The arrow expands the grid before its first row is clicked.
        v.findViewById<View>(R.id.ivArrowStockData).performClick()
        val grid = v.findViewById<RecyclerView>(R.id.rvStockData)
        AppHost.waitUntil { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        val stats = shown<FragmentFondamentalData>(home).requireView().findViewById<RecyclerView>(R.id.rvKeyStatistics)
        // The key statistics list has eight rows.
        AppHost.waitUntil { stats.adapter?.itemCount ?: 0 == 8 && stats.childCount > 0 }
        println("Key statistics: " + AppHost.visibleTexts(stats))
        val s = AppHost.server.state.market.symbol("SBNK")!!
        // P/E is last price divided by eps with two decimals in English format, and that text must
        // be among the statistics.
        val per = String.format(java.util.Locale.ENGLISH, "%.2f", AppHost.server.state.market.last(s) / s.eps)
        assertTrue(AppHost.visibleTexts(stats).toString(), AppHost.visibleTexts(stats).contains(per))
    }

    @Test
    fun orderSearchBySymbolFiltersTheOrderList() {
        val home = loggedInHome()
        home.findViewById<View>(R.id.btTabOrderList).performClick()
        val list = shown<FragmentOrderList>(home).requireView()
        val pager = list.findViewById<ViewPager>(R.id.vpTrades)
        // Row count of the order page inside vpTrades, 0 while no page or adapter exists.
        fun rows() = AppHost.orderRows(pager)?.adapter?.itemCount ?: 0
        try {
            // TRADER1 starts with one order, which an SBNK search hides and an NBNK search shows
            // again.
            AppHost.waitUntil { rows() == 1 }
            list.findViewById<View>(R.id.btSearchOrder).performClick()
            list.findViewById<EditText>(R.id.etSelectSymbol).setText("SBNK")
            list.findViewById<View>(R.id.btSearchSubmit).performClick()
            AppHost.waitUntil { rows() == 0 }
            list.findViewById<EditText>(R.id.etSelectSymbol).setText("NBNK")
            list.findViewById<View>(R.id.btSearchSubmit).performClick()
            AppHost.waitUntil { rows() == 1 }
        } finally {
            println("Order search: rows=" + rows() + " texts=" + AppHost.visibleTexts(list))
        }
    }

    @Test
    fun orderEntryCalculatesTheVolumeAnAmountBuys() {
        val trade = orderEntry(loggedInHome(), "SBNK")
        val v = trade.requireView()
        v.findViewById<View>(R.id.btBuy).performClick()
        settle(1000)
        v.findViewById<EditText>(R.id.etPrice).setText("0.270")
        v.findViewById<View>(R.id.btCalculateVolume).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (org.robolectric.Shadows.shadowOf(dialog).view as EditText).setText("1000")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // 1000 / 0.270 is about 3703.7, so counting starts at 3703 and drops while price times
        // quantity plus the server's commission exceeds 1000; the screen must show that quantity.
        var qty = Math.floor(1000 / 0.270).toInt()
        while (qty * 0.270 + AppHost.server.state.trading.commission(qty * 0.270) > 1000) qty--
        AppHost.waitUntil { v.findViewById<EditText>(R.id.etQuantity).text.toString().replace(",", "") == qty.toString() }
    }

    @Test
    fun basketOrderFromTheDrawerShowsItsRows() {
        val home = loggedInHome()
        home.findViewById<View>(R.id.linearBasketOrder).performClick()
        val rv = shown<FragmentBasketOrder>(home).requireView().findViewById<RecyclerView>(R.id.rvOrderBasket)
        AppHost.waitUntil { rv.childCount > 0 }
        // The basket holds 10 rows.
        assertEquals(10, rv.adapter!!.itemCount)
    }
}
