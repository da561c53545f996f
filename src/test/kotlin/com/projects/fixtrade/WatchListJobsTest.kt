/*
 * Robolectric tests that drive the watch-list screen through its views and build each expected row
 * set from the stub server's state. AppHost.prepare runs once for the class, and
 * AppHost.server.reset() runs before every test. Each test starts in one of two ways: as the demo
 * user on the list the app opens, or as TRADER1 after a login and a tap on the watch-list tab.
 * After every action the test polls with AppHost.waitUntil for rows, dialogs or fragments. The
 * helpers read the shown rows from the symbol text of the RecyclerView's attached children, so a
 * row that is scrolled off screen does not count.
 */
package com.projects.fixtrade

import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Adapters.AdapterSimpleWatch
import com.projects.fixtrade.controller.Adapters.AdapterWatchList
import com.projects.fixtrade.controller.Fragments.FragmentHome
import com.projects.fixtrade.controller.Fragments.FragmentMyAlerts
import com.projects.fixtrade.controller.Fragments.FragmentStockDetails
import com.projects.fixtrade.controller.Fragments.FragmentTrade
import com.projects.fixtrade.controller.Fragments.FragmentWatchList
import com.projects.fixtrade.controller.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Trade
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Watch lists: the list on the home screen, switching, sorting, adding, removing, managing, row actions. */
@RunWith(RobolectricTestRunner::class)
class WatchListJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun host() = AppHost.prepare()
    }

    @Before fun seed() = AppHost.server.reset()

    /**
     * A getter, so every use reads the server state as it is now, including after the reset that
     * runs before each test.
     */
    private val market get() = AppHost.server.state.market
    /**
     * first throws if no seeded user has that name. The tests keep the returned objects and read
     * them again after a UI action, expecting them to show what the app changed on the server.
     */
    private fun lists(user: String) = AppHost.server.state.seed.users.first { it.userName == user }.watchLists
    /**
     * The !! fails at once for a symbol the market does not know.
     */
    private fun quote(symbol: String) = market.quote(market.symbols[symbol]!!)
    /**
     * Formats the value the way the rows are expected to show it, with three decimals and comma
     * grouping. It takes a number or a numeric string through toString, so 1234.5 gives
     * "1,234.500". English symbols keep the result independent of the host locale.
     */
    private fun price(v: Any?) = DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale.ENGLISH)).format(v.toString().toDouble())

    /**
     * Waits for a resumed FragmentWatchList with a view. It then returns the last matching one in
     * the manager's list, which is the newer instance once the drawer has opened a second list.
     */
    private fun watchList(home: ActivityHome): FragmentWatchList {
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentWatchList && it.isResumed && it.view != null } }
        return home.supportFragmentManager.fragments.last { it is FragmentWatchList && it.isResumed } as FragmentWatchList
    }

    /** The demo start: the watch list the app opens, showing the demo user's default list. */
    private fun demoWatchList(): Triple<ActivityHome, FragmentWatchList, List<String>> {
        val home = AppHost.startApp()
        val w = watchList(home)
        // The list the app should open is the demo user's list flagged "Y" as default.
        val symbols = lists("DEMO").first { it.isDefault == "Y" }.symbols
        waitRows(w, symbols)
        // The list binds the hub service 100 ms after it shows.
        AppHost.waitUntil { shadowOf(AppHost.app).boundServiceConnections.isNotEmpty() }
        return Triple(home, w, symbols)
    }

    /** TRADER1 logged in, then the footer's watch list tab. */
    private fun traderWatchList(): Pair<ActivityHome, FragmentWatchList> {
        val home = AppHost.login(AppHost.startApp(), "TRADER1", "Trade2024")
        // The watch-list tab is tapped only after the login flag is set, the company list is
        // filled and FragmentHome is resumed.
        AppHost.waitUntil { MyApplication.isRealLoggedIn && MyApplication.arrayCompanies.isNotEmpty() && home.supportFragmentManager.fragments.any { it is FragmentHome && it.isResumed } }
        home.findViewById<View>(R.id.btTabWatchList).performClick()
        return home to watchList(home)
    }

    private fun rv(w: FragmentWatchList) = w.requireView().findViewById<RecyclerView>(R.id.rvWatchList)

    /** The shown rows, symbol first. */
    private fun rows(w: FragmentWatchList): List<String> = rv(w).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvSymbolValue).text.toString() }
    }

    /**
     * Throws if no laid-out row has that symbol, so the row must be on screen.
     */
    private fun row(w: FragmentWatchList, symbol: String): View = rv(w).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvSymbolValue).text == symbol }
    }

    private fun waitRows(w: FragmentWatchList, symbols: Collection<String>) {
        try {
            // Checks the adapter count and the set of shown symbols, not their order. A list
            // longer than the screen would fail the set check.
            AppHost.waitUntil { rv(w).adapter?.itemCount == symbols.size && rows(w).toSet() == symbols.toSet() }
        } finally {
            // Runs even when the wait throws, so a failed wait still prints what was on screen.
            println("Watch rows: " + rows(w) + " expected " + symbols)
        }
    }

    /** Two fingers on the list moving apart, as a user pinches it. */
    private fun pinch(home: ActivityHome, list: View) {
        // at holds the list's window x and y. The fingers are placed around its centre so the
        // touches land on it.
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        val mid = at[1] + list.height / 2f
        val down = SystemClock.uptimeMillis()
        // Two finger pointers with ids 0 and 1, reused by every event of the gesture.
        val fingers = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Builds one event with count pointers, all on the list's vertical centre line. Pointer 0
        // sits spread above the middle and pointer 1 spread below. It is sent to the activity so
        // it passes through the normal view tree to the list.
        fun touch(action: Int, spread: Float, count: Int = 2) = home.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, fingers,
            Array(count) { i -> MotionEvent.PointerCoords().apply { x = at[0] + list.width / 2f; y = mid + if (i == 0) -spread else spread } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        // The first finger lands alone. The second then joins 200 px from it, the gap grows to 260
        // and then 320, and the fingers lift in reverse order.
        touch(MotionEvent.ACTION_DOWN, 100f, 1)
        touch(MotionEvent.ACTION_POINTER_DOWN or second, 100f)
        touch(MotionEvent.ACTION_MOVE, 130f)
        touch(MotionEvent.ACTION_MOVE, 160f)
        touch(MotionEvent.ACTION_POINTER_UP or second, 160f)
        touch(MotionEvent.ACTION_UP, 160f, 1)
    }

    /**
     * The text of the latest dialog's message view, read only while that dialog is showing. With
     * no dialog showing the result matches no expected message, so a wait on it keeps polling.
     */
    private fun dialogText(): String = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

    @Test
    fun watchListShowsTheDefaultListLiveAndExpandsARow() {
        val (_, w, symbols) = demoWatchList()
        // The spinner must show the default list's name.
        assertTrue(AppHost.visibleTexts(w.requireView().findViewById<Spinner>(R.id.spWatchList)).contains("Default"))
        // Sorted by turnover, highest first; each row shows the quote's last price.
        val turnover = rows(w).map { quote(it)["TotalValue"].toString().toDouble() }
        // The shown order must already be highest-first by TotalValue.
        assertEquals(turnover.sortedDescending(), turnover)
        val first = rows(w).first()
        // The top row's last price must be the quote's LastTradePrice in the three-decimal format.
        assertEquals(price(quote(first)["LastTradePrice"]), row(w, first).findViewById<TextView>(R.id.tvLastPrice).text.toString())

        // A trade on the market; the hub connection drops and comes back, the list subscribes again and the row updates.
        val s = first
        val last = quote(s)["LastTradePrice"].toString().toDouble()
        // A trade one hundredth above the last price. Its id is built from the current trade
        // count, and it is stamped now.
        market.trades.add(Trade(market.trades.size + 1000L, s, market.symbols[s]!!.exchange, java.time.LocalDateTime.now(), last + 0.01, 100, "B"))
        // Dropping every hub connection makes the list reconnect and resubscribe before the new
        // price can reach the row.
        AppHost.server.hub.closeAll()
        // Given a larger time limit than the other waits, since the reconnect has to happen first.
        AppHost.waitUntil(40_000) { rows(w).contains(s) && row(w, s).findViewById<TextView>(R.id.tvLastPrice).text.toString() == price(last + 0.01) }

        // Complex rows, and a row expanded by its arrow.
        w.requireView().findViewById<View>(R.id.btReverseLayout).performClick()
        // containsAll rather than equality, because the taller complex rows may not all be laid
        // out.
        AppHost.waitUntil { rv(w).adapter is AdapterWatchList && rv(w).adapter?.itemCount == symbols.size && rows(w).isNotEmpty() && symbols.containsAll(rows(w)) }
        assertEquals(View.VISIBLE, w.requireView().findViewById<View>(R.id.linearHeaderComplex).visibility)
        val top = rows(w).first()
        row(w, top).findViewById<View>(R.id.linearArrow).performClick()
        // The arrow click must make the row's expanded section visible; the view id is used as it
        // is named.
        AppHost.waitUntil { row(w, top).findViewById<View>(R.id.lineaeExpandedData).visibility == View.VISIBLE }
    }

    @Test
    fun addedSymbolGetsARowAndADuplicateGetsTheDialog() {
        val (home, w) = traderWatchList()
        // The same object is read again at the end of the test, so it must reflect the server's
        // change.
        val default = lists("TRADER1").first { it.isDefault == "Y" }
        waitRows(w, default.symbols.toList())
        fun pick(symbol: String) {
            w.requireView().findViewById<View>(R.id.btAdd).performClick()
            home.findViewById<EditText>(R.id.etSearch).setText(symbol)
            val search = home.findViewById<RecyclerView>(R.id.rvSearch)
            // A search row matches only on "SYMBOL - " as a prefix, so a longer symbol that starts
            // with the same letters is not picked.
            fun found() = (0 until search.childCount).map { search.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tvSearch).text.startsWith("$symbol - ") }
            AppHost.waitUntil { found() != null }
            found()!!.performClick()
        }
        // Copied, because default.symbols itself changes when the symbol is added.
        val before = default.symbols.toList()
        pick("NBNK")
        // The new row is appended at the end, below the screen's fold.
        AppHost.waitUntil { rv(w).adapter?.itemCount == before.size + 1 }
        // The appended row is past the screen, and rows() sees only laid-out children, so the list
        // is scrolled to the new last position first.
        rv(w).scrollToPosition(before.size)
        AppHost.waitUntil { rows(w).last() == "NBNK" }
        assertTrue("NBNK" in default.symbols)

        // SBNK is expected to be in the seeded default list already, so picking it must raise the
        // duplicate dialog.
        pick("SBNK")
        AppHost.waitUntil { dialogText() == "Selected symbol is already added" }
        // The server list must hold exactly the old symbols plus NBNK, in that order, so the
        // duplicate was not added.
        assertEquals(before + "NBNK", default.symbols)
    }

    @Test
    fun removedSymbolLosesItsRow() {
        val (_, w) = traderWatchList()
        val default = lists("TRADER1").first { it.isDefault == "Y" }
        val before = default.symbols.toList()
        waitRows(w, before)
        // performClick runs the start-side button's listener without a swipe, so the row need not
        // be opened first.
        row(w, "CTEL").findViewById<View>(R.id.bottom_start).performClick()
        waitRows(w, before - "CTEL")
        // The removal must reach the server list, not just the screen.
        assertFalse("CTEL" in default.symbols)
    }

    @Test
    fun spinnerAndDrawerSwitchTheList() {
        val (home, w) = traderWatchList()
        waitRows(w, lists("TRADER1").first { it.isDefault == "Y" }.symbols)
        val banks = lists("TRADER1").first { it.name == "Banks" }
        val spinner = w.requireView().findViewById<Spinner>(R.id.spWatchList)
        // Finds the spinner index whose rendered item reads "Banks". The cast assumes each item
        // view is a TextView.
        spinner.setSelection((0 until spinner.adapter.count).first { (spinner.adapter.getView(it, null, spinner) as TextView).text == "Banks" })
        waitRows(w, banks.symbols)

        // The drawer's list of watch lists opens the one picked.
        home.findViewById<View>(R.id.linearArrowMenu).performClick()
        val menu = home.findViewById<RecyclerView>(R.id.rvMenuWatchList)
        // The drawer shows one row per list of the user.
        AppHost.waitUntil { menu.childCount == lists("TRADER1").size }
        (0 until menu.childCount).map { menu.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvWatchListName).text == "Default" }.performClick()
        // Waits for a FragmentWatchList that is a different instance from w, proving the drawer
        // opened a new one.
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentWatchList && it !== w && it.isResumed && it.view != null } }
        val opened = watchList(home)
        waitRows(opened, lists("TRADER1").first { it.isDefault == "Y" }.symbols)
    }

    @Test
    fun manageListsCreatesAndDeletesButKeepsProtectedLists() {
        val (_, w) = traderWatchList()
        waitRows(w, lists("TRADER1").first { it.isDefault == "Y" }.symbols)
        fun popup(): Dialog {
            w.requireView().findViewById<View>(R.id.btEdit).performClick()
            // The edit button must have shown a dialog; the cast fails if none was shown.
            val d = ShadowDialog.getLatestDialog() as Dialog
            val list = d.findViewById<RecyclerView>(R.id.rvMyWatchLists)
            // The dialog is used only once it lists every watch list of the user.
            AppHost.waitUntil { list.childCount == lists("TRADER1").size }
            return d
        }
        fun deleteButton(d: Dialog, name: String): View = d.findViewById<RecyclerView>(R.id.rvMyWatchLists).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<EditText>(R.id.etWatchListName).text.toString() == name }.findViewById(R.id.btDeleteWatchList)
        }
        val d = popup()
        d.findViewById<EditText>(R.id.etNewWatchList).setText("QSE picks")
        d.findViewById<View>(R.id.btSaveWatchList).performClick()
        // Both the server gaining the list and the dialog closing are required.
        AppHost.waitUntil { lists("TRADER1").any { it.name == "QSE picks" } && !d.isShowing }
        val spinner = w.requireView().findViewById<Spinner>(R.id.spWatchList)
        // The two seeded lists the test names, plus the new one.
        assertEquals(3, spinner.adapter.count)

        val again = popup()
        // Default and the newly made list offer no delete button, while Banks does.
        assertEquals(View.GONE, deleteButton(again, "Default").visibility)
        assertEquals(View.GONE, deleteButton(again, "QSE picks").visibility)
        deleteButton(again, "Banks").performClick()
        // Deleting Banks must remove it on the server and drop the spinner back to two entries.
        AppHost.waitUntil { lists("TRADER1").none { it.name == "Banks" } && spinner.adapter.count == 2 }
    }

    @Test
    fun sortButtonsOrderTheRowsAndTheButtonSwitchesTheLayout() {
        val (_, w, symbols) = demoWatchList()
        // Opens the filter panel, taps a sort button, then waits until the panel hides and the
        // rows are in exactly the expected order.
        fun sort(button: Int, expected: List<String>) {
            w.requireView().findViewById<View>(R.id.btFilter).performClick()
            assertEquals(View.VISIBLE, w.requireView().findViewById<View>(R.id.linearFilter).visibility)
            w.requireView().findViewById<View>(button).performClick()
            AppHost.waitUntil { w.requireView().findViewById<View>(R.id.linearFilter).visibility == View.GONE && rows(w) == expected }
        }
        sort(R.id.btFilterAtoZ, symbols.sorted())
        sort(R.id.btFilterZtoA, symbols.sorted().reversed())
        // sortedBy then reversed gives highest volume first, the same order the app is expected to
        // show.
        sort(R.id.btFilterVolume, symbols.sortedBy { quote(it)["TotalVolume"].toString().toDouble() }.reversed())
        sort(R.id.btFilterChgPerc, symbols.sortedBy { quote(it)["NetChangePerc"].toString().toDouble() }.reversed())

        // Toggling the layout button twice must return to the simple adapter, its header and the
        // same symbols.
        w.requireView().findViewById<View>(R.id.btReverseLayout).performClick()
        AppHost.waitUntil { rv(w).adapter is AdapterWatchList && rows(w).isNotEmpty() }
        w.requireView().findViewById<View>(R.id.btReverseLayout).performClick()
        AppHost.waitUntil { rv(w).adapter is AdapterSimpleWatch && rows(w).toSet() == symbols.toSet() }
        assertEquals(View.VISIBLE, w.requireView().findViewById<View>(R.id.linearHeaderSimple).visibility)
    }

    @Test
    fun pinchSwitchesTheLayoutWithItsRows() {
        val (home, w, symbols) = demoWatchList()
        // A two-finger spread on the list must switch it to the complex adapter with every symbol.
        pinch(home, rv(w))
        AppHost.waitUntil { rv(w).adapter is AdapterWatchList && rv(w).adapter!!.itemCount == symbols.size && rows(w).isNotEmpty() }
    }

    @Test
    fun rowOpensOrderEntryDetailsAndAlerts() {
        val (home, w) = traderWatchList()
        waitRows(w, lists("TRADER1").first { it.isDefault == "Y" }.symbols)
        // The end-side button of a row opens the trade screen with that symbol filled in.
        row(w, "GCEM").findViewById<View>(R.id.bottom_end).performClick()
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentTrade && it.isResumed && it.view != null } }
        val trade = home.supportFragmentManager.fragments.first { it is FragmentTrade }.requireView()
        AppHost.waitUntil { trade.findViewById<EditText>(R.id.tvSelectedStock).text.toString() == "GCEM" }

        // Tapping the row's surface opens stock details and records the symbol as the selected
        // one.
        row(w, "CTEL").findViewById<View>(R.id.linearSurface).performClick()
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentStockDetails && it.isResumed } }
        assertEquals("CTEL", MyApplication.selectedSymbol)

        // The row's alert icon opens the alerts screen.
        row(w, "GCEM").findViewById<View>(R.id.symbol_alert).performClick()
        AppHost.waitUntil { home.supportFragmentManager.fragments.any { it is FragmentMyAlerts && it.isResumed } }
    }
}
